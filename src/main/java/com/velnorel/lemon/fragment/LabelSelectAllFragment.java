/*
 * Shows an organisation as a drill-down list of departments, grades, classes and people that can
 * each be checked, and keeps a running total of selected members. onCreateView loads the top level
 * through getSimpleDeptInfo. Tapping an unchecked department row routes by its id to one of the
 * other loaders. Each loader replaces commonBeanDataList, raises pageIndex and saves the list to
 * CommonPrefs under TAG plus the level number. Check changes from a row or from the select-all box
 * update currCount, rewrite the current level's cache and post a sticky CommonNum event carrying
 * that total. Outside code can move between saved levels with setPageIndex and redisplay one with
 * freshUI.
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
import com.google.gson.Gson;
import com.velnorel.lemon.R;
import com.velnorel.lemon.adapter.LabelSelectAdapter;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.AllDeptResult;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.bean.DepartmentInfoBean;
import com.velnorel.lemon.bean.GradeListBean;
import com.velnorel.lemon.bean.InstitutionCommonBean;
import com.velnorel.lemon.bean.MemberListBean;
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

/**
 * initAdapter registers this class as the adapter's row-checkbox and row-click listener. Its own
 * onClick is empty, so View clicks routed here do nothing.
 */
public class LabelSelectAllFragment extends Fragment implements View.OnClickListener, LabelSelectAdapter.CheckboxListener, LabelSelectAdapter.ItemClickListener {
    @Bind(R.id.lv_listView)
    ListViewForScrollView lv_listView;
    /**
     * Created once per view over the initial list. Later loads push new lists into it through its
     * bindData rather than replacing the adapter.
     */
    LabelSelectAdapter labelSelectAllAdapter;
    @Bind(R.id.all_department_checkbox)
    CheckBox all_department_checkbox;

    /**
     * The list for the level currently loaded. Loaders and freshUI replace the reference, so
     * anything holding an earlier reference keeps the old level's list.
     */
    private List<CommonContactDataBean.DataBean> commonBeanDataList = new ArrayList<>();
    private HttpUtils httpUtils;
    /**
     * Id of the last tapped department, starting as the stored orgId. findUsersByDeptId reads it
     * from here instead of taking a parameter.
     */
    private String institutionId;
    /**
     * Set equal to the orgId in onCreateView and sent as schoolId by getGradeBySchool.
     */
    private String schoolId;

    /**
     * TAG标签
     */
    public static final String TAG = "LabelSelectAllFragment";

    /**
     * 加载dialog
     **/
    private LoadingDialog loadingDialog;
    private boolean queryClass;//判断是不是班级数据
    /**
     * Current level number: -1 before any load, 0 once the top level is saved, 1 after the first
     * drill-down, and so on. It forms the cache key TAG + pageIndex, e.g. LabelSelectAllFragment1.
     */
    private int pageIndex = -1;

