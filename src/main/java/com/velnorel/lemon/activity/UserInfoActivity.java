/*
 * Shows another user's card and lets the viewer either chat with them or send a friend request.
 * onCreate reads other_user_id and, when it is present, loadUserInfo posts both ids to
 * personCardInfoUrl. The parsed UserCardInfo fills the views, and its status sets isFriend and the
 * button label. A tap then runs openChat, which opens a WebView at a share URL built from both
 * users, or sendFriendRequest. onActivityResult chains image pick and crop results through the
 * system crop action.
 */
package com.velnorel.lemon.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.appconstant.AppManager;
import com.velnorel.lemon.bean.BasicInfoBean;
import com.velnorel.lemon.bean.UserCardInfo;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.ToastUtils;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.velnorel.lemon.utils.ShareUrlBuilder;
import com.velnorel.lemon.widget.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@ContentView(value = R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(value = R.id.header_left_btn)
    ImageView headerLeftButton;
    @ViewInject(value = R.id.header_title)
    TextView headerTitle;
    @ViewInject(value = R.id.tv_send)
    TextView sendButton;
    @ViewInject(value = R.id.iv_header)
    RoundImageView headerImage;
    @ViewInject(value = R.id.tv_name)
    TextView nameText;
    @ViewInject(value = R.id.tv_dept)
    TextView deptText;
    @ViewInject(value = R.id.tv_sign)
    TextView signText;
    @ViewInject(value = R.id.tv_org)
    TextView orgText;
    /**
     * The viewer's own profile singleton, set in onCreate and used for request ids and the chat
     * URL.
     */
    private UserInfoBean userInfo;

    private HttpUtils httpUtils;
    private DbUtils dbUtils;
    private BitmapUtils bitmapUtils;
    /**
     * Id of the user being shown; when the intent lacks other_user_id it stays null and no card is
     * loaded.
     */
    private String otherUserId;
    /**
     * Null until the card request succeeds; onClick checks it before reading the status.
     */
    private UserCardInfo userCardInfo;
    /**
     * Initial values match the getIntExtra fallbacks in onCreate, so an intent without these
     * extras leaves 3 and 4.
     */
    private int type = 3;
    private int fromType = 4;

    private void bindListeners() {
        headerLeftButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }
    /**
     * Sends the viewer's id as userId and the shown user's id as otherId in the POST body. The
     * response is parsed with Gson and displayed. A network failure shows a toast, while an
     * exception during parsing or filling the views is caught and dropped, leaving the screen
     * unfilled.
     */
    private void loadUserInfo(String otherId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userInfo.getUserId());
        params.addBodyParameter("otherId", otherId);
        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.logInfo("============",e.toString());
                showToast(getString(R.string.network_error));
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                LogUtils.logDebug("", "user info result>>>>>>>>>>>>>>>" + result);
                try {
                     userCardInfo = new Gson().fromJson(result, UserCardInfo.class);
                    showUserInfo();
                } catch (Exception e) {
                    e.getMessage();
                }
            }

        };
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.personCardInfoUrl, params, requestCallBack);
    }

    private int requestCode7 = 7,
            requestCode8 = 8,
            requestCode9 = 9,
            requestCode10 = 10;

    /**
     * Set only by showUserInfo from the card status; onClick uses it to choose between chat and
     * friend request.
     */
    private boolean isFriend = false;

    /**
     * Unlike loadUserInfo, the ids, an empty content and type 0 go to ApiUrls.buildUrl to form the
     * URL, and the POST body params stay empty. On success it shows a confirmation toast and
     * closes the screen; otherwise it shows the server's message.
     */
    private void sendFriendRequest() {
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("friendId", otherUserId);
        map.put("userId",UserInfoBean.getInstance(activity).getUserId());
        map.put("content","");
        map.put("type","0");
        String url = ApiUrls.buildUrl(ApiUrls.applyFriendUrl, map);
        httpUtils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // fastjson maps the reply; isSign() true is treated as the request being accepted.
                BasicInfoBean basicInfoBean = JSON.parseObject(responseInfo.result, BasicInfoBean.class);
                if (basicInfoBean.isSign()) {
                    ToastUtils.showToastResource(UserInfoActivity.this, R.string.send_request_tips);
                    finish();
                } else {
                    showToast(basicInfoBean.getMsg());
                }
            }

        });
    }

    /**
     * Builds a separate UserInfoBean for the other user from the card, because ShareUrlBuilder
     * takes the viewer and the target as two beans. It requires userCardInfo, which onClick checks
     * first.
     */
    private void openChat() {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUserId(otherUserId);
        userInfoBean.setUserName(userCardInfo.getRealName());
        userInfoBean.setTouxiang(userCardInfo.getHeader());
        String url = ShareUrlBuilder.getShareUrl(false, userInfo, userInfoBean);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }


    private void showUserInfo() {
        // The card's header is a relative path appended to ApiUrls.baseUrl; for example, a header
        // of a.png loads baseUrl followed by a.png.
        String iconHref = ApiUrls.baseUrl + userCardInfo.getHeader();
        ImageLoader.getInstance().displayImage(iconHref, headerImage);
        nameText.setText(userCardInfo.getRealName());

        orgText.setText(userCardInfo.getOrgName());
        deptText.setText(userCardInfo.getDeptName());
        signText.setText(userCardInfo.getDescription());
        // Status 2 means already friends; any other non-empty value offers add friends. Comparing
        // from the literal side keeps a null status from throwing.
        if ("2".equals(userCardInfo.getStatus())) {
            isFriend = true;
            sendButton.setText(getResources().getString(R.string.send_message));
        } else {
            isFriend = false;
            sendButton.setText(getResources().getString(R.string.add_friends));
        }
    }

    /**
     * Request codes 4 and 101 start the system crop action, each reissued with request code 3, and
     * code 3 receives the cropped result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // When a crop returns a bitmap under the data extra, the stored face image file is
                // deleted.
                if (data != null) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        File file = new File(CommonUtils.getLemonImagePath("face"));
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // Build.VERSION.SDK is a string; if it fails to parse, the fallback of 3 sends
                    // a picked image through the MediaStore branch below.
                    int sdkVersion = 3;
                    try {
                        sdkVersion = Integer.valueOf(Build.VERSION.SDK);
                    } catch (Exception e) {
                    }

                    File file = null;
                    // On API 4 or lower with a result, the picked content URI is resolved to a
                    // file path through MediaStore; on newer versions, or with no data, the fixed
                    // face image path is used.
                    if (data != null && sdkVersion <= 4) {
                        try {
                            Uri originalUri = data.getData();
                            String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                                    MediaStore.Images.Media.MIME_TYPE,
                                    MediaStore.Images.ImageColumns.ORIENTATION};
                            Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                            // If the cursor has no row, file stays null.
                            if (cursor.moveToFirst()) {
                                String path = cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                                file = new File(path);
                            }
                            LogUtils.logInfo("","1"+file);
                        } catch (Exception e) {
                        }
                    } else {
                        file = new File(CommonUtils.getLemonImagePath("face"));
                        LogUtils.logInfo("","2"+file);
                    }
                    // Square crop: a 1:1 aspect, 296 by 296 output and return-data true, so the
                    // bitmap comes back in the result intent's data extra for case 3.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 296);
                    intent.putExtra("outputY", 296);
                    intent.putExtra("scale", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 3);
                }
                break;
            // Crops the returned URI directly, without resolving it to a file path first.
            case 101:
                if (data != null) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(data.getData(), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 296);
                    intent.putExtra("outputY", 296);
                    intent.putExtra("return-data", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 3);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Taps are ignored until the card has loaded with a non-empty status, so isFriend
                // reflects the server's answer.
                if (userCardInfo != null && !TextUtils.isEmpty(userCardInfo.getStatus())) {
                    if (isFriend) {
                        openChat();
                    } else {
                        sendFriendRequest();
                    }
                }
                break;
            case R.id.header_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // userInfo must be set before loadUserInfo below reads the viewer's id from it.
        dbUtils = DbUtils.create(activity);
        httpUtils = HttpUtilsProvider.getHttpUtils();
        bitmapUtils = new BitmapUtils(activity);
        userInfo = UserInfoBean.getInstance(this);
        headerTitle.setText(getResources().getString(R.string.personal_info));
        Intent intent = getIntent();
        // Extras are read only when an intent is present; otherwise the defaults stay and
        // otherUserId remains null.
        if (intent != null) {
            type = intent.getIntExtra("type", 3);
            fromType = intent.getIntExtra("fromType", 4);
            otherUserId = intent.getStringExtra("other_user_id");
        }

        if (!CommonUtils.isEmpty(otherUserId)) {
            loadUserInfo(otherUserId);
        }
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The Back key takes this activity off AppManager's list and closes it.
                AppManager.getInstance().finishActivity(this);
                break;
        }
        // Returns false for every key, reporting each one as not handled.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
