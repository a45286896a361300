package com.velnorel.lemon.bean;

import java.util.List;

/**
 * The teachers of one course in one grade. The rows have the shape of a member list's rows.
 */
public class CourseGradeContactBean {

    private List<MemberListBean.UserListBean> userList;

    /**
     * Same mapping as MemberListBean.genCommonContactDataBean(boolean).
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment) {
        MemberListBean members = new MemberListBean();
        members.setData(userList);
        return members.genCommonContactDataBean(isDepartment);
    }

    public List<MemberListBean.UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<MemberListBean.UserListBean> userList) {
        this.userList = userList;
    }
}
