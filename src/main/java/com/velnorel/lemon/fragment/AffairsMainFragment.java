/*
 * Shows the affairs center: a tab list of affair categories above a swipeable pager that holds one
 * AffairsPageFragment per category. The category list is stored in CommonPrefs. On first use it is
 * seeded with defaults that depend on the login type, and then both the tabs and the pages are
 * built from that same saved order, so a tab's position matches its page index. Tapping a tab
 * moves the pager, and swiping the pager moves the tab highlight. A sticky EventBus CommonFresh
 * event, received while the fragment is started, triggers a full rebuild after the old pages have
 * been removed.
 */
package com.velnorel.lemon.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.AffairTypeListAdapter;
import com.velnorel.lemon.adapter.MyPagerAdapter;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.AffairTypeBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.widget.ScrollTabViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事务中心界面
 */
public class AffairsMainFragment extends Fragment implements View.OnClickListener , AffairTypeListAdapter.ItemClickListener {

    /**
     * Injected by ViewUtils.inject in onCreateView; it is null before that, so initData must run
     * only after injection.
     */
    @ViewInject(R.id.all_type_radio_grid)
    ListView all_type_radio_grid;

    private AffairTypeListAdapter affairTypeListAdapter;
    private CommonPrefs sharedPreUtil;
    /**
     * Saved "my" categories in display order. After initAffairTypeData, the list also ends with
     * the id -1 marker item. reloadFragment and the handler reassign it from CommonPrefs.
     */
    private List<AffairTypeBean.AffairDatasBean> mAffairTypeDataList = new ArrayList<>();
    /**
     * Categories kept under the "more" key; no page is built from this list here.
     */
    private List<AffairTypeBean.AffairDatasBean> mAffairMoreDataBeanList = new ArrayList<>();

    /**
     * Holds a single AffairTypeBean that wraps the tab list; the tab adapter is bound to this
     * list.
     */
    private List<AffairTypeBean> mAffairTypeList = new ArrayList<>();

    private List<Fragment> fragmentList;
    /**
     * Maps each page fragment to its pager index. It is filled in the same step as fragmentList,
     * so the index equals the fragment's position in that list.
     */
    private HashMap<Fragment,Integer> fragmentHashMap;
    private boolean isFirst;
    private int index;

    private AffairsPageFragment currAffairsPageFragment;
    private AffairsPageFragment allAffairsFragment;
    private AffairsPageFragment announceAffairsFragment;
    private AffairsPageFragment approveAffairsFragment;
    private AffairsPageFragment newsAffairsFragment;
    private AffairsPageFragment attendanceAffairsFragment;
    private AffairsPageFragment homeworkAffairsFragment;
    private AffairsPageFragment qualityAffairsFragment;
    private AffairsPageFragment otherAffairsFragment;

    private UserInfoBean userInfo;
    private String type = "";

    @ViewInject(R.id.teacher_school_container_viewpager)
    ScrollTabViewPager viewPager;
    private MyPagerAdapter pagerAdapter;

