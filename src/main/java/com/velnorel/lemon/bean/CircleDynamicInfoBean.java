/*
 * Serializable record for one dynamic post, holding content, dates, a type, four image paths,
 * counters and flags kept as ints, and a list of UserLikes. Nearly every member is a plain getter
 * or setter. getImageCount is the exception: it recounts from the three numbered image paths each
 * time it is called and overwrites whatever setImageCount stored.
 */
package com.velnorel.lemon.bean;

import com.velnorel.lemon.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class CircleDynamicInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Dates are kept as text exactly as set; nothing here parses or compares them.
     */
    private String CreateDate;
    private String DynamicContent;
    private String DynamicTypeVal;
    private String ImagePath;
    private String ImagePath1;
    private String ImagePath2;
    private String ImagePath3;

    /**
     * Resets imageCount to 0 and adds one for each of ImagePath1, ImagePath2 and ImagePath3 that
     * CommonUtils.isEmpty does not flag; ImagePath is not counted. For example, with ImagePath1
     * and ImagePath3 set and ImagePath2 empty, the result is 2. The recount is written back to the
     * field, so a value from setImageCount lasts only until the next call.
     */
    public int getImageCount() {
        imageCount = 0;
        if (!CommonUtils.isEmpty(ImagePath1)) {
            imageCount++;
        }
        if (!CommonUtils.isEmpty(ImagePath2)) {
            imageCount++;
        }
        if (!CommonUtils.isEmpty(ImagePath3)) {
            imageCount++;
        }
        return imageCount;
    }

    /**
     * The stored value is replaced by the recount on the next getImageCount call, so it never
     * changes what that getter returns.
     */
    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    private String FriendsLabel;
    private String FromShow;
    private String ShowDate;
    private int CommentCount;
    private int DynamicType;
    private int Id;
    /**
     * These flags are ints, not booleans, and no values are checked here, so callers decide what
     * each number means.
     */
    private int IsAttention;
    private int IsDelete;
    private int IsFriends;
    private int ResId;
    private int UserId;
    /**
     * Cache behind getImageCount, written both by that getter and by setImageCount.
     */
    private int imageCount;
    /**
     * Null until setUserLikesList is called.
     */
    private List<UserLikes> UserLikesList;

    /**
     * Returns the same value as getSerialVersionUID below; both return 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getCommentCount() {
        return CommentCount;
    }


    public String getCreateDate() {
        return CreateDate;

    }

    public String getDynamicContent() {
        return DynamicContent;

    }

    public int getDynamicType() {
        return DynamicType;
    }

    public String getDynamicTypeVal() {
        return DynamicTypeVal;

    }

    public String getFriendsLabel() {
        return FriendsLabel;

    }

    public String getFromShow() {
        return FromShow;
    }

    public int getId() {
        return Id;
    }


    public String getImagePath() {
        return ImagePath;
    }

    public String getImagePath1() {
        return ImagePath1;
    }

    public String getImagePath2() {
        return ImagePath2;

    }

    public String getImagePath3() {
        return ImagePath3;

    }

    public int getIsAttention() {
        return IsAttention;

    }

    public int getIsDelete() {
        return IsDelete;
    }

    public int getIsFriends() {
        return IsFriends;
    }

    public int getResId() {
        return ResId;
    }

    public String getShowDate() {
        return ShowDate;

    }

    public int getUserId() {
        return UserId;

    }

    public List<UserLikes> getUserLikesList() {
        return UserLikesList;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setDynamicContent(String dynamicContent) {
        DynamicContent = dynamicContent;
    }

    public void setDynamicType(int dynamicType) {
        DynamicType = dynamicType;
    }

    public void setDynamicTypeVal(String dynamicTypeVal) {
        DynamicTypeVal = dynamicTypeVal;
    }

    public void setFriendsLabel(String friendsLabel) {
        FriendsLabel = friendsLabel;
    }

    public void setFromShow(String fromShow) {
        FromShow = fromShow;
    }

    public void setId(int id) {
        Id = id;
    }


    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setImagePath1(String imagePath1) {
        ImagePath1 = imagePath1;
    }

    public void setImagePath2(String imagePath2) {
        ImagePath2 = imagePath2;
    }

    public void setImagePath3(String imagePath3) {
        ImagePath3 = imagePath3;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public void setIsFriends(int isFriends) {
        IsFriends = isFriends;
    }

    public void setResId(int resId) {
        ResId = resId;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }

    public void setUserId(int userId) {
        UserId = userId;

    }

    public void setUserLikesList(List<UserLikes> userLikesList) {
        UserLikesList = userLikesList;
    }

}
