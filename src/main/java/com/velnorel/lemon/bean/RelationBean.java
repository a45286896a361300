/*
 * Wraps a relation response: a base path, a status code and message, a timestamp and a list of
 * Relation_UserBean users. It has an empty and a full constructor and plain accessors.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;
import java.util.List;

public class RelationBean implements Serializable {

    public RelationBean() {
    }

    /**
     * Arguments are taken in field order and stored as given. userList is kept as the same list
     * object, so later changes made by the caller show through.
     */
    public RelationBean(String basePath, String code, String codeMsg, String timestamp,
            List<Relation_UserBean> userList) {
        super();
        this.basePath = basePath;
        this.code = code;
        this.codeMsg = codeMsg;
        this.timestamp = timestamp;
        this.userList = userList;
    }

    private static final long     serialVersionUID = 1L;
    private String                basePath;
    private String                code;
    private String                codeMsg;
    /**
     * Held as a String, and nothing here parses it.
     */
    private String                timestamp;
    /**
     * Null after the empty constructor until setUserList is called.
     */
    private List<Relation_UserBean> userList;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getBasePath() {
        return basePath;
    }

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<Relation_UserBean> getUserList() {
        return userList;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserList(List<Relation_UserBean> userList) {
        this.userList = userList;
    }

}
