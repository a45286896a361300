/*
 * Keeps one app-wide manager that tracks the current user's downloads in two in-memory lists,
 * unfinished and finished. It mirrors each record into a SQLite table through DbUtils and starts,
 * stops, resumes and deletes transfers through HttpUtils. Every transfer gets a ManagerCallBack,
 * which on each lifecycle event copies the handler's state into its record, saves it and forwards
 * the event to the caller's callback; on success it also moves the record to the finished list and
 * signals a bound Handler. When construction or loadDifferentUserData sees a new user id, the
 * lists are reloaded from the database and initDownloadList sorts out the finished records.
 */
package com.velnorel.lemon.service;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
	/**
	 * Applied to the shared HttpUtils pool at each start or resume, so a change only affects
	 * transfers begun afterwards.
	 */
	private int maxDownloadThread = 3;
	private DbUtils db;

	/**
	 * autoResume continues from bytes already in the target file; autoRename false keeps the
	 * computed save path.
	 */
	private boolean autoResume = true;
	private boolean autoRename = false;

	/**
	 * Only the MP4 suffix has a leading dot; addNewDownload appends it to the name, while the
	 * others serve endsWith tests in DownloadInfo.getMediaType.
	 */
	public final static String MP4_EXTEND_NAME = ".mp4";
	public final static String DOC_EXTEND_NAME = "doc";
	public final static String XLS_EXTEND_NAME = "xls";
	public final static String PPT_EXTEND_NAME = "ppt";
	public final static String DOCX_EXTEND_NAME = "docx";
	public final static String XLSX_EXTEND_NAME = "xlsx";
	public final static String PPTX_EXTEND_NAME = "pptx";
	public final static String PDF_EXTEND_NAME = "pdf";
	public final static String TXT_EXTEND_NAME = "txt";

	// 状态
	public final static int CANCELLED = 0;
	/**
	 * State codes kept in DownloadInfo.state and in the database; getStates maps HttpHandler
	 * states onto them.
	 */
	public final static int FAILURE = 1;
	public final static int LOADING = 2;
	public final static int STARTED = 3;
	public final static int SUCCESS = 4;
	public final static int WAITING = 5;

	/**
	 * Unfinished downloads; finished records are moved from here to successList.
	 */
	private List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();

	private List<DownloadInfo> downloadNewInfoList;

	private List<DownloadInfo> successList = new ArrayList<DownloadInfo>();

	private static DownloadManager instance;

	/** The app's one manager, made on first use. */
	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding on to the caller's
			// Activity.
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	DownloadManager(Context context) {
		// Lets DbUtils store HttpHandler.State values as integer columns; it is registered before
		// the database is created.
		ColumnConverterFactory.registerColumnConverter(State.class, new HandlerStateConverter());
		this.mContext = context;
		this.db = DbUtils.create(mContext);
		// Starting empty makes loadDifferentUserData load the current user's records. If that user
		// id is also "", nothing is loaded and both lists stay empty.
		this.userId = "";
		this.loadDifferentUserData();
	}

	private String userId = "";
	private Context mContext;

	/**
	 * Translates the handler's state into this class's codes; CANCELLED, and any state not listed,
	 * give 0. For example, State.LOADING gives 2.
	 */
	private int getStates(HttpHandler<File> handle) {
		int states = CANCELLED;

		State state = handle.getState();
		if (state != State.CANCELLED) {

			if (state == State.FAILURE) {
				states = DownloadManager.FAILURE;
			} else if (state == State.LOADING) {
				states = DownloadManager.LOADING;
			} else if (state == State.STARTED) {
				states = DownloadManager.STARTED;
			} else if (state == State.SUCCESS) {
				states = DownloadManager.SUCCESS;
			} else if (state == State.WAITING) {
				states = DownloadManager.WAITING;
			}
		}
		return states;
	}

	/**
	 * 添加新的下载项
	 *
	 * @throws com.lidroid.xutils.exception.DbException
	 */
	public void addNewDownload(String userId, String url, String name, String img, String information, int type, RequestCallBack<File> callback) throws DbException {
		DownloadInfo downloadInfo = new DownloadInfo();
		// The save path comes from CommonUtils.buildFilePath with the user id and the name plus
		// ".mp4", so "lesson" becomes "lesson.mp4".
		String target = CommonUtils.buildFilePath(userId, name + MP4_EXTEND_NAME);

		downloadInfo.setUserId(userId);
		downloadInfo.setDownloadUrl(url);
		downloadInfo.setFileName(name);
		downloadInfo.setFileSavePath(target);
		downloadInfo.setInformation(information);
		downloadInfo.setImgPath(img);
		downloadInfo.setType(type);

		HttpUtils http = HttpUtilsProvider.getHttpUtils();
		http.configRequestThreadPoolSize(maxDownloadThread);
		// The transfer is queued at once; events that arrive before setHandler find a null
		// handler, so ManagerCallBack falls back to a fixed state for them.
		HttpHandler<File> handler = http.download(url, target, autoResume, autoRename, new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);

		LogUtils.logInfo("", handler.getState() + "");
		downloadInfo.setState(getStates(handler));
		downloadInfoList.add(downloadInfo);
		// Inserts the row and writes the generated id back into the record; later saveOrUpdate
		// calls and id-based equality rely on that id.
		db.saveBindingId(downloadInfo);
	}
	/**
	 * Same as the MP4 form, but the caller gives the suffix and it is appended as is: "notes" with
	 * ".pdf" gives "notes.pdf", while "pdf" gives "notespdf".
	 */
	public void addNewDownload(String userId, String url, String name, String img, String information, int type,String extend, RequestCallBack<File> callback) throws DbException {
		DownloadInfo downloadInfo = new DownloadInfo();
		String target = CommonUtils.buildFilePath(userId, name + extend);

		downloadInfo.setUserId(userId);
		downloadInfo.setDownloadUrl(url);
		downloadInfo.setFileName(name);
		downloadInfo.setFileSavePath(target);
		downloadInfo.setInformation(information);
		downloadInfo.setImgPath(img);
		downloadInfo.setType(type);

		HttpUtils http = HttpUtilsProvider.getHttpUtils();
		http.configRequestThreadPoolSize(maxDownloadThread);
		HttpHandler<File> handler = http.download(url, target, autoResume, autoRename, new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);

		LogUtils.logInfo("", handler.getState() + "");
		downloadInfo.setState(getStates(handler));
		downloadInfoList.add(downloadInfo);
		db.saveBindingId(downloadInfo);
	}
	/**
	 * 备份下载项的记录,以备程序关闭重新进入程序时,初始化使用.
	 * @throws DbException
	 */
	public void backupDownloadInfoList() throws DbException {
		// Only records with a live handler get a fresh state; records loaded from the database
		// keep their stored state.
		for (DownloadInfo downloadInfo : downloadInfoList) {

			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(getStates(handler));
			}
		}
		db.saveOrUpdateAll(downloadInfoList);
	}

	private Handler handler;

	/**
	 * The bound Handler receives an empty message with what 0 after each successful download.
	 */
	public void bindHandler(Handler handler) {
		this.handler = handler;
	}

	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller affect the manager.
	 */
	public List<DownloadInfo> getDownloadInfoList() {
		return this.downloadInfoList;
	}

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public int getMaxDownloadThread() {
		return maxDownloadThread;
	}
	public DownloadInfo getSuccessInfo(int index) {
		return successList.get(index);
	}


	public List<DownloadInfo> getSuccessList() {
		return successList;
	}

	public int getSuccessListCount() {
		return successList.size();
	}

	/**
	 * 修正失败但文件已完整的下载项状态,并把已下载完成的项从下载列表移到完成列表
	 */
	public void initDownloadList(){
		// Walks from the end so that remove(index) shifts only entries already visited.
		int size = downloadInfoList.size();
		int index = size - 1;
		while (index >= 0) {
			DownloadInfo downloadInfo = downloadInfoList.get(index);
			int state = downloadInfo.getState();
			LogUtils.logInfo("","downloadmanager:"+state);
			// A failed record whose file is on disk at least at the reported length is marked
			// SUCCESS and its length is updated to the file's; every failed record is saved either
			// way.
			if (state == FAILURE) {

				File file = new File(downloadInfo.getFileSavePath());
				LogUtils.logInfo("","fileLength:"+file.length()+"infoLength:"+downloadInfo.getFileLength());
				// Only a known length (one progress report at least) can show the file complete.
				if (file.exists() && file.isFile() && downloadInfo.getFileLength() > 0
						&& file.length() >= downloadInfo.getFileLength()) {
					downloadInfo.setState(SUCCESS);
					downloadInfo.setFileLength(file.length());
				}

				try {
					db.saveOrUpdate(downloadInfo);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			// Finished records go to successList in reverse list order: with successes at
			// positions 1 and 4, position 4 is appended before 1.
			if(downloadInfo.getState()==SUCCESS){
				LogUtils.logInfo("","remove"+downloadInfoList.get(index).getFileName());
				successList.add(downloadInfoList.remove(index));
			}
			index--;
		}
	}
	/**
	 * 加载新用户的下载项列表
	 */
	public void loadDifferentUserData(){
		// Reloads only when the signed-in user id differs from the one last loaded; for the same
		// user, the lists are left as they are.
		if(!userId.equals(UserInfoBean.getInstance(mContext).getUserId())){
			userId = UserInfoBean.getInstance(mContext).getUserId();
			try {
				downloadInfoList = db.findAll(Selector.from(DownloadInfo.class).where("userId", "=", userId));
			} catch (DbException e) {
				LogUtils.logError("DownloadMananger", e.getMessage());
			}
			// findAll can return null; an empty list takes its place so that callers can iterate.
			if (downloadInfoList == null) {
				downloadInfoList = new ArrayList<DownloadInfo>();
			}
			// initDownloadList rebuilds the finished list from scratch out of the loaded records.
			successList = new ArrayList<DownloadInfo>();
			initDownloadList();
		}
	}

	public void removeDownload(int index) throws DbException {
		DownloadInfo downloadInfo = downloadInfoList.get(index);
		removeDownload(downloadInfo);
	}

	public void removeDownload(DownloadInfo downloadInfo) throws DbException {
		// Type 0 treats the record as unfinished.
		removeDownload(downloadInfo, 0);
	}
	/**
	 * Cancels a live transfer first so it stops writing before the row and file are deleted. Type
	 * 0 removes the record from the unfinished list, 1 from the finished list, and any other value
	 * from neither, though the row and file are still deleted; list removal matches by id.
	 */
	public void removeDownload(DownloadInfo downloadInfo,int type) throws DbException {

		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		if(type==0)  {
			downloadInfoList.remove(downloadInfo);
		}else if(type==1){
			successList.remove(downloadInfo);
		}
		db.delete(downloadInfo);

		String fullName = downloadInfo.getFileSavePath();
		LogUtils.logInfo("","fileName"+fullName);
		File f = new File(fullName);
		// Only a regular file is deleted; a missing file or a directory at that path is left
		// alone.
		if (f.exists() && f.isFile()){
			f.delete();
		}
	}
	public void removeSuccessDownload(int index) throws DbException {
		DownloadInfo downloadInfo = successList.get(index);
		removeDownload(downloadInfo,1);
	}

	/**
	 * 重置下载中的任务状态,
	 */
	public void resetAllDownloadingInfoStatus(){
		int size = downloadInfoList.size();
		int index = size - 1;
		while (index >= 0) {
			DownloadInfo downloadInfo = downloadInfoList.get(index);
			int state = downloadInfo.getState();
			LogUtils.logInfo("","downloadmanager:"+state);
			// Active transfers are stopped; cancelling a live handler lets
			// ManagerCallBack.onCancelled record the new state.
			if (state == STARTED || state == LOADING || state==WAITING) {
				try {
					stopDownload(downloadInfo);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			index--;
		}
	}

	public void resumeDownload(int index,RequestCallBack<File> callback) throws DbException {

		DownloadInfo downloadInfo = downloadInfoList.get(index);
		resumeDownload(downloadInfo, callback);
	}

	/**
	 * Starts a new transfer to the record's existing URL and path; with autoResume it continues
	 * from bytes already on disk. The record is not added to any list, so onSuccess can move it
	 * only if it is still in the unfinished list.
	 */
	public void resumeDownload(DownloadInfo downloadInfo, RequestCallBack<File> callback) throws DbException {

		HttpUtils http = HttpUtilsProvider.getHttpUtils();
		LogUtils.logInfo("","");
		http.configRequestThreadPoolSize(maxDownloadThread);
		HttpHandler<File> handler = http.download(downloadInfo.getDownloadUrl(), downloadInfo.getFileSavePath(), autoResume, autoRename, new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);

		LogUtils.logInfo("", handler.getState() + "");
		downloadInfo.setState(getStates(handler));

		// The record already has its id, so this updates its row.
		db.saveOrUpdate(downloadInfo);
	}

	public void setMaxDownloadThread(int maxDownloadThread) {
		this.maxDownloadThread = maxDownloadThread;
	}
	/**
	 * A live handler is cancelled and left for onCancelled to record; a record with no handler, or
	 * with one already cancelled, is marked CANCELLED directly. All records are then saved.
	 */
	public void stopAllDownload() throws DbException {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null && !handler.isCancelled()) {
				handler.cancel();
			}else {
				downloadInfo.setState(CANCELLED);
			}
		}
		db.saveOrUpdateAll(downloadInfoList);
	}
	public void stopDownload(int index) throws DbException {
		DownloadInfo downloadInfo = downloadInfoList.get(index);
		stopDownload(downloadInfo);
	}

	public void stopDownload(DownloadInfo downloadInfo) throws DbException {

		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}else {
			downloadInfo.setState(CANCELLED);
		}
		db.saveOrUpdate(downloadInfo);
	}

	//----------------------------------------------------------------------------------------------

	private class HandlerStateConverter implements ColumnConverter {
		public HandlerStateConverter() {
		}

		/**
		 * Stores a handler state as the integer from State.value() and reads it back with
		 * State.valueOf(int); a null text form reads as CANCELLED, and any other text must be an
		 * enum name.
		 */
		public HttpHandler.State readState(Cursor cursor, int index) {
			return HttpHandler.State.valueOf(cursor.getInt(index));
		}

		public HttpHandler.State parseState(String stateStr) {
			return stateStr == null?HttpHandler.State.CANCELLED:HttpHandler.State.valueOf(stateStr);
		}

		public Object toColumnValue(HttpHandler.State state) {
			return Integer.valueOf(state.value());
		}


		@Override
		public Object fieldValue2ColumnValue(Object fieldValue) {
			return toColumnValue((HttpHandler.State)fieldValue);
		}

		@Override
		public Object getFieldValue(String fieldValue) {
			return parseState(fieldValue);
		}

		@Override
		public Object getFieldValue(Cursor cursor, int index) {
			return readState(cursor, index);
		}

		@Override
		public ColumnDbType getColumnDbType() {
			return ColumnDbType.INTEGER;
		}

	}
	/**
	 * Wraps the caller's callback for one record. Each event sets the record's state from its
	 * handler, or a fixed state while the handler is still null, saves the record, then forwards
	 * the event; database errors are only logged, so the caller's callback still runs. The
	 * caller's callback may be null.
	 */
	public class ManagerCallBack extends RequestCallBack<File> {

		private RequestCallBack<File> baseCallBack;
		private DownloadInfo downloadInfo;

		private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
			this.downloadInfo = downloadInfo;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		@Override
		public Object getUserTag() {
			// User tags live on the wrapped callback; with no wrapped callback, get returns null
			// and set drops the tag.
			return baseCallBack == null ? null : baseCallBack.getUserTag();
		}

		@Override
		public void onCancelled() {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {

				downloadInfo.setState(getStates(handler));
			}else {
				downloadInfo.setState(CANCELLED);
			}
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
				LogUtils.logError("DownloadMananger", e.getMessage());
			}
			if (baseCallBack != null) {
				baseCallBack.onCancelled();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {

				downloadInfo.setState(getStates(handler));
			}else {
				downloadInfo.setState(FAILURE);
			}
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
				LogUtils.logError("DownloadMananger", e.getMessage());
			}
			if (baseCallBack != null) {
				baseCallBack.onFailure(error, msg);
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {

				downloadInfo.setState(getStates(handler));
			}else {
				downloadInfo.setState(LOADING);
			}
			// Byte counts from the transfer; initDownloadList later compares the saved length with
			// the file on disk.
			downloadInfo.setFileLength(total);
			downloadInfo.setProgress(current);
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
				LogUtils.logError("DownloadMananger", e.getMessage());
			}
			if (baseCallBack != null) {
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onStart() {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(getStates(handler));
			}else {
				downloadInfo.setState(STARTED);
			}
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
				LogUtils.logError("DownloadMananger", e.getMessage());
			}
			if (baseCallBack != null) {
				baseCallBack.onStart();
			}
		}
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(getStates(handler));
			}else {
				downloadInfo.setState(SUCCESS);
			}
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
				LogUtils.logError("DownloadMananger", e.getMessage());
			}
			// Removal matches by id; the record goes to the front so the newest success is listed
			// first, unlike initDownloadList, which appends.
			downloadInfoList.remove(downloadInfo);
			successList.add(0,downloadInfo);
			if (baseCallBack != null) {
				baseCallBack.onSuccess(responseInfo);
			}
			if( DownloadManager.this.handler!=null)	DownloadManager.this.handler.sendEmptyMessage(0);
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		@Override
		public void setUserTag(Object userTag) {
			if (baseCallBack != null) baseCallBack.setUserTag(userTag);
		}
	}
}
