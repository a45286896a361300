package com.velnorel.lemon.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The grades in which one course is taught.
 */
public class CourseGradeInfoListBean {

    private List<GradeBean> data;

    /**
     * Maps every grade to a contact entry whose id is the grade id and whose count is its num.
     * Returns an empty list, never null.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment) {
        List<CommonContactDataBean.DataBean> list = new ArrayList<>();
        if (data != null) {
            for (GradeBean grade : data) {
                CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                dataBean.setId(grade.getGradeId());
                dataBean.setName(TextUtils.isEmpty(grade.getGradeName())?"空值":grade.getGradeName());
                dataBean.setDepartment(isDepartment);
                dataBean.setCount(grade.getNum());
                list.add(dataBean);
            }
        }
        return list;
    }

    public List<GradeBean> getData() {
        return data;
    }

    public void setData(List<GradeBean> data) {
        this.data = data;
    }
}
