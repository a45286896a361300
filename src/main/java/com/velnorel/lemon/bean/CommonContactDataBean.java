/*
 * Serializable result with a success flag and a list of DataBean entries. Each entry mixes data
 * set from outside (id, name, head icon, subName, stuName, cmDate, role) with state that only its
 * own setters change: a selection flag, a department flag and an int count. The nested class
 * implements Serializable too.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;
import java.util.List;

public class CommonContactDataBean implements Serializable {

    private boolean sign;
    private List<DataBean> data;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        /**
         * Package-private and without an initializer, so it starts false; it is read through
         * isSeclect and set through setSeclect, keeping that spelling.
         */
        boolean isSeclect;
        /**
         * Also package-private and false by default; exposed as the property department through
         * isDepartment and setDepartment.
         */
        boolean isDepartment;

        public boolean isDepartment() {
            return isDepartment;
        }

        public void setDepartment(boolean department) {
            isDepartment = department;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSeclect() {
            return isSeclect;
        }

        public void setSeclect(boolean seclect) {
            isSeclect = seclect;
        }

        /**
         * Package-private int declared between the accessors and the private fields; it starts at
         * 0 and is read and written through getCount and setCount.
         */
        int count;
        private String id;
        private String name;
        private String headIcon;
        private String subName;
        private String stuName;
        private String cmDate;
        private String role;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getCmDate() {
            return cmDate;
        }

        public void setCmDate(String cmDate) {
            this.cmDate = cmDate;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }


}
