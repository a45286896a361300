/*
 * Serializable user record holding profile strings (creation time, description, head, name,
 * pinyin, uid, school, location, major course, from id, auth state, grow value) and three int
 * flags, with plain getters and setters.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class Relation_UserBean implements Serializable{

    private String createTime;
    private String description;
    private String head;
    private String name;
    private String pinYin;
    private String uid;
    private  String school;

    private String location;
    private  String majorCourse;
    private String fromId ;
    private String authState ;
    private String growValue ;
    /**
     * The three flags are ints rather than booleans; nothing here limits their values, and they
     * default to 0.
     */
    private int isStar ;
    private int isFollow ;
    private int isFans ;
    /**
     * Fixed at 1, so serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leaves every String null and every flag 0; the fields are then filled by setters.
     */
    public Relation_UserBean() {
    }

    /**
     * Sets only the six basic fields. School, location, majorCourse, fromId, authState and
     * growValue stay null, and isStar, isFollow and isFans stay 0.
     */
    public Relation_UserBean( String createTime, String description, String head, String name, String pinYin, String uid) {

        this.createTime = createTime;
        this.description = description;
        this.head = head;
        this.name = name;
        this.pinYin = pinYin;
        this.uid = uid;
    }
    /**
     * Static accessor for the serialVersionUID constant; its name is spelled differently from the
     * field.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }



    public String getAuthState() {
        return authState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getFromId() {
        return fromId;
    }

    public String getGrowValue() {
        return growValue;
    }

    public String getHead() {
        return head;
    }

    public int getIsFans() {
        return isFans;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsStar() {
        return isStar;
    }

    public String getLocation() {
        return location;
    }

    public String getMajorCourse() {
        return majorCourse;
    }

    public String getName() {
        return name;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getSchool() {
        return school;
    }

    /**
     * This getter hands back the stored uid as it is. Unlike the id getters in other beans here,
     * it does not replace an empty value.
     */
    public String getUid() {
        return uid;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setGrowValue(String growValue) {
        this.growValue = growValue;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMajorCourse(String majorCourse) {
        this.majorCourse = majorCourse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
