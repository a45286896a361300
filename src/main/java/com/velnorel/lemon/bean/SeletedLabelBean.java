/*
 * Serializable record of a head image, name, number, department flag and lists of lower
 * departments and users, all held in private fields.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;
import java.util.List;

public class SeletedLabelBean implements Serializable{
    private String headImg;
    private String name;
    private int number;
    private boolean isDept;
    private List<DepartmentInfoBean.LowDepartmentListBean> lowDepartmentList;
    private List<DepartmentInfoBean.UserListBean> userList;
}
