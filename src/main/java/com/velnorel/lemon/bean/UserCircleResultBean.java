/*
 * Response wrapper holding a code and a message string around a list of UserCircleInfoBean
 * entries; the example values in the comment are "0" and "ok".
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人圈子信息(用户登陆是显示)
 */

public class UserCircleResultBean implements Serializable{
    /**
     * code : 0
     * codeMsg : ok
     */

    private String code;
    private String codeMsg;
    /**
     * The getter and setter pass this list reference through unchanged, and it stays null until
     * set.
     */
    private List<UserCircleInfoBean> datas;

    private static final long serialVersionUID = 1L;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public List<UserCircleInfoBean> getDatas() {
        return datas;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public void setDatas(List<UserCircleInfoBean> datas) {
        this.datas = datas;
    }
}
