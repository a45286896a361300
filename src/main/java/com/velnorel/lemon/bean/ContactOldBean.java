package com.velnorel.lemon.bean;

import java.io.Serializable;

/**
 * Table of an older contact cache. It is only created empty, and its table is dropped on login,
 * logout and account switch; id is the table's key.
 */
public class ContactOldBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
