/*
 * Shows the logged-in user's messages in a pull-to-refresh list, filtered by a type string chosen
 * from a fixed selector list. onCreateView injects the views, initData builds the helpers and
 * adapters and fills the selector, then the first request is sent. Pull-down and selector clicks
 * reset `page` to 1, and pull-up increments it. getGeneralAffair reads the shared `page` and
 * `type` fields: a page-1 response replaces the list and later pages are appended. Between onStart
 * and onStop the fragment is registered with EventBus, and a sticky login event switches the
 * filter to ANNOUNCE.
 */
package com.velnorel.lemon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.AffairTypeListAdapter;
import com.velnorel.lemon.adapter.AffairsAdapter;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.AffairTypeBean;
import com.velnorel.lemon.bean.AffairsBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.utils.CommonPrefs;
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
 * 政务待办主页面
 *
 */
public class AffairsMainFragmentOld extends Fragment implements View.OnClickListener, AffairTypeListAdapter.ItemClickListener {

    /**
     * Page numbers start at 1. Every full reload sets this back to 1, and only a pull-up
     * increments it.
     */
    private int page = 1;
    private int pageSize = 15;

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
     * 事务类型列表的适配器
     */
    private AffairTypeListAdapter affairTypeListAdapter;

    /**
     * 存放事务类型列表的数据源
     */
    private List<AffairTypeBean.AffairDatasBean> mAffairTypeDataList = new ArrayList<>();
    /**
     * Holds a single AffairTypeBean that wraps mAffairTypeDataList, and this outer list is what
     * the type adapter binds.
     */
    private List<AffairTypeBean> mAffairTypeList = new ArrayList<>();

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
     * Set true at the end of onCreateView and cleared by the first onResume, so the resume that
     * follows creation does not repeat the request onCreateView already sent.
     */
    private boolean isFirst;

    /**
     * Current filter sent as the "type" parameter. It starts equal to ALL and changes only through
     * onItemClick or onFilterSave.
     */
    private String type = "";

    /**
     * Server type strings. onItemClick maps type ids 1 to 8 onto them, and onFilterSave uses
     * ANNOUNCE.
     */
    private final static String ATTENDANCE = "attendance";//考勤
    private final static String HOMEWORK = "homework";//作业
    private final static String QUALITY = "quality";//素质评价
    private final static String ALL = "";//全部
    private final static String APPROVE = "approve";//审批
    private final static String NEWS = "news";//新闻
    private final static String OTHER = "other";//其它
    private final static String ANNOUNCE = "announce";//OA

    /**
     * 事务列表的控件
     */
    @ViewInject(R.id.affair_listview)
    private PullToRefreshListView affair_listview;

    /**
     * 事务类型列表的控件
     */
    @ViewInject(R.id.all_type_radio_grid)
    ListView all_type_radio_grid;

    /**
     * 空记录提示
     */
    @ViewInject(R.id.affair_null_tv)
    private TextView null_tv;

