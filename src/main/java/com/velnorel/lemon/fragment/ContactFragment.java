/*
 * Shows the contacts screen: work-unit organization rows, the parents' school and parents'
 * organization sections, frequent contacts, a new-friend badge, and a keyword search that swaps
 * the main layout for a result list. onCreateView binds the views and sets the fixed section
 * titles. It then runs initData (adapters and visibility by login user type), initSearchData
 * (search box) and setListener (clicks and pull-to-refresh), in that order. Each onResume calls
 * freshUI, which sends asynchronous POST requests with the user id; their callbacks parse the JSON
 * with fastjson and rebind the adapters. EventBus registration lasts from onStart to onStop, and a
 * sticky LoginFresh event forces a full reload only while loginEvent is set.
 */
package com.velnorel.lemon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.CaptureActivity;
import com.velnorel.lemon.activity.InstitutionListActivity;
import com.velnorel.lemon.activity.LabelMainListActivity;
import com.velnorel.lemon.adapter.CommonContactAdapter;
import com.velnorel.lemon.adapter.TopInstitutionAdapter;
import com.velnorel.lemon.adapter.TopParentsInstitutionAdapter;
import com.velnorel.lemon.adapter.ContactSearchAdapter;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.CommonContactBean;
import com.velnorel.lemon.bean.ContactsSearchListBean;
import com.velnorel.lemon.bean.InstitutionCommonBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.NewFriendCountBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.chat.activity.AddFriendActivity;
import com.velnorel.lemon.chat.activity.MyFriendsActivity;
import com.velnorel.lemon.chat.activity.NewFriendsActivity;
import com.velnorel.lemon.common.InputMethodUtils;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.utils.DensityUtils;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.view.ClearEditText;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick serves the rows and buttons wired in setListener, as well as the organization title
 * that the generated binder hooks up.
 */
