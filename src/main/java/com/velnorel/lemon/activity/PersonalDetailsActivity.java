/*
 * Shows a profile screen for either the signed-in user's stored record or, when an other_user_id
 * extra is present, another user's profile fetched from the server. onCreate reads the extras, may
 * start loadUserInfo, and sets visibility and listeners; onResume calls refreshViews, and the
 * successful replies of loadUserInfo, updateUserField and saveHeadImagePath call it again. A new
 * head image goes from showChangeFaceDialog to gallery or camera, through a 296x296 crop in
 * onActivityResult, to uploadHeadImage, which writes a JPEG temp file and posts it.
 * saveHeadImagePath then registers the returned path and stores it locally. Gender changes go from
 * GenderSelectedDialog to updateUserField. The user field, db, http and loadingDialog are shared
 * by all these callbacks.
 */
package com.velnorel.lemon.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.AppManager;
import com.velnorel.lemon.bean.BasicInfoBean;
import com.velnorel.lemon.bean.PersonalDetailInfoBean;
import com.velnorel.lemon.bean.UpdateImageBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.common.ToastHelper;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.utils.PhotoHelper;
import com.velnorel.lemon.widget.ChangeFaceDialog;
import com.velnorel.lemon.widget.GenderSelectedDialog;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 *个人资料
 */

