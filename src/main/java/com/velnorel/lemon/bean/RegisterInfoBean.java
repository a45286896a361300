/*
 * Holds the registered user fields, each with a plain getter and setter, and is Serializable with
 * a fixed version of 1L.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

 public class RegisterInfoBean implements Serializable {

	 private static final long serialVersionUID = 1L;

	 /**
	  * This method and getSerialVersionUID differ only in letter case, and both return the same
	  * constant.
	  */
	 public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * The int id and the String UserId are separate fields, and neither is derived from the other.
	 */
	private int id;

	 public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getId() {
		return id;
	}

	public String getImUserName() {
		return ImUserName;
	}

	public String getImUserPwd() {
		return ImUserPwd;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getTrueName() {
		return TrueName;
	}

	public String getUserId() {
		return UserId;
	}

	public int getUserType() {
		return UserType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImUserName(String imUserName) {
		ImUserName = imUserName;
	}

	public void setImUserPwd(String imUserPwd) {
		ImUserPwd = imUserPwd;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	/**
	 * Capitalized field names let the setters assign them without this., because the parameters
	 * are lowercase.
	 */
	private String ImUserName;
	private String ImUserPwd;
	private String ImagePath;
	private String Mobile;
	private String TrueName;
	private String UserId;
	private int UserType;
}
