/*
 * Holds a person's detail fields, all Strings, with plain getters and setters and no checks or
 * conversion.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

/***
 * 个人信息详情
 */
public class PersonalDetailInfoBean  implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape. Changing the
	 * fields changes it, and objects serialized earlier then fail to deserialize.
	 */
	private String description;
	private String sex;
	/**
	 * The department appears both as deptId and by name, and the organization as orgId. Nothing
	 * keeps the department id and name in step.
	 */
	private String deptName;
	private String userName;
	private String header;
	private String personSpaceBackImg;
	private String orgId;
	/**
	 * A single role name, unlike the roleList String in MemberListBean.UserListBean.
	 */
	private String roleName;
	private String mobile;
	private String deptId;
	
	public String getDeptId() {
		return deptId;
	}
	public String getDeptName() {
		return deptName;
	}
	public String getDescription() {
		return description;
	}
	public String getHeader() {
		return header;
	}
	public String getMobile() {
		return mobile;
	}
	public String getOrgId() {
		return orgId;
	}
	public String getPersonSpaceBackImg() {
		return personSpaceBackImg;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getSex() {
		return sex;
	}
	public String getUserName() {
		return userName;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setPersonSpaceBackImg(String personSpaceBackImg) {
		this.personSpaceBackImg = personSpaceBackImg;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
