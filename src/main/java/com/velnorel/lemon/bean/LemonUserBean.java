/*
 * Loads the stored user record through xUtils DbUtils and falls back to an empty instance, so
 * callers never receive null.
 */
package com.velnorel.lemon.bean;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class LemonUserBean extends LoginInfoBean{

    public static LemonUserBean getInstance(Context context){
        LemonUserBean userBean = null;
        // Nothing is cached, so each call queries the database again.
        try {
            userBean = DbUtils.create(context).findFirst(LemonUserBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(userBean==null){
            userBean=new LemonUserBean();
        }
        return userBean;

    }
}