    /**
     * 访问网络获取通用消息的方法
     */
    private void getGeneralAffair(String type, String queryTime) {
        // Once the fragment is detached there is no activity for UserInfoBean or the dialog, so a
        // late refresh, resume or event returns here without sending anything.
        if (getActivity() == null || !isAdded()) {//getActivity()为空，说明当前Activity已经销毁
            return;
        }
        // Shown on every call and dismissed in both callbacks.
        loadingDialog.show();
        // Left empty. Every value travels in the URL built by ApiUrls.buildUrl, even though the
        // method is POST.
        RequestParams params = new RequestParams();
        Map<String, String> param = new HashMap<>();
        param.put("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        param.put("type", type);
        param.put("queryTime", queryTime);
        // The request takes `page` as it is at send time, but the callback reads the field again
        // when the reply arrives, so a pull that changes it in between decides whether the list is
        // cleared.
        param.put("page", page + "");
        String url = ApiUrls.buildUrl(ApiUrls.clientsMsgUrl, param);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        LogUtils.logInfo("course", result);
                        affairListBean = JSON.parseObject(
                                result, AffairsBean.class);
                        // The refresh indicator and the dialog end whatever the response says.
                        affair_listview.onRefreshComplete();
                        loadingDialog.dismiss();
                        // When sign is false the list, the empty tip and the adapter are all left
                        // as they were, and no message is shown.
                        if (affairListBean.isSign()) {
                            // For example, a page-1 reply of 15 items replaces the list with those
                            // 15, and a page-2 reply of 15 then makes it 30.
                            if (page == 1) {
                                clientMsgsBean.clear();
                            }
                            clientMsgsBean.addAll(affairListBean.getClientMsgs());
                            // The tip depends on the accumulated list, not on this reply, so an
                            // empty later page keeps the earlier rows and keeps the tip hidden.
                            if (clientMsgsBean.size() == 0) {
                                null_tv.setVisibility(View.VISIBLE);
                            } else {
                                null_tv.setVisibility(View.GONE);
                            }
                            affairsAdapter.bindData(clientMsgsBean);
                            affairsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // `page` keeps its incremented value after a failure, so the next pull-up
                        // asks for the page after it.
                        loadingDialog.dismiss();
                        affair_listview.onRefreshComplete();
                        showToast("网络连接失败...");
                    }
                });

    }

    /**
     * 初次始化事务类型选择列表
     */
    private void initAffairTypeData() {
        // Nine entries in display order. Their type ids (1, 2, 3, 4, 6, 8, 5, 7, 0) match the
        // cases in onItemClick, and the last entry, with id 0 and an empty name, falls to the
        // default branch and sends no request.
        List<AffairTypeBean.AffairDatasBean> affairDataList = new ArrayList<>();
        AffairTypeBean.AffairDatasBean affairDatasBean0 = new AffairTypeBean.AffairDatasBean();
        affairDatasBean0.setTypeId(1);
        affairDatasBean0.setTypeName("全部");
        affairDataList.add(affairDatasBean0);
        AffairTypeBean.AffairDatasBean affairDatasBean1 = new AffairTypeBean.AffairDatasBean();
        affairDatasBean1.setTypeId(2);
        affairDatasBean1.setTypeName("OA");
        affairDataList.add(affairDatasBean1);
        AffairTypeBean.AffairDatasBean affairDatasBean2 = new AffairTypeBean.AffairDatasBean();
        affairDatasBean2.setTypeId(3);
        affairDatasBean2.setTypeName("审批");
        affairDataList.add(affairDatasBean2);
        AffairTypeBean.AffairDatasBean affairDatasBean3 = new AffairTypeBean.AffairDatasBean();
        affairDatasBean3.setTypeId(4);
        affairDatasBean3.setTypeName("新闻");
        affairDataList.add(affairDatasBean3);
        AffairTypeBean.AffairDatasBean affairDatasBean6 = new AffairTypeBean.AffairDatasBean();
        affairDatasBean6.setTypeId(6);
        affairDatasBean6.setTypeName("考勤");
        affairDataList.add(affairDatasBean6);
        AffairTypeBean.AffairDatasBean affairDatasBean8 = new AffairTypeBean.AffairDatasBean();
        affairDatasBean8.setTypeId(8);
        affairDatasBean8.setTypeName("素质评价");
        affairDataList.add(affairDatasBean8);
        AffairTypeBean.AffairDatasBean affairDatasBean5 = new AffairTypeBean.AffairDatasBean();
        affairDatasBean5.setTypeId(5);
        affairDatasBean5.setTypeName("作业");
        affairDataList.add(affairDatasBean5);
        AffairTypeBean.AffairDatasBean affairDatasBean7 = new AffairTypeBean.AffairDatasBean();
        affairDatasBean7.setTypeId(7);
        affairDatasBean7.setTypeName("其它");
        affairDataList.add(affairDatasBean7);
        AffairTypeBean.AffairDatasBean affairDatasBean9 = new AffairTypeBean.AffairDatasBean();
        affairDatasBean9.setTypeId(0);
        affairDatasBean9.setTypeName("");
        affairDataList.add(affairDatasBean9);
        // Cleared first: the lists outlive the view, and onCreateView runs again when it is rebuilt.
        mAffairTypeDataList.clear();
        mAffairTypeDataList.addAll(affairDataList);

        mAffairTypeList.clear();
        // The selector shows one wrapper bean holding all nine entries. The two int arguments are
        // passed as 0.
        mAffairTypeList.add(new AffairTypeBean(mAffairTypeDataList, 0, 0));
        affairTypeListAdapter.bindData(mAffairTypeList);
        affairTypeListAdapter.notifyDataSetChanged();
        // Clicks on selector entries are routed to this fragment's onItemClick.
        affairTypeListAdapter.setItemClickListener(this);
    }

    /**
     * 初始化控件数据
     */
    private void initData() {
        // The preferences and the HTTP client are fetched on every view build. The dialog, user
        // info and adapters are created only once and reused when the view is rebuilt, because the
        // fields outlive it.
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
        if (affairTypeListAdapter == null) {
            affairTypeListAdapter = new AffairTypeListAdapter(mAffairTypeList, getActivity());
        }
        // Created once and kept across view rebuilds, so rows loaded earlier stay in the list.
        if (this.clientMsgsBean == null) {
            this.clientMsgsBean = new ArrayList<>();
        }
        // BOTH enables pull-down and pull-up, which drive the two callbacks registered in
        // setListener.
        affair_listview.setMode(PullToRefreshBase.Mode.BOTH);
        //如果适配器中没有数据，则显示空记录提示信息
        if (affairsAdapter.getCount() == 0) {
            null_tv.setVisibility(View.VISIBLE);
        } else {
            null_tv.setVisibility(View.GONE);
        }
        affair_listview.setAdapter(affairsAdapter);
        // initAffairTypeData needs affairTypeListAdapter, so it must run after the adapter is
        // created above.
        all_type_radio_grid.setAdapter(affairTypeListAdapter);
        initAffairTypeData();
    }

    /**
     * 设置监听列表中的刷新监听
     */
    private void setListener() {
        /**
         * 事务列表条目点击监听
         */
        affair_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Left empty, so tapping a message does nothing here.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
                // Resetting to 1 before the request makes the callback clear the list instead of
                // appending.
                page = 1;
                getGeneralAffair(type, System.currentTimeMillis() + "");
            }

            /**
             * 上拉加载下一页
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before sending. For example, page 1 becomes 2, and the reply is
                // appended to the existing rows.
                page = page + 1;
                getGeneralAffair(type, System.currentTimeMillis() + "");
            }
        });

    }

    /**
     * 显示错误信息
     */
    private void showToast(final String msg) {
        // Passes the message to the application-wide toast helper.
        MyApplication.getApp().showToast(msg);
    }

    /**
     * 刷新界面
     */
    public void freshUI() {

    }

    /**
     * Only forwards to the superclass.
     */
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
        // Order matters here. Injection must come before initData, which uses the injected views,
        // and initData must come before the request, which needs loadingDialog and httpUtils.
        View view = inflater.inflate(
                R.layout.fragment_general_affairold, container, false);
        ViewUtils.inject(this, view);
        initData();
        getGeneralAffair(type, System.currentTimeMillis() + "");
        setListener();
        isFirst = true;
        return view;
    }


    /**
     * 收到登录刷新事件后，切换为OA类型并重新加载
     *
     * @param loginFresh 登录刷新事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilterSave(MessageEvent.LoginFresh loginFresh) {
        // Being sticky, this is also delivered at registration in onStart if a LoginFresh event is
        // already posted. MAIN delivery lets the request touch the views and the dialog directly.
        page = 1;
        type = ANNOUNCE;
        getGeneralAffair(type, System.currentTimeMillis() + "");
    }

    /**
     * 事务类型条目点击的回调函数
     * 根据类型ID切换消息类型并重新加载第一页
     *
     * @param item     事务类型条目
     * @param position 条目在事务类型选择列表中的下标
     */
    @Override
    public void onItemClick(AffairTypeBean.AffairDatasBean item, int position) {
        // A null item skips the switch, but the adapter is still notified below.
        if (item != null) {
            // For example, tapping the "作业" entry (id 5) sets type to HOMEWORK and page to 1, then
            // reloads. Id 0, or any id outside 1 to 8, changes nothing.
            switch (item.getTypeId()) {
                case 1:
                    page = 1;
                    type = ALL;
                    getGeneralAffair(type, System.currentTimeMillis() + "");
                    break;
                case 2:
                    page = 1;
                    type = ANNOUNCE;
                    getGeneralAffair(type, System.currentTimeMillis() + "");
                    break;
                case 3:
                    page = 1;
                    type = APPROVE;
                    getGeneralAffair(type, System.currentTimeMillis() + "");
                    break;
                case 4:
                    page = 1;
                    type = NEWS;
                    getGeneralAffair(type, System.currentTimeMillis() + "");
                    break;
                case 5:
                    page = 1;
                    type = HOMEWORK;
                    getGeneralAffair(type, System.currentTimeMillis() + "");
                    break;
                case 6:
                    page = 1;
                    type = ATTENDANCE;
                    getGeneralAffair(type, System.currentTimeMillis() + "");
                    break;
                case 7:
                    page = 1;
                    type = OTHER;
                    getGeneralAffair(type, System.currentTimeMillis() + "");
                    break;
                case 8:
                    page = 1;
                    type = QUALITY;
                    getGeneralAffair(type, System.currentTimeMillis() + "");
                    break;
                default:
                    break;
            }
        }
        // Runs for every click, including null items and ids that hit the default branch.
        affairTypeListAdapter.notifyDataSetChanged();
    }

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
        // Skipped only for the resume right after onCreateView. A later resume reloads with the
        // current page and type.
        if (!isFirst) {
            getGeneralAffair(type, System.currentTimeMillis() + "");
        }
        isFirst = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events reach the fragment only while it
        // is started.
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
