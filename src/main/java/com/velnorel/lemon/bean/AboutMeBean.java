/*
 * Plain data holder for one entry with a sender, a recipient, message text, a creation time and a
 * read flag; each field is set and read through its own setter and getter, with no checks or
 * derived values.
 */
package com.velnorel.lemon.bean;

public class AboutMeBean{

	private String head;
	private String action;
	private String name;
	private String createTime;
	/**
	 * Exposed as the bean property read through setRead and isRead, so the field name and the
	 * accessor names differ.
	 */
	private boolean isRead;
	private String tid;
	private String message;
	private String messageId;
	private String msgTo;
	private String msgFrom;
	/**
	 * The only int field; it stays 0 until setId is called, while every String field stays null
	 * until its setter runs.
	 */
	private int id;

	public void setHead(String head) {
		this.head = head;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMsgTo(String msgTo) {
		this.msgTo = msgTo;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public String getHead() {
		return head;
	}

	public String getAction() {
		return action;
	}

	public String getName() {
		return name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public String getTid() {
		return tid;
	}

	public String getMessage() {
		return message;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getMsgTo() {
		return msgTo;
	}

	public String getMsgFrom() {
		return msgFrom;
	}

	public int getId(){
		return id;
	}

	public void setId(int id){
		this.id = id;
	}

}
