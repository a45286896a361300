/*
 * Groups small event classes whose type alone tells events apart. Only CommonNum carries data, in
 * its public num and type fields.
 */
package com.velnorel.lemon.bean;

public class MessageEvent {
    /**
     * 公共刷新消息
     */
    public static class CommonFresh {
    }

    /**
     * 登陆状态消息通知
     */
    public static class LoginFresh {
    }
    /**
     * 刷新消息数量
     */
    public static class CommonNum {
        public int  num;
        public int type;
    }

    public static class FilterSave{}
}
