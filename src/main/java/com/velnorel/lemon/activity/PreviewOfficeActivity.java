/*
 * Shows a library document in a WebView by loading a preview address built from a fixed prefix and
 * the document's file path, together with a toolbar, a comment count, a collect toggle, a download
 * action and a popup menu. The document arrives as the docbean intent extra; without it only the
 * id and resType extras are read, and the menus, toolbar and preview stay unset. toggleCollect
 * keeps the collect state in step across collectFlag, the document bean, the label at index
 * menuMode in menus, the collect icon and the count. While started, the activity is registered
 * with EventBus for sticky comment-count events, and on back it returns the document's isCollect
 * value to the caller.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.FilterBean;
import com.velnorel.lemon.bean.LibraryDataBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.TokenInfoBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.service.DownloadManager;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.DensityUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_preview_office)
public class PreviewOfficeActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.preview_office_back)
    private ImageView preBack;

    /** 下载 */
    @ViewInject(R.id.preview_office_download)
    private ImageView preDownload;

    /** 对文件进行举报 */
    @ViewInject(R.id.preview_office_report)
    private ImageView preReport;

    /** 对文档进行分享 */
    @ViewInject(R.id.preview_office_share)
    private ImageView preShare;

    @ViewInject(R.id.preview_office_collect_layout)
    private FrameLayout preCollectLayout;

    @ViewInject(R.id.preview_office_collect_iv)
    private ImageView preCollectIv;

    @ViewInject(R.id.preview_office_collect_num_tv)
    private TextView preCollectTv;

    @ViewInject(R.id.preview_office_webview)
    private WebView previewOfficeWebview;

    @ViewInject(R.id.preview_office_toolbar)
    private View toolbar;


    /** 文档id */
    private String id;

    private LoadingDialog loadingDialog;

    /**
     * Set only when the docbean extra is a LibraryDataBean; most actions check it for null before
     * use.
     */
    private LibraryDataBean document;

    /** 收藏  默认没有收藏 */
    private int collectFlag;

    private UserInfoBean userInfo;

    private HttpUtils httpUtils;

    private DbUtils dbUtils;

    /**
     * Anchor for the popup menu, looked up in setToolBar, which runs only when a document exists,
     * the same condition showMoreMenu checks.
     */
    private ImageView toolbarRight;

    private PopupWindow popupWindow;

    private RelativeLayout popupContainer;

    /**
     * Popup labels in display order; handleMenuClick maps positions by the same order, so both
     * must change together.
     */
    private ArrayList<String> menus;

    /** 收藏菜单项在菜单中的位置 */
    private int menuMode;

    private boolean isMenuShown;

    /** 评论数目 */
    private int commentNum;

    /** 弹出评论框 */
    @ViewInject(R.id.editTextBodyLl)
    private View editTextBody;

    @ViewInject(R.id.tv_comment_num)
    private TextView tvCommentNum;

    /** 是否从聊天进入 */
    private boolean fromChat = false;

    /**
     * Shown while a collect request is in flight and dismissed in both the failure and success
     * callbacks.
     */
    private LoadingDialog operationDialog;

    private boolean isInitialized;
    /** 资源类型 */
    private String documentResType;

    private long lastActionTime = 0L;


    /**
     * When getLoginUserType() equals 3 there is no download entry and the collect label sits at
     * index 1; otherwise it sits at index 2. menuMode records that index for later label changes.
     * With no document the list is left untouched.
     */
    private void initMenus(){
        if (document != null){
            menus.clear();
            if (userInfo.getLoginUserType().equals(3)){
                menuMode = 1;
                menus.add("分享");
                menus.add("收藏");
                menus.add("举报");
            }else{
                menuMode = 2;
                menus.add("分享");
                menus.add("下载");
                menus.add("收藏");
                menus.add("举报");
            }
        }
    }

    /**
     * Requires a non-null document for its title and comment count. Counts above 999 are capped,
     * so 1200 shows as 999+ while 45 shows as 45.
     */
    private void setToolBar(){
        toolbar.findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
        toolbarRight = (ImageView)toolbar.findViewById(R.id.iv_toolbar_right);
        toolbarRight.setVisibility(View.VISIBLE);
        TextView toolBarTitle = (TextView)toolbar.findViewById(R.id.tv_mid);
        toolBarTitle.setText(document.getTitle());
        // 设置评论数目
        commentNum = document.getCommentNum();
        if (commentNum > 999){
            tvCommentNum.setText("999+");
        }else{
            tvCommentNum.setText(String.valueOf(commentNum));
        }
    }

    private void bindClickListener(){
        preBack.setOnClickListener(this);
        preReport.setOnClickListener(this);
        preShare.setOnClickListener(this);
        preDownload.setOnClickListener(this);
        preCollectLayout.setOnClickListener(this);
        toolbar.findViewById(R.id.iv_left).setOnClickListener(this);
        toolbar.findViewById(R.id.iv_toolbar_right).setOnClickListener(this);
        editTextBody.setOnClickListener(this);
    }

    /** 下载文档 */
    private void onDownloadClick(){
        try {
            // The title is passed twice, and the extension is built by prefixing a dot, so a file
            // type of pdf gives .pdf. A DbException is only printed.
            DownloadManager.getInstance(activity).addNewDownload(userInfo.getUserId(), document.getFilePath(),
                    document.getTitle(), document.getImagePath(), document.getTitle(), document.getResType(),
                    "." + document.getFileType(), null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** 处理弹出的菜单点击 */
    private void handleMenuClick(int position){
        // Positions follow the order built in initMenus: with download present, 1 downloads, 2
        // collects and 3 reports; for user type 3, 1 collects and 2 reports. Position 0 is the
        // share entry and has no action in either switch.
        if (!userInfo.getLoginUserType().equals(3)){
            switch (position){
                case 0:
                    break;
                case 1:
                    onDownloadClick();
                    break;
                case 2:
                    onCollectClick();
                    break;
                case 3:
                    onReportClick();
                    break;
            }
        }else{
            switch (position){
                case 0:
                    break;
                case 1:
                    onCollectClick();
                    break;
                case 2:
                    onReportClick();
                    break;
            }
        }
    }

    /** 弹出更多的菜单 */
    private void showMoreMenu(){
        if (document == null)return;
        // Screen width in pixels, used to size the popup to about a third of the screen.
        int width = ((WindowManager)getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        popupContainer = (RelativeLayout)LayoutInflater.
                from(this).inflate(R.layout.personalinfo_pop_layout, null);
        ListView listView = (ListView)popupContainer.findViewById(R.id.personalinfo_pop_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return menus.size();
            }

            @Override
            public Object getItem(int position) {
                return menus.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = null;
                // A recycled row is reused as is and only new rows are styled, which works because
                // every row looks alike and only its text changes.
                if (convertView == null){
                    textView = new TextView(PreviewOfficeActivity.this);
                    textView.setTextColor(getResources().getColor(android.R.color.white));
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.CENTER);
                    int padding_y = DensityUtils.dp2px(PreviewOfficeActivity.this, 10);
                    textView.setPadding(0, padding_y, 0, padding_y);
                    textView.setSingleLine(true);
                }else{
                    textView = (TextView)convertView;
                }
                textView.setText(menus.get(position));
                textView.setCompoundDrawablePadding(10);
                return textView;
            }
        });
        // lr is 10 dp in pixels. On a 1080 px wide screen with lr 30, the popup is 1080/3 + 60 =
        // 420 px wide and is shifted left from the icon's left edge by (1080 - 120)/3 = 320 px,
        // and it is dropped lr (30 px) below the icon.
        int lr = DensityUtils.dp2px(this, 10);
        popupWindow = new PopupWindow(popupContainer,
                width/3 + lr * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_menu_bg));
        popupWindow.showAsDropDown(toolbarRight, 0 - (width - 4 * lr)/3, lr);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before dispatching, so the menu is gone before any toast or dialog
                // that the action shows.
                popupWindow.dismiss();
                handleMenuClick(position);
            }
        });
    }

    /** 对文档进行举报 */
    private void onReportClick(){

    }
        /** 收藏或者取消收藏 */
    private void onCollectClick(){
        // collectFlag 0 means not collected, so the request collects (type 0); any other value
        // cancels (type 1).
        if (collectFlag == 0){
            toggleCollect(0);
        }else{
            toggleCollect(1);
        }
    }

    /** 向服务器提交收藏或取消收藏，并更新界面 */
    private void toggleCollect(final int flag){
        operationDialog.show();
        RequestParams params = new RequestParams();
        String accessToken = TokenInfoBean.getInstance(
                PreviewOfficeActivity.this).getAccess_token();
        // The access token from TokenInfoBean is sent as a Bearer Authorization header.
        params.addHeader("Authorization",
                "Bearer " + accessToken);
        // The document id is appended to the collection URL path, and ApiUrls.buildUrl adds
        // userId, resType and type as query parameters.
        String url = ApiUrls.resourceCollectionUrl + document.getId();
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("userId", userInfo.getUserId());
        urlParams.put("resType", document.getResType() + "");
        // 收藏0取消收藏1
        urlParams.put("type", flag + "");
        String pathUrl = ApiUrls.buildUrl(url, urlParams);
        LogUtils.logDebug("url", pathUrl);
        httpUtils.send(HttpRequest.HttpMethod.POST, pathUrl,
            params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure only the dialog closes, and the local collect state is left
                // unchanged.
                showToast(getString(R.string.network_error));
                operationDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                FilterBean filterBean = JSON.parseObject(responseInfo.result, FilterBean.class);
                String msg = filterBean.getCodeMsg();
                operationDialog.dismiss();
                // Only code 0 changes local state; code 1 shows the server's message, and any
                // other code just closes the dialog.
                switch (filterBean.getCode()){
                    case 0:
                        // Collecting sets the bean's isCollect and count, the icon, the label at
                        // menuMode and collectFlag together, so the next click cancels; for
                        // example, a count of 12 becomes 13. CommonFresh is posted sticky, so a
                        // subscriber that registers later still receives it.
                        if (flag ==0){
                            document.setIsCollect(1);
                            document.setCollectNum(document.getCollectNum()+1);
                            preCollectIv.setImageResource(R.drawable.top_collected);
                            menus.set(menuMode, "取消收藏");
                            showToast("收藏成功");
                            EventBus.getDefault().postSticky(new MessageEvent.CommonFresh());
                            collectFlag = 1;
                        }else{
                            // Cancelling reverses each of those changes, so the same count goes
                            // from 13 back to 12.
                            collectFlag = 0;
                            showToast("取消收藏");
                            menus.set(menuMode, "收藏");
                            preCollectIv.setImageResource(R.drawable.top_collect);
                            document.setCollectNum(document.getCollectNum() -1);
                            document.setIsCollect(0);
                            EventBus.getDefault().postSticky(new MessageEvent.CommonFresh());
                        }
                        // The count is turned into a string before CommonUtils.formatBadgeCount
                        // formats it for the badge.
                        preCollectTv.setText(CommonUtils.formatBadgeCount(document.getCollectNum() + ""));
                        break;
                    case 1:
                        showToast(msg);
                        break;
                }
            }
        });
    }

    private void recordDocumentView(String docId, String resType, String userId){
    }

    /**
     * Preview address prefix; the document's file path is appended after furl= as it is, without
     * encoding.
     */
    private final String officePreviewUrl = "http://officeweb365.com/o/?i=YOUR_OFFICEWEB365_ID&furl=";

    @Override
    public void onBackPressed() {
        // The result code is always RESULT_OK; isCollect is added only when a document was loaded,
        // so the caller can update its collect state.
        Intent intent = new Intent();
        if (document != null){
            intent.putExtra("isCollect", document.getIsCollect());
        }
        setResult(RESULT_OK, intent);
        if (document != null){
            LogUtils.logDebug("collcet",  document.getIsCollect() + "<<<<<<<<<<<<<<<<<<<<<");
        }
        PreviewOfficeActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both the toolbar's left icon and the back button go through onBackPressed, so the
            // collect result is returned either way.
            case R.id.iv_left:
            case R.id.preview_office_back:
                onBackPressed();
                break;
            case R.id.preview_office_download:
                if (document != null) onDownloadClick();
                break;
            case R.id.preview_office_report:
                onReportClick();
                break;
            case R.id.preview_office_collect_layout:
                if (document != null) onCollectClick();
                break;
            case R.id.iv_toolbar_right:
                if (!isMenuShown){
                    showMoreMenu();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(activity);
        httpUtils = HttpUtilsProvider.createHttpUtils();
        dbUtils = DbUtils.create(PreviewOfficeActivity.this);
        menus = new ArrayList<String>();
        userInfo = UserInfoBean.getInstance(activity);
        operationDialog = new LoadingDialog(activity, R.style.Theme_dialog, "正在操作");
        loadingDialog = new LoadingDialog(activity, R.style.Theme_dialog, "加载文档...");
        fromChat = getIntent().getBooleanExtra("fromChat", false);
        // The extra is kept only if it is a LibraryDataBean; instanceof also fails for null, which
        // leaves document unset.
        Serializable docExtra = getIntent().getSerializableExtra("docbean");
         id = getIntent().getStringExtra("id");
         documentResType = getIntent().getStringExtra("resType");
        if (docExtra instanceof LibraryDataBean) document = (LibraryDataBean) docExtra;
        // When a document was passed, id and resType end up holding its own values in either
        // branch, here for the chat path and below for the others.
        if(fromChat){
            if(document != null){
                id = "" + document.getId();
                documentResType = "" + document.getResType();
                recordDocumentView("" + document.getId(),"" + document.getResType(),"" + userInfo.getUserId());
            }else{
                recordDocumentView(id,documentResType,userInfo.getUserId());
            }
        }else{
            if (document != null) {
                recordDocumentView("" + document.getId(),"" + document.getResType(),"" + userInfo.getUserId());
            } else {
                recordDocumentView(id,documentResType,userInfo.getUserId());
            }
        }
        isMenuShown = false;
        if (document != null){
            // 初始化菜单
            initMenus();
            // A document the user has collected already starts on the cancel label and icon.
            collectFlag = document.getIsCollect();
            // menus.set needs initMenus to have filled the list first; on an empty list it would
            // throw IndexOutOfBoundsException.
            if (collectFlag != 0) {
                menus.set(menuMode, "取消收藏");
                preCollectIv.setImageResource(R.drawable.top_collected);
            }
            id = "" + document.getId();
            documentResType = "" + document.getResType();
            // 设置标题栏
            setToolBar();
            // The preview is loaded only for a passed document; without one the WebView stays
            // empty.
            previewOfficeWebview.loadUrl(officePreviewUrl + document.getFilePath());
       }
        // 绑定控件事件
        bindClickListener();
        isInitialized = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInitialized = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog = null;
        previewOfficeWebview.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limit comment-count events to the time the
        // screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The sticky count is removed before unregistering, so the same value is not delivered
        // again on the next onStart.
        MessageEvent.CommonNum num = EventBus.getDefault().getStickyEvent(MessageEvent.CommonNum.class);
        if(num != null){
            EventBus.getDefault().removeStickyEvent(num);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a count posted before onStart is still delivered on register. Runs on the main
     * thread, as it sets a view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateCommentNum(MessageEvent.CommonNum commonNum) {
        commentNum = commonNum.num;
        // The count is also stored in the bean when a document exists, so the bean matches the
        // label.
        if (document != null) {
            document.setCommentNum(commentNum);
        }
        tvCommentNum.setText(String.valueOf(commentNum));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                default:
                    break;
            }
        }
    };
}
