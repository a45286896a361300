/*
 * Shows the signed-in user's incoming friend requests in a pull-to-refresh list, fetched page by
 * page from the server, and sends an agree or refuse action for a single request. onResume resets
 * to page one and fetches; pulling down reloads page one and pulling up asks for the next page.
 * Each non-empty page is merged into the shared datas list, re-flagged by convertData and handed
 * to the adapter. The activity registers itself as the adapter's AddFriendsListener, so onOperate
 * posts the chosen action and then updates that request and its row in place.
 */
package com.velnorel.lemon.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.BaseActivity;
import com.velnorel.lemon.activity.CaptureActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.BasicInfoBean;
import com.velnorel.lemon.bean.FriendsRequestResult;
import com.velnorel.lemon.bean.TokenInfoBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.chat.adapter.NewFriendAdapter;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.common.TimeUtils;
import com.velnorel.lemon.common.ToastHelper;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.DensityUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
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

/**
 * 新的朋友界面
 */
@ContentView(R.layout.message_new_friend_lay)
public class NewFriendsActivity extends BaseActivity implements View.OnClickListener, NewFriendAdapter.AddFriendsListener {

    /**
     * These are the values sent as the "type" parameter by onOperate. They differ from the status
     * stored on a request afterwards, where "1" means agreed and "2" means refused.
     */
    public static final String AGREE = "0";
    public static final String REFUSE = "1";

    private UserInfoBean userInfo;
    private HttpUtils httpUtils;
    @ViewInject(R.id.new_friends_listview)
    private PullToRefreshListView new_friends_listview;
    @ViewInject(value = R.id.friends_null_text)
    private TextView nullTxt;
    private NewFriendAdapter newFriendAdapter;
    /**
     * The adapter is built on this same list object in initData. Every fetch and convertData pass
     * changes it in place rather than replacing it, so the adapter and the activity always share
     * one list.
     */
    private List<FriendsRequestResult.DataBean> datas;
    private LoadingDialog loadingDialog;
    @ViewInject(R.id.header_left_btn)
    private ImageView header_left_btn;
    @ViewInject(R.id.header_title)
    TextView header_title;
    @ViewInject(R.id.header_right_btn)
    ImageView header_right_btn;
    /**
     * Page requested next. Pull-down and onResume set it to 1, and pull-up raises it by one. It is
     * sent as a string together with pageNum, the page size of 15.
     */
    private int page = 1;
    private String pageNum = "15";
    private int type;
    /**
     * Scratch list for convertData. It is cleared at the start of each pass, so it carries nothing
     * from one call to the next.
     */
    private List<FriendsRequestResult.DataBean> convertDatas;
    /**
     * Two hours in milliseconds, 7,200,000. It is the boundary convertData uses between recent and
     * older requests.
     */
    public final int TWO_HOURS = 60 * 60 * 2 * 1000;
    private PopupWindow popupWindow;
    private RelativeLayout popLayout;

    //分为两个部分：两小时内的申请和更早的申请，各自第一条做标记
    private void convertData() {
        // Walks the list once in its current order. The first request applied within TWO_HOURS of
        // now gets flag 1, the first older one gets flag 2, and every other gets 0, so flags from
        // an earlier pass are always overwritten. With now at 10:00 and apply times 9:30, 8:30,
        // 7:00 and 6:00, the flags come out 1, 0, 2, 0. An empty list is left untouched.
        if (datas.size() > 0) {
            convertDatas.clear();
            long currentTime = System.currentTimeMillis();
            boolean receivedNewFriend = false, receivedOldFriend = false;
            for (FriendsRequestResult.DataBean friend : datas) {
                long applyTime = TimeUtils.parseToMillis(friend.getApplyTime());
                // A request exactly two hours old still counts as recent, because the test is <=
                // here and > in the next branch.
                if (currentTime - applyTime <= TWO_HOURS && !receivedNewFriend) {
                    receivedNewFriend = true;
                    friend.setDateFlag(1);
                } else if (currentTime - applyTime > TWO_HOURS && !receivedOldFriend) {
                    receivedOldFriend = true;
                    friend.setDateFlag(2);
                } else {
                    friend.setDateFlag(0);
                }
                convertDatas.add(friend);
            }
            // datas is refilled with the same objects in the same order, so only their flags
            // change.
            datas.clear();
            datas.addAll(convertDatas);
        }
    }

