/*
 * Mutable row item with a name, a count and a description string plus selection and department
 * flags, exposed through getters and setters. The strings start with fixed placeholder values, and
 * both flags start false.
 */
package com.velnorel.lemon.bean;

public class SelectContactBeanTest {
    boolean isSeclect;
    String name = "ddd";
    String count = "0";
    String description = "jdjd";
    boolean isDepartment;

    public String getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same field as isSeclect; both getters read it.
     */
    public boolean getSeclect() {
        return isSeclect;
    }

    public boolean isDepartment() {
        return isDepartment;
    }

    public boolean isSeclect() {
        return isSeclect;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDepartment(boolean department) {
        isDepartment = department;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeclect(boolean seclect) {
        isSeclect = seclect;
    }
}