    /**
     * Loads the saved categories and, when none are saved, seeds defaults and saves them. It then
     * appends the marker item and binds the adapter, so the adapter must already exist, which
     * initData arranges.
     */
    private void initAffairTypeData() {
        List<AffairTypeBean.AffairDatasBean> tempList = new ArrayList<>();
        mAffairTypeDataList = CommonPrefs.getInstance().getAffairTypes("affair_my_label_key");
        mAffairMoreDataBeanList = CommonPrefs.getInstance().getAffairList("affair_more_label_key");
        // Defaults by login type, as type ids. Teacher gets 1, 2, 4, 6, 7, plus 8 under "more".
        // Student and Guardian get 1, 2, 4, 6, 5, 7, plus 8. Any other type gets 1, 2, 4, 7 and
        // nothing under "more".
        if (mAffairTypeDataList == null || mAffairTypeDataList.size() == 0){
            if(UserInfoBean.getInstance(getActivity()).getLoginUserType().equals("Teacher")){
                AffairTypeBean.AffairDatasBean tb1 = new AffairTypeBean.AffairDatasBean();
                tb1.setTypeId(1);
                tb1.setTypeName("全部");
                tempList.add(tb1);
                AffairTypeBean.AffairDatasBean tb2 = new AffairTypeBean.AffairDatasBean();
                tb2.setTypeId(2);
                tb2.setTypeName("OA");
                tempList.add(tb2);
                AffairTypeBean.AffairDatasBean tb3 = new AffairTypeBean.AffairDatasBean();
                tb3.setTypeId(4);
                tb3.setTypeName("新闻");
                tempList.add(tb3);
                AffairTypeBean.AffairDatasBean tb6 = new AffairTypeBean.AffairDatasBean();
                tb6.setTypeId(6);
                tb6.setTypeName("考勤");
                tempList.add(tb6);
                AffairTypeBean.AffairDatasBean tb7 = new AffairTypeBean.AffairDatasBean();
                tb7.setTypeId(7);
                tb7.setTypeName("其它");
                tempList.add(tb7);
                mAffairTypeDataList.addAll(tempList);
                AffairTypeBean.AffairDatasBean tm = new AffairTypeBean.AffairDatasBean();
                tm.setTypeId(8);
                tm.setTypeName("素质评价");
                mAffairMoreDataBeanList.add(tm);
            } else if(UserInfoBean.getInstance(getActivity()).getLoginUserType().equals("Student") ||
                    UserInfoBean.getInstance(getActivity()).getLoginUserType().equals("Guardian")){
                AffairTypeBean.AffairDatasBean tb1 = new AffairTypeBean.AffairDatasBean();
                tb1.setTypeId(1);
                tb1.setTypeName("全部");
                tempList.add(tb1);
                AffairTypeBean.AffairDatasBean tb2 = new AffairTypeBean.AffairDatasBean();
                tb2.setTypeId(2);
                tb2.setTypeName("OA");
                tempList.add(tb2);
                AffairTypeBean.AffairDatasBean tb3 = new AffairTypeBean.AffairDatasBean();
                tb3.setTypeId(4);
                tb3.setTypeName("新闻");
                tempList.add(tb3);
                AffairTypeBean.AffairDatasBean tb4 = new AffairTypeBean.AffairDatasBean();
                tb4.setTypeId(6);
                tb4.setTypeName("考勤");
                tempList.add(tb4);
                AffairTypeBean.AffairDatasBean tb6 = new AffairTypeBean.AffairDatasBean();
                tb6.setTypeId(5);
                tb6.setTypeName("作业");
                tempList.add(tb6);
                AffairTypeBean.AffairDatasBean tb7 = new AffairTypeBean.AffairDatasBean();
                tb7.setTypeId(7);
                tb7.setTypeName("其它");
                tempList.add(tb7);
                mAffairTypeDataList.addAll(tempList);
                AffairTypeBean.AffairDatasBean tm = new AffairTypeBean.AffairDatasBean();
                tm.setTypeId(8);
                tm.setTypeName("素质评价");
                mAffairMoreDataBeanList.add(tm);
            } else {
                AffairTypeBean.AffairDatasBean tb1 = new AffairTypeBean.AffairDatasBean();
                tb1.setTypeId(1);
                tb1.setTypeName("全部");
                tempList.add(tb1);
                AffairTypeBean.AffairDatasBean tb2 = new AffairTypeBean.AffairDatasBean();
                tb2.setTypeId(2);
                tb2.setTypeName("OA");
                tempList.add(tb2);
                AffairTypeBean.AffairDatasBean tb3 = new AffairTypeBean.AffairDatasBean();
                tb3.setTypeId(4);
                tb3.setTypeName("新闻");
                tempList.add(tb3);
                AffairTypeBean.AffairDatasBean tb7 = new AffairTypeBean.AffairDatasBean();
                tb7.setTypeId(7);
                tb7.setTypeName("其它");
                tempList.add(tb7);
                mAffairTypeDataList.addAll(tempList);
            }
            // Once saved, later calls find a non-empty list and skip seeding. The save happens
            // before the marker item is appended below.
            if (mAffairTypeDataList.size() > 0){
                CommonPrefs.getInstance().saveAffairTypes("affair_my_label_key", mAffairTypeDataList);
                CommonPrefs.getInstance().saveAffairTypes("affair_more_label_key", mAffairMoreDataBeanList);
            }
        }
        mAffairTypeList.clear();
        // The marker item closes the tab row. reloadFragment builds no page for id -1, and
        // onItemClick ignores it because -1 falls into the default branch.
        AffairTypeBean.AffairDatasBean datasBean = new AffairTypeBean.AffairDatasBean();
        datasBean.setTypeId(-1); //代表标记线
        datasBean.setTypeName("extra");    //代表更多
        mAffairTypeDataList.add(datasBean);
        mAffairTypeList.add(new AffairTypeBean(mAffairTypeDataList,0,0));
        affairTypeListAdapter.bindData(mAffairTypeList);
        affairTypeListAdapter.setItemClickListener(this);
    }



