/*
 * Holds one message: an int type and id, string title, content, code and creation time, plus a
 * linked resource given by an int id, an int type and an image string. The accessors do no
 * parsing, so CreateTime stays exactly the text that was set.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class UserMessageInfo implements Serializable {
	private int MsgType;
	private String MsgTitle;
	private String MsgContent;
	private int Id;
	private String MsgCode;
	private String CreateTime;
	private int ResId;
	private int ResType;
	public String getResImage() {
		return ResImage;
	}
	public void setResImage(String resImage) {
		ResImage = resImage;
	}
	public int getResType() {
		return ResType;
	}
	public void setResType(int resType) {
		ResType = resType;
	}
	public int getResId() {
		return ResId;
	}
	public void setResId(int resId) {
		ResId = resId;
	}
	/**
	 * Declared after the accessors that use it. Java resolves fields regardless of their position
	 * in the class, so moving this line changes nothing.
	 */
	private String ResImage;

	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getMsgTitle() {
		return MsgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		MsgTitle = msgTitle;
	}
	public int getMsgType() {
		return MsgType;
	}
	public void setMsgType(int msgType) {
		MsgType = msgType;
	}
	public String getMsgContent() {
		return MsgContent;
	}
	public int getId() {
		return Id;
	}
	public String getMsgCode() {
		return MsgCode;
	}
	public void setMsgContent(String msgContent) {
		MsgContent = msgContent;
	}
	public void setId(int id) {
		Id = id;
	}
	public void setMsgCode(String msgCode) {
		MsgCode = msgCode;
	}
	
}
