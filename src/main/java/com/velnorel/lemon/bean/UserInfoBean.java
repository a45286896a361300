/*
 * Holds one user's profile as eighteen String fields and one int id, each read and written through
 * a plain getter and setter that does no checking, so any field may be null until it is set. The
 * static getInstance is the only member that touches storage. It reads the first stored row of
 * this class from the default xUtils database for the given Context.
 */
package com.velnorel.lemon.bean;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
	private String adminUnitName;
	private String code;
	private String deptId;
	private String description;
	private String guardianGroupSwitch;
	/**
	 * Only int field, so it defaults to 0 rather than null; xUtils DbUtils treats a field named id
	 * as the table's key by default.
	 */
	private int id;
	private String loginName;
	private String loginUserType;
	private String Mobile;
	private String orgId;
	private String personSpaceBackImg;
	private String sex;
	private String studentGroupSwitch;
	private String token;
	private String touxiang;
	private String ucId;
	private String userId;
	private String userName;
	private String school;

	public String getAdminUnitName() {
		return adminUnitName;
	}

	public String getCode() {
		return code;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getDescription() {
		return description;
	}

	public String getGuardianGroupSwitch() {
		return guardianGroupSwitch;
	}

	public int getId() {
		return id;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginUserType() {
		return loginUserType;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getPersonSpaceBackImg() {
		return personSpaceBackImg;
	}

	public String getSchool() {
		return school;
	}

	public String getSex() {
		return sex;
	}

	public String getStudentGroupSwitch() {
		return studentGroupSwitch;
	}

	public String getToken() {
		return token;
	}

	public String getTouxiang() {
		return touxiang;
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

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGuardianGroupSwitch(String guardianGroupSwitch) {
		this.guardianGroupSwitch = guardianGroupSwitch;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginUserType(String loginUserType) {
		this.loginUserType = loginUserType;
	}

	public void setMobile(String mobile) {
		// The assignment needs no this. because the lowercase parameter mobile does not shadow the
		// capitalised field Mobile.
		Mobile = mobile;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setPersonSpaceBackImg(String personSpaceBackImg) {
		this.personSpaceBackImg = personSpaceBackImg;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStudentGroupSwitch(String studentGroupSwitch) {
		this.studentGroupSwitch = studentGroupSwitch;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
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

    /**
     * Callers never receive null. When the table is empty or the query throws, a new instance with
     * every field unset comes back instead, so a stored user has to be detected from its fields,
     * such as token, not from the reference.
     */
    public static UserInfoBean getInstance(Context context) {
        DbUtils db = DbUtils.create(context);
        UserInfoBean user = null;
        try {
            // findFirst gives null when no row exists; if several rows are stored, no ordering
            // here fixes which one is returned.
            user = db.findFirst(UserInfoBean.class);
        } catch (DbException e) {
            // The failure is only printed; control falls through to the fallback below.
            e.printStackTrace();
        }
        // The fallback instance is only created here and is not written to the database.
        return user != null ? user : new UserInfoBean();
    }
}
