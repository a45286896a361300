/*
 * Result shape with a success flag, an executive flag and a list of department entries whose
 * element type is the nested LowDepartmentListBean of DepartmentInfoBean.
 */
package com.velnorel.lemon.bean;

import java.util.List;

public class AllDeptResult {

    private boolean sign;
    /**
     * Exposed as the property executive through isExecutive and setExecutive.
     */
    private boolean isExecutive;
    private List<DepartmentInfoBean.LowDepartmentListBean> departmentList;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean isExecutive() {
        return isExecutive;
    }

    public void setExecutive(boolean executive) {
        isExecutive = executive;
    }

    public List<DepartmentInfoBean.LowDepartmentListBean> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<DepartmentInfoBean.LowDepartmentListBean> departmentList) {
        this.departmentList = departmentList;
    }
}
