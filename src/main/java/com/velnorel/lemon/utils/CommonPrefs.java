/*
 * Keeps one lazily created CommonPrefs that opens the private preference file "common_shared"
 * through MyApplication.getApp() and holds one Editor for all writes. Each setter puts a value and
 * calls commit() at once, so the value is on disk when the method returns. Lists of beans are
 * stored as one Gson JSON string per key and read back with a TypeToken, which gives an empty list
 * when the key is absent. Getters fall back to "", false or 0 for missing keys. The application
 * object must exist before the first getInstance() call.
 */
package com.velnorel.lemon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.AffairTypeBean;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.bean.HistoryAccountBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类实现功能：读写公共共享偏好参数
 */
public class CommonPrefs {


    /**
     * Read side of the "common_shared" file; every getter reads from it directly, so a value
     * committed through editor is visible to the next get.
     */
    private SharedPreferences prefs;              //共享偏好对象
    private SharedPreferences.Editor editor;      /*可通过putString等方法存储键值对数据，
                                                        更新提交更改*/

    private static CommonPrefs instance = null;

    /**
     * Private so that instances come only from getInstance(); both fields are set here and never
     * reassigned.
     */
    private CommonPrefs() {
//      参数："common_shared"为偏好文件名字，MODE_PRIVATE表示私有方式，只允许本程序访问

        prefs = MyApplication.getApp().getSharedPreferences("common_shared", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so all
     * callers share one prefs and one editor.
     */
    public static CommonPrefs getInstance() {
        if (instance == null) {
            instance = new CommonPrefs();
        }
        return instance;
    }

    /**
     * The constructor already opens the prefs file, so nothing is left to do here.
     */
    public void init() {
    }


    /**
     * 存储String(键值对)
     *
     * @param key   String类型的键
     * @param value String类型的值
     */
    public void saveString(String key, String value) {
        editor.putString(key, value);
        // commit() writes synchronously; every setter in this class follows the same
        // put-then-commit pattern.
        editor.commit();
    }

    /**
     * 存储int(键值对)
     *
     * @param key   String 类型的键
     * @param value int类型的值
     */

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void setFirstLaunch(String value) {
        editor.putString("first_launch", value);
        editor.commit();
    }

    /**
     * Serializes the whole list into one JSON string and replaces whatever the key held before, so
     * callers must pass the complete list, not just new entries. Gson writes a null list as the
     * text null, which the matching getter parses back as null rather than an empty list.
     */
    public void saveHistoryAccounts(String key, List<HistoryAccountBean> jsonObjects) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(jsonObjects);
        editor.putString(key, jsonString);
        editor.commit();
    }

    public List<HistoryAccountBean> getHistoryAccounts(String key) {
        String jsonString = prefs.getString(key, null);
        List<HistoryAccountBean> lists = new ArrayList<>();
        if (jsonString != null) {

            Gson gson = new Gson();

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // HistoryAccountBean objects instead of generic maps; when the key was never saved,
            // the empty list created above is returned.
            Type type = new TypeToken<List<HistoryAccountBean>>() {
            }.getType();
            lists = gson.fromJson(jsonString, type);
        }
        return lists;
    }

    public void saveContacts(String key, List<CommonContactDataBean.DataBean> jsonObjects) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(jsonObjects);
        editor.putString(key, jsonString);
        editor.commit();
    }

    public List<CommonContactDataBean.DataBean> getContacts(String key) {
        String jsonString = prefs.getString(key, null);
        List<CommonContactDataBean.DataBean> lists = new ArrayList<>();
        if (jsonString != null) {

            Gson gson = new Gson();

            Type type = new TypeToken<List<CommonContactDataBean.DataBean>>() {
            }.getType();
            lists = gson.fromJson(jsonString, type);
        }
        return lists;
    }

    /**
     * Writes the same JSON format as saveAffairDatas, and getAffairTypes and getAffairList parse
     * it the same way, so any of them can read a key written by the others.
     */
    public void saveAffairTypes(String key, List<AffairTypeBean.AffairDatasBean> jsonObjects) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(jsonObjects);
        editor.putString(key, jsonString);
        editor.commit();
    }

    public List<AffairTypeBean.AffairDatasBean> getAffairTypes(String key) {
        String jsonString = prefs.getString(key, null);
        List<AffairTypeBean.AffairDatasBean> lists = new ArrayList<>();
        if (jsonString != null) {

            Gson gson = new Gson();

            Type type = new TypeToken<List<AffairTypeBean.AffairDatasBean>>() {
            }.getType();
            lists = gson.fromJson(jsonString, type);
        }
        return lists;
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void saveAffairDatas(String key, List<AffairTypeBean.AffairDatasBean> jsonObjects) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(jsonObjects);
        // Goes through saveString, which also commits, so the stored result matches
        // saveAffairTypes.
        saveString(key, jsonString);

    }

    public List<AffairTypeBean.AffairDatasBean> getAffairList(String key) {
        String jsonString = prefs.getString(key, null);
        List<AffairTypeBean.AffairDatasBean> lists = new ArrayList<>();
        if (jsonString != null) {

            Gson gson = new Gson();

            Type type = new TypeToken<List<AffairTypeBean.AffairDatasBean>>() {
            }.getType();
            lists = gson.fromJson(jsonString, type);
        }
        return lists;
    }

    /**
     * 获取String对应的值，没有时返回空
     *
     * @param key String对应的键
     */
    public String getString(String key) {
        // Missing keys yield "" rather than null; getStringOrEmpty gives the same result.
        return prefs.getString(key, "");
    }

    public boolean isTokenValid() {
        return prefs.getBoolean("token_status", false);
    }

    public boolean isLoginOut() {
        return prefs.getBoolean("login_out_status", false);
    }

    public String getStringOrEmpty(String key) {
        return prefs.getString(key, "");
    }

    /**
     * 获取first_launch对应的值，没有时返回空字符串
     */
    public String getFirstLaunch() {
        return prefs.getString("first_launch", "");
    }

    public void setLoginPhone(String value) {
        editor.putString("login_phone", value);
        editor.commit();
    }

    public void setLoginHead(boolean value) {
        editor.putBoolean("login_head", value);
        editor.commit();
    }

    /**
     * 存储long(键值对)
     */
    public void setLocaTime(long value) {
        // Stored as a long under "loca_time"; getLocaTime reads it back, with 0 when it was never
        // set.
        editor.putLong("loca_time", value);
        editor.commit();
    }

    public void setHxPassword(String value) {
        editor.putString("hx_pswd", value);
        editor.commit();
    }


    /**
     * 保存未读标记
     */
    public void setTrendUnread(boolean value) {
        editor.putBoolean("trend_unread", value);
        editor.commit();
    }


    /**
     * 获取long时间，没有时返回0
     */
    public long getLocaTime() {
        return prefs.getLong("loca_time", 0);
    }

    public void setActivitySignup(boolean value) {
        // The key is spelled "activity_singup", so any code reading this flag must use that exact
        // text.
        editor.putBoolean("activity_singup", value);
        editor.commit();
    }


}
