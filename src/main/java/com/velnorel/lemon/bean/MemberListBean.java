/*
 * Holds a member list and turns it into shared contact items. genCommonContactDataBean maps each
 * UserListBean into a CommonContactDataBean.DataBean, filling in a fallback name and a zero count.
 * The msg and sign fields are only stored and read back.
 */
package com.velnorel.lemon.bean;

import com.velnorel.lemon.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberListBean implements Serializable {

    private List<UserListBean> data;

    private String             msg;
    private boolean            sign;

    /**
     * Every item produced takes the same isDepartment argument, since the user entries carry no
     * flag of their own. The result is a new list, empty when data is null or empty.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment) {
        List<CommonContactDataBean.DataBean> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            // An exception for any entry, such as a null element in data, ends the loop. It is
            // printed, and the items built before it are still returned.
            try {
                for (UserListBean userListBean : data) {
                    CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                    dataBean.setId(userListBean.getUserId());
                    // Names that CommonUtils.isEmpty reports as empty are replaced with the fixed
                    // placeholder "空值", so the item never carries an empty name.
                    dataBean.setName(CommonUtils.isEmpty(userListBean.getUserName())?"空值":userListBean.getUserName());
                    dataBean.setHeadIcon(userListBean.getHeader());
                    dataBean.setRole(userListBean.getRoleList());
                    dataBean.setDepartment(isDepartment);
                    // Members have no count of their own, so the count is always 0 here.
                    dataBean.setCount(0);
                    list.add(dataBean);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return list;
    }

    public List<UserListBean> getData() {
        return data;
    }

    public void setData(List<UserListBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public static class UserListBean {

        private String header;
        private String roleList;
        private String userId;
        private String userName;

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getRoleList() {
            return roleList;
        }

        public void setRoleList(String roleList) {
            this.roleList = roleList;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
