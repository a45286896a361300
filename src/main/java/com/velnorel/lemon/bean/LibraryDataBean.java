/*
 * Carries every field of one library resource, from file path and type to counters, subject, grade
 * and user. It is Serializable so it can be written with Java serialization. Almost every member
 * only stores or returns a field. getUserName alone changes state: when CommonUtils.isEmpty
 * reports the name as empty, it stores the empty string before returning it.
 */
package com.velnorel.lemon.bean;

import com.velnorel.lemon.utils.CommonUtils;

import java.io.Serializable;

	public class LibraryDataBean implements Serializable{

		/**
		 * Fixed so that serialized forms keep matching across edits to the field list. Changing it
		 * makes objects serialized earlier fail to deserialize.
		 */
		private static final long serialVersionUID = 1L;
		private int AllowDownload;
		private int BookVersion;
		private int CollectNum;
		/**
		 * Comment totals appear twice, as this String and as the int CommentNum. They are separate
		 * fields, and nothing keeps them in step.
		 */
		private String CommentCount;
		private int CommentNum;
		private String CreateDate;
		private int DownLoadNum;
		private int DownloadIntegral;
		/**
		 * FilePath and FileType are stored as given, and nothing here checks or joins them.
		 */
		private String FilePath;
		private String FileType;
		private String ImagePath;
		/**
		 * IsCollect, IsDownload and AllowDownload are ints, not booleans, so callers compare them
		 * against numbers.
		 */
		private int IsCollect;
		private int IsDownload;
		/**
		 * LibraryId is a String while id is an int. Both are kept, and neither is derived from the
		 * other.
		 */
		private String LibraryId;
		private String LibraryName;
		private String LibraryType;
		private int gradecode;
		private int id;
		private int ResType;
		private int Score;
		private int simple2016_tn;
		private int SubjectID;
		private String SubjectName;
		private int termid;
		private String Title;
		/**
		 * Of UserId and UserName, only the name gets the empty-string fallback in its getter.
		 */
		private int UserId;
		private String UserName;
		private String VersionName;
		private int ViewCount;

		public int getAllowDownload() {
			return AllowDownload;
		}

		public int getBookVersion() {
			return BookVersion;
		}

		public int getCollectNum() {
			return CollectNum;
		}

		public String getCommentCount() {
			return CommentCount;
		}

		public int getCommentNum() {
			return CommentNum;
		}

		public String getCreateDate() {
			return CreateDate;
		}

		public int getDownLoadNum() {
			return DownLoadNum;
		}

		public int getDownloadIntegral() {
			return DownloadIntegral;
		}

		public String getFilePath() {
			return FilePath;
		}

		public String getFileType() {
			return FileType;
		}

		public int getGradecode() {
			return gradecode;
		}

		public int getId() {
			return id;
		}

		public String getImagePath() {
			return ImagePath;
		}

		public int getIsCollect() {
			return IsCollect;
		}

		public int getIsDownload() {
			return IsDownload;
		}

		public String getLibraryId() {
			return LibraryId;
		}

		public String getLibraryName() {
			return LibraryName;
		}

		public String getLibraryType() {
			return LibraryType;
		}

		public int getResType() {
			return ResType;
		}

		public int getScore() {
			return Score;
		}

		public int getSimple2016_tn() {
			return simple2016_tn;
		}

		public int getSubjectID() {
			return SubjectID;
		}

		public String getSubjectName() {
			return SubjectName;
		}

		public int getTermid() {
			return termid;
		}

		public String getTitle() {
			return Title;
		}

		public int getUserId() {
			return UserId;
		}

		public String getUserName() {
			// This getter has a side effect. When CommonUtils.isEmpty reports the name as empty,
			// the field itself is overwritten with "", and later reads and serialization see that
			// value. Callers can therefore use the result without a null check.
			if(CommonUtils.isEmpty(UserName)){
				UserName="";
			}
			return UserName;
		}

		public String getVersionName() {
			return VersionName;
		}

		public int getViewCount() {
			return ViewCount;
		}

		/**
		 * Capitalized fields are set without this. because the lowercase parameter names already
		 * differ. The lowercase fields gradecode, id, simple2016_tn and termid need this. to avoid
		 * assigning the parameter to itself.
		 */
		public void setAllowDownload(int allowDownload) {
			AllowDownload = allowDownload;
		}

		public void setBookVersion(int bookVersion) {
			BookVersion = bookVersion;
		}

		public void setCollectNum(int collectNum) {
			CollectNum = collectNum;
		}

		public void setCommentCount(String commentCount) {
			CommentCount = commentCount;
		}

		public void setCommentNum(int commentNum) {
			CommentNum = commentNum;
		}

		public void setCreateDate(String createDate) {
			CreateDate = createDate;
		}

		public void setDownLoadNum(int downLoadNum) {
			DownLoadNum = downLoadNum;
		}

		public void setDownloadIntegral(int downloadIntegral) {
			DownloadIntegral = downloadIntegral;
		}

		public void setFilePath(String filePath) {
			FilePath = filePath;
		}

		public void setFileType(String fileType) {
			FileType = fileType;
		}

		public void setGradecode(int gradecode) {
			this.gradecode = gradecode;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImagePath(String imagePath) {
			ImagePath = imagePath;
		}

		public void setIsCollect(int isCollect) {
			IsCollect = isCollect;
		}

		public void setIsDownload(int isDownload) {
			IsDownload = isDownload;
		}

		public void setLibraryId(String libraryId) {
			LibraryId = libraryId;
		}

		public void setLibraryName(String libraryName) {
			LibraryName = libraryName;
		}

		public void setLibraryType(String libraryType) {
			LibraryType = libraryType;
		}

		public void setResType(int resType) {
			ResType = resType;
		}

		public void setScore(int score) {
			Score = score;
		}

		public void setSimple2016_tn(int simple2016_tn) {
			this.simple2016_tn = simple2016_tn;
		}

		public void setSubjectID(int subjectID) {
			SubjectID = subjectID;
		}

		public void setSubjectName(String subjectName) {
			SubjectName = subjectName;
		}

		public void setTermid(int termid) {
			this.termid = termid;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public void setUserId(int userId) {
			UserId = userId;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public void setVersionName(String versionName) {
			VersionName = versionName;
		}

		public void setViewCount(int viewCount) {
			ViewCount = viewCount;
		}
	}
