/*
 * Shows the current user's contact labels in a list that is loaded from the server and refreshed
 * on demand. A row tap opens the label editor with that label's id and name. The header text
 * button opens the same editor with an empty id. A sticky CommonFresh event triggers a reload.
 * Network results and background events reach the list only through the shared handler: message 0
 * rebinds the adapter to the labels field, and message 1 reloads.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.ContactLabelAdapter;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.ContactLabelListBean;
import com.velnorel.lemon.bean.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.contact_label_activity)
public class LabelMainListActivity extends BaseActivity implements
        OnClickListener {

    @ViewInject(R.id.header_left_btn)
    View backButton;
    @ViewInject(R.id.header_title)
    TextView titleView;
    @ViewInject(R.id.header_right_txt_btn)
    TextView rightButton;
    @ViewInject(R.id.first_divider_line)
    View dividerLine;

    @ViewInject(R.id.contacts_search_listview)
    ListView listView;

    /**
     * Each successful load replaces this field with a new list rather than filling it. The adapter
     * only sees the new list after refreshList passes it over, and row clicks index into whatever
     * list this holds at the time.
     */
    List<ContactLabelListBean.DataBean> labels;

    private ContactLabelAdapter adapter;
    private int page = 1;

    private String pageSize = "1000";
    private UserInfoBean userInfo;
    private HttpUtils httpUtils;
    private DbUtils dbUtils;
    private LoadingDialog loadingDialog;
    private boolean ready;

    /**
     * Posts to the label list URL with the userId carried in the map that buildUrl folds into the
     * URL, so the request params stay empty. When showDialog is true, the dialog is shown here and
     * dismissed on both failure and success, so the flag must be the same at both ends.
     */
    private void loadLabels(final boolean showDialog) {
        if (showDialog) loadingDialog.show();
        httpUtils = HttpUtilsProvider.getHttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfoBean.getInstance(this).getUserId());
        String url = ApiUrls.buildUrl(ApiUrls.labelListUrl, map);
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.logInfo("", ""+msg);
                if (showDialog) loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (showDialog) loadingDialog.dismiss();
                String json = responseInfo.result;
                LogUtils.logInfo("", ""+json);
                try {
                    ContactLabelListBean base = JSON.parseObject(json, ContactLabelListBean.class);
                    // Replaces the list with the server's list instead of adding to it. An empty or
                    // malformed body, or a null list, leaves the old reference in place and skips
                    // the refresh.
                    if (base != null && base.getData() != null) {
                        labels = base.getData();
                        // The list is refreshed through the handler, so refreshList runs on the
                        // looper the handler was built on, the main thread that constructs the
                        // activity.
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
    }

    private void bindListeners() {
        rightButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LabelMainListActivity.this, LabelEditManageActivity.class);
                // The row id is cast and used as an index into labels, so it must equal the
                // label's position in labels, or the wrong label opens or the get throws.
                ContactLabelListBean.DataBean label = labels.get((int) id);
                intent.putExtra("label_id", label.getId());
                intent.putExtra("label_name", label.getLabelName());
                startActivity(intent);
            }
        });
    }

    /**
     * Hands the current labels reference to the adapter; it has to be called again after each
     * load, because a load swaps the reference.
     */
    public void refreshList() {
        adapter.bindData(labels);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                finish();
                break;

            case R.id.header_right_txt_btn:
                Intent intent = new Intent(this, LabelEditManageActivity.class);
                // An empty label_id is what separates creating a new label from editing an
                // existing one in the editor.
                intent.putExtra("label_id", "");
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Injection has to come first: every @ViewInject field used below is null until it runs.
        ViewUtils.inject(activity);
        dbUtils = DbUtils.create(this);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        ready = true;
        // Starts with an empty list so the adapter built below has a non-null list before the
        // first load returns.
        labels = new ArrayList<>();
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.label_management));
        // The dialog has to exist before loadLabels(true) calls show on it a few lines later.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Theme_dialog, "正在加载");
        }
        if (adapter == null) {
            adapter = new ContactLabelAdapter(labels, this);
        }
        listView.setAdapter(adapter);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("新建");
        userInfo = UserInfoBean.getInstance(this);
        dividerLine.setVisibility(View.VISIBLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//界面整体上移

        loadLabels(true);
        bindListeners();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart means a sticky CommonFresh posted while this screen was stopped
        // is delivered right away. The result is a reload whenever the user comes back after a
        // change elsewhere.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the sticky event before unregistering stops it from being delivered again on
        // the next onStart. Only events posted after this point cause a later reload.
        MessageEvent.CommonFresh stickyConfig =
                EventBus.getDefault().getStickyEvent(MessageEvent.CommonFresh.class);
// Better check that an event was actually posted before
        if (stickyConfig != null) {
// "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyConfig);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * This runs on a background thread, so it does not call loadLabels directly: showing the
     * dialog and touching views must happen on the main thread. Message 1 asks the handler to do
     * the reload there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onUpdateCommonFresh(MessageEvent.CommonFresh event) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception from rebinding or reloading is printed and dropped, so a failed
            // refresh leaves the list as it was.
            try {
                if (msg.what == 0){
                    refreshList();
                }else if(msg.what == 1){
                    loadLabels(true);
                }

                if (msg.what == 100) {
                    LogUtils.logDebug("ContactLabel>>>>>", "save data error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void showToast(String msg) {
        // Empty or null messages are replaced by a fixed fallback text, so the app-wide toast is
        // never blank.
        if (CommonUtils.isEmpty(msg)) {
            msg = "如果通讯录无法正常显示，请卸载该软件并重新安装，谢谢您的理解与配合";
        }
        MyApplication.getApp().showToast(msg);
    }

}
