/*
 * Shows the user's contact labels in a list and routes taps to LabelEditManageActivity. onCreate
 * injects the views, creates labelList and hands that same list to the adapter, then calls
 * loadLabels, which posts the label-list request with the user id. On success the parsed list
 * replaces labelList, and a message to messageHandler runs refreshList, which binds the new list
 * to the adapter. A row tap opens the editor with that label's id and name, the header right
 * button opens it with an empty id, and the back button finishes.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.ContactLabelAdapter;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.ContactLabelListBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 通讯录--按标签分组
 */
@ContentView(R.layout.label_selected_contact_confirm)
public class LabelSelectedContactsConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are filled by ViewUtils.inject in onCreate and stay null until then, so
     * nothing may touch them before injection.
     */
    @ViewInject(R.id.header_left_btn)
    View backButton;
    @ViewInject(R.id.header_title)
    TextView titleText;
    @ViewInject(value = R.id.header_right_txt_btn)
    TextView rightTextButton;
    @ViewInject(R.id.first_divider_line)
    View dividerLine;
    @ViewInject(R.id.contacts_search_listview)
    ListView contactsListView;
    private boolean initialized;
    private int pageNumber = 1;
    private String pageSize = "1000";
    private DbUtils dbUtils;
    private HttpUtils httpUtils;
    private LoadingDialog loadingDialog;
    /**
     * onCreate creates this list and gives the same instance to the adapter; a successful load
     * replaces the reference, so row taps always read the most recently loaded list.
     */
    List<ContactLabelListBean.DataBean> labelList;
    // 标签分组列表
    private ContactLabelAdapter labelAdapter;
    private UserInfoBean userInfo;

    /**
     * The handler is built while the activity is constructed, so it handles messages on that
     * thread's looper. A what of 0 refreshes the list, a what of 100 only logs, any other value is
     * ignored, and exceptions are printed rather than thrown.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                if (msg.what == 0) {
                    // 主线程，更新界面
                    refreshList();
                }
                // 数据保存出错时记录日志
                if (msg.what == 100) {
                    LogUtils.logDebug("ContactLabel>>>>>", "save data error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * showLoading controls both showing the dialog and dismissing it in each callback, so a
     * visible dialog is closed whether the request fails or succeeds. loadingDialog must already
     * exist when showLoading is true, which onCreate ensures.
     */
    private void loadLabels(boolean showLoading) {
        if (showLoading) {
            loadingDialog.show();
        }
        // This replaces the instance fetched in onCreate with a fresh one from the provider before
        // each request.
        httpUtils = HttpUtilsProvider.getHttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoBean.getInstance(this).getUserId());
        // The user id goes into the URL through buildUrl, so the POST body parameters stay empty.
        String url = ApiUrls.buildUrl(ApiUrls.labelListUrl, map);
        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.logInfo("", "" + msg);
                if (showLoading) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                String result = responseInfo.result;
                LogUtils.logInfo("", "" + result);
                try {
                    ContactLabelListBean labelListBean = JSON.parseObject(result, ContactLabelListBean.class);
                    // This replaces labelList with the parsed list; the adapter only sees it once
                    // refreshList passes it to bindData. An empty or malformed body, or a response
                    // with no data, keeps the shown list and posts no refresh.
                    if (labelListBean != null && labelListBean.getData() != null) {
                        labelList = labelListBean.getData();
                        // The list is not bound here; the empty message makes messageHandler call
                        // refreshList on its own looper.
                        messageHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    private void initListeners() {
        rightTextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view2, int position, long id) {
                Intent intent = new Intent(LabelSelectedContactsConfirmActivity.this, LabelEditManageActivity.class);
                // The row id is cast to int and used as an index into labelList, so this relies on
                // the adapter's item ids matching positions in that list.
                intent.putExtra("label_id", labelList.get(((int) id)).getId());
                intent.putExtra("label_name", labelList.get(((int) id)).getLabelName());
                startActivity(intent);
            }
        });
    }

    /**
     * The adapter keeps showing its old data until this runs, even after labelList has been
     * replaced.
     */
    public void refreshList() {
        labelAdapter.bindData(labelList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                // 返回键
                finish();
                break;
            case R.id.header_right_txt_btn:
                // 新建标签
                Intent intent = new Intent(this, LabelEditManageActivity.class);
                // Unlike a row tap, this passes an empty label_id and no label_name.
                intent.putExtra("label_id", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * The order matters: views are injected before their first use, labelList is created before
     * the adapter so both share it, and loadingDialog exists before loadLabels(true) shows it. The
     * listeners are attached after the request starts, because its response arrives
     * asynchronously.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ViewUtils.inject(activity);
        dbUtils = DbUtils.create(this);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        initialized = true;
        labelList = new ArrayList<ContactLabelListBean.DataBean>();
        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.label_management));
        // The null checks mean an existing dialog or adapter is reused rather than recreated.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Theme_dialog, "正在加载");
        }
        if (labelAdapter == null) {
            labelAdapter = new ContactLabelAdapter(labelList, this);
        }
        contactsListView.setAdapter(labelAdapter);
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText("新建");
        userInfo = UserInfoBean.getInstance(this);
        dividerLine.setVisibility(View.VISIBLE);
        // With ADJUST_PAN, the window pans rather than resizes when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loadLabels(true);
        initListeners();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showToast(String message) {
        // An empty message is replaced by a fixed fallback text before it goes to the
        // application-wide toast, so no blank toast is shown.
        if (CommonUtils.isEmpty(message)) {
            message = "\u5982\u679c\u901a\u8baf\u5f55\u65e0\u6cd5\u6b63\u5e38\u663e\u793a\uff0c\u8bf7\u5378\u8f7d\u8be5\u8f6f\u4ef6\u5e76\u91cd\u65b0\u5b89\u88c5\uff0c\u8c22\u8c22\u60a8\u7684\u7406\u89e3\u4e0e\u914d\u5408";
        }
        MyApplication.getApp().showToast(message);
    }
}
