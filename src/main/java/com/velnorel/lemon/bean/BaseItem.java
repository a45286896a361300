/*
 * Serializable holder of one String, firstLetter, which stays null until set; the static getter
 * returns the fixed serialization version 1.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class BaseItem implements Serializable {
    private static final long serialVersionUID = 1L;

	private String firstLetter;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