    /**
     * Only passed in and out through its getter and setter; nothing here reads or changes its
     * contents.
     */
    private List<CommonContactDataBean.DataBean> deletedCommonBeanDataList = new ArrayList<>();
    /**
     * Running number of selected members across levels: a department adds or removes its count, a
     * person one. Only the success path of getInstitutionData resets it to 0.
     */
    private int currCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.label_select_all, container, false);
        ButterKnife.bind(this, view);
        // Created before any loader runs, since each loader shows or dismisses it.
        loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "");
        if (httpUtils == null) {
            // Reuses an HttpUtils kept from an earlier view of this same fragment instance.
            httpUtils = HttpUtilsProvider.getHttpUtils();
        }
        institutionId = CommonPrefs.getInstance().getString("orgId");
        this.schoolId = institutionId;
        queryClass=false;
        // A new view starts again at the top level, which the load below saves as level 0.
        pageIndex = -1;
        initAdapter();
        // The load is asynchronous: the held list stays as it is until the response arrives and
        // bindData fills it.
        getSimpleDeptInfo(true);
        setListener();
        // The select-all box starts hidden, yet its listener stays attached and OnCheckboxListener
        // still keeps its checked state in step.
        all_department_checkbox.setVisibility(View.GONE);
        return view;
    }

    private void setListener() {
        // Each item is toggled only when its state differs from the box, so
        // countOneItemSelectedNum adds or subtracts it once. For example, with departments of 5
        // and 3 where the 5 is already checked, checking the box adds only 3.
        all_department_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (all_department_checkbox.isChecked()) {
                    for (CommonContactDataBean.DataBean data : commonBeanDataList) {
                        if (!data.isSeclect()){
                            data.setSeclect(true);
                            countOneItemSelectedNum(data);
                        }
                    }
                } else {
                    for (CommonContactDataBean.DataBean data : commonBeanDataList) {
                        if (data.isSeclect()){
                            data.setSeclect(false);
                            countOneItemSelectedNum(data);
                        }
                    }
                }
                // Saved under the current level's key so the changed marks come back when this
                // level is reloaded through freshUI.
                CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                labelSelectAllAdapter.bindData(commonBeanDataList);
                MessageEvent.CommonNum commonNum = new MessageEvent.CommonNum();
                commonNum.type = 1;
                commonNum.num = currCount;
                // Posting sticky keeps the latest total for subscribers that register after this
                // click.
                EventBus.getDefault().postSticky(commonNum);
            }
        });
    }

    /**
     * Also returns true for an empty list, since no item fails the check.
     */
    private boolean judgeSelectedAll() {
        for (CommonContactDataBean.DataBean data :commonBeanDataList){
            if (!data.isSeclect()){
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the institution list. Unlike the other loaders it does not show the dialog itself; it
     * only dismisses it.
     */
    private void getInstitutionData(final boolean saveToCache) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        RequestCallBack callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failure in any loader only logs and closes the dialog. pageIndex, the held
                // list and the cache are untouched, so the view stays on the current level.
                LogUtils.logInfo("", "" + arg1);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                InstitutionCommonBean model = JSON.parseObject(result, InstitutionCommonBean.class);
                // When isSign is false, the held list, level and count stay as they were.
                if (model.isSign()) {
                    commonBeanDataList.clear();
                    commonBeanDataList = model.genLabelSelectCommonDataBean();
                    // The total restarts at 0 for this list, while the other loaders keep the
                    // running total.
                    currCount = 0;
                    if (saveToCache) {
                        // The increment comes before saving, so the new list gets a new key and
                        // the previous level's entry stays intact.
                        pageIndex++;
                        CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                    }
                    labelSelectAllAdapter.bindData(commonBeanDataList);
                }
                loadingDialog.dismiss();
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.orgAndDepartListUrl, params, callBack);
    }

    /**
     * Loads grades for schoolId (the stored orgId). It is reached from a row whose id contains
     * "all".
     */
    private void getGradeBySchool(boolean saveToCache) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        params.addBodyParameter("schoolId", schoolId);
        RequestCallBack callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.logInfo("", "" + arg1);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                String result = arg0.result;
                GradeListBean model = new Gson().fromJson(result, GradeListBean.class);
                // No success flag is checked here; the parsed bean's list replaces the held one
                // directly.
                commonBeanDataList = model.getCommonBean();
                if (saveToCache) {
                    pageIndex++;
                    CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                }
                labelSelectAllAdapter.bindData(commonBeanDataList);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.gradeBySchoolUrl, params, callBack);
    }

    //通过deptId查询班级 或 部门
    private void getDepartment(String schoolId, String flag, boolean saveToCache) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The parameter shadows the schoolId field and is sent as departmentId. A class id
        // containing "cls_" sets queryClass, and only onCreateView sets it back to false.
        if (schoolId.contains("cls_")){
           queryClass = true;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        params.addBodyParameter("departmentId", schoolId);
        // flag is "dept" for ids containing "_g" and "all" for class ids, as chosen in
        // OnItemClickListener.
        params.addBodyParameter("flag", flag);
        RequestCallBack callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.logInfo("", "" + arg1);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                loadingDialog.dismiss();
                String result = arg0.result;
                DepartmentInfoBean model = JSON.parseObject(result, DepartmentInfoBean.class);
                model.isIsDept();
                // clear empties the old list object before the reference moves to the newly built
                // one.
                commonBeanDataList.clear();
                commonBeanDataList = model.genCommonContactDataBean();
                if (saveToCache) {
                    pageIndex++;
                    CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                }
                labelSelectAllAdapter.bindData(commonBeanDataList);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.lowLevelListUrl, params, callBack);
    }


    /**
     * Must run after ButterKnife.bind, because it sets the adapter on lv_listView.
     */
    private void initAdapter() {
        labelSelectAllAdapter = new LabelSelectAdapter(commonBeanDataList, getActivity());
        lv_listView.setAdapter(labelSelectAllAdapter);
        labelSelectAllAdapter.setCheckboxListener(this);
        labelSelectAllAdapter.setItemClickListener(this);
    }


    @Override
    public void OnCheckboxListener(CommonContactDataBean.DataBean bean) {
        if (bean != null) {
            // The state is flipped first, so the checks below and countOneItemSelectedNum all see
            // the new value.
            bean.setSeclect(!bean.isSeclect());
            // Unchecking any row clears the select-all box, and checking the last unchecked row
            // sets it.
            if (!bean.isSeclect()){
                all_department_checkbox.setChecked(false);
            }
            if (judgeSelectedAll()){
                all_department_checkbox.setChecked(true);
            }
            countOneItemSelectedNum(bean);
            // Saved and posted the same way as the select-all click.
            CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
            labelSelectAllAdapter.bindData(commonBeanDataList);
            MessageEvent.CommonNum commonNum = new MessageEvent.CommonNum();
            commonNum.type = 1;
            commonNum.num = currCount;
            EventBus.getDefault().postSticky(commonNum);
        }
    }


    @Override
    public void OnItemClickListener(CommonContactDataBean.DataBean bean) {
        if (bean != null) {
            // Only unchecked departments open; a checked department is ignored, and a person row
            // just shows a toast with the name.
            if (bean.isDepartment()) {
                if (!bean.isSeclect()) {
                    // Stored in the field before routing, since findUsersByDeptId reads it from
                    // there.
                    institutionId = bean.getId();
                    // Order matters: an id containing "all" goes to grades even if it also
                    // contains "_g" or "cls_". An id with none of the three loads that
                    // department's members.
                    if (institutionId.contains("all")) {
                        getGradeBySchool(true);
                    } else if (institutionId.contains("_g")) {
                        getDepartment(institutionId, "dept", true);
                    } else if (institutionId.contains("cls_")) {
                        getDepartment(institutionId, "all", true);
                    } else {
                        findUsersByDeptId(true);
                    }
                }
            } else {
                ToastHelper.getInstance().showShortToast(getActivity(), "联系人" + bean.getName());
            }

        }
    }

    //更新并返回当前已选数量
    private int countOneItemSelectedNum(CommonContactDataBean.DataBean data) {
        // Null returns the total unchanged. It must be called after the item's state changes: a
        // department with count 12 that was just checked takes 0 to 12, and unchecking it takes 12
        // back to 0.
        if (data != null) {
            if (data.isDepartment()) {
                if (!data.isSeclect()) {
                    currCount = currCount - data.getCount();
                } else {
                    currCount = currCount + data.getCount();
                }
            } else {
                if (!data.isSeclect()) {
                    currCount = currCount - 1;
                } else {
                    currCount = currCount + 1;
                }
            }
        }
        return currCount;
    }

    //根据部门ID查询人员信息
    private void findUsersByDeptId(final boolean saveToCache) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams();
        // Uses institutionId, which OnItemClickListener set to the tapped department's id.
        params.addBodyParameter("deptId", institutionId);
        RequestCallBack callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.logInfo("", "" + arg1);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                String result = arg0.result;
                MemberListBean memberListBean = new Gson().fromJson(result, MemberListBean.class);
                // The parsed members become the new current list, which is then cached as the next
                // level.
                commonBeanDataList = memberListBean.genCommonContactDataBean(false);
                if (saveToCache) {
                    pageIndex++;
                    CommonPrefs.getInstance().saveContacts(getSavedKey(), commonBeanDataList);
                }
                labelSelectAllAdapter.bindData(commonBeanDataList);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.usersByDeptIdUrl, params, callBack);

    }

    public void freshUI() {
        // Reads the list saved under the current pageIndex, so calling setPageIndex first chooses
        // which level is shown. The loaded list becomes the one that later check changes act on.
        commonBeanDataList = CommonPrefs.getInstance().getContacts(getSavedKey());
        labelSelectAllAdapter.bindData(commonBeanDataList);
    }

    public void freshUiByOldData(List<CommonContactDataBean.DataBean> list) {
        // A null or empty list leaves the display unchanged. The list is only shown:
        // commonBeanDataList is not replaced, so check changes and caching still act on the held
        // list.
        if (list != null && list.size() > 0) {
            labelSelectAllAdapter.bindData(list);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Turns the top-level department list into rows. It first appends an entry with id "all" and
     * member count 0 to the passed list itself, so that list grows by one; tapping that entry
     * later opens the grades.
     */
    private void bindData(List<DepartmentInfoBean.LowDepartmentListBean> list, boolean saveToCache) {
        DepartmentInfoBean.LowDepartmentListBean allClassBean = new DepartmentInfoBean.LowDepartmentListBean();
        allClassBean.setDepartmentName("各年级组");
        allClassBean.setDepartmentId("all");
        allClassBean.setMemberNum(0);
        list.add(allClassBean);

        // The top level replaces whatever list is held, e.g. one kept from an earlier view.
        commonBeanDataList.clear();
        for (DepartmentInfoBean.LowDepartmentListBean bean : list) {
            CommonContactDataBean.DataBean commonData = new CommonContactDataBean.DataBean();
            commonData.setId(bean.getDepartmentId());
            commonData.setName(bean.getDepartmentName());
            commonData.setCount(bean.getMemberNum());
            commonData.setHeadIcon(bean.getHeader());
            // Every row built here is a department, so tapping any unchecked one opens its next
            // level.
            commonData.setDepartment(true);
            commonBeanDataList.add(commonData);
        }
        if (saveToCache) {
            pageIndex++;
            // The same key getSavedKey() would give, written out directly.
            CommonPrefs.getInstance().saveContacts(TAG + pageIndex, commonBeanDataList);
        }
        labelSelectAllAdapter.bindData(commonBeanDataList);
    }

    private void getSimpleDeptInfo(final boolean saveToCache) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        // orgId is institutionId, which onCreateView sets from the stored orgId.
        params.addBodyParameter("orgId", institutionId);
        RequestCallBack callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtils.logInfo("", "" + arg1);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                String result = arg0.result;
                AllDeptResult deptResult = new Gson().fromJson(result, AllDeptResult.class);
                List<DepartmentInfoBean.LowDepartmentListBean> deptList = deptResult.getDepartmentList();

                bindData(deptList,saveToCache);

            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.simpleDepartInfoUrl, params, callBack);

    }

    /**
     * The current level, -1 until the first successful load.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Lets outside code step back a level before calling freshUI. The next successful drill-down
     * increments from this value and overwrites the saved entries above it.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Key for the level now shown, e.g. pageIndex 2 gives LabelSelectAllFragment2.
     */
    public String getSavedKey() {
        return TAG + pageIndex;
    }

    /**
     * Key for any level, e.g. index 0 gives LabelSelectAllFragment0, the top level.
     */
    public String getSavedKey(int index) {
        return TAG + index;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this class's next save.
     */
    public List<CommonContactDataBean.DataBean> getCommonBeanDataList() {
        return commonBeanDataList;
    }

    public void setCommonBeanDataList(List<CommonContactDataBean.DataBean> commonBeanDataList) {
        // Empties the previously held list object, then keeps the caller's list itself without
        // copying it.
        this.commonBeanDataList.clear();
        this.commonBeanDataList = commonBeanDataList;
    }

    public List<CommonContactDataBean.DataBean> getDeletedCommonBeanDataList() {
        return deletedCommonBeanDataList;
    }

    public void setDeletedCommonBeanDataList(List<CommonContactDataBean.DataBean> deletedCommonBeanDataList) {
        this.deletedCommonBeanDataList = deletedCommonBeanDataList;
    }


    /**
     * 重置顶部全选框的选中状态
     */
    public void resetCheckAllStatus() {
        // Only unchecks the box. Items, count and cache stay unchanged and no event is posted.
        if (all_department_checkbox.isChecked()){
            all_department_checkbox.setChecked(false);
        }
    }
}
