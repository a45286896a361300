package com.velnorel.lemon.bean;

/**
 * An account that has logged in on this device, kept (as Gson JSON) in the preferences.
 */
public class HistoryAccountBean {

    private String userId;
    private String loginName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
