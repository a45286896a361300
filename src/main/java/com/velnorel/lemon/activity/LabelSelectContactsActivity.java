/*
 * Hosts a three-tab contact picker and keeps a running total of the selected contacts across its
 * tabs. A ViewPager holds one fragment per tab (all contacts, course subjects, labels); each
 * fragment drills into levels counted by its page index and saved in CommonPrefs under
 * getSavedKey(i). Tab counts arrive as sticky CommonNum events on a background thread, are handed
 * to updateHandler, and are folded into selectedCount, which both bottom labels show. Back steps a
 * tab up one level and removes that level's selections from the total, or closes the activity. The
 * count and confirm buttons first gather every visited level into the
 * "total_selected_contacts_onetime" list.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.MyPagerAdapter;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.fragment.LabelSelectAllCourseSubjectFragment;
import com.velnorel.lemon.fragment.LabelSelectAllFragment;
import com.velnorel.lemon.fragment.LabelSelectLabelFragment;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.widget.ScrollTabViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LabelSelectContactsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Null until ButterKnife.bind in onCreate fills these fields through the generated ViewBinder.
     */
    @Bind(R.id.header_left_btn)
    View header_left_btn;
    @Bind(R.id.header_title)
    TextView header_title;
    @Bind(R.id.rg_left)
    RadioButton rg_left;
    @Bind(R.id.rg_center)
    RadioButton rg_center;
    @Bind(R.id.rg_right)
    RadioButton rg_right;
    @Bind(R.id.group_container)
    RadioGroup mGroupContainer;
    @Bind(R.id.teacher_school_container_viewpager)
    ScrollTabViewPager viewPager;
    @Bind(R.id.selected_num)
    TextView selected_num;
    @Bind(R.id.selected_confirm)
    TextView selected_confirm;

    /**
     * Built once in setupViewPager. A fragment's position in this list is both its ViewPager page
     * and its tab: 0 all, 1 course, 2 label. handleBackPress and onClick cast by those positions.
     */
    private List<Fragment> fragments;
    private MyPagerAdapter pagerAdapter;

    /**
     * Last page reported by onPageSelected. onResume rechecks the matching radio button from it,
     * because the ViewPager and the RadioGroup are kept in step only by this code.
     */
    private int currentTab = 0;
    /**
     * Back-press guard. In handleBackPress, a step that leaves a page index below zero sets it to
     * 1 the first time; the next such step resets it to 0 and closes. Clicking any tab also resets
     * it to 0.
     */
    private int backToggle = 0;
    /**
     * Total shown in both labels. It is the sum of the three last*Count shares kept by
     * updateHandler (or, after a type 10 total, that total plus the tabs' changes since), less
     * whatever subtractSelected removes on back.
     */
    private int selectedCount = 0;

    /**
     * Created in setupViewPager and reassigned from fragments in handleBackPress.
     * saveSelectedContacts, refreshFragments and subtractSelected dereference all three, so they
     * rely on setupViewPager having run.
     */
    private LabelSelectAllFragment allFragment;
    private LabelSelectAllCourseSubjectFragment courseFragment;
    private LabelSelectLabelFragment labelFragment;

    /**
     * Last count each tab reported (message types 1, 2, 3). Keeping it lets a new report replace
     * that tab's share instead of adding to it: with selectedCount 5 and lastAllCount 3, a type 1
     * report of 4 gives 5 - 3 + 4 = 6.
     */
    private int lastAllCount;
    private int lastCourseCount;
    private int lastLabelCount;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it runs on the main looper. onUpdateCommonNum sends here from a background thread, so the
     * label updates happen on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                selectedCount = selectedCount - lastAllCount;
                lastAllCount = msg.arg1;
                selectedCount = selectedCount + lastAllCount;
            }
            else if (msg.what == 2)
            {
                selectedCount = selectedCount - lastCourseCount;
                lastCourseCount = msg.arg1;
                selectedCount = selectedCount + lastCourseCount;
            }
            else if (msg.what == 3)
            {
                selectedCount = selectedCount - lastLabelCount;
                lastLabelCount = msg.arg1;
                selectedCount = selectedCount + lastLabelCount;
            }
            else if (msg.what == 10)  //其它页面已选联系人回显
            {
                // Type 10 sets the total outright to arg1. The tabs' shares stay, since each tab's
                // count runs on, so a tab's next report adds only its own change to this total.
                selectedCount = msg.arg1;
                refreshFragments();  //需要刷新界面（把以前选过的设置选中）
            }

            // Reached for every message, so an unmatched type leaves the total unchanged and only
            // redraws both labels. Both labels show the same number through two string resources.
            selected_num.setText(getString(R.string.selected, String.valueOf(selectedCount)));
            selected_confirm.setText(getString(R.string.confirm_selected, String.valueOf(selectedCount)));
        }
    };

    /**
     * Every listener is this activity, so all six views are dispatched by onClick through their
     * ids.
     */
    private void setClickListeners()
    {
        header_left_btn.setOnClickListener(this);
        rg_left.setOnClickListener(this);
        rg_center.setOnClickListener(this);
        rg_right.setOnClickListener(this);
        selected_num.setOnClickListener(this);
        selected_confirm.setOnClickListener(this);
    }

    /**
     * Subtracts getCount of every selected department, and 1 for every selected person, in the
     * list saved under getSavedKey(getPageIndex() + 1) for the tab (1 all, 2 course, 3 label). It is called after
     * the back step has lowered the page index, so index + 1 is the level just left. Other types
     * only rewrite the labels.
     */
    private void subtractSelected(int type)  //退出时，移除该页已选人数
    {
        if (type == 1)
        {
            for (CommonContactDataBean.DataBean dataBean : CommonPrefs.getInstance().getContacts(allFragment.getSavedKey(allFragment.getPageIndex() + 1)))
            {
                if (dataBean.isSeclect())
                {
                    // A selected department removes its whole getCount and a selected person
                    // removes one. For example, a level with two selected people and a selected
                    // department counted 5 lowers the total by 7. Unselected entries are skipped.
                    selectedCount = selectedCount - (dataBean.isDepartment() ? dataBean.getCount() : 1);
                }
            }
        }
        else if (type == 2)
        {
            for (CommonContactDataBean.DataBean dataBean : CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey(courseFragment.getPageIndex() + 1)))
            {
                if (dataBean.isSeclect())
                {
                    selectedCount = selectedCount - (dataBean.isDepartment() ? dataBean.getCount() : 1);
                }
            }
        }
        else if (type == 3)
        {
            for (CommonContactDataBean.DataBean dataBean : CommonPrefs.getInstance().getContacts(labelFragment.getSavedKey(labelFragment.getPageIndex() + 1)))
            {
                if (dataBean.isSeclect())
                {
                    selectedCount = selectedCount - (dataBean.isDepartment() ? dataBean.getCount() : 1);
                }
            }
        }
        selected_num.setText(getString(R.string.selected, String.valueOf(selectedCount)));
        selected_confirm.setText(getString(R.string.confirm_selected, String.valueOf(selectedCount)));
    }

    /**
     * Sets the header texts first, then the pager, which also creates the three fragments.
     * onCreate calls this before onStart registers for events, so handler messages that reach
     * refreshFragments find the fragments set.
     */
    private void initViews()
    {
        setupHeaderTexts();
        setupViewPager();
    }

    /**
     * Any value other than 0 or 1 checks the right button, so position 2 and anything beyond it
     * map to the label tab.
     */
    private void selectRadioButton(int currentTab)
    {
        if (currentTab == 0)
        {
            rg_left.setChecked(true);
        }
        else if (currentTab == 1)
        {
            rg_center.setChecked(true);
        }
        else
        {
            rg_right.setChecked(true);
        }
    }

    /**
     * Rebuilds "total_selected_contacts_onetime" from scratch. The list is emptied first. Then,
     * for each tab whose page index is at least 0, the saved list of every level from 0 to that
     * index is appended, in the order all, course, label. Entries are copied whether selected or
     * not, and repeats are kept. For example, with allFragment at index 1 and the other two at -1,
     * the result is getSavedKey(0) followed by getSavedKey(1) of allFragment.
     */
    private void saveSelectedContacts()
    {
        List<CommonContactDataBean.DataBean> allBeanData = new ArrayList<>();
        List<CommonContactDataBean.DataBean> allTotalBeanData = new ArrayList<>();

        //----------------------保存已选数据变量---------------
        CommonPrefs.getInstance().saveContacts("total_selected_contacts_onetime", new ArrayList());
        if (allFragment.getPageIndex() >= 0)  //说明逛过班级或标签
        {
            for (int i = 0; i <= allFragment.getPageIndex(); i++)
            {
                allBeanData = CommonPrefs.getInstance().getContacts(allFragment.getSavedKey(i));
                // Reading the key back on each pass picks up what the previous pass saved, so the
                // lists accumulate rather than overwrite each other.
                allTotalBeanData = CommonPrefs.getInstance().getContacts("total_selected_contacts_onetime");
                allTotalBeanData.addAll(allBeanData);
                CommonPrefs.getInstance().saveContacts("total_selected_contacts_onetime", allTotalBeanData);
            }
        }
        if (courseFragment.getPageIndex() >= 0)  //说明逛过课程标签
        {
            for (int i = 0; i <= courseFragment.getPageIndex(); i++)
            {
                allBeanData = CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey(i));
                allTotalBeanData = CommonPrefs.getInstance().getContacts("total_selected_contacts_onetime");
                allTotalBeanData.addAll(allBeanData);
                CommonPrefs.getInstance().saveContacts("total_selected_contacts_onetime", allTotalBeanData);
            }
        }
        if (labelFragment.getPageIndex() >= 0)
        {
            for (int i = 0; i <= labelFragment.getPageIndex(); i++)
            {
                allBeanData = CommonPrefs.getInstance().getContacts(labelFragment.getSavedKey(i));
                allTotalBeanData = CommonPrefs.getInstance().getContacts("total_selected_contacts_onetime");
                allTotalBeanData.addAll(allBeanData);
                CommonPrefs.getInstance().saveContacts("total_selected_contacts_onetime", allTotalBeanData);
            }
        }
    }

    /**
     * Handles one back step on the visible tab. A page index below 0 closes the activity.
     * Otherwise the first id of the shown list is compared with the first id saved under
     * getSavedKey(). On a match, an index above 0 is lowered and the list saved for the key is
     * shown and cleared, while index 0 closes. With no match, the saved list is shown and cleared
     * first and the index is lowered afterwards. If the activity stays open, subtractSelected
     * removes the level just left from the total. Any exception, such as get(0) on an empty list,
     * closes the activity.
     */
    private void handleBackPress()
    {
        try
        {
            boolean isBack = false;
            if (viewPager.getCurrentItem() == 0)   //所有联系人页面
            {
                allFragment = (LabelSelectAllFragment) fragments.get(0);
                if (allFragment.getPageIndex() >= 0)  //说明逛过班级或标签列表
                {
                    if (allFragment.getCommonBeanDataList().size() > 0
                            && allFragment.getCommonBeanDataList().get(0).getId().equals(CommonPrefs.getInstance().getContacts(allFragment.getSavedKey()).get(0).getId()))
                    {
                        if (allFragment.getPageIndex() > 0)
                        {
                            // Here the index is lowered before getSavedKey() is read, while the
                            // no-match branch reads the key before lowering; this order decides
                            // which saved list gets shown.
                            allFragment.setPageIndex(allFragment.getPageIndex() - 1);   //需要向上层
                            allFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(allFragment.getSavedKey()));
                            allFragment.freshUiByOldData(allFragment.getCommonBeanDataList());
                            CommonPrefs.getInstance().getContacts(allFragment.getSavedKey()).clear();
                            if (allFragment.getPageIndex() < 0)  //到顶了
                            {
                                if (backToggle == 0)   //先不要退出
                                {
                                    backToggle = 1;
                                }
                                else  //第二次才退出
                                {
                                    backToggle = 0;
                                    isBack = true;
                                }
                            }
                        }
                        else
                        {
                            isBack = true;
                        }
                    }
                    else
                    {
                        allFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(allFragment.getSavedKey()));
                        allFragment.freshUiByOldData(allFragment.getCommonBeanDataList());
                        CommonPrefs.getInstance().getContacts(allFragment.getSavedKey()).clear();
                        // Lowered only after the saved list is shown and cleared, the reverse of
                        // the matching branch above.
                        allFragment.setPageIndex(allFragment.getPageIndex() - 1);   //需要向上层
                    }
                }
                else
                {
                    isBack = true;
                }
                if (!isBack)
                {
                    subtractSelected(1);
                }
            }
            else if (viewPager.getCurrentItem() == 1)   //课程科目页面
            {
                // Same steps as the all-contacts branch, applied to the course fragment with
                // subtraction type 2.
                courseFragment = (LabelSelectAllCourseSubjectFragment) fragments.get(1);
                if (courseFragment.getPageIndex() >= 0)   //说明逛过科目更多或标签更多列表
                {
                    if (courseFragment.getCommonBeanDataList().size() > 0
                            && courseFragment.getCommonBeanDataList().get(0).getId().equals(CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()).get(0).getId()))
                    {
                        if (courseFragment.getPageIndex() > 0)
                        {
                            courseFragment.setPageIndex(courseFragment.getPageIndex() - 1);  //需要向上层
                            courseFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()));
                            courseFragment.freshUiByOldData(courseFragment.getCommonBeanDataList());
                            CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()).clear();
                            if (courseFragment.getPageIndex() < 0)  //到顶了
                            {
                                if (backToggle == 0)   //先不要退出
                                {
                                    backToggle = 1;
                                }
                                else   //第二次才退出
                                {
                                    backToggle = 0;
                                    isBack = true;
                                }
                            }
                        }
                        else
                        {
                            isBack = true;
                        }
                    }
                    else
                    {
                        courseFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()));
                        courseFragment.freshUiByOldData(courseFragment.getCommonBeanDataList());
                        CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey()).clear();
                        courseFragment.setPageIndex(courseFragment.getPageIndex() - 1);   //需要向上层
                    }
                }
                else
                {
                    isBack = true;
                }
                if (!isBack)
                {
                    subtractSelected(2);
                }
            }
            else if (viewPager.getCurrentItem() == 2)   //标签页面
            {
                // Same steps again, applied to the label fragment with subtraction type 3.
                labelFragment = (LabelSelectLabelFragment) fragments.get(2);
                if (labelFragment.getPageIndex() >= 0)   //说明逛过班级或标签列表
                {
                    if (labelFragment.getCommonBeanDataList().size() > 0
                            && labelFragment.getCommonBeanDataList().get(0).getId().equals(CommonPrefs.getInstance().getContacts(labelFragment.getSavedKey()).get(0).getId()))
                    {
                        if (labelFragment.getPageIndex() > 0)
                        {
                            labelFragment.setPageIndex(labelFragment.getPageIndex() - 1);  //需要向上层
                            labelFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(labelFragment.getSavedKey()));
                            labelFragment.freshUiByOldData(labelFragment.getCommonBeanDataList());
                            CommonPrefs.getInstance().getContacts(labelFragment.getSavedKey()).clear();
                            if (labelFragment.getPageIndex() < 0)  //到顶了
                            {
                                if (backToggle == 0)   //先不要退出
                                {
                                    backToggle = 1;
                                }
                                else  //第二次才退出
                                {
                                    backToggle = 0;
                                    isBack = true;
                                }
                            }
                        }
                        else
                        {
                            isBack = true;
                        }
                    }
                    else
                    {
                        labelFragment.setCommonBeanDataList(CommonPrefs.getInstance().getContacts(labelFragment.getSavedKey()));
                        labelFragment.freshUiByOldData(labelFragment.getCommonBeanDataList());
                        CommonPrefs.getInstance().getContacts(labelFragment.getSavedKey()).clear();
                        labelFragment.setPageIndex(labelFragment.getPageIndex() - 1);   //需要向上层
                    }
                }
                else
                {
                    isBack = true;
                }
                if (!isBack)
                {
                    subtractSelected(3);
                }
            }
            if (isBack)
            {
                // On close, each fragment's non-null list is emptied and the empty list is saved
                // under its getSavedKey() before finish.
                if (allFragment.getCommonBeanDataList() != null)
                {
                    allFragment.getCommonBeanDataList().clear();
                    CommonPrefs.getInstance().saveContacts(allFragment.getSavedKey(), allFragment.getCommonBeanDataList());
                }
                if (courseFragment.getCommonBeanDataList() != null)
                {
                    courseFragment.getCommonBeanDataList().clear();
                    CommonPrefs.getInstance().saveContacts(courseFragment.getSavedKey(), courseFragment.getCommonBeanDataList());
                }
                if (labelFragment.getCommonBeanDataList() != null)
                {
                    labelFragment.getCommonBeanDataList().clear();
                    CommonPrefs.getInstance().saveContacts(labelFragment.getSavedKey(), labelFragment.getCommonBeanDataList());
                }
                finish();
            }
        }
        catch (Exception e)
        {
            // An exception skips the emptying block above and simply ends the activity.
            finish();
        }
    }

    /**
     * Copies select flags from the "total_selected_contacts_onetime" list into every saved level
     * of each tab whose page index is at least 0. An entry takes the flag of every onetime entry
     * with the same id, so the last match wins; entries with no match keep their flag. Each level
     * is saved back, then all three fragments redraw through freshUI. The work per level is its
     * size times the size of the onetime list.
     */
    private void refreshFragments()          //其它页面已选联系人回显
    {
        List<CommonContactDataBean.DataBean> allBeanData = new ArrayList<>();
        List<CommonContactDataBean.DataBean> oneTimeBeanData = new ArrayList<>();

        oneTimeBeanData = CommonPrefs.getInstance().getContacts("total_selected_contacts_onetime");

        if (allFragment.getPageIndex() >= 0)  //说明逛过班级或标签列表
        {
            for (int i = 0; i <= allFragment.getPageIndex(); i++)
            {
                allBeanData = CommonPrefs.getInstance().getContacts(allFragment.getSavedKey(i));
                for (CommonContactDataBean.DataBean dataBean : allBeanData)
                {
                    for (CommonContactDataBean.DataBean oneTimeBean : oneTimeBeanData)  //已选人列表（onetime的）
                    {
                        if (dataBean.getId().equals(oneTimeBean.getId()))
                        {
                            dataBean.setSeclect(oneTimeBean.isSeclect());
                        }
                    }
                }
                CommonPrefs.getInstance().saveContacts(allFragment.getSavedKey(i), allBeanData);
            }
        }
        if (courseFragment.getPageIndex() >= 0)  //说明逛过科目更多或标签更多列表
        {
            for (int i = 0; i <= courseFragment.getPageIndex(); i++)
            {
                allBeanData = CommonPrefs.getInstance().getContacts(courseFragment.getSavedKey(i));
                for (CommonContactDataBean.DataBean dataBean : allBeanData)
                {
                    for (CommonContactDataBean.DataBean oneTimeBean : oneTimeBeanData)  //已选人列表（onetime的）
                    {
                        if (dataBean.getId().equals(oneTimeBean.getId()))
                        {
                            dataBean.setSeclect(oneTimeBean.isSeclect());
                        }
                    }
                }
                CommonPrefs.getInstance().saveContacts(courseFragment.getSavedKey(i), allBeanData);
            }
        }
        if (labelFragment.getPageIndex() >= 0)
        {
            for (int i = 0; i <= labelFragment.getPageIndex(); i++)
            {
                allBeanData = CommonPrefs.getInstance().getContacts(labelFragment.getSavedKey(i));
                for (CommonContactDataBean.DataBean dataBean : allBeanData)
                {
                    for (CommonContactDataBean.DataBean oneTimeBean : oneTimeBeanData)  //已选人列表（onetime的）
                    {
                        if (dataBean.getId().equals(oneTimeBean.getId()))
                        {
                            dataBean.setSeclect(oneTimeBean.isSeclect());
                        }
                    }
                }
                CommonPrefs.getInstance().saveContacts(labelFragment.getSavedKey(i), allBeanData);
            }
        }

        allFragment.freshUI();  //刷新UI
        courseFragment.freshUI();  //刷新UI
        labelFragment.freshUI();  //刷新UI
    }

    private void setupViewPager()
    {
        // A limit of 2 keeps the two pages beside the current one in memory, which with three tabs
        // is all of them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Swipes keep currentTab and the RadioGroup in step; taps drive the opposite
                // direction through onClick.
                currentTab = position;
                selectRadioButton(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // Fragments are created only while the list is still null, so a second call reuses them.
        if (fragments == null)
        {
            fragments = new ArrayList<>();
            allFragment = new LabelSelectAllFragment();
            fragments.add(allFragment);
            courseFragment = new LabelSelectAllCourseSubjectFragment();
            fragments.add(courseFragment);
            labelFragment = new LabelSelectLabelFragment();
            fragments.add(labelFragment);
        }

        // The adapter gets its own copy of the list, so later changes to fragments do not reach
        // it.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), new ArrayList<>(fragments));

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Shows the tab RadioGroup and fills the title and the three tab captions from string
     * resources.
     */
    private void setupHeaderTexts()
    {
        mGroupContainer.setVisibility(View.VISIBLE);
        header_title.setText(getString(R.string.select_contact));
        rg_left.setText(getString(R.string.all_type));
        rg_center.setText(getString(R.string.course_subject));
        rg_right.setText(getString(R.string.label));

    }

    /**
     * super is not called, so back never closes the screen directly; handleBackPress chooses
     * between stepping up a level and finishing.
     */
    @Override
    public void onBackPressed()
    {
        handleBackPress();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.header_left_btn:
                handleBackPress();
                break;
            case R.id.rg_left:   //所有联系人选项卡
                viewPager.setCurrentItem(0);
                // Switching tabs resets backToggle, so a first back at the top of another tab does
                // not count toward closing. The chosen fragment then redraws.
                backToggle = 0;
                ((LabelSelectAllFragment) fragments.get(0)).freshUI();
                break;
            case R.id.rg_center:    //课程科目选项卡
                viewPager.setCurrentItem(1);
                backToggle = 0;
                ((LabelSelectAllCourseSubjectFragment) fragments.get(1)).freshUI();   //可能对科目进行刷新
                break;
            case R.id.rg_right:     //标签选项卡
                viewPager.setCurrentItem(2);
                backToggle = 0;
                ((LabelSelectLabelFragment) fragments.get(2)).freshUI();
                break;
            case R.id.selected_num:           //点击人数
                // The onetime list is rebuilt before the next activity starts; select_count passes
                // the current total.
                saveSelectedContacts();
                Intent intent = new Intent(LabelSelectContactsActivity.this, LabelContactsSelectedActivity.class);
                intent.putExtra("select_count", selectedCount);
                startActivity(intent);
                break;
            case R.id.selected_confirm:  //点击确定
                saveSelectedContacts();
                // Posted sticky, so a subscriber that registers later still receives it.
                EventBus.getDefault().postSticky(new MessageEvent.CommonFresh());   //刷新已选页面
                finish();
                break;
        }

    }

    /**
     * Order matters here. Views must be bound before initViews touches them, and the onetime list
     * is reset to empty so each opening starts with no gathered selections.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_label_manage_select);
        ButterKnife.bind(this);


        List<CommonContactDataBean.DataBean> saveBeanDataList = new ArrayList<>();   //初始化总已选联系人变量
        saveBeanDataList.clear();
        CommonPrefs.getInstance().saveContacts("total_selected_contacts_onetime", saveBeanDataList);

        initViews();
        setClickListeners();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        selectRadioButton(currentTab);  //刷新按钮选中效果
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registering here delivers any sticky CommonNum posted while the activity was stopped
        // straight to onUpdateCommonNum.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The sticky CommonNum is removed before unregistering, so the next onStart does not
        // replay an old count into the handler.
        MessageEvent.CommonNum commonNumEvent = EventBus.getDefault().getStickyEvent(MessageEvent.CommonNum.class);
        if (commonNumEvent != null)
        {
            EventBus.getDefault().removeStickyEvent(commonNumEvent);
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on a background thread, so it touches no views and only forwards the event. type
     * becomes what, which updateHandler matches against 1, 2, 3 and 10, and num becomes arg1.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onUpdateCommonNum(MessageEvent.CommonNum commonNum)
    {
        Message message = updateHandler.obtainMessage();
        message.what = commonNum.type;
        message.arg1 = commonNum.num;
        updateHandler.sendMessage(message);
    }
   
}
