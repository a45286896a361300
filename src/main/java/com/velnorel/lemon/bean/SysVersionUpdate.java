/*
 * Carries a version-update record and turns it into the updater library's AppInfo. getAppInfo
 * reads the installed package name through SessionHelper and converts the dotted VerCode to an int
 * with getConvertVersionCode. It then copies the file path, content and a forced-update flag into
 * a new AppInfo.
 */
package com.velnorel.lemon.bean;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.velnorel.lemon.common.SessionHelper;
import com.galtalin.libs.appupdater.AppInfo;

import java.io.Serializable;
import java.util.UUID;

public class SysVersionUpdate implements Serializable {
    private int id;
    private int VerId;
    private String VerContent;
    /**
     * VerCode : 1.0.0
     */

    private String VerCode = "1.0.0";
    /**
     * Read only as zero or non-zero by getAppInfo.
     */
    private int VerUpdateType;
    private String VerUpdateDate;
    private String VerFilePath;
    private int UserID;

    private int getConvertVersionCode() {

        int versionCode = 0;

        try {
            String[] parts = VerCode.split("\\.");
            int length = parts.length;

            if (3 == length) {
                for (int i = 0; i < length; i++) {
                    if (0 == i) {
                        versionCode += Integer.valueOf(parts[i]).intValue() * 10000;
                    } else if (1 == i) {
                        versionCode += Integer.valueOf(parts[i]).intValue() * 100;
                    } else if (2 == i) {
                        versionCode += Integer.valueOf(parts[i]).intValue();
                    }
                }
            } else if (4 == length) {
                for (int i = 0; i < parts.length; i++) {
                    if (0 == i) {
                        versionCode += Integer.valueOf(parts[i]).intValue() * 1000000;
                    } else if (1 == i) {
                        versionCode += Integer.valueOf(parts[i]).intValue() * 10000;
                    } else if (2 == i) {
                        versionCode += Integer.valueOf(parts[i]).intValue() * 100;
                    } else if (3 == i) {
                        versionCode += Integer.valueOf(parts[i]).intValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }


    /**
     * Any exception, such as a failing package lookup, is swallowed, and the AppInfo is returned
     * with whatever fields were set before it; a lookup failure leaves it empty. Each call assigns
     * a fresh random UUID as the id, and the file size is always 0.
     */
    public AppInfo getAppInfo(Context context){
        AppInfo info = new AppInfo();

        try {

            PackageInfo packageInfo = SessionHelper.getPackageInfo(context);

            info.setId(UUID.randomUUID().toString());
            info.setPackageName(packageInfo.packageName);


            info.setVersionCode(getConvertVersionCode());
            // The name keeps the raw dotted string, while the code above carries its numeric
            // conversion.
            info.setVersionName(getVerCode());

            info.setFileUrl(getVerFilePath());
            info.setDescription(getVerContent());

            // Any non-zero VerUpdateType makes the update forced; only 0 leaves it optional.
            info.setForcedUpdate(getVerUpdateType() != 0);//是否强制升级
            info.setFileSize(0L);

        } catch (Exception e) {
        }

        return info;
    }

    public int getId() {
        return id;
    }

    public int getUserID() {
        return UserID;
    }

    public String getVerCode() {
        return VerCode;
    }

    public String getVerContent() {
        return VerContent;
    }

    public String getVerFilePath() {
        return VerFilePath;
    }

    public int getVerId() {
        return VerId;
    }

    public String getVerUpdateDate() {
        return VerUpdateDate;
    }

    public int getVerUpdateType() {
        return VerUpdateType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public void setVerCode(String verCode) {
        VerCode = verCode;
    }

    public void setVerContent(String verContent) {
        VerContent = verContent;
    }

    public void setVerFilePath(String verFilePath) {
        VerFilePath = verFilePath;
    }

    public void setVerId(int verId) {
        VerId = verId;
    }

    public void setVerUpdateDate(String verUpdateDate) {
        VerUpdateDate = verUpdateDate;
    }

    public void setVerUpdateType(int verUpdateType) {
        VerUpdateType = verUpdateType;
    }
}
