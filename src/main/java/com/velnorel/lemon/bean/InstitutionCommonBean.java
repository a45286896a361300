/*
 * Flattens a list of institution entries into the shared contact items.
 * genLabelSelectCommonDataBean walks data and builds one CommonContactDataBean.DataBean for each
 * entry. It uses the organization id and name when present, and the department id and name
 * otherwise. The sign flag is only stored and read back, and the conversion ignores it. The nested
 * DataBean holds the raw fields and starts its department flag as true.
 */
package com.velnorel.lemon.bean;

import com.velnorel.lemon.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class InstitutionCommonBean {

    private List<DataBean> data;
    private boolean        sign;

    /**
     * Returns a new list on each call, empty when data is null or empty. For an entry with orgId
     * "o1", orgName "A" and departmentId "d1", the item gets id "o1" and name "A". When
     * CommonUtils.isEmpty reports orgId as empty, it gets "d1" and the department name instead.
     */
    public List<CommonContactDataBean.DataBean> genLabelSelectCommonDataBean() {
        List<CommonContactDataBean.DataBean> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (InstitutionCommonBean.DataBean dataBean : data) {
                CommonContactDataBean.DataBean item = new CommonContactDataBean.DataBean();
                if (!CommonUtils.isEmpty(dataBean.getOrgId())) {
                    item.setId(dataBean.getOrgId());
                    item.setName(dataBean.getOrgName());
                } else {
                    item.setId(dataBean.getDepartmentId());
                    item.setName(dataBean.getDepartmentName());
                }
                // Count, head icon and department flag are copied whichever branch picked the id.
                item.setCount(dataBean.getNum());
                item.setHeadIcon(dataBean.getHeadUrl());
                item.setDepartment(dataBean.isDepartment());
                list.add(item);
            }
        }
        return list;

    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public static class DataBean {
        private String  departmentId;
        private String  departmentName;
        private String  headUrl;
        int             num;
        private String  orgId;
        private String  orgName;

        /**
         * Starts true, so an entry whose setDepartment is never called converts as a department.
         */
        boolean isDepartment = true;

        public boolean isDepartment() {
            return isDepartment;
        }

        public void setDepartment(boolean department) {
            isDepartment = department;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }
}