public class ContactFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.contacts_search_bar_layout)
    LinearLayout mSearchLayout;

    @Bind(R.id.search_btn)
    TextView searchBtn;

    @Bind(R.id.search_keyword)
    ClearEditText searchEditText;

    @Bind(R.id.contact_main_lay)
    View contact_main_lay;

    @Bind(R.id.contacts_search_listview)
    ListView contacts_search_listview;

    /**
     * Found by hand in onCreateView rather than bound, so ButterKnife.unbind does not clear it.
     */
    private View parents_organization_title_lay;

    @Bind(R.id.parents_school_lay)
    View parents_school_lay;

    @Bind(R.id.parents_organization_list_view_lay)
    View parents_organization_list_view_lay;

    @Bind(R.id.parents_organization_list_view)
    ListView parents_organization_list_view;

    /**
     * Built over the same institutionCommonBeanList as institutionAdapter, so both hold the same
     * list of zero or one bean.
     */
    private TopParentsInstitutionAdapter parentsOrganizationAdapter;

    @Bind(R.id.contact_list_view)
    ListView contact_list_view;

    @Bind(R.id.scroll_list_view)
    PullToRefreshScrollView freshScrollListView;


    @Bind(R.id.add_friend)
    ImageView add_friend;

    @Bind(R.id.new_friend_id)
    View new_friend_id;

    @Bind(R.id.new_friends_count_red)
    TextView new_friends_count_red;

    @Bind(R.id.my_friend_id)
    View my_friend_id;

    @Bind(R.id.label_id)
    View label_id;

    // 常用联系人
    private CommonContactAdapter contactAdapter;

    /**
     * Set to null in onDestroyView and recreated in initData. The institution callback treats null
     * as "view gone" and returns.
     */
    private List<InstitutionCommonBean> institutionCommonBeanList = new ArrayList<>();

    /**
     * Holds at most one bean, the whole recent-contacts response. freshUI reloads when this list
     * is empty.
     */
    private List<CommonContactBean> frequentContactBeanList = new ArrayList<>();

    private ContactSearchAdapter searchContactsListAdapter;

    private TopInstitutionAdapter institutionAdapter;
    /**
     * Taken from HttpUtilsProvider in onCreateView, and taken again in initData if it is still
     * null.
     */
    private HttpUtils httpUtils = null;
    private LoadingDialog loadingDialog;
    /**
     * Last search result. It is null until the first search returns, so the search adapter is
     * first built with null.
     */
    List<ContactsSearchListBean.FriendsBean> searchContacts;

    /**
     * 工作单位组织机构的条目布局
     */
    private View organizationTitle;
    private TextView tvOrgaName;
    private TextView tvDeptName;
    private TextView parentsSchoolTitle;

    private View organization_title_lay;
    private RelativeLayout rlFramework;
    private RelativeLayout rlDept;
    private RelativeLayout popLayout;

    /**
     * 父母群体组织机构的条目布局
     */
    private View parentsOrganizationTitle;

    /**
     * 常用联系人的条目布局
     */
    private View contactTitle;
    private PopupWindow popupWindow;

    /**
     * First entry of the last institution response whose sign is true. enterInstitutionList reads
     * its ids and names.
     */
    private InstitutionCommonBean.DataBean dataBean;
    /**
     * 搜索关键词
     */
    private String searchString;

    /**
     * 作为组织结构标识，表示顶级组织结构
     */
    public static final int TYPE_ALL = 0;
    /**
     * 作为组织结构标识，表示子一级组织结构
     */
    public static final int TYPE_LOCAL = 1;
    /**
     * 收到登录刷新事件时是否需要刷新界面
     */
    private boolean loginEvent;

    /**
     * The system recreates fragments through a public constructor with no arguments.
     */
    public ContactFragment() {
    }

    /**
     * Dispatches on the view id. The framework and department rows open the institution list with
     * TYPE_ALL or TYPE_LOCAL. add_friend opens only when the user id is not empty and otherwise
     * shows a toast. Ids without a case do nothing.
     */
    @Override
    @OnClick(R.id.organization_title)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                searchContact();
                break;
            case R.id.add_friend:
                if (!CommonUtils.isEmpty(UserInfoBean.getInstance(getActivity()).getUserId())) {
                    startActivity(new Intent(getActivity(), AddFriendActivity.class));
                } else {
                    MyApplication.getApp().showToast("用户未登录");
                }
                break;
            case R.id.new_friend_id:
                startActivity(new Intent(getActivity(), NewFriendsActivity.class));
                break;
            case R.id.my_friend_id:
                startActivity(new Intent(getActivity(), MyFriendsActivity.class));
                break;
            case R.id.label_id:
                startActivity(new Intent(getActivity(), LabelMainListActivity.class));
                break;
            case R.id.rl_framework:
                enterInstitutionList(ContactFragment.TYPE_ALL);
                break;
            case R.id.rl_dept:
                enterInstitutionList(ContactFragment.TYPE_LOCAL);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Binding comes first because the rest of this method, initData and setListener all read
        // the @Bind fields.
        ButterKnife.bind(this, rootView);
        // Reset each time the view is built, so a sticky LoginFresh leads to a reload only after
        // setLoginEvent(true).
        loginEvent = false;
        loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "");
        httpUtils = HttpUtilsProvider.getHttpUtils();

        // 主页部分

        organization_title_lay = rootView.findViewById(R.id.organization_title_lay);
        organizationTitle = rootView.findViewById(R.id.organization_title);
        // Every section header contains a TextView with the id title_id, so each lookup is scoped
        // to that header's view to reach the right title.
        TextView orgTitleTV = (TextView) organizationTitle.findViewById(R.id.title_id);
        orgTitleTV.setText("工作单位组织机构");
        orgTitleTV.setTextColor(getResources().getColor(R.color.gray));
        View frameworkLayout = rootView.findViewById(R.id.framework_layout);
        rlFramework = (RelativeLayout) frameworkLayout.findViewById(R.id.rl_framework);
        rlDept = (RelativeLayout) frameworkLayout.findViewById(R.id.rl_dept);
        tvOrgaName = (TextView) frameworkLayout.findViewById(R.id.tv_organization_name);
        tvDeptName = (TextView) frameworkLayout.findViewById(R.id.tv_dept_name);

        // 家长学校部分
        parentsSchoolTitle = (TextView) rootView.findViewById(R.id.parents_school_id);
        // The school name from the stored user info becomes the title of the parents' school
        // section.
        parentsSchoolTitle.setText(UserInfoBean.getInstance(getActivity()).getSchool());

        // 父母群体组织机构部分
        parents_organization_title_lay = rootView.findViewById(R.id.parents_organization_title_lay);
        parentsOrganizationTitle = rootView.findViewById(R.id.parents_organization_title);
        TextView parentTitleTV = (TextView) parentsOrganizationTitle.findViewById(R.id.title_id);
        parentTitleTV.setText("家长组织机构");
        parentTitleTV.setTextColor(getResources().getColor(R.color.gray));

        // 常用联系人部分
        contactTitle = rootView.findViewById(R.id.contact_title);
        TextView contactTitleTV = (TextView) contactTitle.findViewById(R.id.title_id);
        contactTitleTV.setText("常用联系人");
        // Kept hidden until getNewFriendCount receives a count with sign true.
        new_friends_count_red.setVisibility(View.INVISIBLE);

        // initData needs the list views and the layouts found above, and setListener needs
        // rlFramework and rlDept, so both run after the lookups.
        initData();
        initSearchData();
        setListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing empties the list inside both institution adapters that share it. Setting it to
        // null lets a late institution callback return without touching anything.
        if (institutionCommonBeanList != null) {
            institutionCommonBeanList.clear();
            institutionCommonBeanList = null;
        }
        // Sets the bound fields to null. The badge callback checks new_friends_count_red for null
        // because of this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not a full reload: the badge is fetched every time, but institutions and contacts only
        // while the contacts list is empty.
        freshUI(false);
    }

    /**
     * Adapters are created only when null, so they outlive view recreation and are simply set
     * again on the new list views.
     */
    private void initData() {
        if (httpUtils == null) {
            httpUtils = HttpUtilsProvider.getHttpUtils();
        }
        // onDestroyView drops the institution list; a recreated view starts a new one.
        if (institutionCommonBeanList == null) {
            institutionCommonBeanList = new ArrayList<>();
        }
        if (institutionAdapter == null) {
            institutionAdapter = new TopInstitutionAdapter(institutionCommonBeanList, getActivity());
        }
        if (parentsOrganizationAdapter == null) {
            parentsOrganizationAdapter = new TopParentsInstitutionAdapter(institutionCommonBeanList, getActivity());
        }
        if (contactAdapter == null) {
            contactAdapter = new CommonContactAdapter(frequentContactBeanList, getActivity());
        }
        if (searchContactsListAdapter == null) {
            searchContactsListAdapter = new ContactSearchAdapter(searchContacts, getActivity());
        }

        parents_organization_list_view.setAdapter(parentsOrganizationAdapter);

        contact_list_view.setAdapter(contactAdapter);
        // BOTH allows pulling from the top and from the bottom. setListener sets the same mode
        // again.
        freshScrollListView.setMode(PullToRefreshBase.Mode.BOTH);

        contacts_search_listview.setAdapter(searchContactsListAdapter);

        // 获取登录用户类型
        String loginUserType = UserInfoBean.getInstance(getActivity()).getLoginUserType();
        if ("Guardian".equals(loginUserType) && "Teacher".equals(loginUserType)) {
            organization_title_lay.setVisibility(View.VISIBLE);
            rlFramework.setVisibility(View.VISIBLE);

            parents_organization_title_lay.setVisibility(View.VISIBLE);
            parents_school_lay.setVisibility(View.VISIBLE);
            parents_organization_list_view_lay.setVisibility(View.VISIBLE);
        } else if ("Teacher".equals(loginUserType)) {// 教师
            organization_title_lay.setVisibility(View.VISIBLE);
            rlFramework.setVisibility(View.VISIBLE);

            parents_organization_title_lay.setVisibility(View.GONE);
            parents_school_lay.setVisibility(View.GONE);
            parents_organization_list_view_lay.setVisibility(View.GONE);
        } else if ("Guardian".equals(loginUserType)) {// 家长
            organization_title_lay.setVisibility(View.GONE);
            rlFramework.setVisibility(View.GONE);
            parents_organization_title_lay.setVisibility(View.VISIBLE);
            parents_school_lay.setVisibility(View.VISIBLE);
            parents_organization_list_view_lay.setVisibility(View.VISIBLE);
        } else {// 其他类型
            // Any other type, an empty one included, keeps only the organization header visible.
            organization_title_lay.setVisibility(View.VISIBLE);
            rlFramework.setVisibility(View.GONE);
            parents_organization_title_lay.setVisibility(View.GONE);
            parents_school_lay.setVisibility(View.GONE);
            parents_organization_list_view_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-item drop-down anchored under add_friend, opening either the add-friend screen
     * or the scan screen.
     */
    private void initPop() {
        final String[] labels = new String[]{getString(R.string.add_friends), getString(R.string.campaign_Activity_find_sweep)};
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        popLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.personalinfo_pop_layout, null);
        ListView popListView = (ListView) popLayout.findViewById(R.id.personalinfo_pop_list);
        popListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return labels.length;
            }

            @Override
            public Object getItem(int arg0) {
                return labels[arg0];
            }

            @Override
            public long getItemId(int arg0) {
                return arg0;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                TextView tv = null;
                // A new styled TextView is made only when no recycled view is passed in. The text
                // is set on every call, so reused rows show the right label.
                if (arg1 == null) {
                    tv = new TextView(getActivity());
                    tv.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                    tv.setTextSize(16);
                    tv.setGravity(Gravity.CENTER);
                    int padding = DensityUtils.dpToPx(getActivity(), 10);
                    tv.setPadding(0, padding, 0, padding);
                    tv.setSingleLine(true);
                } else {
                    tv = (TextView) arg1;
                }
                tv.setText(labels[arg0]);
                tv.setCompoundDrawablePadding(10);
                return tv;
            }

        });
        // The popup is a third of the screen width plus two margins and is shifted left of the
        // anchor. For example, with a width of 1080 px and a moveWidth of 30 px, it is 420 px
        // wide, offset by -350 px horizontally and 30 px down.
        int moveWidth = DensityUtils.dpToPx(getActivity(), 10);
        popupWindow = new PopupWindow(popLayout, width / 3 + moveWidth * 2, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_function_bg));
        popupWindow.showAsDropDown(add_friend, 0 - (width - moveWidth) / 3, moveWidth);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped label is matched against the string resources rather than by
                // position, so the order of the labels array decides nothing.
                String label = labels[arg2];
                popupWindow.dismiss();
                if (label.equals(getString(R.string.add_friends))) {
                    Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                    startActivity(intent);
                } else if (label.equals(getString(R.string.campaign_Activity_find_sweep))) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, 0);
                }

            }

        });
    }

    /**
     * 初始化查询页面的输入框默认值
     */
    private void initSearchData() {
        // 查询按钮：默认是"查询"
        if (searchBtn != null) {
            // 查询
            searchBtn.setText(getString(R.string.search));
            searchBtn.setVisibility(View.VISIBLE);
        }
        // 搜索框：默认“请输入关键词”
        if (searchEditText != null) {
            searchEditText.setHint(getString(R.string.pls_enter_keyword));
            // 设置软键盘的搜索按钮可点击
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            // 设置软键盘的搜索按钮的监听
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Consumes only the keyboard's search action, hiding the keyboard and
                    // searching. Other actions return false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 隐藏软件盘
                        InputMethodUtils.hideKeyboard(getActivity());
                        searchContact();
                        return true;
                    }
                    return false;
                }
            });
            searchEditText.setOnClearClickListener(new ClearEditText.OnClearClickListener() {

                @Override
                public void onClearClick() {
                    // Clearing the box goes back from the results to the main layout without
                    // sending a request.
                    searchEditText.setText("");
                    contacts_search_listview.setVisibility(View.GONE);
                    contact_main_lay.setVisibility(View.VISIBLE);
                }
            });
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    /**
     * 根据用户输入的关键字来执行查询
     */
    private void searchContact() {
        // The keyword is kept in searchString. An empty one, as CommonUtils.isEmpty judges it,
        // shows a toast and sends nothing.
        searchString = searchEditText.getText().toString();
        if (!CommonUtils.isEmpty(searchString)) {
            searchMyContactsList(searchString, true);
        } else {
            showToast("请输入关键字");
        }
    }

    /**
     * Runs on the main thread, from onResume and from onEvent. Exceptions are only printed, so a
     * failure in one step skips the later requests without crashing.
     */
    public synchronized void freshUI(boolean isAll) {
        try {
            if (freshScrollListView != null) {
                freshScrollListView.setFocusableInTouchMode(true);
                // Ends any pull-refresh indicator that is still showing.
                freshScrollListView.onRefreshComplete();
            }
            getNewFriendCount(false);

            // 如果是全量更新或者常用联系人为空，则重新从服务器获取数据
            if (isAll || (institutionCommonBeanList != null && frequentContactBeanList.size() == 0)) {
                // 获取我所属的机构列表
                getInstitutionData(false);

                // 获取我的常用联系人
                getContactData(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的常用联系人
     */
    private void getContactData(boolean refresh) {
        // refresh only controls showing the dialog. Both callbacks dismiss it either way.
        if (refresh) {
            loadingDialog.show();
        }
        RequestParams param = new RequestParams();
        // The user id is the only body parameter. The response is parsed as a single
        // CommonContactBean.
        param.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.logInfo("", "" + arg1);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                loadingDialog.dismiss();
                String json = arg0.result;
                try {
                    LogUtils.logInfo("", "" + json);
                    // The whole response is kept as the single list element, so the adapter always
                    // gets a list of zero or one bean. Clearing happens after parsing, so a parse
                    // failure or an empty body keeps the previous contents.
                    CommonContactBean bean = JSON.parseObject(json, CommonContactBean.class);
                    if (bean != null) {
                        frequentContactBeanList.clear();
                        frequentContactBeanList.add(bean);
                        contactAdapter.bindData(frequentContactBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.recentChatPeopleUrl, param, callBack);
    }

    /**
     * 根据key值搜索我的联系人
     *
     * @param keyword 搜索关键字
     * @param showLoading   是否显示加载对话框
     */
    private void searchMyContactsList(String keyword, final boolean showLoading) {

        if (showLoading) {
            loadingDialog.show();
        }
        RequestParams param = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        map.put("content", keyword);
        // User id and keyword are passed to ApiUrls.buildUrl rather than added to param, so the
        // POST body stays empty.
        String url = ApiUrls.buildUrl(ApiUrls.searchFromFriendsByNoUrl, map);
        // 获取需要请求的URL
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.logInfo("", "" + arg1);
                if (showLoading) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                String json = arg0.result;
                LogUtils.logInfo("", "" + json);
                try {
                    ContactsSearchListBean bean = JSON.parseObject(json, ContactsSearchListBean.class);
                    searchContacts = bean.getData();
                    if (searchContacts != null && searchContacts.size() > 0) {
                        searchContactsListAdapter.bindData(searchContacts);
                        contacts_search_listview.setVisibility(View.VISIBLE);
                        contact_main_lay.setVisibility(View.GONE);
                    } else {// 如果搜索到的结果为空了则将切换到主页
                        searchContactsListAdapter.bindData(null);
                        contacts_search_listview.setVisibility(View.GONE);
                        contact_main_lay.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param, callBack);
    }

    /**
     * Posts the user id to orgAndDepartListUrl. Either callback dismisses the loading dialog,
     * whether or not it was showing.
     */
    private void getInstitutionData(boolean refresh) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());

        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.logInfo("", "" + arg1);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                loadingDialog.dismiss();
                // An answer after the view is gone has no list to fill.
                if (institutionCommonBeanList == null) {
                    return;
                }
                // The list is cleared before parsing, so when sign is false, or the body is empty
                // or no JSON, it stays empty and neither adapter is rebound.
                institutionCommonBeanList.clear();

                InstitutionCommonBean bean = null;
                try {
                    bean = JSON.parseObject(json, InstitutionCommonBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null && bean.isSign()) {
                    // 界面显示数据处理
                    updateview(bean);
                    // updateview has already read the first entry. The list then holds this one
                    // bean, so the adapters always get zero or one element.
                    institutionCommonBeanList.add(bean);
                    institutionAdapter.bindData(institutionCommonBeanList);
                    parentsOrganizationAdapter.bindData(institutionCommonBeanList);
                }

            }

        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.orgAndDepartListUrl, param, callBack);

    }

    /**
     * Posts the user id to applyNumUrl. A successful answer shows the badge with whatever count it
     * carries, 0 included, while a failure leaves the badge as it was.
     */
    private void getNewFriendCount(final boolean flag) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.logInfo("", "" + arg1);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                loadingDialog.dismiss();

                NewFriendCountBean newFriendCountBean = null;
                try {
                    newFriendCountBean = JSON.parseObject(json, NewFriendCountBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The badge is unbound once the view is gone.
                if (newFriendCountBean != null && newFriendCountBean.isSign() && new_friends_count_red != null) {
                    setUnreadFriendsFlag(newFriendCountBean.getData());
                }
            }

        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.applyNumUrl, param, callBack);

    }

    private void updateview(InstitutionCommonBean bean) {
        // Only the first entry is used: its orgId is saved under the preference key "orgId", and
        // its names fill the two rows. A null or empty list leaves dataBean and both labels
        // unchanged.
        List<InstitutionCommonBean.DataBean> listData = bean.getData();
        if (listData != null && !listData.isEmpty()) {
            dataBean = listData.get(0);
            CommonPrefs.getInstance().saveString("orgId", dataBean.getOrgId());
            tvOrgaName.setText(dataBean.getOrgName());
            tvDeptName.setText(dataBean.getDepartmentName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration delivers at once any LoginFresh event already posted as sticky to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removing the sticky event here stops it from being delivered again at the next onStart.
        MessageEvent.LoginFresh event = EventBus.getDefault().getStickyEvent(
                MessageEvent.LoginFresh.class);
        if (event != null) {
            // 移除登录刷新的粘性事件
            EventBus.getDefault().removeStickyEvent(event);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent.LoginFresh message) {
        if (isLoginEvent()) {
            freshUI(true);
            setLoginEvent(false);
        }
    }

    public boolean isLoginEvent() {
        return loginEvent;
    }

    public void setLoginEvent(boolean loginEvent) {
        this.loginEvent = loginEvent;
    }

    private void setListener() {
        rlFramework.setOnClickListener(this);
        rlDept.setOnClickListener(this);
        add_friend.setOnClickListener(this);
        new_friend_id.setOnClickListener(this);
        my_friend_id.setOnClickListener(this);
        label_id.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        freshScrollListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-to-refresh reloads the institutions and the badge but not the frequent contacts.
        // Because send returns before the answers arrive, onRefreshComplete ends the indicator
        // right away.
        freshScrollListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getInstitutionData(true);
                getNewFriendCount(false);
                freshScrollListView.onRefreshComplete();
            }
        });
    }

    /**
     * 显示新的好友请求数量的标记
     */
    private void setUnreadFriendsFlag(int flag) {
        // The count is shown as plain text, and the badge stays visible afterwards.
        new_friends_count_red.setText("" + flag);
        new_friends_count_red.setVisibility(View.VISIBLE);
    }

    /**
     * 本地方法封装为全局，方便调用
     *
     * @param msg 提示内容
     */
    private void showToast(String msg) {
        MyApplication.getApp().showToast(msg);
    }

    /**
     * 进入机构列表页面
     *
     * @param enterType 进入的类型
     */
    private void enterInstitutionList(int enterType) {
        // dataBean is set only by updateview after an institution response with sign true and at
        // least one entry; until then the rows open nothing. TYPE_ALL passes the org id and
        // TYPE_LOCAL passes the department id.
        if (dataBean == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), InstitutionListActivity.class);
        // TYPE_ALL sends the organization id and any other type sends the department id, with
        // from_type telling the list screen which one it received.
        intent.putExtra("institution_id", enterType == TYPE_ALL ? dataBean.getOrgId() : dataBean.getDepartmentId());
        intent.putExtra("from_type", enterType);
        intent.putExtra("institution_name", dataBean.getOrgName());
        // The extra named org_name carries the department name, and institution_name carries the
        // organization name.
        intent.putExtra("org_name", dataBean.getDepartmentName());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
