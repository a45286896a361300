package com.velnorel.lemon.bean;

import java.util.List;

/**
 * Users found by number. The getter keeps the server's key "uList".
 */
public class ContactsSearchResult {

    private List<ContactsListBean> uList;

    public List<ContactsListBean> getuList() {
        return uList;
    }

    public void setuList(List<ContactsListBean> uList) {
        this.uList = uList;
    }
}
