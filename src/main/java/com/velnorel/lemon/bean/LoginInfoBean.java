/*
 * Holds the login session fields as Strings, with plain getters and setters and no checks.
 * LemonUserBean extends it, so these fields are what LemonUserBean.getInstance reads back through
 * DbUtils.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and objects serialized earlier then fail to deserialize.
 */
public class LoginInfoBean  implements Serializable {
	private String loginUserType;
	/**
	 * The code and every other field, even sex, are Strings, so numeric values arrive and leave as
	 * text.
	 */
	private String code;
	private String adminUnitName;
	private String sex;
	private String userId;
	private String deptId;
	/**
	 * The token is stored as given, and nothing here checks its format.
	 */
	private String token;
	private String orgId;
	private String loginName;
	private String school;
	private String userName;
	private String ucId;
	
	public String getAdminUnitName() {
		return adminUnitName;
	}
	public String getCode() {
		return code;
	}
	public String getDeptId() {
		return deptId;
	}
	public String getLoginName() {
		return loginName;
	}
	
	public String getLoginUserType() {
		return loginUserType;
	}
	public String getOrgId() {
		return orgId;
	}
	public String getSchool() {
		return school;
	}
	public String getSex() {
		return sex;
	}
	public String getToken() {
		return token;
	}
	public String getUcId() {
		return ucId;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setAdminUnitName(String adminUnitName) {
		this.adminUnitName = adminUnitName;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public void setLoginUserType(String loginUserType) {
		this.loginUserType = loginUserType;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUcId(String ucId) {
		this.ucId = ucId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
