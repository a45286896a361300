/*
 * Provides one edit screen for several single-field edits, chosen by the integer Edit_Type extra.
 * onCreate picks the title, hint, length limit and starting text for that type. On save, onClick
 * checks the input against that type's rules, then posts it to the server, hands it back to the
 * caller, or closes the screen. postUserField sends one key/value pair together with the user id.
 * When the response's sign flag is set, it copies description or TrueName into the cached user
 * info, stores that info with DbUtils and finishes. The loading dialog is shown before each post
 * and dismissed in both callbacks.
 */
package com.velnorel.lemon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.BasicInfoBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentView(R.layout.activity_edit_text)
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.edit_back_img)
    private ImageView backImage;

    @ViewInject(R.id.edit_title_txt)
    private TextView titleText;

    @ViewInject(R.id.edit_save_txt)
    private TextView saveText;

    @ViewInject(R.id.edit_activity_edt)
    private EditText editText;

    @ViewInject(R.id.prompt_text)
    private TextView promptText;


    private HttpUtils httpUtils;

    /**
     * The type codes are 0 group name, 1 friend remark, 2 special focus, 3 real name, 4 signature,
     * 5 school and 6 email. A missing extra gives -1, which matches no branch.
     */
    private int editType;//修改类型

    private DbUtils dbUtils;

    private String targetUid;

    private String groupName;


    private UserInfoBean userInfo;

    /**
     * Set only when the intent extras contain a "flag" key, whatever its value. It sends a school
     * through the regex check and saveSchoolName instead of posting SchoolName.
     */
    private boolean hasSchoolFlag;

    private int provinceId;
    private int cityId;
    private int districtId;


    private void bindClickListeners() {
        saveText.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    private LoadingDialog loadingDialog;

    private void saveGroupName(String name) {
    }

    private void saveSchoolName(String name, String type) {

    }

    /**
     * Every key goes to the same savePersonalSignatureUrl endpoint. The key, the value and userId
     * are passed to ApiUrls.buildUrl to form the URL, and the RequestParams body stays empty. For
     * example, key "Email" updates the server but not the local userInfo, because only description
     * and TrueName are copied into it before it is saved.
     */
    private void postUserField(final String key, final String value) {
        String input = editText.getText().toString();
        RequestParams params = new RequestParams();
        Map<String, String> queryMaps = new HashMap<>();
        queryMaps.put("userId", UserInfoBean.getInstance(EditTextActivity.this).getUserId());
        queryMaps.put(key, value);
        String newUrl = ApiUrls.buildUrl(ApiUrls.savePersonalSignatureUrl, queryMaps);
        httpUtils.send(HttpRequest.HttpMethod.POST, newUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        showToast(getString(R.string.network_error));
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadingDialog.dismiss();
                        BasicInfoBean bean = JSON.parseObject(responseInfo.result, BasicInfoBean.class);
                        if (bean.isSign()) {
                            if(key.equals("description")) {
                                userInfo.setDescription(value);
                            }else if(key.equals("TrueName")){
                                userInfo.setUserName(value);
                            }
                                // A DbException while storing userInfo is only printed, and the
                                // screen still finishes.
                                try {
                                    dbUtils.saveOrUpdate(userInfo);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                finish();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                }
        );
    }


    public void saveRemark(String userId, String remark) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_back_img:
                finish();
                break;
            case R.id.edit_save_txt:

                String inputContent = editText.getText().toString();

                // Empty input is rejected for every type except 4, so only the signature can be
                // saved blank.
                if (editType != 4) {
                    if (CommonUtils.isEmpty(inputContent)) {
                        showToast("输入不能为空");
                        break;
                    }
                }

                if (editType == 0) {//设置群名称
                    // An unchanged group name closes the screen without saving.
                    if (groupName.equals(inputContent)) {
                        finish();
                        break;
                    }
                    saveGroupName(inputContent);
                }
                if (editType == 6) {//邮箱
                    if (CommonUtils.isValidEmail(inputContent)) {
                        loadingDialog.show();

                        // The "save" extra decides what happens to the email. With save true it is
                        // posted as "Email". With save false it goes back to the caller as
                        // RESULT_OK with an "Email" extra.
                        boolean isSave = getIntent().getBooleanExtra("save", false);
                        if (isSave) {
                            postUserField("Email", inputContent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("Email", inputContent);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    } else {
                        showToast("请输入一个正确的邮箱");
                        break;
                    }
                }
                if (editType == 3) {//修改用户名
                    // A name that fails CommonUtils.isChineseOnly is rejected with a toast, and a
                    // passing name is posted as TrueName. No break follows the post, but none of
                    // the later type checks can match 3.
                    if (CommonUtils.isChineseOnly(inputContent)) {
                        loadingDialog.show();
                        postUserField("TrueName", inputContent);
                    } else {
                        showToast("输入必须全部是中文");
                        break;
                    }
                }

                if (editType == 5) {//修改学校
                    if (hasSchoolFlag) {
                        // The pattern must match the whole input: one or more ASCII letters,
                        // digits, underscores or characters from U+4E00 to U+9FA5. For example,
                        // "第一中学" passes, while "No.1 School" fails on its dot and space.
                        String regex = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";
                        Pattern p = Pattern.compile(regex);
                        Matcher m = p.matcher(inputContent);
                        if (!m.matches()) {
                            showToast("输入必须是中文,字母，数字，下划线");
                            break;
                        }

                        loadingDialog.show();
                        saveSchoolName(inputContent, "0");

                    } else {
                        loadingDialog.show();
                        postUserField("SchoolName", inputContent);
                    }

                }
                if (editType == 4) {//自己设置的描述信息
                    loadingDialog.show();
                    postUserField("description", inputContent);
                }

                // The remark is saved for targetUid, which onCreate read from the intent for type
                // 1.
                if (editType == 1) {//修改好友备注
                    loadingDialog.show();
                    saveRemark(targetUid, editText.getText().toString());
                }

                // This single break ends the save case for every type. Type 2, or a missing type,
                // reaches it without any save action.
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first because the type branches below use editText, titleText and
        // promptText.
        ViewUtils.inject(activity);
        loadingDialog = new LoadingDialog(activity, R.style.Theme_dialog, "正在修改");

        httpUtils = HttpUtilsProvider.getHttpUtils();//网络访问
        dbUtils = DbUtils.create(activity);
        userInfo = UserInfoBean.getInstance(activity);
        editType = getIntent().getIntExtra("Edit_Type", -1);

        provinceId = getIntent().getIntExtra("provinceId", 0);
        cityId = getIntent().getIntExtra("cityId", 0);
        districtId = getIntent().getIntExtra("districtId", 0);


        if (editType == 0) {//群名称
            // LengthFilter caps how many characters can be typed: 8 for group name, remark and
            // real name, 40 for the signature, and 50 for school and email.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            titleText.setText(getString(R.string.set_group_name));
            editText.setHint(getString(R.string.set_group_name));
            groupName = getIntent().getStringExtra("group_name");//群名称
            editText.setText(groupName);
        } else if (editType == 1) {//好友备注
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            targetUid = getIntent().getStringExtra("targetUid");
            String myremarks = getIntent().getStringExtra("myremarks");//备注
            titleText.setText(getString(R.string.addremark));
            editText.setHint(getString(R.string.addremark));
            editText.setText(myremarks);
        } else if (editType == 2) {//特别关注
            titleText.setText(getString(R.string.add_special_focus));
        } else if (editType == 3) {//修改姓名
            promptText.setVisibility(View.VISIBLE);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            titleText.setText(getString(R.string.update_name));
            editText.setHint(getString(R.string.update_name));
            String trueName = getIntent().getStringExtra("TrueName");
            editText.setText(trueName);
        } else if (editType == 4) {//个性签名

            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            titleText.setText(getString(R.string.description));
            editText.setHint(getString(R.string.description));
            String signStr = getIntent().getStringExtra("description");
            editText.setText(signStr);

        } else if (editType == 5) {//添加学校

            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            titleText.setText("添加一个学校");
            editText.setHint("请输入学校名称");

            // Both checks guard against an intent with no extras before the "flag" key is looked
            // up.
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("flag")) {
                    hasSchoolFlag = true;
                }
            }
        } else if (editType == 6) {//邮箱

            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            titleText.setText("请填写邮箱");
            editText.setHint("请输入一个邮箱");

            String email = getIntent().getStringExtra("Email");

            editText.setText(email);

        }

        // The cursor is moved to the end of the text set above. For types that set no text, the
        // length is 0.
        editText.setSelection(editText.getText().length());//将光标移到末尾
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
