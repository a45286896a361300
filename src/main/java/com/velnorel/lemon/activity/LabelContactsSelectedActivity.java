/*
 * Shows the contacts selected in a picker, lets the user drop some, and reports the final count.
 * onCreate reads the count from the select_count extra and loads the saved selection from
 * CommonPrefs. A handler message then rebuilds the displayed list from entries whose isSeclect
 * flag is set. Each removal reported by the adapter lowers the count and rebuilds the list, and
 * the confirm button posts the count as a sticky type-10 event before closing.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.SelectedContactsAdapter;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已选定的联系人页面
 *
 */
@ContentView(R.layout.label_selected_activity)
public class LabelContactsSelectedActivity extends BaseActivity implements View.OnClickListener, SelectedContactsAdapter.OnContactRemovedListener {
    @ViewInject(R.id.header_left_btn)
    View headerLeftBtn;
    @ViewInject(R.id.header_title)
    TextView headerTitle;
    @ViewInject(R.id.header_right_txt_btn)
    TextView headerRightBtn;
    @ViewInject(R.id.first_divider_line)
    View firstDivider;
    @ViewInject(R.id.contacts_search_listview)
    ListView contactsListView;

    private SelectedContactsAdapter contactsAdapter;
    private UserInfoBean currentUser;
    private HttpUtils httpUtils;
    private DbUtils dbUtils;
    private LoadingDialog loadingDialog;


    private boolean loaded;

    List<CommonContactDataBean.DataBean> selectedContacts ;
    List<CommonContactDataBean.DataBean> displayContacts ;

    private int selectedCount;
    private int pageNo = 1;//第几页
    private String pageSize = "1000";


    /**
     * The handler is created on the main thread along with the activity, so its messages run
     * there. Message 0 rebuilds the list, 100 only logs, and any exception is printed instead of
     * thrown.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            try {
                if(msg.what == 0){
                    refreshDisplayList();
                }
                if(msg.what == 100){
                    LogUtils.logDebug("ContactLabel>>>>>","save data error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    private void bindClicks() {
       headerRightBtn.setOnClickListener(this);
        headerLeftBtn.setOnClickListener(this);
    }


    /**
     *  加载已选择的联系人
     */
    private void loadSelectedContacts() {
        // selectedContacts must be non-null before this call, because it is cleared before being
        // replaced by the list stored for total_selected_contacts_onetime.
        selectedContacts.clear();
        selectedContacts = CommonPrefs.getInstance().getContacts("total_selected_contacts_onetime");
        if(selectedContacts!=null){
            // The rebuild is posted rather than called, so it runs after onCreate returns. A null
            // stored list posts nothing, and the adapter keeps its initial list.
            uiHandler.sendEmptyMessage(0);
        }

    }


    public void refreshDisplayList(){
        if(selectedContacts!=null){
            // displayContacts is rebuilt from scratch each time, so an entry drops out only once
            // its isSeclect flag is false.
            displayContacts.clear();
            for (CommonContactDataBean.DataBean bean : selectedContacts){
                if(bean.isSeclect()){
                    displayContacts.add(bean);
                }
            }
                contactsAdapter.bindData(displayContacts);

        }
    }

    @Override
    public void onContactRemoved(CommonContactDataBean.DataBean dataBean) {
        // A department takes away its count, a person 1, as the picker's tabs count them. For
        // example, 5 selected minus a department with count 3 leaves 2.
        selectedCount -= dataBean.isDepartment() ? dataBean.getCount() : 1;
        // The header shows the new count through the selected string resource.
        headerTitle.setText(getString(R.string.selected,""+selectedCount));
        refreshDisplayList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.header_left_btn:
                this.finish();
                break;
            case R.id.header_right_txt_btn:
                // Back closes without posting, so the caller keeps its old count. Confirm posts a
                // sticky event, so a subscriber that registers later still receives the count.
                MessageEvent.CommonNum commonNum = new MessageEvent.CommonNum();
                commonNum.type = 10;
                commonNum.num = selectedCount;
                EventBus.getDefault().postSticky(commonNum);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Injection sets the layout and fills the @ViewInject fields, so it must run before any
        // header or list view is used.
        ViewUtils.inject(activity);
        dbUtils = DbUtils.create(this);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        loaded = true;
        selectedCount = getIntent().getIntExtra("select_count",0);
        // Both lists are created before the adapter and loadSelectedContacts, which clears
        // selectedContacts first.
        selectedContacts = new ArrayList<>();
        displayContacts = new ArrayList<>();
        headerLeftBtn.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.VISIBLE);
        headerTitle.setText(getString(R.string.selected,""+selectedCount));

        if(loadingDialog == null)
            loadingDialog = new LoadingDialog(this,R.style.Theme_dialog,"正在加载");
        if (contactsAdapter == null) {
            // The adapter starts with the empty initial list; refreshDisplayList later binds
            // displayContacts into it.
            contactsAdapter = new SelectedContactsAdapter(selectedContacts, this);
        }
        contactsListView.setAdapter(contactsAdapter);
        contactsAdapter.setListener(this);
        headerRightBtn.setVisibility(View.VISIBLE);
        headerRightBtn.setText(R.string.confirm);
        currentUser = UserInfoBean.getInstance(this);
        firstDivider.setVisibility(View.VISIBLE);
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the list.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loadSelectedContacts();
        bindClicks();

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
}