    /**
     * Order matters here: the adapter must exist before initAffairTypeData binds data to it, and
     * initViewPager reads the list that call produced. The handler also calls this to rebuild
     * after a refresh.
     */
    private void initData() {
        sharedPreUtil = CommonPrefs.getInstance();
        if (userInfo == null){
            userInfo = UserInfoBean.getInstance(getActivity());
        }

        affairTypeListAdapter = new AffairTypeListAdapter(mAffairTypeList,getActivity());
        all_type_radio_grid.setAdapter(affairTypeListAdapter);

        initAffairTypeData();

        initViewPager();
    }

    private void initViewPager(){
        // Leaves out the marker item. With the Teacher defaults the list holds 6 entries, so count
        // is 5.
        int count = mAffairTypeDataList.size() - 1;
        if (count > 0){
            viewPager.removeAllViews();
            viewPager.destroyDrawingCache();
            // Keeps count-1 pages alive on each side of the current page. With 5 pages the limit
            // is 4, so every page stays alive while tabs switch.
            viewPager.setOffscreenPageLimit(count - 1);
            // Keeps the tab highlight in step when the user swipes between pages.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageSelected(int position) {
                    index = position;
                    setCheck(index);
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }
        reloadFragment();
        // The adapter gets a copy of fragmentList, so the clear() in a later reloadFragment does
        // not change the list the adapter is showing.
        pagerAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager(),new ArrayList<Fragment>(fragmentList));
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Builds one page per saved category, after re-reading the list from CommonPrefs in place of
     * the in-memory one.
     */
    private void reloadFragment(){
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        } else {
            fragmentList.clear();
        }
        if (fragmentHashMap == null){
            fragmentHashMap = new HashMap<>();
        } else {
            fragmentHashMap.clear();
        }

