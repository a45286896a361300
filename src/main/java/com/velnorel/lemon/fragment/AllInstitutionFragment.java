/*
 * Shows a drill-down browser of an organization using two list views that swap visibility:
 * department_list_view for mixed department and person rows, and contact_list_view for plain
 * members. On creation it reads intent extras, posts a title string on the default EventBus, and
 * loads either the organization's department list or the members of one department. Tapping a
 * department row chooses the next request by substrings of its id, while tapping a person row
 * opens a profile screen. Every request goes through one shared HttpUtils, with loadingDialog
 * shown before sending and dismissed in both callbacks. Each successful load with saveCache true
 * increments pageIndex and stores the rows in CommonPrefs under TAG plus that index; public
 * accessors expose the index, the key and the current rows.
 */
package com.velnorel.lemon.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnorel.lemon.R;
import com.velnorel.lemon.activity.PersonalDetailsActivity;
import com.velnorel.lemon.activity.UserInfoActivity;
import com.velnorel.lemon.adapter.CommonContactAdapter2;
import com.velnorel.lemon.adapter.DepartmentUserAdapter;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.AllDeptResult;
import com.velnorel.lemon.bean.CommonContactDataBean;
import com.velnorel.lemon.bean.DepartmentInfoBean;
import com.velnorel.lemon.bean.GradeListBean;
import com.velnorel.lemon.bean.MemberListBean;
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
 * 全校组织
 */

