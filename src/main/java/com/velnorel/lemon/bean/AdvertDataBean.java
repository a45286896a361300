/*
 * Serializable record of one advert's code, image path, image checksum and link, stored through
 * the xUtils DbUtils database. getInstance reads the first stored row and falls back to a fresh
 * default object, so callers always get a non-null bean. The setters change only the object in
 * memory, and nothing here writes it back to the database.
 */
package com.velnorel.lemon.bean;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;

public class AdvertDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Default used by new objects and by getInstance when no row is found; the four-argument
     * constructor replaces it with its argument, even when that argument is null.
     */
    private String AdCode = "0.0.0.0";
    private String AdImgPath;
    private String AdImgPathMd5;
    private int id;
    private String UrlPath;
    public static AdvertDataBean getInstance(Context context) {
        AdvertDataBean advertDataBean = null;
        DbUtils dbUtils = DbUtils.create(context);
        try {
            advertDataBean = dbUtils.findFirst(AdvertDataBean.class);
        } catch (DbException e) {
            // A DbException is only printed, and the method then goes on as if no row were stored,
            // returning the default object.
            e.printStackTrace();
        }
        if (advertDataBean == null) {
            advertDataBean = new AdvertDataBean();
        }
        return advertDataBean;
    }

    public AdvertDataBean() {
    }

    /**
     * AdImgPathMd5 stays null until setAdImgPathMd5 is called.
     */
    public AdvertDataBean(int id, String adImgPath, String adCode, String urlPath) {
        this.id = id;
        this.AdImgPath = adImgPath;
        this.AdCode = adCode;
        this.UrlPath = urlPath;
    }

    public String getAdCode() {
        return AdCode;
    }

    public String getAdImgPath() {
        return AdImgPath;
    }

    public String getAdImgPathMd5() {
        return AdImgPathMd5;
    }

    public int getId() {
        return id;
    }

    public String getUrlPath() {
        return UrlPath;
    }

    public void setAdCode(String AdCode) {
        this.AdCode = AdCode;
    }

    public void setAdImgPath(String AdImgPath) {
        this.AdImgPath = AdImgPath;
    }

    public void setAdImgPathMd5(String AdImgPathMd5) {
        this.AdImgPathMd5 = AdImgPathMd5;
    }

    public void setId(int Id) {
        this.id = Id;
    }

    public void setUrlPath(String UrlPath) {
        this.UrlPath = UrlPath;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


}
