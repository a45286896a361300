/*
 * Serializable bearer-token record (token type, access token, expiry, refresh token) plus an int
 * id, stored through xUtils DbUtils. getInstance reads the first stored row from the database
 * opened for the given context.
 */
package com.velnorel.lemon.bean;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;

/**
 * 授权信息
 */
public class TokenInfoBean implements Serializable{
    /**
     * token_type : bearer
     * access_token : <ACCESS_TOKEN>
     * expires_in : 60480000
     * refresh_token : <REFRESH_TOKEN>
     */
    private static final long serialVersionUID = 1L;
    private int id;

    /**
     * Full constructor; the no-arg constructor below leaves every String null and id 0.
     */
    public TokenInfoBean(int id, String token_type, String access_token, String expires_in, String refresh_token) {
        this.id = id;
        this.token_type = token_type;
        this.access_token = access_token;
        this.expires_in = expires_in;
        this.refresh_token = refresh_token;
    }

    private String token_type;
    private String access_token;
    /**
     * Kept as a String, so callers have to parse it before doing any time arithmetic.
     */
    private String expires_in;
    private String refresh_token;

    public TokenInfoBean() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public int getId() {
        return id;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public static long getSerialVersionUID() {

        return serialVersionUID;
    }
    /**
     * Never returns null. A DbException is printed and, like an empty table, yields a new bean
     * with null strings and id 0. Each call creates its own DbUtils and reads afresh, and the
     * returned bean is not saved back.
     */
    public static TokenInfoBean getInstance(Context context){
        DbUtils dbUtils = DbUtils.create(context);
        TokenInfoBean infoBean = null;
        try {
            infoBean = dbUtils.findFirst(TokenInfoBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(infoBean == null){
            infoBean = new TokenInfoBean();
        }
        return infoBean;
    }
}
