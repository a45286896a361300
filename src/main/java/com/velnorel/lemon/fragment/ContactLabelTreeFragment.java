/*
 * Shows a tree of versions, chapters and videos in a list, for the institution id and name found
 * in the host activity's intent. onCreateView binds the list, then initData creates the dialog and
 * HTTP client, reads the extras, adds a header, builds the tree from still-empty data and posts a
 * request. On success the callback fills mDatas, and initTreeView flattens it through initDatas
 * into FileBean rows for a new SimpleTreeAdapter. freshUI repeats the request, and onDestroy
 * clears and drops both lists.
 */
package com.velnorel.lemon.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.ContactOldBean;
import com.velnorel.lemon.bean.LabelSelectItemBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.velnorel.lemon.widget.treeview.FileBean;
import com.velnorel.lemon.widget.treeview.Node;
import com.velnorel.lemon.widget.treeview.SimpleTreeAdapter;
import com.velnorel.lemon.widget.treeview.TreeListViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ContactLabelTreeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by ButterKnife.bind and left package-private so the binder can assign it; it is null
     * until onCreateView binds.
     */
    @Bind(R.id.expand_list)
    ListView mExpandList;

    /**
     * Keys of extras read from the host activity's intent, not from fragment arguments.
     */
    public static final String INSTITUTION_ID = "institution_id";
    public static final String INSTITUTION_NAME = "institution_name";
    private ContactOldBean contactOldBean;

    private HttpUtils httpUtils;
    private LoadingDialog loadingDialog;

    private View headerView;
    private String institutionId;
    private String institutionName;
    private RelativeLayout popLayout;

    private PopupWindow popupWindow;

    private View back_btn;

    /**
     * mDatas holds the nested source data and mDatas2 the flat rows the tree adapter is built on;
     * onDestroy sets both to null.
     */
    private ArrayList<LabelSelectItemBean.DatasBean> mDatas = new ArrayList<>();
    private List<FileBean> mDatas2 = new ArrayList<>();

    private TreeListViewAdapter mAdapter;
    private int mPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_label_manage_select_all, container, false);
        // Binding must come before initData, which uses mExpandList.
        ButterKnife.bind(this, view);
        contactOldBean = new ContactOldBean();
        initData();
        setListener();
        return view;
    }

    private View getHeaderView() {
        //这里可以自定义，比如用widget或其它的view
        return LayoutInflater.from(getActivity()).inflate(R.layout.common_expand_header, null);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Valid only after onCreateView has run, since the request needs the dialog and client made in
     * initData.
     */
    public void freshUI() {
        getMicroCourse();
    }

    private void setListener() {

    }

    /**
     * 获取微课标签库
     */
    private void getMicroCourse() {
        // Shown here and dismissed in both callbacks.
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        // institutionId is null when the intent lacks the extra; it is sent as orgId either way.
        params.addBodyParameter("orgId", institutionId);

        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                String content = responseInfo.result;
                loadingDialog.dismiss();

                LabelSelectItemBean bean = new LabelSelectItemBean();
                bean.setCode(0);
                bean.setCodeMsg("");
                LabelSelectItemBean.DatasBean datasBean = new LabelSelectItemBean.DatasBean();
                List<LabelSelectItemBean.DatasBean.ChaptersListBean> chaptersListBeen = new ArrayList<>();
                LabelSelectItemBean.DatasBean.ChaptersListBean chaptersListBean = new LabelSelectItemBean.DatasBean.ChaptersListBean();
                chaptersListBean.setChaptersId(1);
                chaptersListBean.setChaptersName("张三");
                LabelSelectItemBean.DatasBean.ChaptersListBean.VideoListBean videoListBean = new LabelSelectItemBean.DatasBean.ChaptersListBean.VideoListBean();
                videoListBean.setVideoId(1);
                videoListBean.setVideoName("ddd");
                videoListBean.setImagePath("");
                List<LabelSelectItemBean.DatasBean.ChaptersListBean.VideoListBean> videoListBeen = new ArrayList<>();
                videoListBeen.add(videoListBean);
                chaptersListBean.setVideoList(videoListBeen);
                chaptersListBeen.add(chaptersListBean);
                datasBean.setChaptersList(chaptersListBeen);
                List<LabelSelectItemBean.DatasBean> datasBeen = new ArrayList<>();
                datasBeen.add(datasBean);
                bean.setDatas(datasBeen);
                mDatas = (ArrayList<LabelSelectItemBean.DatasBean>) bean.getDatas();
                // Each rebuild replaces mAdapter with a new adapter over the refreshed rows.
                initTreeView();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request logs the message and leaves the current tree as it is.
                LogUtils.logInfo("", "" + s);
                loadingDialog.dismiss();
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.simpleDepartInfoUrl, params, requestCallBack);
    }

    private void initData() {
        // Must exist before getMicroCourse, which shows it at once.
        loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "正在请求");
        // The client is kept across view recreations of this instance.
        if (httpUtils == null) httpUtils = HttpUtilsProvider.getHttpUtils();
        institutionId = getActivity().getIntent().getStringExtra(INSTITUTION_ID);
        institutionName = getActivity().getIntent().getStringExtra(INSTITUTION_NAME);
        // The header is inflated once per instance and added with no data and as not selectable.
        if (headerView == null) {
            headerView = getHeaderView();
        }
        // Added before initTreeView sets the adapter; older Android ListView versions accept
        // headers only before an adapter is set.
        mExpandList.addHeaderView(headerView, null, false);

        // This first build runs with empty mDatas, so mDatas2 stays empty and the tree starts
        // empty until the reply.
        initTreeView();
        getMicroCourse();
    }

    private void initView() {

    }


    /**
     * 初始化数据
     */
    private void initDatas() {
        // Flattens the data into FileBean rows of id, parent id, name, image path and view count,
        // which replace the rows of mDatas2. Versions get parent 0, so they are roots. Chapters
        // point at their version's id, and videos point at their chapter's id.
        if (mDatas != null && mDatas2 != null && mDatas.size() > 0) {
            // Reached only when data has loaded and the lists have not been nulled; clearing first
            // makes a refresh replace rows rather than add to them.
            mDatas2.clear();
            //显示章节，版本
            for (int i = 0; i < mDatas.size(); i++) {
                // Example: version 2 holding chapter 7 holding video 9 gives rows (2, parent 0),
                // (7, parent 2) and (9, parent 7), in that order.
                mDatas2.add(new FileBean(mDatas.get(i).getBookVersion(), 0, mDatas.get(i).getVersionName(), "", 0));
                for (int j = 0; j < mDatas.get(i).getChaptersList().size(); j++) {
                    LabelSelectItemBean.DatasBean.ChaptersListBean chaptersListBean = mDatas.get(i).getChaptersList().get(j);
                    mDatas2.add(new FileBean(chaptersListBean.getChaptersId(), mDatas.get(i).getBookVersion(), chaptersListBean.getChaptersName(), "", 0));
                    for (int k = 0; k < chaptersListBean.getVideoList().size(); k++) {
                        LabelSelectItemBean.DatasBean.ChaptersListBean.VideoListBean videoListBean = chaptersListBean.getVideoList().get(k);
                        mDatas2.add(new FileBean(videoListBean.getVideoId(), chaptersListBean.getChaptersId(), videoListBean.getVideoName(), videoListBean.getImagePath(), videoListBean.getViewCount()));
                    }
                }
            }

        }
    }

    /**
     * 初始化树
     */
    private void initTreeView() {
        initDatas();
        try {
            // If the constructor throws, the trace is printed and mAdapter keeps its earlier
            // value, null on the first call, which is then set on the list.
            mAdapter = new SimpleTreeAdapter<FileBean>(mExpandList, getActivity(), mDatas2, 3);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    if (node.isLeaf()) {

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        mExpandList.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, initDatas sees null lists and adds no rows.
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }
        if (mDatas2 != null) {
            mDatas2.clear();
            mDatas2 = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
