/*
 * Stands in for the app updater library's description of a release that can be installed. The
 * id, package name and size that the app sets are taken and not kept: UpdateService needs none.
 */
package com.galtalin.libs.appupdater;

public class AppInfo {

    private int versionCode;
    private String versionName;
    private String fileUrl;
    private String description;
    private boolean forcedUpdate;

    public void setId(String id) {
    }

    public void setPackageName(String packageName) {
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setFileSize(long fileSize) {
    }
}