        // pageCount advances only for recognised ids, so an unknown id is skipped without leaving
        // a gap. For example, the Teacher defaults 1, 2, 4, 6, 7 give the pages "", announce,
        // news, attendance and other at indices 0 to 4.
        int pageCount = 0;
        try {
            mAffairTypeDataList = CommonPrefs.getInstance().getAffairTypes("affair_my_label_key");
            if(mAffairTypeDataList.size() > 0){
                for(AffairTypeBean.AffairDatasBean itemBean : mAffairTypeDataList){
                    if(itemBean.getTypeId() == 1){
                        allAffairsFragment = AffairsPageFragment.newInstance("");
                        fragmentList.add(allAffairsFragment);
                        fragmentHashMap.put(allAffairsFragment,pageCount);
                        pageCount++;
                    }
                    if(itemBean.getTypeId() == 2){
                        announceAffairsFragment = AffairsPageFragment.newInstance("announce");
                        fragmentList.add(announceAffairsFragment);
                        fragmentHashMap.put(announceAffairsFragment,pageCount);
                        pageCount++;
                    }
                    if(itemBean.getTypeId() == 3){
                        approveAffairsFragment = AffairsPageFragment.newInstance("approve");
                        fragmentList.add(approveAffairsFragment);
                        fragmentHashMap.put(approveAffairsFragment,pageCount);
                        pageCount++;
                    }
                    if(itemBean.getTypeId() == 4){
                        newsAffairsFragment = AffairsPageFragment.newInstance("news");
                        fragmentList.add(newsAffairsFragment);
                        fragmentHashMap.put(newsAffairsFragment,pageCount);
                        pageCount++;
                    }
                    if(itemBean.getTypeId() == 6){
                        attendanceAffairsFragment = AffairsPageFragment.newInstance("attendance");
                        fragmentList.add(attendanceAffairsFragment);
                        fragmentHashMap.put(attendanceAffairsFragment,pageCount);
                        pageCount++;
                    }
                    if(itemBean.getTypeId() == 5){
                        homeworkAffairsFragment = AffairsPageFragment.newInstance("homework");
                        fragmentList.add(homeworkAffairsFragment);
                        fragmentHashMap.put(homeworkAffairsFragment,pageCount);
                        pageCount++;
                    }
                    if(itemBean.getTypeId() == 8){
                        qualityAffairsFragment = AffairsPageFragment.newInstance("quality");
                        fragmentList.add(qualityAffairsFragment);
                        fragmentHashMap.put(qualityAffairsFragment,pageCount);
                        pageCount++;
                    }
                    if(itemBean.getTypeId() == 7){
                        otherAffairsFragment = AffairsPageFragment.newInstance("other");
                        fragmentList.add(otherAffairsFragment);
                        fragmentHashMap.put(otherAffairsFragment,pageCount);
                        pageCount++;
                    }
                }
            }
        }catch(Exception e){
            // Any failure, such as a null list from CommonPrefs, is printed and swallowed, leaving
            // only the pages added up to that point.
            e.printStackTrace();
        }
    }

    private void setCheck(int checkId){
        // setSelectedPosition is static, so the selection is kept on the adapter class rather than
        // on this instance. notifyDataSetChanged then redraws the row with the new highlight.
        AffairTypeListAdapter.setSelectedPosition(checkId);
        affairTypeListAdapter.saveScrollState(checkId);
        affairTypeListAdapter.notifyDataSetChanged();
    }


    private void setListener() {}

    private void showToast(String text) {
        MyApplication.getInstance().showToast(text);
    }

    public void freshUI(){}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_affair, container, false);
        ViewUtils.inject(this, view);
        initData();
        setListener();
        isFirst = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFirst = false;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                // onFilterSave sends message 0, the only one this handler acts on.
                if(msg.what == 0){
                    mAffairTypeDataList = CommonPrefs.getInstance().getAffairTypes("affair_my_label_key");
                    // Needs at least two saved entries and an attached activity; otherwise the
                    // current pages stay as they are.
                    if(mAffairTypeDataList.size() - 1 > 0 && getActivity() != null){
                        // The old set's pages go first: the pager would otherwise re-attach them
                        // by position under the new set's tabs.
                        viewPager.setAdapter(null);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        for (Fragment page : fragmentList) {
                            transaction.remove(page);
                        }
                        transaction.commitNowAllowingStateLoss();
                        viewPager.removeAllViews();
                        // Rebuilds everything from scratch, the same way onCreateView does.
                        initData();
                        setListener();
                        isFirst = true;
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * EventBus
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.BACKGROUND)
    public void onFilterSave(MessageEvent.CommonFresh fresh){
        // The event arrives on a background thread, so the work is passed to the handler. Because
        // the subscription is sticky, a refresh posted before registration is still delivered once
        // onStart registers.
        handler.sendEmptyMessage(0);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here makes EventBus deliver any pending sticky CommonFresh right away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The sticky refresh is removed before unregistering, so the next onStart does not replay
        // a refresh that was already handled.
        MessageEvent.CommonFresh sticky = EventBus.getDefault().getStickyEvent(MessageEvent.CommonFresh.class);
        if (sticky != null) {
            EventBus.getDefault().removeStickyEvent(sticky);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AffairTypeBean.AffairDatasBean affairDatasBean, int position) {
        // A null item skips straight to the redraw at the end.
        if (affairDatasBean != null) {
            boolean flag = true;
            // Each login type accepts its own set of ids: Teacher takes 1, 2, 3, 4, 6, 7 and 8;
            // Student and Guardian also take 5; any other type takes 1, 2, 3, 4 and 7. Any other
            // id, including the -1 marker, sets flag to false and leaves the page unchanged.
            if(UserInfoBean.getInstance(getActivity()).getLoginUserType().equals("Teacher")){
                switch (affairDatasBean.getTypeId()) {
                    case 1:
                        type = "";
                        break;
                    case 2:
                        type = "announce";
                        break;
                    case 3:
                        type = "approve";
                        break;
                    case 4:
                        type = "news";
                        break;
                    case 6:
                        type = "attendance";
                        break;
                    case 7:
                        type = "other";
                        break;
                    case 8:
                        type = "quality";
                        break;
                    default:
                        flag = false;
                        break;
                }
                if(flag){
                    // The tab position is used directly as an index into fragmentList, which works
                    // because the pages are built in the same saved order as the tabs; the map
                    // lookup then returns that same index. For example, tapping "news" at position
                    // 2 with the Teacher defaults opens page 2.
                    currAffairsPageFragment = (AffairsPageFragment)(fragmentList.get(position));
                    viewPager.setCurrentItem(fragmentHashMap.get(currAffairsPageFragment));
                    // When the page changes, setCurrentItem fires onPageSelected, which moves the
                    // highlight; freshUI then asks the page to reload its content.
                    currAffairsPageFragment.freshUI();
                }
            }else if(UserInfoBean.getInstance(getActivity()).getLoginUserType().equals("Student") ||
                    UserInfoBean.getInstance(getActivity()).getLoginUserType().equals("Guardian")){
                switch (affairDatasBean.getTypeId()) {
                    case 1:
                        type = "";
                        break;
                    case 2:
                        type = "announce";
                        break;
                    case 3:
                        type = "approve";
                        break;
                    case 4:
                        type = "news";
                        break;
                    case 6:
                        type = "attendance";
                        break;
                    case 5:
                        type = "homework";
                        break;
                    case 7:
                        type = "other";
                        break;
                    case 8:
                        type = "quality";
                        break;
                    default:
                        flag = false;
                        break;
                }
                if(flag){
                    currAffairsPageFragment = (AffairsPageFragment)(fragmentList.get(position));
                    viewPager.setCurrentItem(fragmentHashMap.get(currAffairsPageFragment));
                    currAffairsPageFragment.freshUI();
                }
            }else{
                switch (affairDatasBean.getTypeId()) {
                    case 1:
                        type = "";
                        break;
                    case 2:
                        type = "announce";
                        break;
                    case 3:
                        type = "approve";
                        break;
                    case 4:
                        type = "news";
                        break;
                    case 7:
                        type = "other";
                        break;
                    default:
                        flag = false;
                        break;
                }
                if(flag){
                    currAffairsPageFragment = (AffairsPageFragment)(fragmentList.get(position));
                    viewPager.setCurrentItem(fragmentHashMap.get(currAffairsPageFragment));
                    currAffairsPageFragment.freshUI();
                }
            }
        }
        // Redraws the tabs even when no page was switched.
        affairTypeListAdapter.notifyDataSetChanged();
    }
}
