/*
 * One download record: source URL, save path, byte progress and length, state code, owning user
 * and display data. It extends BaseInfo and DownloadManager stores it through DbUtils, while the
 * live HttpHandler is kept only in memory. Equality and hash code depend on id alone.
 */
package com.velnorel.lemon.service;

import com.velnorel.lemon.bean.BaseInfo;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownloadInfo extends BaseInfo{
	/**
	 * Not persisted: a record loaded from the database has a null handler until DownloadManager
	 * starts or resumes it.
	 */
	@Transient
	private HttpHandler<File> handler;
	/**
	 * Holds one of DownloadManager's codes CANCELLED to WAITING (0 to 5).
	 */
	private int state;
	private String downloadUrl;
	private String fileName;
	private String fileSavePath;
	private long progress;
	/**
	 * Progress and length are in bytes, taken from the current and total values of the latest
	 * progress report; fileLength stays 0 until such a report arrives.
	 */
	private long fileLength;
	private String userId;
	private String imgPath;
	private String information;
	private int type;
	private long id;
	/**
	 * Two records with the same id are equal whatever their other fields, so removing a record
	 * from a list matches on id; records whose id is still the default 0 all compare equal.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof DownloadInfo) {
			DownloadInfo info = (DownloadInfo)obj;
			return this.id == info.id;
		} else {
			return false;
		}
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public long getFileLength() {
		return this.fileLength;
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getFileSavePath() {
		return this.fileSavePath;
	}

	public HttpHandler<File> getHandler() {
		return this.handler;
	}

	public long getId() {
		return this.id;
	}

	public String getImgPath() {
		return this.imgPath;
	}

	public String getInformation() {
		return this.information;
	}
	
	/**
	 * Maps the save path's suffix to one of DownloadManager's extension constants, folding the x
	 * forms into the short ones; "a/report.pptx" gives "ppt". A null path or any other suffix
	 * gives ".mp4", the only result with a leading dot.
	 */
	public String getMediaType(){
		String mediaType=DownloadManager.MP4_EXTEND_NAME;
		if(fileSavePath!=null){
			if(fileSavePath.endsWith(DownloadManager.MP4_EXTEND_NAME)){
				mediaType=DownloadManager.MP4_EXTEND_NAME;
			}else if(fileSavePath.endsWith(DownloadManager.DOC_EXTEND_NAME)||fileSavePath.endsWith(DownloadManager.DOCX_EXTEND_NAME)){
				mediaType=DownloadManager.DOC_EXTEND_NAME;
			}else if(fileSavePath.endsWith(DownloadManager.XLS_EXTEND_NAME)||fileSavePath.endsWith(DownloadManager.XLSX_EXTEND_NAME)){
				mediaType=DownloadManager.XLS_EXTEND_NAME;
			}else if(fileSavePath.endsWith(DownloadManager.PPT_EXTEND_NAME)||fileSavePath.endsWith(DownloadManager.PPTX_EXTEND_NAME)){
				mediaType=DownloadManager.PPT_EXTEND_NAME;
			}else if(fileSavePath.endsWith(DownloadManager.PDF_EXTEND_NAME)){
				mediaType=DownloadManager.PDF_EXTEND_NAME;
			}else if(fileSavePath.endsWith(DownloadManager.TXT_EXTEND_NAME)){
				mediaType=DownloadManager.TXT_EXTEND_NAME;
			}
		}
		return mediaType;
	}

	public long getProgress() {
		return this.progress;
	}

	public int getState() {
		return this.state;
	}

	public int getType() {
		return this.type;
	}
	
	public String getUserId() {
		return this.userId;
	}

	public int hashCode() {
		return (int)(this.id ^ this.id >>> 32);//int ID异或(id向右移32位 填入0补齐)
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
