/*
 * Screen for finding a user by number, or by scanning a QR code, and then sending that user a
 * friend request. onCreate binds the views, loads the current user and the shared HttpUtils, and
 * creates the loading dialog; initData then attaches the list adapter and the input listeners. A
 * search posts the query and shows only the first match, switching between the search/scan panel
 * and the result list. A scanned id and the adapter's onAddFriend callback both lead to addFriend.
 * addFriend posts the request and closes the screen when the server accepts it.
 */
package com.velnorel.lemon.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.BaseActivity;
import com.velnorel.lemon.activity.CaptureActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.BasicInfoBean;
import com.velnorel.lemon.bean.ContactsListBean;
import com.velnorel.lemon.bean.ContactsSearchResult;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.chat.adapter.AddFriendAdapter;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.ToastUtils;
import com.velnorel.lemon.common.ToastHelper;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.ForSureDialog;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加新的好友
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener, AddFriendAdapter.AddFriendListener{

    @Bind(R.id.friend_circle_back)
    ImageView friend_circle_back;

    /**
     * Displays addFriendAdapter, which is built over the datas list.
     */
    @Bind(R.id.friends_listview)
    ListView friends_listview;//联系人列表
    @Bind(R.id.friends_null_text)
    TextView nullTxt;

    /**
     * search_and_scan_lay and friends_list_lay are toggled together. initData and every search
     * outcome make one of them visible and the other gone.
     */
    @Bind(R.id.search_and_scan_lay)
    View search_and_scan_lay;

    @Bind(R.id.scan_lay)
    View scan_lay;//扫描二维码的布局

    @Bind(R.id.friends_list_lay)
    View friends_list_lay;
    @Bind(R.id.my_login_name)
    TextView my_login_name;//登录名

    @Bind(R.id.header_right_txt_btn)
    TextView header_right_txt_btn;
    @Bind(R.id.header_left_btn)
    ImageView header_left_btn;
    @Bind(R.id.header_title)
    TextView header_title;//标题

    @Bind(R.id.search_layout_rl)
    RelativeLayout search_layout_rl;
    @Bind(R.id.contact_search_et)
    EditText search_et;

    private UserInfoBean userInfo;//用户信息
    /**
     * Created in initData, which registers this activity as its AddFriendListener so that
     * onAddFriend is called.
     */
    private AddFriendAdapter addFriendAdapter = null;
    /**
     * The same list instance is given to the adapter. Searches clear it and refill it with at most
     * one entry.
     */
    private List<ContactsListBean> datas; // 列表显示的数据


    /**
     * searchFriendsList shows this dialog, and both of its callbacks dismiss it. addFriend
     * dismisses it without ever showing it.
     */
    private LoadingDialog loadingDialog;//正在加载
    private HttpUtils httpUtils;//网络请求

    private String searchString;//搜索框内输入的值

    /**
     * Remembers the last scanned id, so scanning the same code again does not send a second
     * request.
     */
    private String scanFriendId;//上次扫描得到的好友id


    /**
     * Only friend_circle_back is registered with this listener, in initData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_circle_back:
                finish();
                break;
        }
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_message_new_friend_lay);
        ButterKnife.bind(this);
        // Assigned before loadingDialog and initData, because both use activity as their context.
        activity = this;
        userInfo = UserInfoBean.getInstance(this);

        httpUtils = HttpUtilsProvider.getHttpUtils();
        if (datas == null) {
            datas = new ArrayList<>();
        }

        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendActivity.this.finish();
            }
        });
        header_title.setText(R.string.add_friends);
        // Created once, with a fixed loading text.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(activity, R.style.Theme_dialog, "正在加载");

        scanFriendId = "";
        // Must run after the views are bound and userInfo, datas and loadingDialog are set,
        // because initData uses all of them.
        initData();
    }

    private void initData() {
        // Reads the login name through a fresh UserInfoBean.getInstance call, not through the
        // userInfo field.
        my_login_name.setText(getString(R.string.my_login_name, UserInfoBean.getInstance(this).getLoginName()));
        addFriendAdapter = new AddFriendAdapter(datas, activity);
        friends_listview.setAdapter(addFriendAdapter);
        addFriendAdapter.setAddFriendListener(this);

        search_and_scan_lay.setVisibility(View.VISIBLE);
        friends_list_lay.setVisibility(View.GONE);
        friend_circle_back.setOnClickListener(this);

        // The IME search action or the Enter key starts a search with whatever text is in the box.
        // Unlike the search button, this path does not check for empty input.
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for soft-keyboard actions, so it is checked before reading its key
                // code. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    datas.clear();
                    searchString = search_et.getText().toString();
                    searchFriendsList(searchString);
                    return true;
                }
                return false;
            }
        });

        /**
         * 点击搜索按钮 查询联系人
         */
        search_layout_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchString = search_et.getText().toString();
                // Empty input only shows a prompt and sends no request.
                if (!CommonUtils.isEmpty(searchString)) {
                    datas.clear();
                    searchFriendsList(searchString);
                } else {
                    showToast("请输入关键字");
                }
            }
        });

        /**
         * 点击扫一扫按钮
         */
        scan_lay.setOnClickListener(new View.OnClickListener() {//扫一扫按钮
            @Override
            public void onClick(View v) {
                // Scanning is allowed only when a user id exists. Request code 0 is passed, but
                // onActivityResult does not check it.
                if (!CommonUtils.isEmpty(userInfo.getUserId())) {//如果登录了
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    MyApplication.getApp().showToast("用户未登录");
                }
            }
        });
    }

    /**
     * Sends searchNo and userId through ApiUrls.buildUrl to form the POST URL. The RequestParams
     * stays empty.
     */
    private void searchFriendsList(final String searchString) {
        //查询联系人
        loadingDialog.show();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("searchNo", searchString);//查询字段
        map.put("userId", userInfo.getUserId());//用户id
        String url = ApiUrls.buildUrl(ApiUrls.searchByNoUrl, map);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the dialog is closed, a not-found toast is shown, and the search/scan
                // panel returns.
                loadingDialog.dismiss();
                ToastHelper.showLongToast(AddFriendActivity.this, "未找到相关联系人");
                search_and_scan_lay.setVisibility(View.VISIBLE);//显示扫一扫 按钮
                friends_list_lay.setVisibility(View.GONE);//不显示联系人列表

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.logInfo("result", result);
                // fastjson maps the response onto ContactsSearchResult. Its uList may be null or
                // empty, which is handled below.
                ContactsSearchResult contactsSearchResult = JSON.parseObject(result, ContactsSearchResult.class);
                List<ContactsListBean> friends = contactsSearchResult.getuList();
                loadingDialog.dismiss();
                if (friends != null && friends.size() != 0) {
                    //联系人列表不为空的时候 相应的显示数据
                    search_and_scan_lay.setVisibility(View.GONE);//不显示 扫一扫按钮
                    friends_list_lay.setVisibility(View.VISIBLE);//显示联系人列表
                    datas.clear();//清空数据
                    // Only the first match is kept. For example, three results still give datas a
                    // size of 1 before the adapter is rebound.
                    datas.add(friends.get(0));
                    addFriendAdapter.bindData(datas);
                } else {
                    search_and_scan_lay.setVisibility(View.VISIBLE);//显示扫一扫 按钮
                    friends_list_lay.setVisibility(View.GONE);//不显示联系人列表
                }
            }
        });
    }


    /**
     * 扫一扫的返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 20 is handled. In that case the QR text is read from the intent's
        // extras.
        if (resultCode == 20) {//扫描二维码返回的  字符串
            String scanResult = data.getExtras().getString("QR_RESULT");
            if (!CommonUtils.isEmpty(scanResult)) {
                // An id equal to the previous scan is ignored. A new id is stored first and then
                // sent with type 0 and a fixed note.
                if (!scanFriendId.equals(scanResult)) {//两次id不一样，也就是现在和 上次比不是同一个人了
                    scanFriendId = scanResult;
                    addFriend(scanFriendId, "通过扫描用户二维码添加好友", 0);
                }
            } else {
                // An empty scan result shows a confirmation dialog instead of sending a request.
                new ForSureDialog(this, getResources().getString(R.string.not_belong_tome), null).show();
            }
        }
    }

    /**
     * 添加好友
     */
    private void addFriend(String friendId, String applyInfo, int type) {
        //申请添加好友
        RequestParams params = new RequestParams();
        // Every field is placed in the map passed to ApiUrls.buildUrl. type comes from the caller,
        // and both callers pass 0.
        Map<String, String> map = new HashMap<String, String>();
        map.put("friendId", friendId);//好友id
        map.put("userId", UserInfoBean.getInstance(activity).getUserId());
        map.put("content", applyInfo);//string	申请备注信息
        // Converts the int type to its decimal text, so 0 becomes "0".
        map.put("type", type + "");//int	申请类型
        String url = ApiUrls.buildUrl(ApiUrls.applyFriendUrl, map);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadingDialog.dismiss();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                loadingDialog.dismiss();
                BasicInfoBean basicInfo = JSON.parseObject(result, BasicInfoBean.class);
                // When isSign is true, a confirmation toast is shown and the screen closes.
                // Otherwise the server's msg is shown and the screen stays open.
                if (basicInfo.isSign()) {
                    ToastUtils.showToastResource(AddFriendActivity.this, R.string.send_request_tips);
                    finish();
                } else {
                    showToast(basicInfo.getMsg());
                }
            }
        });
    }

    @Override
    public void onAddFriend(ContactsListBean bean, String applyInfo) {
        addFriend(bean.getId() + "", applyInfo, 0);
    }
}
