/*
 * Holds one text entry with an int id and three String fields, with no view logic.
 */
package com.velnorel.lemon.bean;

public class MyTextView {
	private String tit,wr_time;
	private int id;
	private String cont;
	
	/**
	 * Arguments come in the order id, tit, cont, wr_time, which differs from the order the fields
	 * are declared in, so callers must follow this signature.
	 */
	public MyTextView(int id, String tit, String cont, String wr_time) {
		super();
		this.tit = tit;
		this.wr_time = wr_time;
		this.id = id;
		this.cont = cont;
	}

	public String getCont() {
		return cont;
	}

	public int getId() {
		return id;
	}

	public String getTit() {
		return tit;
	}

	public String getWr_time() {
		return wr_time;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTit(String tit) {
		this.tit = tit;
	}

	public void setWr_time(String wr_time) {
		this.wr_time = wr_time;
	}
	
}
