package com.velnorel.lemon.bean;

/**
 * One user found by number: the fields of a user card plus the user's numeric id.
 */
public class ContactsListBean extends UserCardInfo {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
