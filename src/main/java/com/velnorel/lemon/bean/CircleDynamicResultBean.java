/*
 * Serializable page of CircleDynamicInfoBean posts with a String result code, its message and an
 * int nowid; the class only stores and returns these values.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;
import java.util.List;

public class CircleDynamicResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The code is a String, so callers compare its text, not a number.
     */
    private String code;
    private String codeMsg;
    private List<CircleDynamicInfoBean> datas;
    /**
     * Stays 0 until setNowid is called; nothing here checks it against the list.
     */
    private int nowid;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public List<CircleDynamicInfoBean> getDatas() {
        return datas;
    }

    public int getNowid() {
        return nowid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public void setDatas(List<CircleDynamicInfoBean> datas) {
        this.datas = datas;
    }

    public void setNowid(int nowid) {
        this.nowid = nowid;
    }
}