    private void getNewFriendsRequestList() {
        // The request body is empty. userId, page and pageNum are handed to buildUrl with the
        // apply-list endpoint, and the call is sent as a POST. Both callbacks close this dialog.
        loadingDialog.show();
        RequestParams params = new RequestParams();
        Map<String, String> para = new HashMap<>();
        para.put("userId", UserInfoBean.getInstance(this).getUserId());
        para.put("page", page + "");
        para.put("pageNum", pageNum);
        final String url = ApiUrls.buildUrl(ApiUrls.showApplyListUrl, para);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure, only the spinner and the dialog are closed, and the rows already
                // shown stay as they are.
                ToastHelper.getInstance().showShortToast(activity, "网络连接失败");
                new_friends_listview.onRefreshComplete();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.logInfo("", "result:" + result);
                FriendsRequestResult requestResult = null;
                try {
                    requestResult = JSON.parseObject(result, FriendsRequestResult.class);
                } catch (Exception e) {
                    // A parse failure leaves requestResult null, which the null check below treats
                    // the same as an empty page.
                    e.printStackTrace();
                }
                // The dialog and the refresh spinner are closed before the data is read, so they
                // close even when the response has no data or cannot be parsed.
                loadingDialog.dismiss();
                new_friends_listview.onRefreshComplete();
                List<FriendsRequestResult.DataBean> loadDatas = requestResult == null ? null : requestResult.getData();
                // An empty or missing page keeps the rows already shown, so a refresh that returns
                // nothing does not clear the list. The first page replaces the rows; a later one
                // is added below them.
                if (loadDatas != null && loadDatas.size() > 0) {
                    if (page == 1) {
                        datas.clear();
                    }
                    datas.addAll(loadDatas);
                    convertData();
                    newFriendAdapter.bindData(datas);
                }
                // The empty-text view follows datas after the merge. It appears only when no rows
                // are held at all, not when just this page came back empty.
                if (datas.size() == 0) {
                    nullTxt.setVisibility(View.VISIBLE);
                } else {
                    nullTxt.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // This fills the @ViewInject fields, so every view access below must come after it.
        ViewUtils.inject(activity);
        userInfo = UserInfoBean.getInstance(activity);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        // BOTH turns on pull-down and pull-up. The two callbacks set up in initData turn these
        // into page 1 and the next page.
        new_friends_listview.setMode(PullToRefreshBase.Mode.BOTH);

        // The lists are created before initData because the adapter is given this list reference.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (convertDatas == null) {
            convertDatas = new ArrayList<>();
        }
        header_left_btn.setVisibility(View.VISIBLE);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText(R.string.new_friends);
        header_right_btn.setVisibility(View.VISIBLE);
        header_right_btn.setImageDrawable(getDrawable(R.drawable.icon_add_friend));
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, R.style.Theme_dialog, "正在加载");
        }
        // Nothing is fetched here. onResume, which runs after onCreate, loads the first page.
        initData();
        initListener();
    }

    private void initData() {
        newFriendAdapter = new NewFriendAdapter(datas, activity);
        new_friends_listview.setAdapter(newFriendAdapter);
        newFriendAdapter.setAddFriendListener(this);
        new_friends_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getNewFriendsRequestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getNewFriendsRequestList();
            }

        });

        // Tapping a row does nothing; the agree and refuse actions come through onOperate instead.
        new_friends_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    private void initListener() {
        header_left_btn.setOnClickListener(this);
        header_right_btn.setOnClickListener(this);
    }

    /**
     * Builds a two-row dropdown with an add-friends entry and a scan entry, and shows it under the
     * right header button. It recycles row TextViews when the list hands one back. The popup is
     * created focusable, so it takes touches until it is dismissed.
     */
    private void initPop() {
        final String[] items = {getString(R.string.add_friends), getString(R.string.campaign_Activity_find_sweep)};
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        popLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.personalinfo_pop_layout, null);
        ListView popList = (ListView) popLayout.findViewById(R.id.personalinfo_pop_list);
        popList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView itemView;
                if (convertView == null) {
                    itemView = new TextView(NewFriendsActivity.this);
                    itemView.setTextColor(getResources().getColor(android.R.color.white));
                    itemView.setTextSize(16.0F);
                    itemView.setGravity(Gravity.CENTER);
                    int padding = DensityUtils.dip2px(NewFriendsActivity.this, 10.0F);
                    itemView.setPadding(0, padding, 0, padding);
                    itemView.setSingleLine(true);
                } else {
                    itemView = (TextView) convertView;
                }
                itemView.setText(items[position]);
                itemView.setCompoundDrawablePadding(10);
                return itemView;
            }
        });
        int margin = DensityUtils.dip2px(this, 10.0F);
        // The popup is a third of the screen wide plus two margins. For a 1080 px screen with a 30
        // px margin, that is 360 + 60 = 420 px wide, shifted left by (1080 - 30) / 3 = 350 px and
        // dropped 30 px below the button.
        popupWindow = new PopupWindow(popLayout, screenWidth / 3 + margin * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_function_bg));
        popupWindow.showAsDropDown(header_right_btn, 0 - (screenWidth - margin) / 3, margin);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String item = items[position];
                popupWindow.dismiss();
                // The choice is found by comparing the row text with the same string resources
                // used to build items, so the two labels must stay different.
                if (item.equals(getString(R.string.add_friends))) {
                    startActivity(new Intent(NewFriendsActivity.this, AddFriendActivity.class));
                } else if (item.equals(getString(R.string.campaign_Activity_find_sweep))) {
                    // The scan screen is started with request code 0.
                    startActivityForResult(new Intent(NewFriendsActivity.this, CaptureActivity.class), 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                finish();
                break;
            case R.id.header_right_btn:
                // The add-friend screen opens only when a non-empty user id is stored. Otherwise a
                // not-logged-in toast is shown.
                if (!CommonUtils.isEmpty(UserInfoBean.getInstance(NewFriendsActivity.this).getUserId())) {
                    startActivity(new Intent(NewFriendsActivity.this, AddFriendActivity.class));
                } else {
                    MyApplication.getApp().showToast("用户未登录");
                }
                break;
        }
    }


    /**
     * Posts the agree or refuse action for one request. type is expected to be AGREE or REFUSE.
     * Anything other than AGREE is treated as a refusal in the toast and in the stored status.
     * agreeOrRefuseLay and state are the row's views, handed to the adapter's switchView once the
     * server accepts the action.
     */
    @Override
    public void onOperate(final FriendsRequestResult.DataBean friendRequest, final View agreeOrRefuseLay, final View state, final String type) {
        RequestParams params = new RequestParams();
        // Unlike the list fetch, this call sends the stored access token as a Bearer Authorization
        // header.
        params.addHeader("Authorization", "Bearer " + TokenInfoBean.getInstance(activity).getAccess_token());
        Map<String, String> para = new HashMap<>();
        // The request is identified to the server by getFriAppUserId, sent as "id".
        para.put("id", friendRequest.getFriAppUserId());
        para.put("type", type);
        final String url = ApiUrls.buildUrl(ApiUrls.doFriendApplyUrl, para);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure, the row and the request's status are left unchanged, so the action
                // can be tried again.
                loadingDialog.dismiss();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                loadingDialog.dismiss();
                BasicInfoBean applyResult = null;
                try {
                    applyResult = JSON.parseObject(result, BasicInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the server rejects the action, its own message is shown and the buttons
                // stay as they are; an empty or unparsable reply shows the network error.
                if (applyResult == null) {
                    showToast(getString(R.string.network_error));
                } else if (applyResult.isSign()) {
                    if (type.equals(AGREE)) {
                        ToastHelper.getInstance().showShortToast(NewFriendsActivity.this, "你添加了新朋友");
                    } else {
                        ToastHelper.getInstance().showShortToast(NewFriendsActivity.this, "你已拒绝了新朋友");
                    }
                    // On success the row's two buttons are switched and the request keeps its new
                    // status ("1" agreed, "2" refused) for later redraws. The list is not fetched
                    // again.
                    friendRequest.setFriAppUserStatus(type.equals(AGREE) ? "1" : "2");
                    newFriendAdapter.switchView(agreeOrRefuseLay, state, type);
                } else {
                    showToast(applyResult.getMsg());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched from its first page every time the screen returns to the foreground,
        // including the first start and coming back from the add-friend screen.
        page = 1;
        getNewFriendsRequestList();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

}
