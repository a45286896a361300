/*
 * Shows a banner above two grids of apps, the user's common apps and the rest, and lets the user
 * move apps between them. onCreateView posts the user id to the all-clients URL; the reply gives
 * every app plus two comma-separated id strings. processData sorts the apps into two lists by
 * those ids, and updateAll builds an adapter for each grid. In edit mode the adapters call add and
 * remove, which move a bean between the lists and keep the id strings in step; leaving edit mode
 * posts both strings back. Outside edit mode a tapped app opens its jump URL, with user parameters
 * appended, in WebViewActivity.
 */
package com.velnorel.lemon.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.WebViewActivity;
import com.velnorel.lemon.adapter.AddAppAdapter;
import com.velnorel.lemon.adapter.RemoveAppAdapter;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.AppBean;
import com.velnorel.lemon.bean.BaseResult;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.ToastUtils;
import com.velnorel.lemon.view.BannerHeaderView;
import com.velnorel.lemon.widget.LoadingDialog;
import com.velnorel.lemon.widget.MyGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplicationFragment extends Fragment implements View.OnClickListener,
        AddAppAdapter.AddListener, RemoveAppAdapter.RemoveListener, BannerHeaderView.HeaderViewClickListener {
    @ViewInject(R.id.tv_edit)
    private TextView tvEdit;
    @ViewInject(R.id.tv_more)
    private TextView tvMore;

    @ViewInject(R.id.common_list)
    private MyGridView commonListview;
    @ViewInject(R.id.all_list)
    private MyGridView allListview;
    @ViewInject(R.id.banner_view)
    private BannerHeaderView bannerView;

    /**
     * User record for the host activity: supplies userId for both requests, and ucId, login name
     * and token for the jump URLs.
     */
    private UserInfoBean userInfo;
    /**
     * Read by both grids' click listeners and by the adapters through setEditMode; only updateView
     * flips it.
     */
    private Boolean isEdit = false;

    private LoadingDialog loadingDialog;

    private HttpUtils httpUtils;
    private BitmapUtils bitmapUtils;

    /**
     * Comma-separated ids of the common apps, kept in step with commonClients by add and remove
     * and sent as usedClientIds on save; null until the first list reply arrives.
     */
    private StringBuilder usedClients;
    /**
     * Comma-separated ids of the other apps, the counterpart of usedClients for unCommonClients,
     * sent as unUsedClientIds.
     */
    private StringBuilder unUsedClients;
    /**
     * Backs the common grid; a grid position is an index into this list.
     */
    private List<AppBean> commonClients;
    private List<AppBean> unCommonClients;
    /**
     * Every app from the last list reply; only processData reads it.
     */
    private List<AppBean> allClients;

    /**
     * Drawable ids handed to the banner view, both in initView and again in updateAll.
     */
    private Integer[] banners = new Integer[]{R.drawable.banner_1, R.drawable.banner_2,
            R.drawable.banner_3, R.drawable.banner_4};


    private AddAppAdapter allAdapter;
    private RemoveAppAdapter commonAdapter;

    @SuppressLint("HandlerLeak")
    private Handler freshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_application, container, false);
        ViewUtils.inject(this, view);

        httpUtils = HttpUtilsProvider.getHttpUtils();
        bitmapUtils = new BitmapUtils(getActivity());
        userInfo = UserInfoBean.getInstance(getActivity());
        // Created once per fragment instance, so a recreated view reuses the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "正在加载");
        }
        initData();
        initView();
        return view;
    }

    private void initData() {
        getAllListData();
    }

    public void freshUI(boolean isShow) {
    }

    private void initView() {
        tvEdit.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        bannerView.setOnHeaderViewClickListener(this);
        bannerView.setImgUrlData(banners);

    }


    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                updateView();
                break;
        }
    }


    @Override
    public void HeaderViewClick(int page) {
    }

    /**
     * Each tap flips the mode. Switching back out of edit mode saves the current lists to the
     * server. Both adapters are created in updateAll, after the first list response; until then a
     * tap does nothing.
     */
    private void updateView() {
        if (commonAdapter == null) {
            return;
        }
        isEdit = !isEdit;
        tvEdit.setText(isEdit ? getString(R.string.save) : getString(R.string.label_edit));

        commonAdapter.setEditMode(isEdit);
        allAdapter.setEditMode(isEdit);

        if (!isEdit) {
            editUseList();
        }
    }

    private void getAllListData() {
        RequestParams params = new RequestParams();
        // The server picks the user's lists by this userId.
        params.addBodyParameter("userId", userInfo.getUserId());

        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                // The reply carries the full app list and the used and unused id strings.
                BaseResult.GetAllAppResult result = new Gson().fromJson(responseInfo.result,
                        BaseResult.GetAllAppResult.class);
                // Order matters: processData reads allClients, and updateAll reads the lists that
                // processData fills.
                allClients = result.allClients;
                // Copied into StringBuilders so that add, remove and removeId can edit them in
                // place.
                unUsedClients = new StringBuilder(result.unUsedClients);
                usedClients = new StringBuilder(result.usedClients);
                processData(usedClients.toString(), unUsedClients.toString());
                updateAll();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadingDialog.dismiss();
                // On failure no adapters are built, so the grids get none and edit taps stay
                // ignored by updateView.
                ToastUtils.showToastResource(getActivity(), R.string.network_error);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.allClientsUrl, params, requestCallBack);
    }


    /**
     * Membership is by whole id in the comma-separated id strings. A bean is checked against each
     * string separately.
     */
    private void processData(String usedIds, String unUsedIds) {
        commonClients = new ArrayList<>();
        unCommonClients = new ArrayList<>();

        // Example: usedIds "3,12" and unUsedIds "1" put bean "12" in the common list, bean "1" in
        // the other, and bean "2" in neither. A bean listed in both strings lands in both lists.
        // Order follows allClients. An empty string splits to one empty token, which matches no
        // non-empty id.
        for (AppBean bean : allClients) {
            // The split is redone for every bean, so the cost grows with apps times ids.
            if (Arrays.asList(usedIds.split(",")).contains(bean.getClientId())) {
                commonClients.add(bean);
            }

            if (Arrays.asList(unUsedIds.split(",")).contains(bean.getClientId())) {
                unCommonClients.add(bean);
            }
        }

    }

    private void updateAll() {
        bannerView.setImgUrlData(banners);

        // The add grid shows the apps that are not common.
        allAdapter = new AddAppAdapter(getActivity(), unCommonClients, 1);
        allListview.setAdapter(allAdapter);
        allAdapter.setAddListener(this);
        allListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that allAdapter was given.
                AppBean appBean = unCommonClients.get(position);
                // In edit mode a tap here does nothing; moving an app goes through the adapter's
                // add callback instead.
                if (!isEdit) {
                    //正常操作准备跳转
                    if (TextUtils.isEmpty(appBean.getJumpUrl())) {
                        return;
                    }

                    String targetUrl = appBean.getJumpUrl();
                    //拼接url

                    if (targetUrl.indexOf("?") != -1) {
                        // Joins with "&" when the URL already has a query, else starts one with
                        // "?": "a/b?x=1" becomes "a/b?x=1&uId=…", and "a/b" becomes "a/b?uId=…".
                        targetUrl += ("&uId=" + userInfo.getUcId() + "&lType=account&username="
                                + userInfo.getLoginName() + "&source=rrt&token=" + userInfo.getToken());
                    } else {
                        targetUrl += ("?uId=" + userInfo.getUcId() + "&lType=account&username="
                                + userInfo.getLoginName() + "&source=rrt&token=" + userInfo.getToken());
                    }

                    // WebViewActivity receives the finished URL under the "web_url" extra.
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("web_url", targetUrl));
                }
            }
        });

        // Built after allAdapter, so a non-null commonAdapter, which updateView checks, means both
        // adapters exist.
        commonAdapter = new RemoveAppAdapter(getActivity(), commonClients, 0);
        commonListview.setAdapter(commonAdapter);
        commonAdapter.setRemoveListener(this);
        commonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppBean appBean = commonClients.get(position);
                if (isEdit) {

                } else {
                    //正常操作准备跳转
                    if (TextUtils.isEmpty(appBean.getJumpUrl())) {
                        return;
                    }

                    // Same URL building as the add grid.
                    String targetUrl = appBean.getJumpUrl();
                    //拼接url

                    if (targetUrl.indexOf("?") != -1) {
                        targetUrl += ("&uId=" + userInfo.getUcId() + "&lType=account&username="
                                + userInfo.getLoginName() + "&source=rrt&token=" + userInfo.getToken());
                    } else {
                        targetUrl += ("?uId=" + userInfo.getUcId() + "&lType=account&username="
                                + userInfo.getLoginName() + "&source=rrt&token=" + userInfo.getToken());
                    }

                    //直接进入详情页
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("web_url", targetUrl));
                }
            }
        });
    }

    @Override
    public void add(int pos) {
        // Called by AddAppAdapter. The bean goes from unCommonClients to the end of commonClients,
        // and its id moves between the strings: used "3" and unused "5,7" become used "3,7" and
        // unused "5" when 7 is added.
        AppBean appBean = unCommonClients.get(pos);
        unCommonClients.remove(pos);
        allAdapter.notifyDataSetChanged();

        commonClients.add(appBean);
        commonAdapter.notifyDataSetChanged();

        removeId(unUsedClients, appBean.getClientId());

        // The emptiness check stops a leading comma: an empty used string plus 7 gives "7", not
        // ",7".
        if (TextUtils.isEmpty(usedClients)) {
            usedClients.append(appBean.getClientId());
        } else {
            usedClients.append("," + appBean.getClientId());
        }

    }

    @Override
    public void remove(int pos) {
        // Called by RemoveAppAdapter; it mirrors add, moving the bean to the end of
        // unCommonClients and its id from usedClients to unUsedClients.
        AppBean appBean = commonClients.get(pos);
        commonClients.remove(pos);
        commonAdapter.notifyDataSetChanged();

        unCommonClients.add(appBean);
        allAdapter.notifyDataSetChanged();

        removeId(usedClients, appBean.getClientId());

        if (TextUtils.isEmpty(unUsedClients)) {
            unUsedClients.append(appBean.getClientId());
        } else {
            unUsedClients.append("," + appBean.getClientId());
        }

    }

    /**
     * Deletes one whole id and its comma from a comma-separated id string: "12,1" less "1" is "12".
     */
    private static void removeId(StringBuilder ids, String id) {
        List<String> rest = new ArrayList<>(Arrays.asList(ids.toString().split(",")));
        // List.remove(Object) drops only the first equal token; an absent id leaves the same ids,
        // rebuilt.
        rest.remove(id);
        ids.setLength(0);
        ids.append(TextUtils.join(",", rest));
    }

    /**
     * Sends both whole id strings as they now stand, not the individual moves.
     */
    public void editUseList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userInfo.getUserId());
        params.addBodyParameter("usedClientIds", usedClients.toString());
        params.addBodyParameter("unUsedClientIds", unUsedClients.toString());

        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // An empty body is ignored, and the server's message is toasted only when sign is
                // true; on failure the dialog is just dismissed.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    BaseResult result = new Gson().fromJson(responseInfo.result, BaseResult.class);
                    if (result.sign) {
                        ToastUtils.showToast(getActivity(), result.msg);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST,
                ApiUrls.editUsedClientsUrl, params, requestCallBack);
    }

    /**
     * Keeps the first occurrence of each bean as judged by AppBean.equals, in the original order;
     * contains makes it quadratic.
     */
    public List<AppBean> removeDuplicate(List<AppBean> list) {
        List<AppBean> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!temp.contains(list.get(i))) {
                temp.add(list.get(i));
            }
        }
        return temp;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // As a sticky subscriber, onEvent gets the latest CommonFresh event again as soon as this
        // registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the sticky event before unregistering stops the same event from being delivered
        // again at the next onStart.
        MessageEvent.CommonFresh event = EventBus.getDefault().getStickyEvent(MessageEvent.CommonFresh.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs off the main thread, so it only posts to freshHandler and leaves the views alone.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(MessageEvent.CommonFresh event) {
        freshHandler.sendEmptyMessage(0);
    }
}
