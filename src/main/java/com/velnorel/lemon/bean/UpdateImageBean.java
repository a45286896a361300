package com.velnorel.lemon.bean;

/**
 * Answer to an image upload: result "1" means stored, at filePath + fileName on the server.
 */
public class UpdateImageBean {

    private String result;
    private String filePath;
    private String fileName;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
