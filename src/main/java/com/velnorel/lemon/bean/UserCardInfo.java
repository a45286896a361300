/*
 * Serializable user card whose fields are all Strings: real name, header, status, organisation and
 * department names, identity, mobile, two remark fields, msgTop, msgCall and a description, each
 * with a plain getter and setter.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

/**
 * 用户名片信息
 */

public class UserCardInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialization runtime derives one from the class
     * structure. Adding, removing or renaming fields changes that value, and data serialized
     * before the change can then no longer be read.
     */
    private String deptName;
    private String description;
    private String header;
    private String identity;
    private String mobile;
    private String msgCall;
    private String msgTop;
    private String orgName;
    private String realName;
    /**
     * Remark and remark1 are separate fields with separate accessors; neither one falls back to
     * the other.
     */
    private String remark;
    private String remark1;
    private String status;

    /**
     * Prints every field in a fixed order that differs from the declaration order, and null fields
     * print as the text null. All twelve fields appear in full, including mobile and both remarks,
     * so the result is as complete as the object itself.
     */
    @Override
    public String toString() {
        return "UserCardInfo{" +
                "realName='" + realName + '\'' +
                ", header='" + header + '\'' +
                ", status='" + status + '\'' +
                ", orgName='" + orgName + '\'' +
                ", remark1='" + remark1 + '\'' +
                ", identity='" + identity + '\'' +
                ", mobile='" + mobile + '\'' +
                ", remark='" + remark + '\'' +
                ", msgTop='" + msgTop + '\'' +
                ", msgCall='" + msgCall + '\'' +
                ", description='" + description + '\'' +
                ", deptName='" + deptName + '\'' +
                '}';
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDescription() {
        return description;
    }

    public String getHeader() {
        return header;
    }

    public String getIdentity() {
        return identity;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsgCall() {
        return msgCall;
    }

    public String getMsgTop() {
        return msgTop;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getStatus() {
        return status;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgCall(String msgCall) {
        this.msgCall = msgCall;
    }

    public void setMsgTop(String msgTop) {
        this.msgTop = msgTop;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
