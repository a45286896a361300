/*
 * Shows the members of one department in a pull-to-refresh list, requested 15 rows per page.
 * onCreate binds the views. initListView then reads the department id and title from the intent,
 * maps pull-down to reloading page 1 and pull-up to loading the next page, and starts the first
 * load. loadUserList POSTs the user id, department id, page index and page size. Its success
 * callback fills userList, which LowLevelUserAdapter displays. The header back button closes the
 * screen, and the search field reacts to the keyboard search action and to its clear button.
 */
package com.velnorel.lemon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.LowLevelUserAdapter;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.ContactOldBean;
import com.velnorel.lemon.bean.DepartmentLowLevelBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.common.ToastHelper;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.view.ClearEditText;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class DepartmentListActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.header_left_btn)
    View header_left_btn;
    @Bind(R.id.header_title)
    TextView header_title;

    private LinearLayout searchBarLayout;
    private TextView searchButton;

    @Bind(R.id.list_view)
    PullToRefreshListView list_view;

    /**
     * 部门人员
     */
    private ArrayList<DepartmentLowLevelBean.UserListBean> userList = new ArrayList<>();
    /**
     * Page to request next, starting at 1. Pull-down resets it to 1, and pull-up increments it
     * before loadUserList reads it.
     */
    private int pageIndex = 1;//部门人员分页id
    private int pageSize = 15;//部门人员分页个数

    /**
     * LowLevelUserAdapter
     */
    private LowLevelUserAdapter adapter;

    /**
     * 部门人员列表
     */
    private void initListView() {

        // The dialog and httpUtils must exist before the loadUserList call at the end of this
        // method, because that call shows the dialog and sends through httpUtils.
        loadingDialog = new LoadingDialog(DepartmentListActivity.this, R.style.Theme_dialog, "正在请求");
        if (httpUtils == null) {
            httpUtils = HttpUtilsProvider.getHttpUtils();
        }

        // getStringExtra returns null when the caller omitted the extra, and that null is then
        // posted as departmentId and shown as the title.
        departmentId = getIntent().getStringExtra("institution_id");//部门id
        institutionName = getIntent().getStringExtra("institution_name");//标题


        header_left_btn.setVisibility(View.VISIBLE);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText(institutionName);

        // BOTH enables pulling down and pulling up, which the listener below turns into a full
        // reload and a next-page load.
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉时重新加载所有数据
                pageIndex = 1;
                loadUserList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉时加载下页数据
                // For example, after the first load pageIndex goes from 1 to 2, and the page-2
                // rows are appended after the existing ones.
                pageIndex++;
                loadUserList();
            }
        });

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A toast is shown only when the adapter holds at least one row.
                if (adapter.getCount() > 0) {
                    DepartmentLowLevelBean.UserListBean userListBean = (DepartmentLowLevelBean.UserListBean) adapter.getItem((int) id);

                    ToastHelper.getInstance().showShortToast(DepartmentListActivity.this, "正在施工中");
                }
            }
        });

        try {
            adapter = new LowLevelUserAdapter(userList, DepartmentListActivity.this);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The adapter was built around userList, so the rows it shows come from whatever
        // loadUserList puts into that list.
        list_view.setAdapter(adapter);
        loadUserList();
    }

    private void setupHeaderListener() {

        header_left_btn.setOnClickListener(this);


    }

    private String departmentId;
    private String institutionName;

    /**
     * 下级部门部门人员加载
     */
    private void loadUserList() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The page number is copied into a final local. The callback then decides between clearing
        // and appending by the page this request asked for, even if pageIndex changes before the
        // reply arrives.
        final int page = pageIndex;
        final RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(DepartmentListActivity.this).getUserId());
        params.addBodyParameter("departmentId", departmentId);
        params.addBodyParameter("pageIndex", String.valueOf(page));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The failure path also ends the refresh, so the pull indicator stops and the list
                // keeps its current rows.
                LogUtils.logInfo("", "" + msg);
                loadingDialog.dismiss();
                list_view.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                loadingDialog.dismiss();
                list_view.onRefreshComplete();
                DepartmentLowLevelBean bean = JSON.parseObject(res.result, DepartmentLowLevelBean.class);
                // Page 1 replaces the rows; each later page is appended to them.
                if (page == 1) {
                    userList.clear();
                }
                userList.addAll(bean.getUserList());
                // The adapter is reattached and then handed the updated userList. For example, a
                // page-1 reply of 15 users leaves exactly 15 rows, and a page-2 reply adds its
                // rows after them.
                list_view.setAdapter(adapter);
                adapter.bindData(userList);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        };

        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.lowLevelListUrl, params, callBack);
    }

    private HttpUtils httpUtils;
    private LoadingDialog loadingDialog;
    private ContactOldBean contactBean;

    @Override
    public void onClick(View view) {
        // Only the back button and the search button ids are handled. Any other view id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.header_left_btn:
                finish();
                break;
            case R.id.search_btn:
                hideSoftKeyboard(DepartmentListActivity.this);
                search();
                break;
        }
    }

    private void initSearchBar() {

        searchBarLayout = (LinearLayout) findViewById(R.id.contacts_search_bar_layout);
        searchButton = (TextView) findViewById(R.id.search_btn);
        if (searchButton != null) {
        }

        final ClearEditText editText = (ClearEditText) findViewById(R.id.search_keyword);
        // The search field is set up only when the layout contains R.id.search_keyword.
        if (editText != null) {
            editText.setHint(getString(R.string.pls_enter_keyword));
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning true consumes the keyboard's search action. Any other action
                    // returns false, so the default handling applies.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        hideSoftKeyboard(DepartmentListActivity.this);
                        search();
                        return true;
                    }
                    return false;
                }
            });


            editText.setOnClearClickListener(new ClearEditText.OnClearClickListener() {

                @Override
                public void onClearClick() {
                    // The text is emptied before search runs, so the search sees an empty keyword.
                    editText.setText("");
                    search();
                }
            });
            // The field takes plain text with keyboard suggestions turned off.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }


    private void search() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);
        // ButterKnife.bind must run before initListView and setupHeaderListener, because both use
        // the bound header and list fields. initSearchBar looks up its views with findViewById
        // instead.
        ButterKnife.bind(this);
        contactBean = new ContactOldBean();
        initListView();
        setupHeaderListener();
        initSearchBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