public class AllInstitutionFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by ViewUtils.inject in onCreateView; it shows commonBeanDataList through mAdapter,
     * and every load callback that changes visibility makes this list the visible one.
     */
    @ViewInject(R.id.department_list_view)
    ListView department_list_view;
    /**
     * Shows mUserListBean through memberAdapter; only the handler's what == 0 branch makes it
     * visible, and the lowLevelListUrl callbacks hide it again.
     */
    @ViewInject(R.id.contact_list_view)
    ListView contact_list_view;
    /**
     * Set from getLowDepartmentList in the lowLevelListUrl callbacks and otherwise only cleared in
     * onDestroyView.
     */
    private List<DepartmentInfoBean.LowDepartmentListBean> mDatas = new ArrayList<>();
    private List<DepartmentInfoBean.UserListBean> mUserListBean = new ArrayList<>();
    /**
     * Each successful load replaces this reference rather than mutating the old list, and the new
     * list is handed to mAdapter through bindData.
     */
    private List<CommonContactDataBean.DataBean> commonBeanDataList = new ArrayList<>();
    private CommonContactAdapter2 mAdapter;
    private DepartmentUserAdapter memberAdapter;

    /**
     * Also the prefix of cache keys, so with pageIndex 2 the key is "AllInstitutionFragment2".
     */
    public static final String TAG = "AllInstitutionFragment";
    private LoadingDialog loadingDialog;
    private int page = 1;
    private int pageNum = 15;
    /**
     * Starts as the intent extra, is overwritten by every department-row tap, and is the id sent
     * by findUsersByDeptId and getSimpleDeptInfo.
     */
    private String institutionId;//组织ID
    public static final String DEPARTMENT_ID = "institution_id";
    public static final String DEPARTMENT_NAME = "institution_name";
    private String institutionName;//组织Name
    private String depName;//组织Name
    /**
     * Copied from institutionId once in initData and not changed by any shown code, so
     * getGradeBySchool keeps querying the starting organization after drill-down.
     */
    private String schoolId;//学校ID
    private int type;
    private HttpUtils httpUtils;//xUtils

    /**
     * -1 means nothing has been cached yet; the first saving load increments it to 0, so the first
     * key is "AllInstitutionFragment0".
     */
    private int pageIndex = -1;

    /**
     * On message 0 it switches to the member list and rebinds mUserListBean; any exception, such
     * as views not yet injected, is only printed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {

                    department_list_view.setVisibility(View.GONE);
                    contact_list_view.setVisibility(View.VISIBLE);
                    contact_list_view.setAdapter(memberAdapter);
                    memberAdapter.bindData(mUserListBean);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Read from the "from_type" extra with default 0; 0 loads the organization's department list,
     * while any other value loads the members of institutionId directly.
     */
    private int fromType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be injected before initData runs, because initData attaches listeners and
        // adapters to the injected ListViews.
        View v = inflater.inflate(R.layout.all_institution_list, container, false);
        ViewUtils.inject(this, v);
        super.onCreate(savedInstanceState);
        // Self-reference kept until onDestroyView clears it.
        allInstitutionFragment = this;

        initData();
        return v;
    }

    private void initData() {
        // Created before any request is sent, which is why the onFailure callbacks can dismiss it
        // without a null check.
        loadingDialog = new LoadingDialog(getActivity(), R.style.Theme_dialog, "正在请求");
        if (httpUtils == null) {
            httpUtils = HttpUtilsProvider.getHttpUtils();
        }

        // All extras come from the host activity's intent, so initData needs getActivity() to be
        // non-null, which holds while onCreateView runs.
        fromType = getActivity().getIntent().getIntExtra("from_type", 0);
        institutionId = getActivity().getIntent().getStringExtra(DEPARTMENT_ID);
        schoolId = institutionId;
        institutionName = getActivity().getIntent().getStringExtra(DEPARTMENT_NAME);
        // EventBus cannot post a null title.
        if (institutionName == null) {
            institutionName = "";
        }
        depName = getActivity().getIntent().getStringExtra("org_name");
        // Reset so that the first saving load of this view writes to key 0.
        pageIndex = -1;
        department_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The row object is fetched from mAdapter by the reported item id cast to int.
                CommonContactDataBean.DataBean commonBean = (CommonContactDataBean.DataBean) mAdapter.getItem((int) id);

                // Person rows open UserInfoActivity with type 3 and do not change institutionId or
                // pageIndex.
                if (!commonBean.isDepartment()) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("other_user_id", commonBean.getId());
                    intent.putExtra("type", 3);
                    getActivity().startActivity(intent);

                } else {

                    // Must be assigned before the request below, because findUsersByDeptId reads
                    // the field rather than taking a parameter.
                    institutionId = commonBean.getId();
                    String name = commonBean.getName();
                    // The tapped row's name is posted as a plain String event, the same kind of
                    // event posted for the starting title.
                    EventBus.getDefault().post(name);
                    // Checks run in this order, so an id containing both "all" and "_g" is treated
                    // as all grades. Examples: "all" from bindData calls getGradeBySchool, "x_g1"
                    // calls getInstitution with "dept", "cls_3" calls getInstitution with "all",
                    // and any other id calls findUsersByDeptId.
                    if (institutionId.contains("all")) {//点击的是“所有年级”
                        //根据学校ID获取所有年级
                        getGradeBySchool(true);
                    } else if (institutionId.contains("_g")) {//点击的是年级,获取年级的所有班级
                        getInstitution(institutionId, "dept", true);
                    } else if (institutionId.contains("cls_")) {//点击的是班级,获取班级的所有人
                        getInstitution(institutionId, "all", true);
                    } else {
                        findUsersByDeptId(true);
                    }
                }
            }
        });
        contact_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Member rows open PersonalDetailsActivity with type 3, keyed by the member's user
                // id.
                DepartmentInfoBean.UserListBean userBean = (DepartmentInfoBean.UserListBean) memberAdapter.getItem((int) id);
                Intent intent = new Intent(getActivity(), PersonalDetailsActivity.class);
                intent.putExtra("other_user_id", userBean.getUserId());
                intent.putExtra("type", 3);

                getActivity().startActivity(intent);
            }
        });

        try {
            // The adapters start on the initial empty lists; later loads hand them new lists
            // through bindData instead of mutating these.
            mAdapter = new CommonContactAdapter2(commonBeanDataList, getActivity());
            memberAdapter = new DepartmentUserAdapter(mUserListBean, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        contact_list_view.setAdapter(memberAdapter);
        department_list_view.setAdapter(mAdapter);
        //根据组织ID获取人
        if (fromType == 0) {
            EventBus.getDefault().post(institutionName);
            getSimpleDeptInfo(true);
        } else {
            EventBus.getDefault().post(institutionName + " > " + depName);
            findUsersByDeptId(true);
        }

    }


    /**
     * 获取组织所有人
     */
    private void findUsersByDeptId(final boolean saveCache) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("deptId", institutionId); //组织Id
        RequestCallBack<String> callback = new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error,
                                  String msg) {
                LogUtils.logInfo("", "" + msg);
                loadingDialog.dismiss();

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Gson parses the body; the resulting rows replace commonBeanDataList before they
                // are cached and bound.
                MemberListBean memberListBean = new Gson().fromJson(result.result, MemberListBean.class);
                commonBeanDataList = memberListBean.genCommonContactDataBean(false);

                // Incrementing before saving makes the key name the new level, so after the start
                // level at 0 a drill-down saves to key 1.
                if (saveCache) {
                    pageIndex++;

                    CommonPrefs.getInstance().saveContacts(TAG + pageIndex, commonBeanDataList);
                }

                mAdapter.bindData(commonBeanDataList);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.usersByDeptIdUrl, params, callback);
    }

    /**
     * 根据班级id获取联系人
     */
    private void getContactByClassId(String departmentId, String flag, final boolean saveCache) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId()); //用户ID
        params.addBodyParameter("departmentId", departmentId);
        params.addBodyParameter("flag", flag);
        RequestCallBack<String> callback = new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error,
                                  String msg) {
                LogUtils.logInfo("", "" + msg);
                loadingDialog.dismiss();

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // fastjson parses this body; the sub-department and user lists are stored
                // separately, and the combined rows feed the visible list.
                DepartmentInfoBean departmentInfoBean = JSON.parseObject(result.result, DepartmentInfoBean.class);
                mDatas = departmentInfoBean.getLowDepartmentList();
                mUserListBean = departmentInfoBean.getUserList();
                commonBeanDataList = departmentInfoBean.genCommonContactDataBean();
                // Forces the department view to the front, undoing a switch made by the handler.
                department_list_view.setVisibility(View.VISIBLE);
                contact_list_view.setVisibility(View.GONE);


                if (saveCache) {
                    pageIndex++;

                    CommonPrefs.getInstance().saveContacts(TAG + pageIndex, commonBeanDataList);

                }
                mAdapter.bindData(commonBeanDataList);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.lowLevelListUrl, params, callback);

    }

    /**
     * 根据学校ID获取所有年级
     */
    private void getGradeBySchool(final boolean saveCache) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId()); //用户ID
        params.addBodyParameter("schoolId", schoolId); //学校ID
        RequestCallBack<String> callback = new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error,
                                  String msg) {
                LogUtils.logInfo("", "" + msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                GradeListBean gradeListBean = new Gson().fromJson(result.result, GradeListBean.class);
                commonBeanDataList = gradeListBean.getCommonBean();


                if (saveCache) {
                    pageIndex++;

                    CommonPrefs.getInstance().saveContacts(TAG + pageIndex, commonBeanDataList);

                }
                mAdapter.bindData(commonBeanDataList);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.gradeBySchoolUrl, params, callback);

    }

    /**
     * 根据组织id获取组织信息
     */
    private void getInstitution(String deptId, String flag, final boolean saveCache) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        params.addBodyParameter("departmentId", deptId);
        params.addBodyParameter("flag", flag);
        RequestCallBack<String> callback = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error,
                                  String msg) {
                LogUtils.logInfo("", "" + msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                DepartmentInfoBean departmentInfoBean = JSON.parseObject(result.result, DepartmentInfoBean.class);
                mDatas = departmentInfoBean.getLowDepartmentList();
                mUserListBean = departmentInfoBean.getUserList();
                commonBeanDataList = departmentInfoBean.genCommonContactDataBean();
                department_list_view.setVisibility(View.VISIBLE);
                contact_list_view.setVisibility(View.GONE);



                if (saveCache) {
                    pageIndex++;

                    CommonPrefs.getInstance().saveContacts(TAG + pageIndex, commonBeanDataList);

                }
                mAdapter.bindData(commonBeanDataList);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.lowLevelListUrl, params, callback);
    }

    /**
     * 根据机构id获取该机构的部门列表
     */
    private void getSimpleDeptInfo(final boolean saveCache) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfoBean.getInstance(getActivity()).getUserId()); //用户ID
        params.addBodyParameter("orgId", institutionId);
        RequestCallBack<String> callback = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error,
                                  String msg) {
                LogUtils.logInfo("", "" + msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                AllDeptResult deptResult = new Gson().fromJson(result.result, AllDeptResult.class);
                List<DepartmentInfoBean.LowDepartmentListBean> departmentList = deptResult.getDepartmentList();
                bindData(departmentList, saveCache);
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.simpleDepartInfoUrl, params, callback);
    }

    /**
     * Appends a synthetic "各年级组" entry with id "all" and a member count of 0 after the server's
     * departments. Each department becomes a department row and is added to a new
     * commonBeanDataList. The passed list must not be null, and it is changed in place.
     */
    private void bindData(List<DepartmentInfoBean.LowDepartmentListBean> departmentList, boolean isCacheData) {
        // Example: a reply with 3 departments yields 4 rows, and tapping the last one, with id
        // "all", leads to getGradeBySchool.
        commonBeanDataList = new ArrayList<>();
        DepartmentInfoBean.LowDepartmentListBean gradeData = new DepartmentInfoBean.LowDepartmentListBean();
        gradeData.setDepartmentName("各年级组");
        gradeData.setDepartmentId("all");
        gradeData.setMemberNum(0);
        departmentList.add(gradeData);
        for (DepartmentInfoBean.LowDepartmentListBean departmentBean :
                departmentList) {
            CommonContactDataBean.DataBean cbean = new CommonContactDataBean.DataBean();
            cbean.setId(departmentBean.getDepartmentId());
            cbean.setName(departmentBean.getDepartmentName());
            cbean.setCount(departmentBean.getMemberNum());
            cbean.setHeadIcon(departmentBean.getHeader());
            cbean.setDepartment(true);
            commonBeanDataList.add(cbean);
        }

        // Same caching rule as the request callbacks: increment first, then save under the new
        // key.
        if (isCacheData) {
            pageIndex++;

            CommonPrefs.getInstance().saveContacts(TAG + pageIndex, commonBeanDataList);
        }


        mAdapter.bindData(commonBeanDataList);
    }


    @Override
    public void onClick(View v) {


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * After this, getCommonBeanDataList returns null, and any later setCommonBeanDataList or load
     * callback runs against nulled fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        allInstitutionFragment = null;
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }
        if (mUserListBean != null) {
            mUserListBean.clear();
            mUserListBean = null;
        }
        if (commonBeanDataList != null) {
            commonBeanDataList.clear();
            commonBeanDataList = null;
        }
    }

    /**
     * Package-private self-reference, set in onCreateView and cleared in onDestroyView.
     */
    AllInstitutionFragment allInstitutionFragment;

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Key of the most recently saved level: pageIndex 1 gives "AllInstitutionFragment1", while the
     * initial -1 gives "AllInstitutionFragment-1", which no load writes.
     */
    public String getSavedKey() {
        return TAG + pageIndex;
    }

    /**
     * The next saving load writes to this value plus one, so setting 0 after reaching level 2
     * makes the next load overwrite key 1.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Rebinds mAdapter only when the list has at least one row, so null or empty input leaves the
     * current rows. It changes neither commonBeanDataList, pageIndex nor the visible list view.
     */
    public void freshUiByOldData(List<CommonContactDataBean.DataBean> beanList) {
        if (beanList != null && beanList.size() > 0) {
            mAdapter.bindData(beanList);
        }


    }


    /**
     * Returns the live reference rather than a copy, and null after onDestroyView.
     */
    public List<CommonContactDataBean.DataBean> getCommonBeanDataList() {
        return commonBeanDataList;
    }

    /**
     * The current list is emptied before the swap, so anyone still holding the old reference sees
     * it empty; it requires the field to be non-null and does not rebind the adapter.
     */
    public void setCommonBeanDataList(List<CommonContactDataBean.DataBean> commonBeanDataList) {
        this.commonBeanDataList.clear();
        this.commonBeanDataList = commonBeanDataList;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    /**
     * Changes the id used by the next findUsersByDeptId or getSimpleDeptInfo call; schoolId is
     * unaffected.
     */
    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }
}