@ContentView(R.layout.activity_personal_details)
public class PersonalDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.personaldetails_back)
    private ImageView personaldetailsBack;
    @ViewInject(R.id.header_title)
    TextView headerTitle;
    @ViewInject(R.id.header_left_btn)
    private ImageView headerLeftBtn;
    @ViewInject(R.id.complete)
    private TextView completeBtn;
    @ViewInject(R.id.personaldetails_code_card)
    private LinearLayout codeCardlinearLayout;
    @ViewInject(R.id.iv_code_card)
    private ImageView codeCardIv;
    @ViewInject(R.id.line_uppon_gendar)
    private View accountLine;
    @ViewInject(R.id.personaldetails_head_lay)
    private View headLayout;
    @ViewInject(R.id.personaldetails_head)
    private ImageView headImg;

    @ViewInject(R.id.iv_name)
    private ImageView nameIv;
    @ViewInject(R.id.personaldetails_gender)
    private LinearLayout genderLinearLayout;
    @ViewInject(R.id.iv_gender)
    private ImageView genderIv;
    @ViewInject(R.id.personaldetails_individuality_summary)
    private LinearLayout summaryLayout;
    @ViewInject(R.id.priefIntroduce)
    private TextView briefIntroduceTv;

    @ViewInject(R.id.iv_schoolname)
    private ImageView schoolNameIv;
    /**
     * Created in onCreate; each successful server update persists the changed UserInfoBean through
     * its saveOrUpdate.
     */
    private DbUtils db;
    /**
     * The bean currently shown. onCreate sets it to the signed-in user and refreshViews replaces
     * it on each call; onClick reads head, id, name, sex and description from it.
     */
    private UserInfoBean user;
    @ViewInject(R.id.personaldetails_bindphone)
    private LinearLayout bindPhoneLayout;
    @ViewInject(R.id.phone)
    private TextView bindmobile;

    /**
     * Loads the head image from its full URL in refreshViews.
     */
    private BitmapUtils bitmapUtils;
    private HttpUtils http;
    /**
     * Shown by uploadHeadImage; dismissed by the callbacks of uploadHeadImage, saveHeadImagePath
     * and updateUserField.
     */
    private LoadingDialog loadingDialog;
    @ViewInject(R.id.personaldetails_revise_paw)
    private LinearLayout revisePasswordLayout;
    @ViewInject(R.id.personaldetails_birthday)
    private LinearLayout birthdayLinearLayout;
    @ViewInject(R.id.personaldetails_area_school)
    private LinearLayout areaSchoolLinearLayout;
    @ViewInject(R.id.person_txt_area_school)
    private TextView schoolname;
    @ViewInject(R.id.birthday)
    private TextView birthDay;

    /**
     * Taken from the other_user_id extra; when null or empty, no profile is fetched and only the
     * stored record is shown.
     */
    private String otherUserId;
    /** Another user's profile as loadUserInfo fetched it; null while the signed-in user is shown. */
    private UserInfoBean otherUser;
    /**
     * Defaults to 3 unless the intent passes a "type" extra. It is also passed to
     * setRoleVisibility as the role. Value 3 makes the head and summary rows clickable and allows
     * enlarging the head image.
     */
    private int type = 3;

    @ViewInject(R.id.gender)
    private TextView genderTv;

    @ViewInject(R.id.personal_name)
    private TextView name;
    @ViewInject(R.id.person_txt_department)
    private TextView person_txt_department;

    @ViewInject(R.id.person_txt_duty)
    private TextView person_txt_duty;
    @ViewInject(R.id.personal_birthday_line)
    private View personal_birthday_line;

    private int fromType = 4;
    private int typeSeven = 7;
    private int typeEight = 8;
    private int typeNine = 9;
    private int typeTen = 10;

    /**
     * Runs once from onCreate. The area/school and birthday rows are hidden here for type 3 and
     * are not touched again later; the phone row can be changed again by setRoleVisibility.
     */
    private void setupFieldVisibility() {
        summaryLayout.setVisibility(View.VISIBLE);
        if (type == 3) {
            areaSchoolLinearLayout.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.GONE);
            birthdayLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from every refreshViews. The birthday line is first made visible so that only role 2
     * keeps it. Role 2 shows the phone and password rows; role 3 hides the edit icons, those rows
     * and the line. Any other role shows the complete button and hides the phone row, the password
     * row and the birthday line.
     */
    private void setRoleVisibility(int role) {
        personal_birthday_line.setVisibility(View.VISIBLE);
        if (role == 2) {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            revisePasswordLayout.setVisibility(View.VISIBLE);
            nameIv.setVisibility(View.GONE);
            // Reads the user field, so the result follows whichever bean refreshViews chose last;
            // an empty type or "Student" hides the code card, account line and gender row.
            if (!CommonUtils.isEmpty(user.getLoginUserType())
                    && !user.getLoginUserType().equals("Student")) {
                codeCardlinearLayout.setVisibility(View.VISIBLE);
                accountLine.setVisibility(View.VISIBLE);
                genderLinearLayout.setVisibility(View.VISIBLE);
            } else {
                codeCardlinearLayout.setVisibility(View.GONE);
                accountLine.setVisibility(View.GONE);
                genderLinearLayout.setVisibility(View.GONE);
            }
            // Only role 2 hides the complete button; the other-role branch shows it and role 3
            // leaves it as the layout set it.
            completeBtn.setVisibility(View.GONE);

        } else if (role == 3) {
            nameIv.setVisibility(View.GONE);
            genderIv.setVisibility(View.GONE);
            codeCardIv.setVisibility(View.GONE);
            schoolNameIv.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.GONE);
            revisePasswordLayout.setVisibility(View.GONE);
            personal_birthday_line.setVisibility(View.GONE);
        } else {
            completeBtn.setVisibility(View.VISIBLE);
            bindPhoneLayout.setVisibility(View.GONE);
            revisePasswordLayout.setVisibility(View.GONE);
            personal_birthday_line.setVisibility(View.GONE);
        }
    }

    /**
     * First step of the head upload. It writes the cropped bitmap to the head_tmp file and posts
     * it as a multipart part. A status of "1" in the reply hands the returned path and name to
     * saveHeadImagePath.
     */
    private void uploadHeadImage(Bitmap photo) {

        loadingDialog.show();

        String lemon_dir = "";
        // This directory path is created below if it does not exist yet, so the head_tmp file can
        // be written inside it.
        lemon_dir = CommonUtils.getLemonImagePath(lemon_dir);

        File lemon_file = new File(lemon_dir);
        if (!lemon_file.exists()) {
            lemon_file.mkdirs();
        }

        String face = CommonUtils.getLemonImagePath("head_tmp");

        try {
            // An IOException here is only printed; the request is still built and sent with the
            // head_tmp file as it stands.
            FileOutputStream fos = new FileOutputStream(face);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            // Quality 100 keeps the cropped 296x296 image at full JPEG quality.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        // 其他参数可以通过params.addBodyParameter添加
        params.addBodyParameter("files", new File(face), "multipart/form-data");

        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                loadingDialog.dismiss();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissed at once; saveHeadImagePath does not show the dialog again, though its
                // callbacks dismiss it too.
                loadingDialog.dismiss();
                String result = responseInfo.result;

                UpdateImageBean imageBean = JSON.parseObject(result,
                        UpdateImageBean.class);

                String status = imageBean.getResult();

                // The temp file is removed whatever status came back, so a failed upload leaves no
                // head_tmp behind.
                File file = new File(CommonUtils.getLemonImagePath("head_tmp"));
                if (file.exists()) {
                    file.delete();
                }
                // Only the string "1" counts as success; any other value shows the upload-failure
                // toast and no second request is made.
                if (status.equals("1")) {

                    String filePath = imageBean.getFilePath();
                    String fileName = imageBean.getFileName();
                    // Second request: the head is stored locally only after modPersonHeaderUrl
                    // accepts this path.
                    saveHeadImagePath(filePath, fileName);
                } else {
                    showToast("上传失败");
                }
            }

        };
        http.send(HttpRequest.HttpMethod.POST, ApiUrls.personHeaderUrl, params,
                requestCallBack);
    }

    /**
     * Runs only when an other_user_id extra is present. For the signed-in user it copies the
     * response into the stored UserInfoBean and persists it; another user's profile is kept in
     * otherUser only. Parse and database errors are caught and printed. The views are refreshed
     * once the answer is in.
     */
    private void loadUserInfo(final String userId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        RequestCallBack<String> cb = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // This request never shows loadingDialog, so failure only logs and toasts.
                LogUtils.logInfo("============", error.toString());
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.logDebug("", "user info result>>>>>>>>>>>>>>>" + result);
                // Parsing, setters and saveOrUpdate share this try, so a DbException or a
                // malformed reply is printed and the views stay unrefreshed.
                try {
                    PersonalDetailInfoBean personalDetailInfoBean = JSON
                            .parseObject(result, PersonalDetailInfoBean.class);
                    if (personalDetailInfoBean != null) {
                        UserInfoBean user = UserInfoBean
                                .getInstance(PersonalDetailsActivity.this);
                        // Compared with the signed-in user's id. A different id gets a fresh bean
                        // held in otherUser, so the fetched values never overwrite the stored
                        // record.
                        if (!userId.equals(user.getUserId())) {
                            user = new UserInfoBean();
                            user.setUserId(userId);
                            otherUser = user;
                        }
                        // The server's header, deptName, sex, description, deptId, userName, orgId
                        // and mobile are copied one by one; deptName becomes adminUnitName, which
                        // refreshViews shows twice.
                        user.setTouxiang(personalDetailInfoBean.getHeader());

                        user.setAdminUnitName(personalDetailInfoBean
                                .getDeptName());

                        user.setSex(personalDetailInfoBean.getSex());

                        user.setDescription(personalDetailInfoBean
                                .getDescription());
                        user.setDeptId(personalDetailInfoBean.getDeptId());
                        // 修改用户名
                        user.setUserName(personalDetailInfoBean.getUserName());
                        // 修改orgId;
                        user.setOrgId(personalDetailInfoBean.getOrgId());

                        // 修改手机号
                        user.setMobile(personalDetailInfoBean.getMobile());

                        // Writes the stored record, so every later getInstance read in this
                        // screen sees these values.
                        if (user != otherUser) {
                            db.saveOrUpdate(user);
                        }
                        // Because otherUser is now set for a foreign id, refreshViews shows the
                        // fetched profile instead of the stored one.
                        refreshViews();
                    }
                } catch (Exception e) {
                    // Any failure here is printed only; no toast tells the user that the profile
                    // could not be shown.
                    e.printStackTrace();
                }

            }
        };
        http.send(HttpRequest.HttpMethod.POST, ApiUrls.personZoneUrl, params, cb);
    }

    /**
     * Posts userId plus one field=value pair to savePersonalSignatureUrl, for example "Sex". Once
     * the server accepts it, a "Sex" value is also stored in the local user and shown.
     */
    private void updateUserField(final String field, final String value) {
        RequestParams params = new RequestParams();
        // The userId sent is the signed-in user's, even while another user's profile is on screen.
        UserInfoBean user = UserInfoBean.getInstance(PersonalDetailsActivity.this);
        params.addBodyParameter("userId", user.getUserId());
        // The field name is the form key itself; for gender the key is "Sex".
        params.addBodyParameter(field, value);

        RequestCallBack<String> cb = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showToast(getString(R.string.network_error));
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                String result = responseInfo.result;
                BasicInfoBean bean = JSON.parseObject(result, BasicInfoBean.class);
                // When sign is false nothing is shown and the local record is left unchanged.
                if (bean.isSign()) {
                    if (field.equals("Sex")) {
                        // Only "Sex" is copied locally; the bean is still saved and the views
                        // refreshed for any accepted field.
                        user.setSex(value);
                    }
                    try {
                        db.saveOrUpdate(user);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    refreshViews();
                }
            }
        };
        http.send(HttpRequest.HttpMethod.POST, ApiUrls.savePersonalSignatureUrl, params, cb);
    }

    /**
     * ShowPictureActivity receives the URL list as picture_url and the start index as
     * picture_position.
     */
    private void showPictures(ArrayList<String> paths, int position) {
        Intent intent = new Intent(this, ShowPictureActivity.class);
        intent.putExtra("picture_url", paths);
        intent.putExtra("picture_position", position);
        startActivity(intent);
    }

    /**
     * Runs once in onCreate after setupFieldVisibility; the back, header, complete, code card,
     * gender and head views are bound for every type.
     */
    private void bindClickListeners() {
        headerLeftBtn.setOnClickListener(this);
        codeCardlinearLayout.setOnClickListener(this);
        genderLinearLayout.setOnClickListener(this);
        headImg.setOnClickListener(this);
        personaldetailsBack.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        // The head row (which opens the change-face dialog) and the summary row only react to taps
        // when type is 3.
        if (type == 3) {
            headLayout.setOnClickListener(this);
            summaryLayout.setOnClickListener(this);
        }
    }

    /**
     * Registers an uploaded file as the head image. On success it stores filePath followed by
     * fileName as the local touxiang, saves it and refreshes.
     */
    private void saveHeadImagePath(final String filePath, final String fileName) {
        RequestParams params = new RequestParams();
        // The signed-in user's head, also while another user's profile is shown.
        final UserInfoBean user = UserInfoBean.getInstance(this);

        // Token and userId come from the same stored bean that is updated on success.
        params.addBodyParameter("token", UserInfoBean.getInstance(this).getToken());
        params.addBodyParameter("userId", user.getUserId());
        params.addBodyParameter("filePath", filePath);
        params.addBodyParameter("fileName", fileName);
        String url = ApiUrls.modPersonHeaderUrl;
        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showToast(getString(R.string.network_error));
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                String result = responseInfo.result;
                BasicInfoBean basicInfo = JSON.parseObject(result,
                        BasicInfoBean.class);
                if (basicInfo.isSign()) {
                    // No separator is added; filePath "img/" with fileName "a.jpg" gives
                    // "img/a.jpg", so filePath has to carry its own trailing slash.
                    String headPath = new StringBuilder(filePath).append(
                            fileName).toString();
                    user.setTouxiang(headPath);
                    try {
                        db.saveOrUpdate(user);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    showToast("上传头像成功");
                    refreshViews();
                } else {
                    showToast(basicInfo.getMsg());
                }
            }
        };
        http.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * Offers gallery or camera. Both routes come back through onActivityResult, where the picture
     * is cropped before upload.
     */
    private void showChangeFaceDialog() {
        final PhotoHelper photoHelper = new PhotoHelper(PersonalDetailsActivity.this);
        ChangeFaceDialog dialog = new ChangeFaceDialog(this, "更换头像");
        ChangeFaceDialog.FaceClickListener galleryListener = new ChangeFaceDialog.FaceClickListener() {

            @Override
            public void click() {
                // A null URI together with setDataAndType picks any image from external media; the
                // result arrives under request code 101.
                Intent intent = new Intent(Intent.ACTION_PICK, null);

                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 101);

            }
        };

        ChangeFaceDialog.FaceClickListener cameraListener = new ChangeFaceDialog.FaceClickListener() {

            @Override
            public void click() {
                // The camera capture is handled by PhotoHelper under the name "face", the same
                // name the request-code-4 branch opens with getLemonImagePath("face").
                photoHelper.takePhoto("face");
            }
        };
        dialog.setClickListener(galleryListener, cameraListener);
        dialog.show();
    }

    private void refreshViews() {
        // Re-read on every call because loadUserInfo and saveHeadImagePath change the stored
        // record; another user's profile shows from otherUser instead.
        user = otherUser != null ? otherUser : UserInfoBean.getInstance(this);
        // Head and sex are read from the chosen bean. A foreign profile never gets a school or
        // loginUserType from loadUserInfo, so those come from the fresh bean.
        String head = user.getTouxiang();
        String sex = user.getSex();
        // 根据类型显示或隐藏各项
        setRoleVisibility(type);
        // Birthday and phone texts are cleared on each refresh and are not filled from the user.
        birthDay.setText("");
        sex = user.getSex();
        name.setText(user.getUserName());
        person_txt_department.setText(user.getAdminUnitName());
        // Department and duty both show adminUnitName.
        person_txt_duty.setText(user.getAdminUnitName());
        briefIntroduceTv.setText(user.getDescription());
        bindmobile.setText("");
        schoolname.setText(user.getSchool());

        // With an empty head the ImageView keeps whatever it showed before, such as a freshly
        // cropped bitmap.
        if (!(CommonUtils.isEmpty(head))) {
            LogUtils.logInfo("", "head==="
                    + CommonUtils.toFullUrl(head));
            // The stored value is a path; toFullUrl builds the address that bitmapUtils loads.
            bitmapUtils.display(
                    headImg,
                    CommonUtils.toFullUrl(head),
                    new BitmapLoadCallBack<View>() {

                        @Override
                        public void onLoadFailed(View arg0, String arg1,
                                Drawable arg2) {

                            // On a load failure the default image replaces the head, with the
                            // background color set behind it.
                            headImg.setImageResource(R.drawable.default_image);
                            headImg.setBackgroundResource(R.color.background_color);

                        }

                        @Override
                        public void onLoadCompleted(View container, String uri,
                                Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {

                            headImg.setImageBitmap(bitmap);

                        }
                    });
        }

        // Set after the head request is started; the load itself finishes later through the
        // callback.
        genderTv.setText(sex);

    }

    /**
     * Three request codes meet here. Code 101 (gallery) and code 4 (camera) both start a crop
     * under code 3, and the code-3 result is uploaded. Both crop intents ask for a square 296x296
     * result returned as data.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop result is checked only for null data and a null bitmap; resultCode is not
        // looked at here.
        if (requestCode == 3) {
            if (data != null) {
                Bitmap photo = data.getParcelableExtra("data");
                if (photo != null) {

                    // The "face" camera file is removed now that the cropped bitmap is in memory.
                    String face = CommonUtils.getLemonImagePath("face");

                    File file = new File(face);
                    if (file.exists()) {
                        file.delete();
                    }

                    // The cropped image is shown at once, before the upload has finished.
                    headImg.setImageBitmap(photo);

                    LogUtils.logInfo("", "photo" + photo);
                    uploadHeadImage(photo);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                // Stays 3 if Build.VERSION.SDK cannot be parsed; "19" parses to 19, which is above
                // 4, so the else branch reads the "face" file.
                int sdkVersion = 3;
                try {
                    sdkVersion = Integer.valueOf(Build.VERSION.SDK);
                } catch (Exception e) {

                }

                File file = null;
                // Only for SDK 4 or lower with a returned Uri is the real file path looked up
                // through MediaStore; exceptions there are swallowed and leave file null.
                if (data != null && sdkVersion <= 4) {
                    try {
                        Uri imageCaptureUri = data.getData();
                        // 获取图片的路径
                        String[] proj = {MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.MIME_TYPE,
                                MediaStore.Images.Media.ORIENTATION};

                        Cursor cursor = managedQuery(imageCaptureUri, proj,
                                null, null, null);
                        // An empty cursor leaves file null.
                        if (cursor.moveToFirst()) {
                            String path = cursor
                                    .getString(cursor
                                            .getColumnIndex(MediaStore.Images.Media.DATA));
                            file = new File(path);
                        }
                        LogUtils.logInfo("", "1" + file);
                    } catch (Exception e) {

                    }
                } else {
                    // On newer SDKs the capture is read from the fixed "face" path rather than
                    // from the intent.
                    String face = CommonUtils.getLemonImagePath("face");

                    file = new File(face);
                    LogUtils.logInfo("", "2" + file);
                }

                // The crop runs under request code 3, so its bitmap comes back to the first branch
                // above and is uploaded.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(Uri.fromFile(file), "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);// 裁剪框比例
                intent.putExtra("aspectY", 1);

                intent.putExtra("outputX", 296);// 输出图片大小
                intent.putExtra("outputY", 296);

                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);
                // return-data true puts the cropped bitmap into the "data" extra read by the
                // code-3 branch.
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 3);

            }
        } else if (requestCode == 101) {

            // Guarded only by null data; resultCode is not checked, so a cancelled picker that
            // returns no intent does nothing.
            if (data != null) {

                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(data.getData(), "image/*");
                // 下面这个crop=true是设置在开启的Intent中设置显示的View可以剪裁
                intent.putExtra("crop", "true");
                // aspectX , aspectY :宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // outputX , outputY : 裁剪图片宽高
                intent.putExtra("outputX", 296);
                intent.putExtra("outputY", 296);
                intent.putExtra("return-data", true);
                intent.putExtra("scaleUpIfNeeded", true);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 3);
            }
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(final View v) {
        // The personaldetails_name case can only fire if something binds a listener to that view;
        // bindClickListeners does not.
        switch (v.getId()) {
            case R.id.personaldetails_back:
                // Finished through AppManager, like the complete button and the back key; the
                // header button uses plain finish().
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.header_left_btn:
                finish();
                break;
            case R.id.complete:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.personaldetails_head_lay:
                showChangeFaceDialog();
                break;
            // 查看大图
            case R.id.personaldetails_head:
                // Enlarging is limited to type 3; other types ignore taps on the head.
                if (type == 3) {
                    if (user.getTouxiang() != null
                            && !CommonUtils.isEmpty(user.getTouxiang())) {
                        ArrayList<String> paths = new ArrayList<String>();

                        // A one-item list starting at index 0, so the viewer opens on this
                        // picture.
                        paths.add(CommonUtils.toFullUrl(user.getTouxiang()));

                        showPictures(paths, 0);
                    } else {
                        ToastHelper.getInstance().showShortToast(PersonalDetailsActivity.this,
                                "请先上传用户头像");
                    }
                }
                break;
            // 二维码名片
            case R.id.personaldetails_code_card:
                Intent codeCardIntent = new Intent(PersonalDetailsActivity.this,
                        QRCodeCardActivity.class);
                // The QR card uses the currently shown user, so a foreign profile passes that
                // user's id, head and name.
                codeCardIntent.putExtra("QRCode_id", user.getUserId());
                codeCardIntent.putExtra("QRCode_head", user.getTouxiang());
                codeCardIntent.putExtra("QRCode_name", user.getUserName());
                startActivity(codeCardIntent);
                break;
            // 姓名修改
            case R.id.personaldetails_name:

                Intent nameIntent = new Intent(this, EditTextActivity.class);
                // Edit_Type 3 carries the current name; the description row below uses Edit_Type
                // 4.
                nameIntent.putExtra("Edit_Type", 3);
                nameIntent.putExtra("TrueName", user.getUserName());
                startActivity(nameIntent);
                break;
            // 性别修改
            case R.id.personaldetails_gender:
                // Captured when the dialog opens, so the comparison below uses the sex shown at
                // that moment.
                final String currentSex = user.getSex();
                GenderSelectedDialog.GenderClickListener listener = new GenderSelectedDialog.GenderClickListener() {

                    @Override
                    public void click(String selectedGender) {

                        // A request is sent only when the choice differs from the current sex or
                        // no sex is set; picking the same value again sends nothing.
                        if (!CommonUtils.isEmpty(currentSex)) {
                            if (!currentSex.equals(selectedGender)) {
                                updateUserField("Sex", selectedGender);
                            }
                        } else {
                            updateUserField("Sex", selectedGender);
                        }

                    }
                };
                GenderSelectedDialog genderDialog = new GenderSelectedDialog(activity,
                        listener);
                genderDialog.show();
                break;
            // 个人说明
            case R.id.personaldetails_individuality_summary:

                Intent individuality = new Intent(this, EditTextActivity.class);
                individuality.putExtra("Edit_Type", 4);
                individuality.putExtra("description", user.getDescription());
                startActivity(individuality);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // db, http, bitmapUtils and user are set up before loadUserInfo, whose callback needs
        // them.
        db = DbUtils.create(activity);
        http = HttpUtilsProvider.getHttpUtils();
        bitmapUtils = new BitmapUtils(activity);
        user = UserInfoBean.getInstance(this);
        loadingDialog = new LoadingDialog(activity, R.style.Theme_dialog, "正在上传");
        Intent intent = getIntent();

        if (intent != null) {
            // Missing extras fall back to type 3 and fromType 4.
            type = intent.getIntExtra("type", 3);
            fromType = intent.getIntExtra("fromType", 4);
            otherUserId = intent.getStringExtra("other_user_id");
        }

        headerTitle.setText(R.string.personal_info);
        // Without an id no request is made; onResume's refreshViews then fills the views from the
        // stored record.
        if (!CommonUtils.isEmpty(otherUserId)) {
            loadUserInfo(otherUserId);
        }
        // Runs right after the possible request starts, before any reply has arrived.
        setupFieldVisibility();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The back key finishes through AppManager; every key returns false, reporting the event as
     * not handled.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity(this);
        }
        return false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to this screen, so the views are filled even when
        // no profile request is made.
        refreshViews();
    }
}
