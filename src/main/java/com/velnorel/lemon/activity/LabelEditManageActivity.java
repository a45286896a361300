/*
 * Shows and edits one contact label: its name field and a grid of member entries that always ends
 * with two action items (flags 5 and 6). On start it clears the saved selection lists, then either
 * loads the label's members from the server or, with no label id, shows only the action items. A
 * sticky EventBus refresh event makes the handler merge newly picked contacts from CommonPrefs
 * into the grid. Selected departments are expanded through one member request each, counted by
 * pendingRequestCount, and the last reply triggers the merge. Save posts the name and comma-joined
 * member ids to the create or modify endpoint, delete posts the label id, and both finish the
 * screen on server success.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.LabelDetailAdapter;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.BasicInfoBean;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.bean.ContactLabelDetailBean;
import com.velnorel.lemon.bean.DepartmentInfoBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.common.ToastHelper;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.velnorel.lemon.widget.MyGridView;
import com.lidroid.xutils.DbUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.contact_label_detail_activity)
public class LabelEditManageActivity extends BaseActivity implements View.OnClickListener, LabelDetailAdapter.ItemSelectListener {

    @ViewInject(R.id.header_left_btn)
    View headerLeftBtn;
    @ViewInject(R.id.header_title)
    TextView headerTitle;
    @ViewInject(R.id.header_right_txt_btn)
    TextView headerRightBtn;
    @ViewInject(R.id.first_divider_line)
    View firstDividerLine;

    @ViewInject(R.id.contacts_search_listview)
    MyGridView contactsListView;

    @ViewInject(R.id.title_id)
    TextView titleView;
    @ViewInject(R.id.label_name_id)
    EditText labelNameEdit;
    @ViewInject(R.id.clear_label)
    ImageView clearLabelBtn;
    @ViewInject(R.id.delete_btn_id)
    TextView deleteBtn;

    /**
     * Backing data for the grid; once shown it holds member entries followed by the two action
     * items, and loadLabelDetail replaces the whole list object rather than filling it.
     */
    List<ContactLabelDetailBean.DataBean> labelDetailList;
    /**
     * Contacts picked on this screen, mirrored into CommonPrefs under "total_selected_contacts"
     * each time the conversion methods or the department callbacks change it.
     */
    List<CommonContactDataBean.DataBean> selectedContacts;
    private LabelDetailAdapter adapter;
    private UserInfoBean userInfo;

    private HttpUtils httpUtils;
    private DbUtils dbUtils;
    private LoadingDialog loadingDialog;

    /**
     * An empty labelId means a new label is being created; originalLabelName keeps the intent's
     * name so that an edit can tell whether the name changed.
     */
    private String labelId, originalLabelName;
    private String labelName;
    /**
     * Rebuilt from the grid on each save, and sent as the member list.
     */
    private List<String> friendIds;
    private boolean refreshPending;

    private int pageIndex = 1;
    private String pageSize = "1000";
    /**
     * Number of department member requests still outstanding; the last reply to come back (success
     * or failure) sends message 3.
     */
    private int pendingRequestCount = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // Message 0 shows whatever is already in labelDetailList plus the action items. It
                // is used after the detail load.
                if (msg.what == 0) {
                    addExtraItems();
                    refreshList();
                } else if (msg.what == 2) {
                    refreshPending = true;
                    if (refreshPending) {
                        refreshPending = false;
                        // The counter is reset before the conversion below starts any new
                        // department requests.
                        pendingRequestCount = 0;
                        // Strips the two trailing action items before new members are appended,
                        // e.g. [A, B, 5, 6] becomes [A, B], so they can be re-added at the end.
                        if ((labelDetailList.size() > 0) && (labelDetailList.get(labelDetailList.size() - 1).getExtraItemFlag() == 6)) {
                            labelDetailList.remove(labelDetailList.size() - 1);
                            labelDetailList.remove(labelDetailList.size() - 1);
                        }
                        List<CommonContactDataBean.DataBean> selectedUsers = CommonPrefs.getInstance().getContacts("total_selected_contacts_onetime");
                        // Message 4, when sent by the conversion, is only handled after this call
                        // returns, so this addAll lands before the action items are re-added.
                        labelDetailList.addAll(convertSelectedContacts(selectedUsers, true));
                    }
                } else if (msg.what == 3) {
                    List<CommonContactDataBean.DataBean> selectedUsers = CommonPrefs.getInstance().getContacts("total_selected_contacts");
                    labelDetailList.addAll(toLabelDetails(selectedUsers));
                    addExtraItems();
                    refreshList();
                } else if (msg.what == 4) {
                    addExtraItems();
                    refreshList();
                }
                // Message 100 only logs; no code here sends it.
                if (msg.what == 100) {
                    LogUtils.logDebug("ContactLabel>>>>>", "save data error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Turns saved contacts into grid entries and skips any user id already in the grid or added
     * earlier in the same call.
     * selectedContacts is rebuilt to hold only the contacts actually added, and is then saved.
     * Null or empty input returns an empty list and leaves selectedContacts untouched.
     */
    private List<ContactLabelDetailBean.DataBean> toLabelDetails(List<CommonContactDataBean.DataBean> beans) {
        List<ContactLabelDetailBean.DataBean> list = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
            selectedContacts.clear();
            for (CommonContactDataBean.DataBean bean : beans) {
                // 检查是否已经以添加
                boolean add = true;
                // Skips ids already shown in the grid.
                if (labelDetailList.size() > 0) {
                    for (ContactLabelDetailBean.DataBean labelDetail : labelDetailList) {
                        if (labelDetail.getUserId().equals(bean.getId())) {
                            add = false;
                            break;
                        }
                    }
                }
                // Also skips ids converted earlier in this call, e.g. a member that two selected
                // departments share is added once.
                for (ContactLabelDetailBean.DataBean added : list) {
                    add = add && !added.getUserId().equals(bean.getId());
                }
                if (add) {
                    ContactLabelDetailBean.DataBean labelDetailBean = new ContactLabelDetailBean.DataBean();
                    labelDetailBean.setUserName(bean.getName());
                    labelDetailBean.setUserId(bean.getId());
                    labelDetailBean.setHeader(bean.getHeadIcon());
                    list.add(labelDetailBean);
                    selectedContacts.add(bean);
                }
            }
            // The saved list now holds only the contacts that were really added.
            CommonPrefs.getInstance().saveContacts("total_selected_contacts", selectedContacts);
        }
        return list;
    }

    /**
     * When append is true, only selected entries are used. Each department starts a member request
     * and bumps pendingRequestCount, while people are added if not already in the grid or in this
     * call's result. When append is false, every entry is converted with no selection or duplicate
     * check.
     */
    private List<ContactLabelDetailBean.DataBean> convertSelectedContacts(List<CommonContactDataBean.DataBean> selectedUsers, boolean append) {
        List<ContactLabelDetailBean.DataBean> list = new ArrayList<>();
        // Stays false unless a selected department is found; it decides below whether message 4 is
        // sent now or message 3 later.
        boolean loadingDepartmentDetails = false;
        if (selectedUsers != null && selectedUsers.size() > 0) {
            for (CommonContactDataBean.DataBean selectedUser : selectedUsers) {
                if (append) {
                    if (selectedUser.isSeclect()) {
                        if (selectedUser.isDepartment()) {
                            loadingDepartmentDetails = true;
                            // The counter goes up for each department before its request is sent,
                            // so that, e.g., two departments give a count of 2 and only the second
                            // reply brings it to zero.
                            pendingRequestCount++;
                            fetchDepartmentMembers(selectedUser.getId(), "per");
                        } else {
                            // check if already in labelDetail list
                            boolean add = true;
                            if (labelDetailList.size() > 0) {
                                for (ContactLabelDetailBean.DataBean labelDetail : labelDetailList) {
                                    if (labelDetail.getUserId().equals(selectedUser.getId())) {
                                        add = false;
                                        break;
                                    }
                                }
                            }
                            for (ContactLabelDetailBean.DataBean added : list) {
                                add = add && !added.getUserId().equals(selectedUser.getId());
                            }
                            if (add) {
                                ContactLabelDetailBean.DataBean labelDetailBean = new ContactLabelDetailBean.DataBean();
                                labelDetailBean.setUserName(selectedUser.getName());
                                labelDetailBean.setUserId(selectedUser.getId());
                                labelDetailBean.setHeader(selectedUser.getHeadIcon());
                                list.add(labelDetailBean);
                                selectedContacts.add(selectedUser);
                            }
                        }
                    }
                } else {
                    ContactLabelDetailBean.DataBean labelDetailBean = new ContactLabelDetailBean.DataBean();
                    labelDetailBean.setUserName(selectedUser.getName());
                    labelDetailBean.setUserId(selectedUser.getId());
                    labelDetailBean.setHeader(selectedUser.getHeadIcon());
                    list.add(labelDetailBean);
                }
            }
            // Saved here for the people added directly; department replies append to the same list
            // and save it again.
            CommonPrefs.getInstance().saveContacts("total_selected_contacts", selectedContacts);
        }
        // With no department requests pending, message 4 closes the list right away. Otherwise the
        // last request callback sends message 3.
        if (!loadingDepartmentDetails) {
            pendingRequestCount = 0;
            handler.sendEmptyMessage(4);
        }
        return list;
    }

    /**
     * Posts one department member request with the current user id, department id and the mode
     * flag; each reply decrements pendingRequestCount, and only the reply that brings it to zero
     * or below saves selectedContacts and sends message 3.
     */
    private void fetchDepartmentMembers(String departmentId, String mode) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(this).getUserId());
        params.addBodyParameter("departmentId", departmentId);
        params.addBodyParameter("flag", mode);

        RequestCallBack requestCallBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtils.logInfo("", msg + "");
                loadingDialog.dismiss();
                // Failures also decrement, so the count still reaches zero and message 3 runs with
                // whatever members did arrive.
                pendingRequestCount--;
                if (pendingRequestCount <= 0) {
                    CommonPrefs.getInstance().saveContacts("total_selected_contacts", selectedContacts);
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                String responseInfoResult = responseInfo.result;

                DepartmentInfoBean departmentInfo = JSON.parseObject(responseInfoResult, DepartmentInfoBean.class);
                List<CommonContactDataBean.DataBean> commonContactDataBeans = departmentInfo.genCommonContactDataBean();
                // Members go into selectedContacts, not into the grid; message 3 reads them back
                // from prefs and converts them, dropping ids already shown.
                selectedContacts.addAll(commonContactDataBeans);
                pendingRequestCount--;
                if (pendingRequestCount <= 0) {
                    CommonPrefs.getInstance().saveContacts("total_selected_contacts", selectedContacts);
                    handler.sendEmptyMessage(3);
                }
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.searchFromFriendsByNoUrl, params, requestCallBack);
    }

    /**
     * Fetches the label's members; on success or failure it sends message 0, so the grid always
     * ends up showing at least the action items.
     */
    private void loadLabelDetail(final boolean showLoadingDlg) {
        if (showLoadingDlg) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams();
        Map<String, String> extraUrlParams = new HashMap<>();
        // A null or empty id becomes "", and the labelId query parameter is left out of the URL.
        if (CommonUtils.isEmpty(labelId)) {
            labelId = "";
        } else {
            extraUrlParams.put("labelId", labelId);
        }
        String labelDetailUrl = ApiUrls.buildUrl(ApiUrls.labelDetailUrl, extraUrlParams);
        RequestCallBack requestCallBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtils.logInfo("", msg + "");
                if (showLoadingDlg) {
                    loadingDialog.dismiss();
                }
                // On failure the grid is emptied, so message 0 shows only the action items.
                labelDetailList.clear();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (showLoadingDlg) {
                    loadingDialog.dismiss();
                }
                String responseInfoResult = responseInfo.result;
                LogUtils.logInfo("", responseInfoResult + "");
                ContactLabelDetailBean contactLabelDetail = JSON.parseObject(responseInfoResult, ContactLabelDetailBean.class);
                labelDetailList.clear();
                // The list object is replaced; refreshList later passes this new reference to the
                // adapter through bindData.
                labelDetailList = contactLabelDetail.getData();
                if (labelDetailList == null) {
                    labelDetailList = new ArrayList<>();
                }

                handler.sendEmptyMessage(0);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, labelDetailUrl, params, requestCallBack);
    }

    /**
     * Posts the label id for deletion; on failure it only dismisses the dialog, and the screen
     * stays open.
     */
    private void deleteLabel(final boolean showLoadingDlg, String labelId) {
        if (showLoadingDlg) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams();
        Map<String, String> extraUrlParams = new HashMap<>();
        extraUrlParams.put("labelId", labelId);
        String deleteUrl = ApiUrls.buildUrl(ApiUrls.deleteLabelUrl, extraUrlParams);
        RequestCallBack deleteCallBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtils.logInfo("", msg + "");
                if (showLoadingDlg) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (showLoadingDlg) {
                    loadingDialog.dismiss();
                }
                String responseInfoResult = responseInfo.result;
                LogUtils.logInfo("", responseInfoResult + "");
                BasicInfoBean basicInfoBean = JSON.parseObject(responseInfoResult, BasicInfoBean.class);
                // Only when the server's sign flag is set is a sticky refresh posted and the
                // screen closed; otherwise nothing visible happens.
                if (basicInfoBean.isSign()) {
                    EventBus.getDefault().postSticky(new MessageEvent.CommonFresh());
                    LabelEditManageActivity.this.finish();
                }
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, deleteUrl, params, deleteCallBack);
    }

    /**
     * Sends the label name and members to the create endpoint (with the user id) or to the modify
     * endpoint (with the label id), finishing on success and showing the server's message
     * otherwise.
     */
    private void saveLabel(final boolean showLoadingDlg, boolean isNewLabel) {
        if (showLoadingDlg) {
            loadingDialog.show();
        }
        // friendIds is rebuilt only when the grid has entries, taking each entry whose user id is
        // not empty by CommonUtils.isEmpty.
        if (labelDetailList.size() > 0) {
            friendIds.clear(); // delete old friendsIds,
            for (ContactLabelDetailBean.DataBean data : labelDetailList) {
                if (!CommonUtils.isEmpty(data.getUserId())) {
                    friendIds.add(data.getUserId());
                }
            }
        }
        RequestParams params = new RequestParams();
        if (isNewLabel) {
            // userId,labelName,friendIdList
            params.addBodyParameter("userId", UserInfoBean.getInstance(this).getUserId());
            params.addBodyParameter("labelName", labelName);
        } else {
            // labelId,labelName (only when changed),friendIdList
            params.addBodyParameter("labelId", labelId);
            // For an existing label, the name is sent only when it differs from the one passed in
            // the intent.
            if (!originalLabelName.equals(labelName)) {
                params.addBodyParameter("labelName", labelName);
            }
        }

        List<String> ids = new ArrayList<>();
        StringBuffer friendIdList = new StringBuffer();
        // Joins ids with commas and no trailing comma, e.g. ["u1", "u2", "u3"] gives "u1,u2,u3",
        // and an empty list gives "".
        for (int i = 0; i < friendIds.size(); i++) {
            friendIdList.append(friendIds.get(i));
            if (i < friendIds.size() - 1) {
                friendIdList.append(",");
            }
        }
        params.addBodyParameter("friendIdList", friendIdList.toString());

        RequestCallBack requestCallBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastHelper.getInstance().showShortToast(LabelEditManageActivity.this, msg + "");
                if (showLoadingDlg) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (showLoadingDlg) {
                    loadingDialog.dismiss();
                }
                String responseInfoResult = responseInfo.result;
                LogUtils.logInfo("", responseInfoResult + "");
                BasicInfoBean createdLabel = JSON.parseObject(responseInfoResult, BasicInfoBean.class);
                // Success is judged by the parsed sign flag, not by the HTTP result alone.
                if (createdLabel.isSign()) {
                    EventBus.getDefault().postSticky(new MessageEvent.CommonFresh());
                    LabelEditManageActivity.this.finish();
                } else {
                    ToastHelper.getInstance().showShortToast(LabelEditManageActivity.this, createdLabel.getMsg());
                }
            }
        };
        if (isNewLabel) {
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.addNewLabelUrl, params, requestCallBack);
        } else {
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.modifyLabelUrl, params, requestCallBack);
        }
    }

    private void bindListeners() {
        headerRightBtn.setOnClickListener(this);
        headerLeftBtn.setOnClickListener(this);
        clearLabelBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        // Any touch on the grid sets the adapter's edit mode to 0; returning false lets the grid
        // still handle the touch.
        contactsListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                adapter.setEditMode(0);
                return false;
            }

        });
    }

    // Appends the two trailing action items (flags 5 and 6) to the grid data
    private void addExtraItems() {
        ContactLabelDetailBean.DataBean data = new ContactLabelDetailBean.DataBean();
        data.setExtraItemFlag(5);
        labelDetailList.add(data);
        data = new ContactLabelDetailBean.DataBean();
        data.setExtraItemFlag(6);
        labelDetailList.add(data);
    }

    /**
     * Hands the current labelDetailList to the adapter, which matters after loadLabelDetail has
     * swapped in a new list object; exceptions are printed and swallowed.
     */
    public void refreshList() {
        try {
            labelNameEdit.setFocusableInTouchMode(true);
            adapter.bindData(labelDetailList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelect(ContactLabelDetailBean.DataBean toggledItem) {
        if (labelDetailList.contains(toggledItem)) {
            labelDetailList.remove(toggledItem);
        } else {
            // Inserting at size - 2 keeps the action items last, e.g. [A, 5, 6] has size 3, so X
            // goes in at index 1 and gives [A, X, 5, 6]; this relies on the action items already
            // being in the list.
            labelDetailList.add(labelDetailList.size() - 2, toggledItem);
        }
        // The adapter is set on the grid again before the rebind.
        contactsListView.setAdapter(adapter);
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                this.finish();
                break;
            case R.id.header_right_txt_btn:
                // save label details.
                labelName = labelNameEdit.getText().toString();
                if (!CommonUtils.isEmpty(labelName)) {
                    // No label id means a new label is created; otherwise the existing one is
                    // modified.
                    if (CommonUtils.isEmpty(labelId)) {
                        // create new label
                        saveLabel(true, true);
                    } else {
                        // modify old label
                        saveLabel(true, false);
                    }
                } else {
                    ToastHelper.getInstance().showShortToast(this, "标签名不能为空");
                }
                break;
            case R.id.clear_label:
                labelNameEdit.setText("");
                break;
            case R.id.delete_btn_id:
                deleteLabel(true, labelId);
                break;
        }
    }

    /**
     * Order matters: views are injected first, collections and the adapter are built before any
     * message can reach the handler, and the saved selection lists are cleared before the first
     * load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ViewUtils.inject(activity);
        dbUtils = DbUtils.create(this);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        refreshPending = false;
        pendingRequestCount = 0;
        labelId = getIntent().getStringExtra("label_id");
        labelName = getIntent().getStringExtra("label_name");
        originalLabelName = labelName;
        labelDetailList = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        friendIds = new ArrayList<>();
        headerLeftBtn.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.VISIBLE);
        headerTitle.setText(getString(R.string.label_edit));
        titleView.setText("标签名称");
        labelNameEdit.setText(labelName);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Theme_dialog, "正在加载");
        }
        if (adapter == null) {
            adapter = new LabelDetailAdapter(labelDetailList, this);
        }
        contactsListView.setAdapter(adapter);
        adapter.setItemSelectListener(this);
        headerRightBtn.setVisibility(View.VISIBLE);
        headerRightBtn.setText(R.string.save);
        userInfo = UserInfoBean.getInstance(this);
        firstDividerLine.setVisibility(View.VISIBLE);

        // Both prefs lists start empty, so picks left from an earlier visit cannot be merged into
        // this label.
        CommonPrefs.getInstance().saveContacts("total_selected_contacts", new ArrayList<CommonContactDataBean.DataBean>());
        CommonPrefs.getInstance().saveContacts("total_selected_contacts_onetime", new ArrayList<CommonContactDataBean.DataBean>());

        // Load label details
        if (CommonUtils.isEmpty(labelId)) {
            // A new label skips the network, and message 0 shows an empty grid with only the
            // action items.
            labelDetailList.clear();
            handler.sendEmptyMessage(0);
        } else {
            loadLabelDetail(true);
        }
        // Listeners are bound last because the grid's touch listener uses the adapter, which
        // exists by now.
        bindListeners();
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
        // Registering here delivers any sticky CommonFresh already posted at once, which starts
        // the merge in message 2.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The sticky event is removed before unregistering, so a refresh that was already handled
        // is not delivered again on the next onStart.
        MessageEvent.CommonFresh sticky = EventBus.getDefault().getStickyEvent(MessageEvent.CommonFresh.class);
        if (sticky != null) {
            EventBus.getDefault().removeStickyEvent(sticky);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onUpdateCommonFresh(MessageEvent.CommonFresh event) {
        // Runs on an EventBus background thread; the work is passed as message 2 so that it runs
        // on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void showToast(String message) {
        // An empty or null message is replaced by a fixed text before being passed to the
        // application's toast.
        if (CommonUtils.isEmpty(message)) {
            message = "\u5982\u679c\u901a\u8baf\u5f55\u65e0\u6cd5\u6b63\u5e38\u663e\u793a\uff0c\u8bf7\u5378\u8f7d\u8be5\u8f6f\u4ef6\u5e76\u91cd\u65b0\u5b89\u88c5\uff0c\u8c22\u8c22\u60a8\u7684\u7406\u89e3\u4e0e\u914d\u5408";
        }
        MyApplication.getApp().showToast(message);
    }
}
