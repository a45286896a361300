/*
 * Shows a three-level drill-down of courses, then grades within a course, then members of a course
 * and grade, and keeps a running count of selected people. onCreateView loads the course level.
 * Tapping an unselected department entry sets type and the matching id, then
 * getCourseSubjectContact posts to the URL for that type. On success it moves pageIndex down one
 * level, stores the list in CommonPrefs under TAG plus pageIndex and binds it to the adapter.
 * Checkbox changes from the adapter or the select-all box update item flags and currCount, re-save
 * the current level and post the total on EventBus.
 */
package com.velnorel.lemon.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.LabelSelectAdapter;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.bean.CourseGradeContactBean;
import com.velnorel.lemon.bean.CourseGradeInfoListBean;
import com.velnorel.lemon.bean.CourseInfoListBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.common.ToastHelper;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.widget.ListViewForScrollView;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LabelSelectAllCourseSubjectFragment extends Fragment implements View.OnClickListener, LabelSelectAdapter.CheckboxListener, LabelSelectAdapter.ItemClickListener {
    /**
     * Prefix of every CommonPrefs key for stored levels; getSavedKey appends the level index, so
     * level 0 is stored as TAG followed by 0.
     */
    public static final String TAG="LabelSelectAllCourseSubjectFragment";

    private LoadingDialog loadingDialog;
    @Bind(R.id.lv_listView)
    ListViewForScrollView lv_listView;
    @Bind(R.id.all_department_checkbox)
    CheckBox all_department_checkbox;
    LabelSelectAdapter labelSelectAllAdapter;
    private List<CommonContactDataBean.DataBean> commonBeanDataList=new ArrayList<CommonContactDataBean.DataBean>();
    private HttpUtils httpUtils;
    /**
     * Index of the level currently shown. It starts at -1, so the first saved load (courses)
     * raises it to 0, grades to 1 and members to 2.
     */
    private int pageIndex=-1;

    // 标志当前总共选中的数量
    private int currCount=0;
    /**
     * Chooses the request parameters, URL and response bean in getCourseSubjectContact. It is set
     * before a request is sent and stepped back by revertType on failure.
     */
    private int type=COURSE_TYPE;
    public static final int COURSE_TYPE=1;
    public static final int GRADE_TYPE=2;
    public static final int MEMBER_TYPE=3;

    //点击对应项目请求当前信息过程中，需保存当前id
    private String courseId;
    /**
     * Sent, together with courseId, only in MEMBER_TYPE requests.
     */
    private String gradeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.label_select_all, container, false);
        ButterKnife.bind(this, view);
        loadingDialog=new LoadingDialog(getActivity(), R.style.Theme_dialog,"");
        if(httpUtils==null){
            httpUtils= HttpUtilsProvider.getHttpUtils();
        }
        initAdapter();
        // Before the first load, type is set to the course level.
        type=COURSE_TYPE;
        getCourseSubjectContact(true);
        setListener();
        // The select-all box is hidden, but OnCheckboxListener and resetCheckAllStatus still
        // change its checked state.
        all_department_checkbox.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载选课人员信息
     *
     * */
    private void getCourseSubjectContact(final boolean saveData) {
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        // Every request carries userId. The course level adds orgId, the grade level adds
        // courseId, and the member level adds courseId and gradeId, all taken from fields set by
        // OnItemClickListener.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        if(type==COURSE_TYPE){
            params.addBodyParameter("orgId", UserInfoBean.getInstance(getActivity()).getOrgId());
        }else if(type==GRADE_TYPE){
            params.addBodyParameter("courseId",courseId);
        }else if(type==MEMBER_TYPE){
            params.addBodyParameter("gradeId",gradeId);
            params.addBodyParameter("courseId",courseId);
        }
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.logInfo("","" + arg1);
                loadingDialog.dismiss();
                // pageIndex is only advanced on success, so type steps back one level; for
                // example, a failed member request returns type to GRADE_TYPE.
                revertType();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadingDialog.dismiss();
                    String result = responseInfo.result;
                    // type is read when the response arrives, and each type parses a different
                    // bean; genCommonContactDataBean gets true for courses and grades and false
                    // for members. An empty result leaves the list, pageIndex and the adapter
                    // unchanged.
                    if(type==COURSE_TYPE){
                        CourseInfoListBean bean = JSON.parseObject(result, CourseInfoListBean.class);
                        if(bean.getCourseList().size()>0) {
                            commonBeanDataList = bean.genCommonContactDataBean(true);
                            if (saveData) {
                                // The increment comes before saving so the list is stored under
                                // its own level's key. After grades load, pageIndex goes from 0 to
                                // 1 and the key becomes TAG followed by 1.
                                pageIndex++;
                                CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                            }
                            labelSelectAllAdapter.bindData(commonBeanDataList);
                        }
                    }else if(type==GRADE_TYPE){
                        CourseGradeInfoListBean bean = JSON.parseObject(result, CourseGradeInfoListBean.class);
                        if(bean.getData().size()!=0) {
                            commonBeanDataList = bean.genCommonContactDataBean(true);
                            if (saveData) {
                                pageIndex++;
                                CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                            }
                            labelSelectAllAdapter.bindData(commonBeanDataList);
                        }
                    }else if(type==MEMBER_TYPE){
                        CourseGradeContactBean bean=JSON.parseObject(result,CourseGradeContactBean.class);
                        if(bean.getUserList().size()!=0) {
                            commonBeanDataList = bean.genCommonContactDataBean(false);
                            if (saveData) {
                                pageIndex++;
                                CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                            }
                            labelSelectAllAdapter.bindData(commonBeanDataList);
                        }
                    }

                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding is only printed, and the previously
                    // bound list stays on screen.
                    e.printStackTrace();
                }
            }
        };
        // The send is asynchronous; the callback above runs when it completes.
        if(type==COURSE_TYPE){
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.simpleCourseInfoUrl, params, callback);
        }else if(type==GRADE_TYPE){
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.gradeByCourseUrl, params, callback);
        }else if(type==MEMBER_TYPE){
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.userListByCourseAndGradeUrl, params, callback);
        }
    }


   /**
    * The adapter starts with the current commonBeanDataList instance; later loads call bindData
    * with the new list. The fragment handles both checkbox and item-click callbacks.
    */
   private void initAdapter(){
       labelSelectAllAdapter =new LabelSelectAdapter(commonBeanDataList, getActivity());
       lv_listView.setAdapter(labelSelectAllAdapter);
       labelSelectAllAdapter.setCheckboxListener(this);
       labelSelectAllAdapter.setItemClickListener(this);
   }


    private void setListener(){
        all_department_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the state after the click, so checked means select every
                // item.
                if (all_department_checkbox.isChecked()) {
                    for (CommonContactDataBean.DataBean item : commonBeanDataList) {
                        // Only items whose flag actually changes are counted, so selecting all
                        // twice doesn't add anything twice.
                        if (!item.isSeclect()) {
                            item.setSeclect(true);
                            //总数增加
                            countOneItemSelectedNum(item);
                        }
                    }
                } else {
                    // 取消全选
                    for (CommonContactDataBean.DataBean item : commonBeanDataList) {
                        if (item.isSeclect()) {
                            item.setSeclect(false);
                            //总数减少
                            countOneItemSelectedNum(item);
                        }
                    }
                }
                // Saves under the same key getSavedKey() returns, so a later freshUI at this level
                // sees the changed flags.
                CommonPrefs.getInstance().saveContacts(LabelSelectAllCourseSubjectFragment.TAG+pageIndex,commonBeanDataList);
                labelSelectAllAdapter.bindData(commonBeanDataList);
                MessageEvent.CommonNum commonNum=new MessageEvent.CommonNum();
                commonNum.num=currCount;
                // Posts the running total; unlike OnCheckboxListener, this event leaves type
                // unset.
                EventBus.getDefault().post(commonNum);
            }
        });
    }


    /**
     * 更新通信人操作。如果选中个数小于总个数，那么取消全选。
     */
    @Override
    public void OnCheckboxListener(CommonContactDataBean.DataBean dataBean) {
        if (dataBean != null) {
            // The flag is toggled here first, so the checks and the count below see the new state.
            dataBean.setSeclect(!dataBean.isSeclect());
            if (!dataBean.isSeclect()) {
                all_department_checkbox.setChecked(false);
            }

            // judgeSelectedAll sees the toggled flag, so selecting the last unselected item checks
            // the box.
            if(judgeSelectedAll()){
                all_department_checkbox.setChecked(true);
            }
            // 此处标注当前选择的个数
            countOneItemSelectedNum(dataBean);
            CommonPrefs.getInstance().saveContacts(LabelSelectAllCourseSubjectFragment.TAG+pageIndex,commonBeanDataList);
            labelSelectAllAdapter.bindData(commonBeanDataList);
            MessageEvent.CommonNum commonNum=new MessageEvent.CommonNum();
            // This event sets type to 2, while the select-all handler posts without setting it.
            commonNum.type=2;
            commonNum.num=currCount;
            EventBus.getDefault().post(commonNum);
        }
    }
    /**
     * 当某个item选中或未选中时。当前选择的人的数目+1或-1
     *
     * */
    private int countOneItemSelectedNum(CommonContactDataBean.DataBean item){
        // Reads the flag after it has been flipped. A department adds or removes its getCount(),
        // and any other item adds or removes one. For example, selecting a department with count
        // 12 at currCount 3 gives 15, and unselecting it gives 3 again. A null item leaves
        // currCount as it is.
        if(item!=null){
            if(item.isDepartment()){
                if(!item.isSeclect()){
                    currCount-=item.getCount();
                }else{
                    currCount+=item.getCount();
                }
            }else{
                if(!item.isSeclect()){
                    currCount--;
                }else{
                    currCount++;
                }
            }
        }
        return currCount;
    }

    /**
     * 当点击某一项时，转到下一层。
     */
    @Override
    public void OnItemClickListener(CommonContactDataBean.DataBean dataBean) {
        if (dataBean != null) {
            if (dataBean.isDepartment()) {
                // Only an unselected department opens the next level, the one below the level
                // shown (pageIndex), so a tap after going back opens the tapped entry.
                if (!dataBean.isSeclect()) {
                    //重新加载通信人
                    String id=dataBean.getId();

                    // At pageIndex 0 the tapped id becomes courseId and grades are requested. At 1
                    // it becomes gradeId and members are requested with the stored courseId. At
                    // any other index, type and the ids stay unchanged before the request.
                    if(pageIndex==0){
                        type=GRADE_TYPE;
                        this.courseId=id;
                    }else if(pageIndex==1){
                        type=MEMBER_TYPE;
                        this.gradeId=id;
                    }
                    getCourseSubjectContact(true);
                }
            } else {
                // Entries that are not departments only show a toast with their name.
                ToastHelper.getInstance().showShortToast(getActivity(), "联系人" + dataBean.getName());
            }
        }
    }
