/*
 * Pairs a state string with a version message string. The no-argument constructor leaves both null
 * and the two-argument one sets both. getSerialversionuid only returns the fixed serialization id.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state;

	private String versionMsg;

	public VersionBean() {
		super();
	}

	public VersionBean(String state, String versionMsg) {
		super();
		this.state = state;
		this.versionMsg = versionMsg;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getState() {
		return state;
	}

	public String getVersionMsg() {
		return versionMsg;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setVersionMsg(String versionMsg) {
		this.versionMsg = versionMsg;
	}

}
