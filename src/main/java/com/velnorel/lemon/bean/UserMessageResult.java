/*
 * Wraps one page of messages: a string status code with its message text, a page number, and the
 * list of UserMessageInfo entries. Unlike its entries it is not Serializable, and datas stays null
 * until set.
 */
package com.velnorel.lemon.bean;

import java.util.List;

public class UserMessageResult {
	private String codeMsg;
	private int page;
	private String code;
	private List<UserMessageInfo> datas;
	public String getCodeMsg() {
		return codeMsg;
	}
	public void setCodeMsg(String codeMsg) {
		this.codeMsg = codeMsg;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<UserMessageInfo> getDatas() {
		return datas;
	}
	public void setDatas(List<UserMessageInfo> datas) {
		this.datas = datas;
	}
	
}
