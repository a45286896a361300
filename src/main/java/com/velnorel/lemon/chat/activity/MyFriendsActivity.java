/*
 * Lists the signed-in user's friends in a pull-to-refresh list with a letter quick-search bar,
 * keyword search and long-press deletion. onCreate sends the friend-list request. A reply with
 * friends fills the shared RelationListBean contacts list, a background thread rewrites the local
 * table from it, and message 0 to the handler then sorts and binds that list on the main thread. A
 * missing or unparsable list instead reloads the shared list from the database before the same
 * redraw. Search replies go to searchFriends and message 1, which shows them without altering the
 * shared list, and a confirmed delete reloads the whole list.
 */
package com.velnorel.lemon.chat.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import com.velnorel.lemon.activity.UserInfoActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.BaseResult;
import com.velnorel.lemon.bean.ContactsSearchListBean;
import com.velnorel.lemon.bean.FriendsListBean;
import com.velnorel.lemon.bean.RelationListBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.chat.adapter.MessageContactsListAdapter;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.DensityUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.view.ClearEditText;
import com.velnorel.lemon.widget.LoadingDialog;
import com.velnorel.lemon.widget.PullListQuickSearchBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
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

@ContentView(R.layout.message_my_friends)
public class MyFriendsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.header_left_btn)
    View header_left_btn;
    @ViewInject(R.id.header_title)
    TextView header_title;
    @ViewInject(R.id.first_divider_line)
    View first_divider_line;
    @ViewInject(R.id.header_right_btn)
    ImageView header_right_btn;
    @ViewInject(R.id.contacts_search_listview)
    PullToRefreshListView listView;
    @ViewInject(R.id.search_keyword)
    ClearEditText search_keyword;
    @ViewInject(R.id.contacts_quick_bar)
    PullListQuickSearchBar bar;
    @ViewInject(R.id.contact_layout)
    View contact_layout;
    @ViewInject(R.id.search_btn)
    TextView search_btn;
    /**
     * Latest search reply, written by the search callback and read by handler message 1; emptying
     * the search field does not clear it, only the next search replaces it.
     */
    List<ContactsSearchListBean.FriendsBean> searchFriends;
    private MessageContactsListAdapter adapter;
    /**
     * Set in onCreate, but the methods that take a bCreate parameter read that parameter, which
     * hides this field inside them.
     */
    private boolean bCreate;
    /**
     * When 1, a successful load clears the shared list before adding the reply; each assignment in
     * this class sets it to 1.
     */
    private int page = 1;
    private String pageNum = "1000";
    /**
     * Reassigned from HttpUtilsProvider before each load or search request, so every send uses the
     * provider's current instance.
     */
    private HttpUtils httpUtils;
    private boolean loginEvent;
    private PopupWindow popupWindow;
    private RelativeLayout popLayout;
    private LoadingDialog loadingDialog;
    private String searchString;
    private UserInfoBean userInfo;
    private DbUtils dbUtils;
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper; the database threads post here so that list binding runs on the UI
     * thread. Code 0 sorts and rebinds the shared list, code 1 shows search results, and other
     * codes take neither branch.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    refresh();
                } else if (msg.what == 1) {
                    if (searchFriends != null && searchFriends.size() > 0) {
                        // Each search item is copied into a FriendsListBean.FriendsBean through
                        // genFriendsBean because the adapter binds that type; the shared contacts
                        // list is not touched.
                        List<FriendsListBean.FriendsBean> friendsList = new ArrayList<>();
                        for (ContactsSearchListBean.FriendsBean friendsBean : searchFriends) {
                            FriendsListBean.FriendsBean listFriend = new FriendsListBean.FriendsBean();
                            listFriend.genFriendsBean(friendsBean);
                            friendsList.add(listFriend);
                        }
                        adapter.bindData(friendsList, bar);
                    } else {
                        adapter.bindData(null, bar);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 删除联系人
     *
     * @param friendsData 选中的联系人
     */
    private void deleteFriend(final FriendsListBean.FriendsBean friendsData, int position) {
        // Returns before any dialog or request when there is no friend or its id is empty; the
        // request below identifies the friend by getFriendId.
        if (friendsData == null || TextUtils.isEmpty(friendsData.getId())) {
            return;
        }
        // Stays empty: userId and id are passed through urlParams to buildUrl instead.
        final RequestParams params = new RequestParams();
        String deleteFriendUrl;
        Map urlParams = new HashMap<>();
        urlParams.put("userId", UserInfoBean.getInstance(activity).getUserId());
        urlParams.put("id", friendsData.getFriendId());
        // The loading dialog is shown before the send and dismissed first thing in both callbacks.
        loadingDialog.show();
        deleteFriendUrl = ApiUrls.buildUrl(ApiUrls.deleteFriendUrl, urlParams);
        httpUtils.send(HttpRequest.HttpMethod.POST, deleteFriendUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        loadingDialog.dismiss();
                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadingDialog.dismiss();
                        // An empty body, an unparsable one, or sign false ends silently here: the
                        // dialog is already gone and the list is left as it was.
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            BaseResult baseResult = null;
                            try {
                                baseResult = JSON.parseObject(
                                        responseInfo.result, BaseResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (baseResult != null && baseResult.sign) {//删除成功后重新加载好友列表
                                // Reloads with bCreate true, so the loading dialog covers the
                                // refresh that follows the deletion.
                                getMyContactsList(true);
                            }
                        }
                    }
                });
    }

    /**
     * 加载好友列表
     */
    private void getMyContactsList(final boolean bCreate) {
        // bCreate only decides whether the blocking loading dialog is shown; pull-to-refresh and
        // freshUI pass false and rely on the list's own refresh indicator.
        if (bCreate) {
            loadingDialog.show();
        }

        httpUtils = HttpUtilsProvider.getHttpUtils();
        String findFriendsUrl;
        // Params stay empty; userId travels in the URL through buildUrl.
        final RequestParams params = new RequestParams();
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("userId", UserInfoBean.getInstance(this).getUserId());
        findFriendsUrl = ApiUrls.buildUrl(ApiUrls.findMyFriendsUrl, urlParams);
        RequestCallBack<String> friendsCallback = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String msg) {
                LogUtils.logInfo("", "" + msg);
                if (bCreate) {
                    loadingDialog.dismiss();
                }
                // onRefreshComplete runs on both outcomes so a pull gesture's indicator stops; a
                // network failure leaves the shown list and the table unchanged.
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (bCreate) {
                    loadingDialog.dismiss();
                }
                listView.onRefreshComplete();
                String result = responseInfo.result;
                LogUtils.logInfo("", "" + result);
                FriendsListBean friendsListBean = null;
                try {
                    friendsListBean = JSON.parseObject(result, FriendsListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<FriendsListBean.FriendsBean> list = friendsListBean == null ? null : friendsListBean.getFriends();
                // A non-empty list replaces the cache and the table, and saveToDataBase then posts
                // code 0 to redraw. An empty list clears the shared list and posts code 0 itself.
                // A null list, or an empty or unparsable reply, falls back to the database copy.
                if (list != null) {
                    if (list.size() > 0) {
                        if (page == 1) {
                            // With page 1 the reply replaces, rather than extends, the shared list
                            // that the adapter was built on.
                            RelationListBean.clearRelationList();
                        }
                        if (list.size() > 0) {
                            RelationListBean.getInstance().getContactsList().addAll(list);
                        }
                        // Runs on a separate thread; the redraw arrives later through message 0
                        // once the table has been rewritten.
                        saveToDataBase();
                    } else {
                        if (page == 1) {
                            RelationListBean.clearRelationList();
                        }
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    readDataBase();
                }
            }

        };

        // The send returns at once; the list changes only when one of the callbacks runs with the
        // reply.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                findFriendsUrl, params,
                friendsCallback);
    }

    /**
     * Builds a two-item menu popup with add-friend and scan entries and shows it under the right
     * header button; a tap is matched by comparing the tapped title with the same string
     * resources, so the two titles must differ.
     */
    private void initPop() {
        final String titles[] = {getString(R.string.add_friends), getString(R.string.campaign_Activity_find_sweep)};
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  //取得WindowsManager对象
        int width = windowManager.getDefaultDisplay().getWidth();
        popLayout = (RelativeLayout) LayoutInflater
                .from(this)
                .inflate(R.layout.personalinfo_pop_layout, null);
        ListView listView = (ListView) popLayout
                .findViewById(R.id.personalinfo_pop_list);
        // 设计pop的list
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Object getItem(int position) {
                return titles[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView;
                // Styling is applied only when a new TextView is created; a recycled view keeps
                // its styling and only gets new text.
                if (convertView == null) {
                    textView = new TextView(MyFriendsActivity.this);
                    textView.setTextColor(getResources().getColor(
                            android.R.color.white));
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.CENTER);

                    int padding = DensityUtils.dip2px(MyFriendsActivity.this, 10);
                    textView.setPadding(0, padding, 0, padding);
                    textView.setSingleLine(true);

                } else {
                    textView = (TextView) convertView;
                }
                textView.setText(titles[position]);
                textView.setCompoundDrawablePadding(10);

                return textView;
            }
        });
        int margin = DensityUtils.dip2px(this, 10);
        // Width is a third of the screen plus two margins: on a 1080-pixel screen where dip2px
        // gives 30 for 10dp, that is 360 + 60 = 420, and the drop-down x offset of -(1080 - 30) /
        // 3 = -350 shifts the popup left under the right-edge button.
        popupWindow = new PopupWindow(popLayout, width / 3 + margin * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // pop的背景样式
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.title_function_bg));

        popupWindow.showAsDropDown(header_right_btn, 0 - (width - margin) / 3, margin);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = titles[position];
                popupWindow.dismiss();
                if (title.equals(getString(R.string.add_friends))) {
                    startActivity(new Intent(MyFriendsActivity.this,
                            AddFriendActivity.class));
                } else if (title.equals(getString(R.string.campaign_Activity_find_sweep))) {
                    // Started for a result with request code 0, so the scan activity's result is
                    // returned to this activity.
                    startActivityForResult(new Intent(MyFriendsActivity.this, CaptureActivity.class), 0);
                }
            }
        });
    }

    /**
     * 初始化搜索
     */
    private void initSearchData() {
        // Each null check lets the method run on a layout without that view; the search button
        // gets its label and is made visible here.
        if (search_btn != null) {
            search_btn.setText(getString(R.string.search));
            search_btn.setVisibility(View.VISIBLE);
        }
        if (search_keyword != null) {
            search_keyword.setHint(getString(R.string.pls_enter_keyword));
            search_keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // The keyboard's search action sends the current text as it stands, without
                    // the empty check the search button makes, and only that action is reported as
                    // handled so other keys keep their default behaviour.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        hideSoftKeyboard(MyFriendsActivity.this);
                        searchMyContactsList(search_keyword.getText().toString(), true);
                        handled = true;
                    }
                    return handled;
                }
            });

            search_keyword.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
                @Override
                public void onClearClick() {
                    // Clearing the field does not reload from the server. It posts code 0, which
                    // rebinds the shared list that the search left as it was.
                    search_keyword.setText("");
                    handler.sendEmptyMessage(0);

                }
            });
            search_keyword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    /**
     * 读取数据库
     */
    private void readDataBase() {
        // Runs on its own thread because DbUtils reads block. It empties the shared list first, so
        // a failed or empty read leaves the list empty, and message 0 is posted in every case to
        // redraw.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RelationListBean.clearRelationList();
                try {
                    List<FriendsListBean.FriendsBean> list = dbUtils.findAll(Selector.from(FriendsListBean.FriendsBean.class));
                    if (list != null && list.size() > 0) {
                        RelationListBean.getInstance().getContactsList().addAll(list);
                    }
                } catch (DbException e) {
                    handler.sendEmptyMessage(100);
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 保存数据库
     */
    private void saveToDataBase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writes only when the shared list holds more than ZERO_HEAD_ITEMS entries;
                // otherwise the table is left as it was and message 0 is still posted.
                if (RelationListBean.getInstance().getContactsList() != null && RelationListBean.getInstance().getContactsList().size() > RelationListBean.ZERO_HEAD_ITEMS) {
                    try {
                        // Dropping the table first keeps friends missing from the new reply out of
                        // the table; a failed drop is printed and the saves still run.
                        dbUtils.dropTable(FriendsListBean.FriendsBean.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        int len = RelationListBean.getInstance().getContactsList().size();
                        // Starts at ZERO_HEAD_ITEMS, so the leading entries of the shared list are
                        // not stored: with a value of 2 and five entries, indices 2, 3 and 4 are
                        // saved.
                        for (int i = RelationListBean.ZERO_HEAD_ITEMS; i < len; i++) {
                            dbUtils.saveOrUpdate(RelationListBean.getInstance().getContactsList().get(i));
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(100);
                        e.printStackTrace();
                        // A failed save returns before message 0, so no redraw is posted and the
                        // table may hold only part of the list.
                        return;
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 搜索好友
     *
     * @param key
     * @param bCreate
     */
    private void searchMyContactsList(String key, final boolean bCreate) {
        // Same request pattern as the friend-list load, but the keyword goes in the content URL
        // parameter and the reply feeds searchFriends instead of the shared list.
        if (bCreate) {
            loadingDialog.show();
        }
        httpUtils = HttpUtilsProvider.getHttpUtils();
        String searchFromFriendsByNoUrl;
        final RequestParams params = new RequestParams();
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("userId", UserInfoBean.getInstance(this).getUserId());
        urlParams.put("content", key);
        searchFromFriendsByNoUrl = ApiUrls.buildUrl(ApiUrls.searchFromFriendsByNoUrl, urlParams);
        RequestCallBack<String> searchCallback = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String msg) {
                LogUtils.logInfo("", "" + msg);
                if (bCreate) {
                    loadingDialog.dismiss();
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (bCreate) {
                    loadingDialog.dismiss();
                }
                listView.onRefreshComplete();
                String result = responseInfo.result;
                LogUtils.logInfo("", "" + result);
                try {
                    ContactsSearchListBean searchListBean = JSON.parseObject(result, ContactsSearchListBean.class);
                    // A null parse result makes getData throw; the exception is printed and no
                    // message is posted, so the list keeps showing what it showed before.
                    searchFriends = searchListBean.getData();
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, searchFromFriendsByNoUrl, params, searchCallback);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        header_right_btn.setOnClickListener(this);
        header_left_btn.setOnClickListener(this);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is kept in searchString; when CommonUtils.isEmpty reports it empty, a
                // fixed toast is shown instead of sending a request.
                searchString = search_keyword.getText().toString();
                if (!CommonUtils.isEmpty(searchString)) {
                    searchMyContactsList(searchString, true);
                } else {
                    showToast("\u8bf7\u8f93\u5165\u5173\u952e\u5b57");
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pull directions reset page to 1 and reload without the loading dialog, so
                // pulling up gives the same full reload as pulling down.
                page = 1;
                getMyContactsList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getMyContactsList(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(MyFriendsActivity.this,
                        UserInfoActivity.class);
                // The adapter's id, not the raw position, is used as the index into the rows shown
                // (search results too), since position also counts any header rows the ListView adds.
                intent.putExtra("other_user_id", String.valueOf(((FriendsListBean.FriendsBean) adapter.getItem((int) id)).getFriendId()));
                intent.putExtra("type", 3);
                MyFriendsActivity.this.startActivity(intent);

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the adapter id like the click handler, so the dialog receives the friend
                // shown in that row, including a search result.
                FriendsListBean.FriendsBean friendsData = (FriendsListBean.FriendsBean) adapter.getItem((int) id);
                showDeleteFriendDialog(friendsData, position);
                return true;
            }
        });
    }

    /**
     * 设置QuickBar
     */
    private void setQuickSearchBar(final View view) {
        // The bar is initialised with the contact layout and linked to the list before being
        // shown.
        bar.init(view);
        bar.setListView(listView);
        bar.setVisibility(View.VISIBLE);
        // The listener stays registered, so after every layout pass the bar's current height is
        // handed to setHight 300 ms later.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bar.setHight(bar.getHeight());
                                    }
                                }, 300);
                            }
                        });
    }

    /**
     * 显示删除好友对话框
     */
    private void showDeleteFriendDialog(final FriendsListBean.FriendsBean friendsData, final int position) {

        // A null friend shows no dialog; position is passed on to deleteFriend unchanged.
        if (friendsData == null) {
            return;
        }
        new AlertDialog.Builder(MyFriendsActivity.this)
                .setTitle(R.string.delete_friend)
                .setMessage(getString(R.string.delete_friend_info, friendsData.getFriendName()))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteFriend(friendsData, position);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 更新UI
     *
     * @param bCreate
     */
    public void freshUI(boolean bCreate) {
        // Refreshes userInfo and, when bCreate is true, reloads page 1 without the blocking
        // dialog; with false it only re-reads the user, and any exception is printed and
        // swallowed.
        try {
            userInfo = UserInfoBean.getInstance(this);
            if (bCreate) {
                page = 1;
                getMyContactsList(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the loginEvent
     */
    public boolean isLoginEvent() {
        return loginEvent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_btn:
                // Adding a friend needs a signed-in user; an empty user id shows a toast through
                // the application instead of opening the add screen.
                if (CommonUtils.isEmpty(UserInfoBean.getInstance(this).getUserId())) {
                    MyApplication.getApp().showToast("\u7528\u6237\u672a\u767b\u5f55");
                } else {
                    startActivity(new Intent(this, AddFriendActivity.class));
                }
                break;
            case R.id.header_left_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set before injection because ViewUtils.inject and deleteFriend both work
        // through it.
        activity = this;
        ViewUtils.inject(activity);
        // The database and the loading dialog are created before getMyContactsList(true), which
        // shows that dialog and whose reply reads or rewrites the table.
        dbUtils = DbUtils.create(this);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        bCreate = true;
        header_left_btn.setVisibility(View.VISIBLE);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText(getString(R.string.my_friends));
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Theme_dialog, "\u6b63\u5728\u52a0\u8f7d");
        }
        if (adapter == null) {
            // The adapter starts on the shared contacts list, which later loads clear and refill
            // in place before rebinding through refresh.
            adapter = new MessageContactsListAdapter(RelationListBean.getInstance().getContactsList(), this, bar, null);
        }
        listView.setAdapter(adapter);
        // BOTH enables pull down and pull up, and setListener handles each as the same full
        // reload.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        header_right_btn.setVisibility(View.VISIBLE);
        header_right_btn.setBackgroundResource(R.drawable.icon_add_friend);
        initSearchData();
        setQuickSearchBar(contact_layout);
        userInfo = UserInfoBean.getInstance(this);
        first_divider_line.setVisibility(View.VISIBLE);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Sent with bCreate true so the loading dialog covers the first load; listeners are
        // attached right after, while the request is still in flight.
        getMyContactsList(true);
        setListener();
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
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sorts the shared list in place with CommonUtils.sortFriendsByLetter before binding, so the
     * adapter and every later load see the sorted order.
     */
    public void refresh() {
        if (RelationListBean.getInstance().getContactsList() != null) {
            CommonUtils.sortFriendsByLetter(RelationListBean.getInstance()
                    .getContactsList());
        }
        adapter.bindData(RelationListBean.getInstance().getContactsList(), bar);

    }

    /**
     * @param loginEvent the loginEvent to set
     */
    public void setLoginEvent(boolean loginEvent) {
        this.loginEvent = loginEvent;
    }

    @Override
    public void showToast(String msg) {
        // An empty message is replaced with a fixed fallback text, so this override does not show
        // an empty toast; the toast is shown through MyApplication.
        if (CommonUtils.isEmpty(msg)) {
            msg = "\u5982\u679c\u901a\u8baf\u5f55\u65e0\u6cd5\u6b63\u5e38\u663e\u793a\uff0c\u8bf7\u5378\u8f7d\u8be5\u8f6f\u4ef6\u5e76\u91cd\u65b0\u5b89\u88c5\uff0c\u8c22\u8c22\u60a8\u7684\u7406\u89e3\u4e0e\u914d\u5408";
        }
        MyApplication.getApp().showToast(msg);
    }


}
