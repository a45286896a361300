/*
 * Serializable description of one app with a logo, name, jump link and id, where equality is
 * decided by clientId alone.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class AppBean implements Serializable {
    private String clientLogo;
    private String clientName;
    private String jumpUrl;
    private String clientId;

    @Override
    public boolean equals(Object o) {
        // Any object that is not an AppBean, including null, is unequal. Two beans with the same
        // clientId are equal even when logo, name or link differ, and two beans whose ids are both
        // null are also equal.
        if (!(o instanceof AppBean)) {
            return false;
        }
        AppBean appBean = (AppBean) o;
        return clientId == null ? appBean.getClientId() == null : clientId.equals(appBean.getClientId());
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientLogo() {
        return clientLogo;
    }

    public String getClientName() {
        return clientName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientLogo(String clientLogo) {
        this.clientLogo = clientLogo;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public String toString() {
        // Lists all four fields, printing null for any that were never set.
        return "AppBean{" +
                "clientLogo='" + clientLogo + '\'' +
                ", clientName='" + clientName + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", clientId='" + clientId + '\'' +
                '}';
    }
}
