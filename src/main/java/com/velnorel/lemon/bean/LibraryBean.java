/*
 * Holds one page of library results: a status code and message, the page number and the
 * LibraryDataBean items, with plain getters and setters and no checks.
 */
package com.velnorel.lemon.bean;

import java.util.List;

public class LibraryBean {

	/**
	 * A String here, while LabelSelectItemBean keeps its code as an int.
	 */
	private String code;
	private String codeMsg;
	private List<LibraryDataBean> datas;
	private int page;

	public String getCode() {
		return code;
	}

	public String getCodeMsg() {
		return codeMsg;
	}

	public List<LibraryDataBean> getDatas() {
		return datas;
	}

	public int getPage() {
		return page;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeMsg(String codeMsg) {
		this.codeMsg = codeMsg;
	}

	public void setDatas(List<LibraryDataBean> datas) {
		this.datas = datas;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
