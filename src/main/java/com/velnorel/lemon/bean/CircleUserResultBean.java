/*
 * Serializable page of CircleUserInfoBean profiles with a String result code, its message and an
 * int page number, held only through plain getters and setters.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;
import java.util.List;

public class CircleUserResultBean implements Serializable {

    private String code;
    private String codeMsg;
    /**
     * Stays 0 until setPage is called; nothing here checks its range.
     */
    private int page;
    private List<CircleUserInfoBean> datas;

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public List<CircleUserInfoBean> getDatas() {
        return datas;
    }

    public int getPage() {
        return page;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public void setDatas(List<CircleUserInfoBean> datas) {
        this.datas = datas;
    }


    public void setPage(int page) {
        this.page = page;
    }
}
