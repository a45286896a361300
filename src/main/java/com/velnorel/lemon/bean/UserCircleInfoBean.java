/*
 * Serializable record of one circle, holding its name, id, type, member count and a user status,
 * with plain getters and setters. All the int fields default to 0.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

/**
 * 用户圈子信息
 */

public class UserCircleInfoBean implements Serializable{

    private String CircleName;
    private int Id;
    private int UserStatus;
    private int MemberNums;
    private int CircleType;
    /**
     * Fixed at 1, so serialized instances stay compatible while the fields stay compatible;
     * getSerialVersionUID returns this constant.
     */
    private static final long serialVersionUID = 1L;
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCircleName() {
        return CircleName;
    }

    public int getCircleType() {
        return CircleType;
    }

    public int getId() {
        return Id;
    }

    public int getMemberNums() {
        return MemberNums;
    }

    public int getUserStatus() {
        return UserStatus;
    }

    public void setCircleName(String circleName) {
        CircleName = circleName;
    }

    public void setCircleType(int circleType) {
        CircleType = circleType;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setMemberNums(int memberNums) {
        MemberNums = memberNums;
    }

    public void setUserStatus(int userStatus) {
        UserStatus = userStatus;
    }
}
