/*
 * Lets the user arrange affair types between two grids, "my channels" and "more channels", and
 * saves the result to CommonPrefs. onCreate creates both lists and their adapters. loadChannelData
 * then reads the saved lists, fills defaults for a teacher with nothing saved, and posts message 0
 * so the handler rebinds the adapters. Selecting a type in the top grid moves it to the bottom
 * list, and removing one from the bottom grid moves it back. The edit button switches both
 * adapters to edit mode; pressed again, it puts the id-1 entry back at the front, saves both
 * lists, posts a sticky refresh event and closes the screen.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.AffairTypeAdapter;
import com.velnorel.lemon.adapter.EditableAffairTypeAdapter;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.AffairTypeBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.velnorel.lemon.widget.MyGridView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.affair_edit_activity)
public class AffairsBrowseAndEditActivity extends BaseActivity implements View.OnClickListener,
        EditableAffairTypeAdapter.OnTypeRemoveListener,
        AffairTypeAdapter.OnTypeSelectedListener {


    @ViewInject(R.id.header_left_btn)
    View backButton;
    @ViewInject(R.id.header_title)
    TextView titleView;
    @ViewInject(R.id.edit_channel)
    TextView editButton;
    @ViewInject(R.id.first_divider_line)
    View dividerLine;
    @ViewInject(R.id.my_channel_listview)
    MyGridView myChannelGrid;
    @ViewInject(R.id.title_id)
    TextView moreChannelTitle;
    @ViewInject(R.id.more_channel_listview)
    MyGridView moreChannelGrid;
    private AffairTypeAdapter myChannelAdapter;
    private EditableAffairTypeAdapter moreChannelAdapter;

    private UserInfoBean userInfo;

    private HttpUtils httpUtils;
    private LoadingDialog loadingDialog;
    private String labelId;

    private DbUtils dbUtils;
    private int pageState = 1;

    private String defaultCode = "1000";
    /**
     * The adapters share these list objects through bindData. The move handlers change them in
     * place and then rebind.
     */
    List<AffairTypeBean.AffairDatasBean> myChannels;
    List<AffairTypeBean.AffairDatasBean> moreChannels;


    /**
     * Created while the activity is being built, so it uses that thread's looper. Message 0
     * rebinds both adapters, message 100 only logs, and any exception is printed and swallowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    refreshAdapters();
                }
                if (msg.what == 100) {
                    LogUtils.logDebug("ContactLabel>>>>>", "save data error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void bindClickListeners() {
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    /**
     * Loads the two lists from their preference keys. The top list and the bottom list are read
     * with different getters.
     */
    private void loadChannelData() {

        myChannels = CommonPrefs.getInstance().getAffairTypes("affair_my_label_key");
        moreChannels = CommonPrefs.getInstance().getAffairList("affair_more_label_key");

        // Defaults are built only when nothing is saved and the logged-in user type is "Teacher";
        // other users keep whatever the getters returned.
        if(myChannels == null || myChannels.size() == 0){
            if(UserInfoBean.getInstance(this).getLoginUserType().equals("Teacher")) {
                myChannels.clear();
                moreChannels.clear();

                // Ids 2 to 7 go to my channels and id 8 goes to more channels. The order of the
                // adds is the order shown in the grids.
                AffairTypeBean.AffairDatasBean affairType = new AffairTypeBean.AffairDatasBean();
                affairType.setTypeId(2);
                affairType.setTypeName("OA");
                myChannels.add(affairType);

                affairType = new AffairTypeBean.AffairDatasBean();
                affairType.setTypeId(3);
                affairType.setTypeName("审批");
                myChannels.add(affairType);

                affairType = new AffairTypeBean.AffairDatasBean();
                affairType.setTypeId(4);
                affairType.setTypeName("新闻");
                myChannels.add(affairType);

                affairType = new AffairTypeBean.AffairDatasBean();
                affairType.setTypeId(5);
                affairType.setTypeName("作业");
                myChannels.add(affairType);

                affairType = new AffairTypeBean.AffairDatasBean();
                affairType.setTypeId(6);
                affairType.setTypeName("考勤");
                myChannels.add(affairType);

                affairType = new AffairTypeBean.AffairDatasBean();
                affairType.setTypeId(7);
                affairType.setTypeName("其它");
                myChannels.add(affairType);

                affairType = new AffairTypeBean.AffairDatasBean();
                affairType.setTypeId(8);
                affairType.setTypeName("素质评价");
                moreChannels.add(affairType);
            }
        } else {
            // Saving always inserts the id-1 entry at index 0. Dropping it here keeps it out of
            // the editable grid and stops the next save from adding a second copy.
            if(myChannels.get(0).getTypeId() == 1){
                myChannels.remove(0);
            }
        }
        // Posted through the handler instead of called directly, so the rebind runs on a later
        // pass of the message loop, after onCreate has finished its setup.
        handler.sendEmptyMessage(0);
    }

    /**
     * Pushes the current lists to both adapters. A failure is printed and swallowed, so the screen
     * stays open.
     */
    public void refreshAdapters() {

        try {
               myChannelAdapter.bindData(myChannels);
               moreChannelAdapter.bindData(moreChannels);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the top grid. A type found in my channels is appended to the end of more
     * channels. A type not found leaves both lists unchanged, but the grids still rebind. Both
     * contains and remove rely on the bean's equals.
     */
    @Override
    public void onTypeSelected(AffairTypeBean.AffairDatasBean affairType) {
        if (myChannels.contains(affairType)) {
            myChannels.remove(affairType);
            moreChannels.add(affairType);
        }
        refreshAdapters();
    }

    /**
     * The mirror of onTypeSelected for the bottom grid: a type found in more channels is appended
     * to the end of my channels.
     */
    @Override
    public void onRemove(AffairTypeBean.AffairDatasBean affairType) {
        if (moreChannels.contains(affairType)) {
            moreChannels.remove(affairType);
            myChannels.add(affairType);
        }
        refreshAdapters();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_channel:
                if (myChannelAdapter != null) {
                    // Mode 0 is browsing and mode 1 is editing. Both adapters switch together, so
                    // the two grids always show the same mode.
                    if (myChannelAdapter.getMode() == 0) {
                        myChannelAdapter.setMode(1);
                        moreChannelAdapter.setMode(1);
                        editButton.setText(getString(R.string.complete));
                        editButton.setTextColor(getResources()
                                .getColor(R.color.red));
                    } else {
                        myChannelAdapter.setMode(0);
                        moreChannelAdapter.setMode(0);

                        AffairTypeBean.AffairDatasBean affairType = new AffairTypeBean.AffairDatasBean();
                        affairType.setTypeId(1);
                        affairType.setTypeName("全部");
                        // Index 0 must hold the id-1 entry before saving, matching the removal in
                        // loadChannelData. Each list is saved under the same key it was read from.
                        myChannels.add(0,affairType);
                        CommonPrefs.getInstance().saveAffairTypes("affair_my_label_key", myChannels);
                        CommonPrefs.getInstance().saveAffairDatas("affair_more_label_key", moreChannels);
                        //发送事件
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new MessageEvent.CommonFresh());
                        AffairsBrowseAndEditActivity.this.finish();
                    }
                }

                break;
            case R.id.header_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited activity field before injection, so ViewUtils binds this instance's
        // views.
        activity = this;
        ViewUtils.inject(activity);

        dbUtils = DbUtils.create(this);
        httpUtils = HttpUtilsProvider.getHttpUtils();

        labelId = getIntent().getStringExtra("label_id");
        // Both lists are created before the adapters, so the adapters and loadChannelData all work
        // on the same list objects.
        myChannels = new ArrayList<>();
        moreChannels = new ArrayList<>();

        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.all_channel));
        moreChannelTitle.setText(getString(R.string.more_channel));

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Theme_dialog,
                    "正在加载");
        }
        if (myChannelAdapter == null) {
            myChannelAdapter = new AffairTypeAdapter(myChannels,this);
        }
        if (moreChannelAdapter == null) {
            moreChannelAdapter = new EditableAffairTypeAdapter(moreChannels, this);

        }
        myChannelGrid.setAdapter(myChannelAdapter);
        myChannelAdapter.setListener(this);
        moreChannelGrid.setAdapter(moreChannelAdapter);
        moreChannelAdapter.setListener(this);
        editButton.setVisibility(View.VISIBLE);
        editButton.setText(R.string.edit);

        userInfo = UserInfoBean.getInstance(this);
        dividerLine.setVisibility(View.VISIBLE);

        // Must come after the adapters are set up, because the message it posts rebinds them.
        loadChannelData();

        bindClickListeners();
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

    @Override
    public void showToast(String text) {
        // Null or empty text is replaced with a fixed message before it goes to the
        // application-wide toast.
        if (CommonUtils.isEmpty(text)) {
            text = "如果通讯录无法正常显示，请卸载该软件并重新安装，谢谢您的理解与配合";
        }
        MyApplication.getApp().showToast(text);
    }

}
