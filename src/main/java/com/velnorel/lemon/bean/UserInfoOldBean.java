/*
 * Holds a second shape of user profile, mostly String fields plus int id and jobNameInfo, each
 * with a plain getter and setter and no checking. Instances come from the no-argument constructor,
 * from the fifteen-argument constructor that fills the older core fields, or from getInstance,
 * which loads the first stored row of this class through xUtils. It maps to its own table,
 * separate from UserInfoBean's, and nothing here copies data between the two.
 */
package com.velnorel.lemon.bean;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;

public class UserInfoOldBean implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only field here named id, which xUtils DbUtils uses as the table's key by default; as an
     * int it starts at 0.
     */
    private int id;

    private String birthday;

    private String job;

    /**
     * Held as an int, unlike job, which is a String. The multi-argument constructor never sets it,
     * so it stays 0 unless setJobNameInfo is called.
     */
    private int jobNameInfo;

    private String constellation;

    private String description;

    private String email;

    private String head;

    private String honorCount;

    private String location;

    private String name;

    /**
     * 实名手机
     */
    private String phoneNumber;

    private String school;

    /**
     * 用于验证登陆信息正确性
     */
    private String token;

    private String uid;

    /**
     * 主修学科
     */
    private String majorCourse;

    /**实名认证状态*/
    private String authState;

    /**
     * trueName, authNO, authRemarks, authImgs, bgImg and gender can only be set through their
     * setters. The multi-argument constructor leaves them null.
     */
    private String trueName;

    private String authNO;

    private String authRemarks;

    private String authImgs;

    private String bgImg;

    private String gender;


    /**
     * Same load pattern as UserInfoBean.getInstance, but against this class's table. It returns a
     * fresh empty instance, never null, when no row exists or the query throws.
     */
    public static UserInfoOldBean getInstance(Context context) {
        DbUtils db = DbUtils.create(context);
        UserInfoOldBean user = null;
        try {
            // Returns null on an empty table; with several rows, nothing here fixes which one is
            // first.
            user = db.findFirst(UserInfoOldBean.class);
        } catch (DbException e) {
            // The error is only printed, and the method still returns the fallback below.
            e.printStackTrace();
        }
        return user != null ? user : new UserInfoOldBean();
    }

    /**
     * Leaves every field at its default; the fallback in getInstance relies on it.
     */
    public UserInfoOldBean() {

    }


    /**
     * Assigns fifteen fields by position. The parameters follow a different order from the field
     * declarations, with job last after majorCourse, and all but id are String, so swapped
     * arguments still compile; match the order carefully when calling it.
     */
    public UserInfoOldBean(int id, String birthday, String constellation,
                        String description, String email, String head, String honorCount,
                        String location, String name, String phoneNumber, String school,
                        String token, String uid, String majorCourse, String job) {
        super();
        this.id = id;
        this.birthday = birthday;
        this.constellation = constellation;
        this.description = description;
        this.email = email;
        this.head = head;
        this.honorCount = honorCount;
        this.location = location;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.school = school;
        this.token = token;
        this.uid = uid;
        this.majorCourse = majorCourse;
        this.job = job;
    }

    /**
     * Static accessor that only returns the constant serialization id; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAuthImgs() {
        return authImgs;
    }

    public String getAuthNO() {
        return authNO;
    }

    public String getAuthRemarks() {
        return authRemarks;
    }

    public String getAuthState() {
        return authState;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getHead() {
        return head;
    }

    public String getHonorCount() {
        return honorCount;
    }

    public int getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    public int getJobNameInfo() {
        return jobNameInfo;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSchool() {
        return school;
    }

    public String getToken() {
        return token;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUid() {
        return uid;
    }

    public void setAuthImgs(String authImgs) {
        this.authImgs = authImgs;
    }

    public void setAuthNO(String authNO) {
        this.authNO = authNO;
    }

    public void setAuthRemarks(String authRemarks) {
        this.authRemarks = authRemarks;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setHonorCount(String honorCount) {
        this.honorCount = honorCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setJobNameInfo(int jobNameInfo) {
        this.jobNameInfo = jobNameInfo;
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

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
