/*
 * Shows the messages of a single type, which newInstance stores in the fragment arguments and
 * onCreateView reads back. Requests carry an explicit page number: a page-1 reply replaces the
 * list, and a later page is appended only when its last title differs from the list's last title.
 * Tapping a message sends a mark-as-read request if it is unread, then opens its jump URL, with
 * user parameters added, in WebViewActivity. A sticky login event arrives on a background thread,
 * resets mPage and hands the reload to a main-thread Handler. Between onStart and onStop the
 * fragment is registered with EventBus, and onResume reloads except right after creation.
 */
package com.velnorel.lemon.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.WebViewActivity;
import com.velnorel.lemon.adapter.AffairsAdapter;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.AffairsBean;
import com.velnorel.lemon.bean.BaseResult;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.common.TimeUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.ToastUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 政务类别页面
 *
 */
public class AffairsPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Page numbers start at 1. The value is passed to getGeneralAffair as an argument rather than
     * read inside the callback.
     */
    private int mPage = 1;
    private int mPageSize = 15;

    /**
     * 网络请求工具
     */
    private HttpUtils httpUtils;

    /**
     * 加载等待旋转框
     */
    private LoadingDialog loadingDialog;

    /**
     * 事务表
     */
    private AffairsBean affairListBean;

    /**
     * 事务列表数据
     */
    private List<AffairsBean.ClientMsgsBean> clientMsgsBean;

    /**
     * 事务列表的适配器
     */
    private AffairsAdapter affairsAdapter;

    /**
     * 公共设置工具
     */
    private CommonPrefs sharedPreUtil;

    /**
     * 登录用户信息
     */
    private UserInfoBean userInfo;

    /**
     * Set true at the end of onCreateView and cleared by the first onResume, so the resume after
     * creation does not send a second request.
     */
    private boolean isFirst;

    /**
     * Replaced from the arguments in onCreateView, and stays empty when no arguments were set.
     */
    private String type = "";

    /**
     * 事务列表的控件
     */
    @ViewInject(R.id.affair_listview)
    private PullToRefreshListView affair_listview;

    /**
     * 空记录提示
     */
    @ViewInject(R.id.affair_null_tv)
    private TextView null_tv;

    /**
     * 访问网络获取事务消息的方法
     */
    private void getGeneralAffair(final String msgType, String time, final int page) {
        // Sends nothing while the fragment has no activity.
        if (getActivity() != null) {
            // Not shown a second time while a request is already in progress. The first callback
            // to finish dismisses it.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            RequestParams params = new RequestParams();
            Map<String, String> param = new HashMap<>();
            param.put("userId", UserInfoBean.getInstance(getActivity()).getUserId());
            param.put("type", msgType);
            // The callback uses this captured `page`, so its decisions apply to the page the
            // request was sent for, even if mPage has changed since.
            param.put("page", page + "");
            String url = ApiUrls.buildUrl(ApiUrls.clientsMsgUrl, param);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtils.logInfo("result", result);
                            affairListBean = JSON.parseObject(
                                    result, AffairsBean.class);
                            affair_listview.onRefreshComplete();
                            loadingDialog.dismiss();
                            // A first page replaces the list, even when it is empty.
                            if (affairListBean.isSign() && page == 1) {
                                clientMsgsBean.clear();
                                null_tv.setVisibility(View.VISIBLE);
                                affairsAdapter.bindData(clientMsgsBean);
                            }
                            // Nothing changes when sign is false or the reply has no messages, so
                            // an empty later page keeps the rows and the tip as they were.
                            if (affairListBean.isSign() && affairListBean.getClientMsgs().size() > 0) {
                                // Duplicate guard that compares only the last titles. For example,
                                // if the list ends with title "A" and the reply also ends with
                                // "A", the whole reply is skipped; if it ends with "B", it is
                                // appended.
                                if (clientMsgsBean.size() == 0 || !affairListBean.getClientMsgs().get(affairListBean.getClientMsgs().size() - 1).getTitle().equals(clientMsgsBean.get(clientMsgsBean.size() - 1).getTitle())) {
                                    clientMsgsBean.addAll(affairListBean.getClientMsgs());
                                    null_tv.setVisibility(View.GONE);
                                    affairsAdapter.bindData(clientMsgsBean);
                                    affairsAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // mPage is not rolled back here, so after a failed pull-up the next
                            // pull-up asks for the page after it.
                            loadingDialog.dismiss();
                            affair_listview.onRefreshComplete();
                            showToast("网络连接失败...");
                        }
                    });
        }
    }

    /**
     * 初始化控件数据
     */
    private void initData() {
        sharedPreUtil = CommonPrefs.getInstance();
        httpUtils = HttpUtilsProvider.getHttpUtils();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog,
                    "正在加载...");
        }
        if (userInfo == null) {
            userInfo = UserInfoBean.getInstance(this.getActivity());
        }
        if (affairsAdapter == null) {
            affairsAdapter = new AffairsAdapter(clientMsgsBean, this.getActivity());
        }
        if (this.clientMsgsBean == null) {
            this.clientMsgsBean = new ArrayList<>();
        }
        affair_listview.setMode(PullToRefreshBase.Mode.BOTH);
        //如果适配器中没有数据，则显示空记录提示信息
        if (affairsAdapter.getCount() == 0) {
            null_tv.setVisibility(View.VISIBLE);
        } else {
            null_tv.setVisibility(View.GONE);
        }
        affair_listview.setAdapter(affairsAdapter);
    }

    /**
     * The type goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment. onCreateView reads it back under the same key.
     */
    public static AffairsPageFragment newInstance(String type) {
        Bundle args = new Bundle();
        AffairsPageFragment fragment = new AffairsPageFragment();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置监听列表中的刷新监听
     */
    private void setListener() {
        /**
         * 事务列表条目点击监听
         */
        affair_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats row 1 as the first message, because the pull-to-refresh header
                // occupies row 0.
                AffairsBean.ClientMsgsBean clientMsg = clientMsgsBean.get(position - 1);
                // readFlag is a string parsed as an integer, so a non-numeric value would throw
                // here. Only "0" triggers the mark-as-read request.
                if (Integer.valueOf(clientMsg.getReadFlag()) == 0) {
                    setMessageRead(clientMsg.getClientMsgId(), position - 1);
                }
                // Opening the page does not wait for the mark-as-read request, and a message
                // without a jump URL only gets marked.
                if (!TextUtils.isEmpty(clientMsg.getJumpUrl())) {
                    String url = clientMsg.getJumpUrl();
                    String uri;
                    // The joiner depends on whether the URL already has a query: one ending in
                    // "p?x=1" gets "&uId=…", while one ending in "p" gets "?uId=…".
                    if (url.indexOf("?") != -1) {
                        uri = url + "&uId=" + userInfo.getUcId()
                                + "&lType=account&username=" + userInfo.getLoginName()
                                + "&source=rrt&token=" + userInfo.getToken();
                    } else {
                        uri = url + "?uId=" + userInfo.getUcId()
                                + "&lType=account&username=" + userInfo.getLoginName()
                                + "&source=rrt&token=" + userInfo.getToken();
                    }
                    // The finished URL is handed to WebViewActivity under the "web_url" extra.
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("web_url", uri));
                }
            }
        });

        /**
         * 下拉列表控件刷新与加载监听
         */
        affair_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            /**
             * 下拉刷新
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the callback clear the list before adding.
                mPage = 1;
                getGeneralAffair(type, TimeUtils.getCurrentTime() + "", mPage);
            }

            /**
             * 上拉加载下一页
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, mPage 2 becomes 3, and page 3 is requested and appended if its last
                // title is new.
                mPage = mPage + 1;
                getGeneralAffair(type, TimeUtils.getCurrentTime() + "", mPage);
            }
        });

    }

    /**
     * 将消息标记为已读，成功后更新列表中对应条目的已读状态
     */
    private void setMessageRead(String clientMsgId, final int position) {
        // Unlike the list request, this one sends its values as POST body parameters.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userInfo.getUserId());
        params.addBodyParameter("clientMsgId", clientMsgId);

        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> resultFromServer) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(resultFromServer.result, BaseResult.class);
                // The flag of the captured row changes only when the server reports success, so
                // the row redraws as read without a reload.
                if (baseResult.sign) {
                    clientMsgsBean.get(position).setReadFlag("1");
                    affairsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {
                loadingDialog.dismiss();
                // On failure the flag stays unread, so the next tap sends the request again.
                ToastUtils.showToastResource(getActivity(), R.string.network_error);
            }
        };
        String url = ApiUrls.updateClientMsgReadStatusUrl;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * 显示错误信息
     */
    private void showToast(final String msg) {
        MyApplication.getApp().showToast(msg);
    }

    /**
     * 刷新界面
     */
    public void freshUI() {
        // Reloads the current mPage rather than page 1.
        getGeneralAffair(type, TimeUtils.getCurrentTime() + "", mPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_affair_page, container, false);
        ViewUtils.inject(this, view);
        if (getArguments() != null) {//每条URL请求都携带有一个消息的类型
            type = getArguments().getString("type");
        }
        initData();
        getGeneralAffair(type, TimeUtils.getCurrentTime() + "", mPage);
        setListener();
        isFirst = true;
        return view;
    }


    /**
     * 收到登录刷新事件后，通过主线程Handler重新加载本页类型的第一页
     *
     * @param loginFresh 登录刷新事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onFilterSave(MessageEvent.LoginFresh loginFresh) {
        // Runs on a background thread, so it only resets mPage and posts to the handler, which
        // sends the request on the thread that owns the views and the dialog.
        mPage = 1;
        handler.sendEmptyMessage(0);
    }

    /**
     * The Handler is created in a field initializer, so it is bound to the looper of the thread
     * that constructs the fragment. Exceptions from the reload are caught and printed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        getGeneralAffair(type, TimeUtils.getCurrentTime() + "", mPage);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped only for the resume right after onCreateView. A later resume reloads the current
        // mPage.
        if (!isFirst) {
            getGeneralAffair(type, TimeUtils.getCurrentTime() + "", mPage);
        }
        isFirst = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the login event reaches the fragment only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The sticky LoginFresh event is removed before unregistering, so it is not delivered
        // again the next time this or another subscriber registers.
        MessageEvent.LoginFresh loginFresh = EventBus.getDefault()
                .getStickyEvent(MessageEvent.LoginFresh.class);

        if (loginFresh != null) {
            EventBus.getDefault().removeStickyEvent(loginFresh);
        }

        EventBus.getDefault().unregister(this);
    }

}
