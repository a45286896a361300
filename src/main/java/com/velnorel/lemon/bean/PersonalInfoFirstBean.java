/*
 * Top level of a two-level titled tree: a title over a list of PersonalInfoSecondBean groups.
 */
package com.velnorel.lemon.bean;

import java.util.ArrayList;

public class PersonalInfoFirstBean {

	private String title;
	/**
	 * Starts as an empty list, so it stays non-null unless setFirstData passes null.
	 */
	ArrayList<PersonalInfoSecondBean> firstData = new ArrayList<>();

	public ArrayList<PersonalInfoSecondBean> getFirstData() {
		return firstData;
	}

	public String getTitle() {
		return title;
	}

	public void setFirstData(ArrayList<PersonalInfoSecondBean> firstData) {
		this.firstData = firstData;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
