/*
 * Shows a three-level drill-down list in a pull-to-refresh list view: the courses of an
 * institution, then the grades of a chosen course, then the members of a chosen course and grade.
 * The type field holds the current level. A click moves it one level deeper, and a click on a
 * department entry then calls getCourseSubject. That method posts to the URL for the level, parses
 * the matching bean, converts it to CommonContactDataBean entries and binds them to the adapter.
 * Empty grade or member answers, failures and parse errors step type back through revertType, and
 * each successful refresh stores the list in CommonPrefs under TAG plus pageIndex.
 */
package com.velnorel.lemon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.UserInfoActivity;
import com.velnorel.lemon.adapter.CommonContactAdapter2;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.bean.CourseGradeContactBean;
import com.velnorel.lemon.bean.CourseGradeInfoListBean;
import com.velnorel.lemon.bean.CourseInfoListBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 科目列表
 */
public class AllCourseSubjectFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled by ViewUtils.inject in onCreateView, which must run before initData attaches the
     * click listener and adapter to this view.
     */
    @ViewInject(R.id.course_list_view)
    PullToRefreshListView course_list_view;

    /**
     * Reference to this fragment, set when the view is created and cleared in onDestroyView.
     */
    AllCourseSubjectFragment allCourseSubjectFragment;
    /**
     * Levels held in type: getCourseSubject picks the request parameters, URL and response bean
     * from them, and revertType steps from 3 to 2 to 1.
     */
    public static final int COURSE_TYPE = 1;
    public static final int GRADE_TYPE = 2;
    public static final int MEMBER_TYPE = 3;
    /**
     * Intent extra keys; initData reads the hosting activity's intent with them.
     */
    public static final String DEPARTMENT_NAME="institution_name";
    public static final String DEPARTMENT_ID="institution_id";
    /**
     * Also the prefix of the cache key built by getSavedKey.
     */
    public static final String TAG = "AllCourseSubjectFragment";
    /**
     * Replaced by each course-level answer. It is only used to test for an empty answer, and
     * onDestroyView clears it and sets it to null.
     */
    private ArrayList<CourseInfoListBean.CourseListBean> mDatas = new ArrayList<>();
    private CommonContactAdapter2 mAdapter;
    //默认请求科目列表
    private int type;
    /**
     * Id of the chosen course, set by a click at course level and sent as courseId in both grade
     * and member requests.
     */
    private String courseId;
    /**
     * Id of the chosen grade, set by a click at grade level and sent only in member requests.
     */
    private String gradeId;
    /**
     * Starts as the institution id from the intent and is overwritten with the id of every clicked
     * entry; only the course-level request sends it, as orgId.
     */
    private String institutionId;
    private String institutionName;

    /**
     * 下拉刷新、加载更多相关
     * */
    private int page=1;
    private int pageNum=15;
    /**
     * The list last bound to the adapter. Each non-empty answer replaces it with a new list from
     * genCommonContactDataBean instead of filling it.
     */
    private List<CommonContactDataBean.DataBean> commonBeanDataList = new ArrayList<>();
    //PageIndex从0开始，具体含义是第几次请求的时候存进去
    private int pageIndex = -1;

    /**
     * 网络相关
     * */
    private HttpUtils httpUtils;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_course_subject_list, container,false);
        // Injection binds course_list_view; without it the list view would still be null when
        // initData uses it.
        ViewUtils.inject(this,view);
        super.onCreate(savedInstanceState);
        allCourseSubjectFragment = this;
        // Every new view starts again at course level with no stored page, so the first successful
        // request stores its list under index 0.
        pageIndex = -1;
        type = COURSE_TYPE;
        initData();
        return view;
    }

    private void initData() {
        loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "正在请求");
        // HttpUtils is taken once from the shared provider and kept while the fragment instance
        // lives.
        if (httpUtils == null){
            httpUtils = HttpUtilsProvider.getHttpUtils();
        }
        institutionId = getActivity().getIntent().getStringExtra(DEPARTMENT_ID);
        institutionName = getActivity().getIntent().getStringExtra(DEPARTMENT_NAME);
        course_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonContactDataBean.DataBean bean = (CommonContactDataBean.DataBean) mAdapter.getItem((int) id);
                institutionId = bean.getId();
                // The level moves forward before the request is sent, and back again when the
                // answer is empty; at MEMBER_TYPE it stays put, so further clicks reload the same
                // member list.
                if (type == COURSE_TYPE){
                    type = GRADE_TYPE;
                    courseId = bean.getId();
                }else if(type == GRADE_TYPE){
                    type = MEMBER_TYPE;
                    gradeId = bean.getId();
                }
                //如果点击的是学科
                if(bean.isDepartment()){
                    EventBus.getDefault().post(bean.getName());
                    getCourseSubject(true);
                } else {
                    //如果点击的是老师
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("other_user_id", institutionId);
                    intent.putExtra("type", 3);
                    getActivity().startActivity(intent);
                }
            }
        });
        try {
            mAdapter = new CommonContactAdapter2(commonBeanDataList,getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        course_list_view.setAdapter(mAdapter);
        getCourseSubject(true);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<CommonContactDataBean.DataBean> getCommonBeanDataList() {
        return commonBeanDataList;
    }

    public void setCommonBeanDataList(List<CommonContactDataBean.DataBean> commonBeanDataList) {
        this.commonBeanDataList.clear();
        // The current list object is cleared in place before the field points at the given one, so
        // anything still holding the old list sees it empty.
        this.commonBeanDataList = commonBeanDataList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getSavedKey() {
        // Example: after the second successful refresh pageIndex is 1 and the key is
        // AllCourseSubjectFragment1.
        return TAG + pageIndex;
    }

    /**
     * type=1：科目；
     * type=2：年级；
     * type=3：人员;
     * @param isRefreshOper 是否是刷新操作
     */
    private void getCourseSubject(final boolean isRefreshOper) {
        if(loadingDialog!=null) {
            loadingDialog.show();
        }
        RequestParams params=new RequestParams();
        // userId goes with every level. The other parameters depend on type: orgId for courses,
        // courseId for grades, and gradeId plus courseId for members.
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        if(type==COURSE_TYPE){
            params.addBodyParameter("orgId",institutionId);
        }else if(type==GRADE_TYPE){
            params.addBodyParameter("courseId",courseId);
        }else if(type==MEMBER_TYPE){
            params.addBodyParameter("gradeId",gradeId);
            params.addBodyParameter("courseId",courseId);
        }

        // The callback reads the type field when the answer arrives, so it picks the bean that
        // matches the URL chosen below only while type still holds that level.
        RequestCallBack callback = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A failure ends the dialog and the refresh indicator, then steps back one level,
                // because the click had already advanced type.
                LogUtils.logInfo("",""+s);
                loadingDialog.dismiss();
                course_list_view.onRefreshComplete();
                //如果请求失败，返回上一个界面的type
                revertType();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                course_list_view.onRefreshComplete();
                try {
                    String result = responseInfo.result;
                    if(type == COURSE_TYPE) {
                        CourseInfoListBean bean = JSON.parseObject(result, CourseInfoListBean.class);
                        mDatas = (ArrayList<CourseInfoListBean.CourseListBean>) bean.getCourseList();
                        // An empty list leaves the adapter, pageIndex and the cache unchanged.
                        if (mDatas.size() != 0) {
                            commonBeanDataList = bean.genCommonContactDataBean(true);
                            if(isRefreshOper) {
                                //如果是刷新操作
                                pageIndex++;
                                // pageIndex is raised before saving, so the first list, requested
                                // at pageIndex -1, is stored under index 0.
                                CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                            }
                            mAdapter.bindData(commonBeanDataList);
                        }
                    }else if(type == GRADE_TYPE){
                        CourseGradeInfoListBean bean = JSON.parseObject(result, CourseGradeInfoListBean.class);
                        // An empty grade list undoes the level change made by the click and leaves
                        // the course list on screen.
                        if(bean.getData().size() != 0){
                            //处理  课程数据  通用类
                            commonBeanDataList = bean.genCommonContactDataBean(true);
                            if(isRefreshOper) {
                                //如果是刷新操作
                                pageIndex++;
                                CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                            }
                            mAdapter.bindData(commonBeanDataList);
                        }else{
                            revertType();
                        }
                    }else if(type == MEMBER_TYPE){
                        CourseGradeContactBean bean = JSON.parseObject(result, CourseGradeContactBean.class);
                        // An empty member list likewise returns type from 3 to 2, so the next
                        // click on a grade entry advances it to 3 again.
                        if(bean.getUserList().size() != 0){
                            commonBeanDataList = bean.genCommonContactDataBean(false);
                            if(isRefreshOper) {
                                //如果是刷新操作
                                pageIndex++;
                                CommonPrefs.getInstance().saveContacts(getSavedKey(),commonBeanDataList);
                            }
                            mAdapter.bindData(commonBeanDataList);
                        }else{
                            revertType();
                        }
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //如果出现异常，返回上一个界面的type
                    revertType();
                }
            }
        };
        // type only takes the values 1, 2 and 3, so exactly one request is sent for each call.
        if(type==COURSE_TYPE){
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.simpleCourseInfoUrl,params, callback);
        }else if(type==GRADE_TYPE){
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.gradeByCourseUrl,params, callback);
        }else if(type==MEMBER_TYPE){
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.userListByCourseAndGradeUrl,params, callback);
        }
    }

    /**
     *   折叠 type
     */
    public void revertType() {
        // Course level is the floor, so reverting at COURSE_TYPE changes nothing. pageIndex is not
        // rolled back by a revert.
        if (type == GRADE_TYPE){
           type = COURSE_TYPE;
        }else if (type == MEMBER_TYPE){
           type = GRADE_TYPE;
        }
    }

    /**
     * 缓存中取出老的数据填充UI
     * @param commonContactDataBeanDatas
     */
    public void freshUiByOldData(List<CommonContactDataBean.DataBean> commonContactDataBeanDatas){
        // Null or empty cached data leaves the current list on screen.
        if(commonContactDataBeanDatas != null && commonContactDataBeanDatas.size() > 0){
            mAdapter.bindData(commonContactDataBeanDatas);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        allCourseSubjectFragment = null;
        // The next course-level answer assigns mDatas again after it is nulled here.
        if(mDatas!=null){
            mDatas.clear();
            mDatas = null;
        }
    }

    @Override
    public void onClick(View view) {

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
