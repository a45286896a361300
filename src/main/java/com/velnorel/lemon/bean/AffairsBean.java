/*
 * Result shape holding a success flag, a count of waiting items and a list of ClientMsgsBean
 * messages. Each message carries its id, title, text, time, jump link, type, read flag and sender
 * id and name, all kept as Strings and read and written only through plain accessors.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;
import java.util.List;

public class AffairsBean implements Serializable {

    private boolean sign;
    /**
     * Kept as a separate int and never derived from clientMsgs, so it need not match the size of
     * that list.
     */
    private int waitCheckCount;
    /**
     * Null until setClientMsgs is called; the getter returns this same list, so changes made
     * through it show up here.
     */
    private List<ClientMsgsBean> clientMsgs;


    public List<ClientMsgsBean> getClientMsgs() {
        return clientMsgs;
    }

    public int getWaitCheckCount() {
        return waitCheckCount;
    }

    public boolean isSign() {
        return sign;
    }

    public void setClientMsgs(List<ClientMsgsBean> clientMsgs) {
        this.clientMsgs = clientMsgs;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public void setWaitCheckCount(int waitCheckCount) {
        this.waitCheckCount = waitCheckCount;
    }

    public static class ClientMsgsBean {

        private String clientMsgId;
        private String title;
        private String msg;
        /**
         * The time is kept as text exactly as set; nothing here parses it or orders messages by
         * it.
         */
        private String msgTime;
        private String jumpUrl;
        private String type;
        /**
         * Held as a String, not a boolean, so callers compare its text; no value is checked here.
         */
        private String readFlag;
        private String fromUserId;
        private String fromUserName;

        public String getClientMsgId() {
            return clientMsgId;
        }

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public String getMsgTime() {
            return msgTime;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getType() {
            return type;
        }

        public String getReadFlag() {
            return readFlag;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public void setClientMsgId(String clientMsgId) {
            this.clientMsgId = clientMsgId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgTime(String msgTime) {
            this.msgTime = msgTime;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setReadFlag(String readFlag) {
            this.readFlag = readFlag;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public void setFromUserName(String fromUserName) {
            this.fromUserName = fromUserName;
        }
    }

}
