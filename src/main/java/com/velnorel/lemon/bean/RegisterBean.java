/*
 * Wraps a registration response: a String code and message plus one RegisterInfoBean, with both an
 * empty and a full constructor.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class RegisterBean implements Serializable {
	private static final long serialVersionUID = 1L;
    /**
     * Lets the class be built empty and filled through setters, alongside the full constructor.
     */
    public RegisterBean() {
	}

	public RegisterBean(String code, String codeMsg, RegisterInfoBean datas) {
		super();
		this.code = code;
		this.codeMsg = codeMsg;
		this.datas = datas;
	}

	private String code;
    private String codeMsg;
    private RegisterInfoBean datas;

    /**
     * Static, so it returns the fixed 1L without an instance.
     */
    public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public RegisterInfoBean getDatas() {
        return datas;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public void setDatas(RegisterInfoBean datas) {
        this.datas = datas;
    }

}
