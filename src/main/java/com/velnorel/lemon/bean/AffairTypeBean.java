/*
 * Holds a list of typeId and typeName pairs plus two ints. All three can be given together through
 * the three-argument constructor or set one by one, and AffairDatasBean is the element type of
 * that list.
 */
package com.velnorel.lemon.bean;

import java.util.List;

public class AffairTypeBean {

    private List<AffairDatasBean> datas;
    private int index;
    private int offSet;



    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getDatas.
     */
    public AffairTypeBean(List<AffairDatasBean> datas, int index, int offSet) {
        this.datas = datas;
        this.index = index;
        this.offSet = offSet;
    }

    public AffairTypeBean() {
    }

    public List<AffairDatasBean> getDatas() {
        return datas;
    }

    public int getIndex() {
        return index;
    }

    public int getOffSet() {
        return offSet;
    }

    public void setDatas(List<AffairDatasBean> datas) {
        this.datas = datas;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOffSet(int offSet) {
        this.offSet = offSet;
    }

    public static class AffairDatasBean {

        private int typeId;
        private String typeName;

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        @Override
        public String toString() {
            // Prints only typeName inside the braces, so a type named X gives AffairDatasBean{X}
            // and a null name gives AffairDatasBean{null}; typeId is left out.
            return "AffairDatasBean{" +
                    "" + typeName +
                    '}';
        }
    }

}
