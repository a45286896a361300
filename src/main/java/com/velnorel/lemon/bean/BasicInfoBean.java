/*
 * Serializable result with a success flag and a message, read and written only through plain
 * getters and setters; sign starts false and msg starts null.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class BasicInfoBean implements Serializable {


    private static final long serialVersionUID = 1L;

    private boolean sign;
    private String msg;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
