/*
 * Serializable profile of one user with an image, phase, subjects, name, status, and attention and
 * friend flags. Every accessor simply stores or returns its field except getUserId, which replaces
 * an id that CommonUtils.isEmpty flags with the text 0 before returning it.
 */
package com.velnorel.lemon.bean;

import com.velnorel.lemon.utils.CommonUtils;

import java.io.Serializable;

public class CircleUserInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ImagePath;
    private int IsAttention;
    private String PhaseName;
    private String SubjectNames;
    private String TrueName;
    private int UserStatus;
    /**
     * Held as a String here, while the status and flag fields of this class are ints.
     */
    private String UserId;
    private int IsFriends;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public int getIsFriends() {
        return this.IsFriends;
    }

    public String getPhaseName() {
        return PhaseName;
    }

    public String getSubjectNames() {
        return SubjectNames;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getUserId() {
        // The replacement is stored in the field, so after one call with no id set the field
        // itself holds 0 and later calls return it unchanged; setUserId can still replace it.
        if (CommonUtils.isEmpty(UserId)) {
            UserId = "0";
        }
        return UserId;
    }

    public int getUserStatus() {
        return UserStatus;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    public void setIsFriends(int isFriends) {
        this.IsFriends = isFriends;
    }

    public void setPhaseName(String phaseName) {
        PhaseName = phaseName;
    }

    public void setSubjectNames(String subjectNames) {
        SubjectNames = subjectNames;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserStatus(int userStatus) {
        UserStatus = userStatus;
    }
}
