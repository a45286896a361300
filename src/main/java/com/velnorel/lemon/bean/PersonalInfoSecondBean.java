/*
 * Middle level under PersonalInfoFirstBean: a title over a list of PersonalInfoThirdBean entries.
 */
package com.velnorel.lemon.bean;

import java.util.ArrayList;

public class PersonalInfoSecondBean {

	private String title;

	/**
	 * Starts as an empty list, replaced only through setSecondBean.
	 */
	ArrayList<PersonalInfoThirdBean> secondBean = new ArrayList<>();

	public ArrayList<PersonalInfoThirdBean> getSecondBean() {
		return secondBean;
	}

	public String getTitle() {
		return title;
	}

	public void setSecondBean(ArrayList<PersonalInfoThirdBean> secondBean) {
		this.secondBean = secondBean;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
