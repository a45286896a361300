/*
 * Serializable holder for two int values, Id and ResType, with plain getters and setters; both
 * default to 0.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class ScanCodeInfo implements Serializable {
private int Id;
private int ResType;

    public int getId() {
        return Id;
    }

    public int getResType() {
        return ResType;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setResType(int resType) {
        ResType = resType;
    }

}
