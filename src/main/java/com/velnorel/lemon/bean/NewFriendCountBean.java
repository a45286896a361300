package com.velnorel.lemon.bean;

/**
 * The number of friend requests waiting for an answer.
 */
public class NewFriendCountBean {

    private boolean sign;
    private int data;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