/**
     * 从保存的数据刷新界面
 * */
    public void freshUI(){
        // Replaces the list with the one stored for the current pageIndex; change pageIndex first
        // to show a different level.
        commonBeanDataList=CommonPrefs.getInstance().getContacts(getSavedKey());
        labelSelectAllAdapter.bindData(commonBeanDataList);
    }

    /**
     * 用传入的数据刷新界面
     * */
    public void freshUiByOldData(List<CommonContactDataBean.DataBean> objList){
        // A null or empty list is ignored; otherwise the adapter is rebound, but
        // commonBeanDataList itself is not replaced.
        if(objList!=null&&objList.size()>0) {
            labelSelectAllAdapter.bindData(objList);
        }
    }

    private boolean judgeSelectedAll(){
        // Returns true for an empty list, because there is nothing to find unselected.
        for(CommonContactDataBean.DataBean dataBean:commonBeanDataList){
            if(!dataBean.isSeclect()){
                return false;
            }
        }
        return true;
    }

    /**
     * 用户在此界面楼出新的界面时，界面恢复原state。
     *
     * */
    public void resetCheckAllStatus(){
        if(all_department_checkbox.isChecked()) {
            all_department_checkbox.setChecked(false);
        }
    }

    public String getSavedKey(){
        return LabelSelectAllCourseSubjectFragment.TAG+pageIndex;
    }

    /**
     * Key for any level; index 2 gives TAG followed by 2, so callers can read a level other than
     * the current one.
     */
    public String getSavedKey(int index){
        return LabelSelectAllCourseSubjectFragment.TAG+index;
    }

    public List<CommonContactDataBean.DataBean> getCommonBeanDataList() {
        return commonBeanDataList;
    }

    public void setCommonBeanDataList(List<CommonContactDataBean.DataBean> commonBeanDataList) {
        this.commonBeanDataList.clear();
        this.commonBeanDataList = commonBeanDataList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Changes only the index, without reloading the list; freshUI and getSavedKey() then use the
     * new level.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    /**
     * Steps type up one level, member to grade and grade to course; the course level stays as it
     * is.
     */
    private void revertType(){
        if(type==MEMBER_TYPE){
            type=GRADE_TYPE;
        }else if(type==GRADE_TYPE){
            type=COURSE_TYPE;
        }
    }
}
