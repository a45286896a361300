/*
 * Serializable result with a success flag, a message and a list of DataBean entries. Each entry
 * holds id, chatToName, chatTime and header Strings. The nested class implements Serializable as
 * well, so both levels declare it.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;
import java.util.List;

public class CommonContactBean implements Serializable {

    private boolean sign;
    private String msg;
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String chatToName;
        /**
         * Kept as text exactly as set; nothing here parses it or sorts by it.
         */
        private String chatTime;
        private String header;

        public String getId() {
            return id;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChatToName() {
            return chatToName;
        }

        public void setChatToName(String chatToName) {
            this.chatToName = chatToName;
        }

        public String getChatTime() {
            return chatTime;
        }

        public void setChatTime(String chatTime) {
            this.chatTime = chatTime;
        }

    }
}
