/*
 * Runs a two-tab browser of institutions and course subjects, with a breadcrumb title and a friend
 * search. A ViewPager holds an AllInstitutionFragment at index 0 and an AllCourseSubjectFragment
 * at index 1, and two radio buttons are kept in step with it. Titles posted as String events are
 * appended to navTitleBuffer after " > " and saved in CommonPrefs under "all" or "other" plus the
 * fragment's pageIndex. Going back steps the fragment's pageIndex down and reloads the title saved
 * one level lower. The search box posts the keyword and swaps between the results list and the
 * main layout. onCreate must bind the views and build the fragments before any click, back press
 * or event uses them.
 */
package com.velnorel.lemon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.ContactSearchAdapter;
import com.velnorel.lemon.adapter.MyPagerAdapter;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.ContactsSearchListBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.fragment.AllCourseSubjectFragment;
import com.velnorel.lemon.fragment.AllInstitutionFragment;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.view.ClearEditText;
import com.velnorel.lemon.widget.LoadingDialog;
import com.velnorel.lemon.widget.ScrollTabViewPager;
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

public class InstitutionListActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.header_left_btn)
    View  header_left_btn;
    @Bind(R.id.header_title)
    TextView header_title;

    @Bind(R.id.rg_left)
    RadioButton mRgLeft;
    @Bind(R.id.rg_right)
    RadioButton mRgRight;
    @Bind(R.id.group_container)
    RadioGroup mGroupContainer;
    @Bind(R.id.teacher_school_container_viewpager)
    ScrollTabViewPager viewPager;
    /**
     * Holds the last page index reported by onPageSelected; onResume checks the matching radio
     * button from it.
     */
    private int currentPage;


    /**
     * Read from the from_type extra; only 0 shows the tab radio group.
     */
    private int fromType;
    private String institutionId;
    private String institutionName;
    /**
     * Holds the breadcrumb text shown in tvNavTitle, with segments joined by " > ".
     * refreshNavTitle and restoreNavTitle replace it whole, and onUpdateNavTitle appends to it.
     */
    private StringBuilder navTitleBuffer;

    @Bind(R.id.tv_nav_title)
    TextView tvNavTitle;
    @Bind(R.id.search_btn)
    TextView searchBtn;
    @Bind(R.id.search_keyword)
    ClearEditText searchEditText;
    @Bind(R.id.contact_main_lay) View  contact_main_lay;
    @Bind(R.id.contacts_search_listview)
    ListView contacts_search_listview;
    private ContactSearchAdapter searchAdapter;
    /**
     * Null until a search succeeds, then the latest parsed result list, which may itself be null.
     */
    List<ContactsSearchListBean.FriendsBean> friendsList;
    private String keyword;
    private LoadingDialog loadingDialog;
    private HttpUtils httpUtils;


    private void initViews() {
        header_left_btn.setVisibility(View.VISIBLE);
        header_title.setVisibility(View.VISIBLE);
        // A missing id extra gives null, a missing name an empty title. from_type defaults to 0,
        // which shows the tab selector.
        institutionId = getIntent().getStringExtra("institution_id");
        institutionName = getIntent().getStringExtra("institution_name");
        if (institutionName == null) {
            institutionName = "";
        }
        fromType = getIntent().getIntExtra("from_type", 0);
        navTitleBuffer = new StringBuilder();
        header_title.setText(institutionName);

        // friendsList is still null on this first call from onCreate, so the adapter starts with
        // no search results; searchContacts binds data into it later.
        if(searchAdapter == null){
            searchAdapter = new ContactSearchAdapter(friendsList,this);
        }
        contacts_search_listview.setAdapter(searchAdapter);

        tvNavTitle.setText(institutionName);

        initSearchBox();
        initTabLabels();
        initViewPager();
    }

    /**
     * Cached fragment references. onClick, navigateBack and onUpdateNavTitle refresh them from
     * fragments before use, and restoreNavTitle relies on that.
     */
    AllInstitutionFragment institutionFragment;
    AllCourseSubjectFragment courseFragment;
    private void refreshNavTitle(int pageIndex){
        // Titles are read one level below the given index. For a fragment now at pageIndex 1 this
        // reads the key all0 or other0, which is where onUpdateNavTitle saved the title while the
        // fragment was at 0.
        pageIndex = pageIndex - 1;
        // Tab 0 shows and re-saves whatever is stored, even an empty string. Tab 1 falls back to
        // institutionName and saves that fallback too.
        if(viewPager.getCurrentItem() == 0){
            SpannableStringBuilder builder = buildColoredTitle(CommonPrefs.getInstance().getStringOrEmpty("all"+pageIndex));
            tvNavTitle.setText(builder);
            navTitleBuffer = new StringBuilder(builder.toString());

            CommonPrefs.getInstance().saveString("all"+pageIndex,builder.toString());
        }else{
            SpannableStringBuilder builder = buildColoredTitle(CommonPrefs.getInstance().getStringOrEmpty("other"+pageIndex));
            if(TextUtils.isEmpty(builder)){
                tvNavTitle.setText(institutionName);
                navTitleBuffer = new StringBuilder(institutionName);
            }else{
                tvNavTitle.setText(builder);
                navTitleBuffer = new StringBuilder(builder.toString());
            }
            CommonPrefs.getInstance().saveString("other"+pageIndex,navTitleBuffer.toString());

        }

    }
    /**
     * Always sends a POST. userId and content travel as query parameters built into searchUrl, and
     * params stays empty.
     */
    private void searchContacts(String keyword,final boolean show){
        // The show flag decides whether the loading dialog appears. Both callbacks dismiss it only
        // under the same flag, so a silent search leaves the dialog alone.
        if(show) loadingDialog.show();

        httpUtils = HttpUtilsProvider.getHttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("userId", UserInfoBean.getInstance(this).getUserId());
        queryParams.put("content", keyword);
        String searchUrl = ApiUrls.buildUrl(ApiUrls.searchFromFriendsByNoUrl, queryParams);
        RequestCallBack<String> stringRequestCallBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request only logs and closes the dialog; the visible list or main
                // layout stays as it was.
                LogUtils.logInfo("",""+msg);
                if(show) loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(show) loadingDialog.dismiss();
                String result = responseInfo.result;
                LogUtils.logInfo("",""+result);

                // An unparseable body, or one that parses to null, throws inside this block. The
                // catch only prints the error, so the views stay as they were.
                try {
                    ContactsSearchListBean searchListBean = JSON.parseObject(result, ContactsSearchListBean.class);
                    friendsList = searchListBean.getData();

                    // A non-empty result list replaces the main layout with the result list. An
                    // empty or missing list binds null and shows the main layout again.
                    if (friendsList!=null && friendsList.size() > 0) {
                        searchAdapter.bindData(friendsList);
                        contacts_search_listview.setVisibility(View.VISIBLE);
                        contact_main_lay.setVisibility(View.GONE);
                    }else{
                        searchAdapter.bindData(null);
                        contacts_search_listview.setVisibility(View.GONE);
                        contact_main_lay.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                searchUrl, params, stringRequestCallBack);

    }


    /**
     * Colours the title by its last '>'. For "A > B" the last '>' is at index 2, so "A " gets
     * main_color and "> B" gets black. Text with no '>' is returned without spans. targetString
     * must not be null, since contains is called on it.
     */
    private SpannableStringBuilder buildColoredTitle(String targetString) {
        int colorPosition = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(targetString);
        if (targetString.contains(">")) {//导航标题有颜色, 设置 导航标题颜色,分隔符颜色
            colorPosition = targetString.lastIndexOf(">");
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
            builder.setSpan(blueSpan, 0, colorPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(blackSpan, colorPosition, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before initViews,
        // which uses the bound views at once.
        setContentView(R.layout.activity_institution_list);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy. From here on, any String posted to the default
        // bus reaches onUpdateNavTitle.
        EventBus.getDefault().register(this);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        // Created before any search can run, because searchContacts calls show on it without a
        // null check.
        loadingDialog = new LoadingDialog(this, R.style.Theme_dialog, "");
        initViews();
        bindClicks();
        initSearchBox();
    }

    private void bindClicks() {
        header_left_btn.setOnClickListener(this);
        mRgLeft.setOnClickListener(this);
        mRgRight.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    /**
     * Index 0 checks the left button; any other index checks the right one.
     */
    private void checkRadio(int position){
        if(position == 0){
            mRgLeft.setChecked(true);
        }else{
            mRgRight.setChecked(true);

        }
    }

    /**
     * Counts back presses that leave a fragment's pageIndex below 0. The first press only sets it
     * to 1; the second finishes the activity and resets it. Tab clicks reset it to 0.
     */
    private int backToggle =0;
    private void navigateBack(){
        boolean shouldFinish = false;
        // Tab 0 and tab 1 follow the same steps, and a pageIndex below 0 finishes the activity at
        // once.
        if(viewPager.getCurrentItem() == 0){
            int pageIndex = 0;
            institutionFragment = (AllInstitutionFragment) fragments.get(0);
            pageIndex = institutionFragment.getPageIndex();
            if(pageIndex<0){
                shouldFinish = true;
            }else {
                // If the fragment's list is empty, or its first id differs from the first saved
                // contact under its key, the saved list is put back and its stored copy cleared.
                // pageIndex then drops by one without a title refresh.
                if(institutionFragment.getCommonBeanDataList().size() <= 0 || !institutionFragment.getCommonBeanDataList().get(0).getId().equals(CommonPrefs.getInstance().getContacts(institutionFragment.getSavedKey()).get(0).getId())){
                    institutionFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(institutionFragment.getSavedKey()));
                    institutionFragment.freshUiByOldData(institutionFragment.getCommonBeanDataList());
                    CommonPrefs.getInstance().getContacts(institutionFragment.getSavedKey()).clear();
                    institutionFragment.setPageIndex(institutionFragment.getPageIndex()-1);
                }else {
                    // When the lists match, a pageIndex above 0 steps back one level and reloads
                    // that level's title, and at 0 the activity finishes. Example: pageIndex 2
                    // becomes 1, and refreshNavTitle then reads the title under all0.
                    if(pageIndex > 0){
                        institutionFragment.setPageIndex(pageIndex-1);
                        institutionFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(institutionFragment.getSavedKey()));
                        institutionFragment.freshUiByOldData(institutionFragment.getCommonBeanDataList());
                        CommonPrefs.getInstance().getContacts(institutionFragment.getSavedKey()).clear();
                        refreshNavTitle(institutionFragment.getPageIndex());
                        if(institutionFragment.getPageIndex()<0){
                            if(backToggle == 0){
                                backToggle =1;
                            }else{
                                backToggle = 0;
                                shouldFinish = true;
                            }
                        }
                    }else {
                        shouldFinish = true;
                    }
                }
            }
        }else if(viewPager.getCurrentItem() == 1){
            courseFragment = (AllCourseSubjectFragment) fragments.get(1);
            int pageIndex = courseFragment.getPageIndex();
            if(pageIndex<0){
                shouldFinish = true;
            }else {
                if(courseFragment.getCommonBeanDataList().size() <= 0 || !courseFragment.getCommonBeanDataList().get(0).getId().equals(CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()).get(0).getId())){
                    courseFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()));
                    courseFragment.freshUiByOldData(courseFragment.getCommonBeanDataList());
                    CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()).clear();
                    courseFragment.setPageIndex(courseFragment.getPageIndex()-1);
                }else {
                    if(pageIndex > 0){
                        courseFragment.setPageIndex(pageIndex-1);
                        courseFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()));
                        courseFragment.freshUiByOldData(courseFragment.getCommonBeanDataList());
                        CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()).clear();
                        // Only the course tab calls revertType after restoring its list.
                        courseFragment.revertType();
                        refreshNavTitle(courseFragment.getPageIndex());
                        if(courseFragment.getPageIndex()<0){
                            if(backToggle == 0){
                                backToggle =1;
                            }else{
                                backToggle = 0;
                                shouldFinish = true;
                            }
                        }
                    }else {
                        shouldFinish = true;
                    }
                }
            }

        }else if(viewPager.getCurrentItem() == 2){

        }
        if(shouldFinish)
            finish();

    }
    @Override
    public void onBackPressed() {
        // The system back key and the header back button both go through navigateBack. Back
        // therefore first walks up the fragment levels and finishes only under its rules.
        navigateBack();
    }

    private List<Fragment> fragments;
    private MyPagerAdapter pagerAdapter;
    private void initViewPager(){
        // With a limit of 1 the page next to the current one stays alive, so with two pages both
        // fragments are kept.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int pos)
            {
                // Keeps currentPage and the radio buttons in step when the user swipes instead of
                // tapping a tab.
                currentPage = pos;
                checkRadio(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // The fragments are built once. Later code casts fragments.get(0) and get(1) to these two
        // types, so this order must hold.
        if(fragments == null){
            fragments = new ArrayList<>();
            AllInstitutionFragment institution = new AllInstitutionFragment();
            fragments.add(institution);

            AllCourseSubjectFragment course = new AllCourseSubjectFragment();
            fragments.add(course);
        }

        // The adapter gets its own copy of the list, but the fragment objects inside it are shared
        // with fragments.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), new ArrayList<>(fragments));
        viewPager.setAdapter(pagerAdapter);
    }

    private void initTabLabels(){
        if(fromType == 0){
            mGroupContainer.setVisibility(View.VISIBLE);
        }else{
            mGroupContainer.setVisibility(View.GONE);
        }
        mRgLeft.setText("全部");
        mRgRight.setText("任课科目");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rg_left :
                viewPager.setCurrentItem(0);
                backToggle = 0;
                // The fragment field is set before restoreNavTitle because restoreNavTitle reads
                // it. setCurrentItem has already changed what getCurrentItem returns.
                institutionFragment = (AllInstitutionFragment) fragments.get(0);
                restoreNavTitle();
                break;
            case R.id.rg_right :
                viewPager.setCurrentItem(1);
                backToggle = 0;
                courseFragment = (AllCourseSubjectFragment) fragments.get(1);
                restoreNavTitle();
                break;
            case R.id.header_left_btn:
                navigateBack();
                break;
            case R.id.search_btn:
                hideSoftKeyboard(this);
                doSearch();
                break;
        }
    }

    /**
     * Unlike refreshNavTitle, this only reads. It shows the title saved one level below the
     * fragment's pageIndex, or institutionName if there is none, and resets navTitleBuffer to that
     * text without saving it.
     */
    private void restoreNavTitle() {
        String navTitle = "";
        if(viewPager.getCurrentItem() == 0){
            int pageIndex = institutionFragment.getPageIndex()-1;
            navTitle = CommonPrefs.getInstance().getStringOrEmpty("all"+pageIndex);
        }else{
            int pageIndex = courseFragment.getPageIndex() -1;
            navTitle = CommonPrefs.getInstance().getStringOrEmpty("other"+pageIndex);
        }
        if(TextUtils.isEmpty(navTitle)){
            navTitle = institutionName;
        }
        navTitleBuffer = new StringBuilder(navTitle);
        // Only titles with a separator go through buildColoredTitle; the rest are shown as plain
        // text.
        if(navTitle.contains(">")){
            tvNavTitle.setText(buildColoredTitle(navTitle));
        }else{
            tvNavTitle.setText(navTitle);
        }



    }

    private void initSearchBox() {
        if (searchBtn != null) {
            searchBtn.setText(getString(R.string.search));
            searchBtn.setVisibility(View.VISIBLE);
        }
        if(searchEditText != null){
            searchEditText.setHint(getString(R.string.pls_enter_keyword));
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Only the search action is consumed. Returning false for other actions lets
                    // the keyboard handle them as usual.
                    boolean isSuccess = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        hideSoftKeyboard(InstitutionListActivity.this);
                        doSearch();
                        isSuccess = true;
                    }
                    return isSuccess;
                }
            });
            searchEditText.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
                @Override
                public void onClearClick() {
                    // Clearing the box also hides the search results and shows the main layout,
                    // without sending a new request.
                    searchEditText.setText("");
                    contacts_search_listview.setVisibility(View.GONE);
                    contact_main_lay.setVisibility(View.VISIBLE);
                }
            });
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    private void doSearch() {
        // If CommonUtils.isEmpty judges the keyword empty, a toast prompt is shown and no request
        // is sent; otherwise the search runs with the loading dialog.
        keyword = searchEditText.getText().toString();
        if(!CommonUtils.isEmpty(keyword)){
            searchContacts(keyword,true);
        }else {
            showToast("请输入关键字");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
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
        // Restores the radio selection from the last page seen by onPageSelected, which starts at
        // 0.
        checkRadio(currentPage);
    }

    /**
     * Runs on the main thread because it edits tvNavTitle. The first title is added bare, and each
     * later one after " > ".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNavTitle(String title){
        if(TextUtils.isEmpty(navTitleBuffer)){
            navTitleBuffer.append(title);
        }else{
            // Example: a buffer of "School" and a title of "Math" give "School > Math".
            navTitleBuffer.append(" > " ).append(title);
        }
        SpannableStringBuilder builder = buildColoredTitle(navTitleBuffer.toString());

        // The full breadcrumb is saved under the fragment's current pageIndex. refreshNavTitle and
        // restoreNavTitle read that key once the index is one higher.
        if(viewPager.getCurrentItem() == 0){
            institutionFragment = (AllInstitutionFragment) fragments.get(0);
            int pageIndex = institutionFragment.getPageIndex();
            CommonPrefs.getInstance().saveString("all"+pageIndex,navTitleBuffer.toString());
        }else{
            courseFragment = (AllCourseSubjectFragment) fragments.get(1);
            int pageIndex = courseFragment.getPageIndex();
            CommonPrefs.getInstance().saveString("other"+pageIndex,navTitleBuffer.toString());
        }
        tvNavTitle.setText(builder);

    }
}
