/*
 * Carries one user entry: an int UserId, the ImagePatn string, a TrueName string and an int
 * MemberType, behind plain getters and setters with no logic. The ints default to 0 and the
 * strings to null until set.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class UserLikes implements Serializable{
	private static final long serialVersionUID = 1L;
	private int UserId;
	private String ImagePatn;
	private String TrueName;
	private int MemberType;

	public String getImagePatn() {
		return ImagePatn;
	}
	public int getMemberType() {
		return MemberType;
	}
	public String getTrueName() {
		return TrueName;
	}
	public int getUserId() {
		return UserId;
	}
	public void setImagePatn(String imagePatn) {
		ImagePatn = imagePatn;
	}
	public void setMemberType(int memberType) {
		MemberType = memberType;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	
}
