/*
 * Shows a user's QR card: display name, head image URL and user id come from intent extras, and
 * the address line comes from the stored UserInfoBean's admin unit name. After requesting the head
 * image it POSTs the user id to the person QR-code endpoint. When the response's sign flag is
 * true, it loads the returned QR image through the same helper used for the head. onCreate must
 * create the bitmap, HTTP and dialog helpers before calling setInfo, because setInfo starts both
 * the image load and the request.
 */
package com.velnorel.lemon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.AppManager;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.QRCodecardBean;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_qrcodecard)
public class QRCodeCardActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.qrcodecard_back)
    private ImageView qrBackIv;

    @ViewInject(R.id.header_title)
    TextView headerTitle;
    // 用户头像
    @ViewInject(R.id.user_head_image)
    private ImageView userHead;

    // 用户昵称
    @ViewInject(R.id.user_nickname)
    private TextView userNickname;

    // 用户地址
    @ViewInject(R.id.user_addr)
    private TextView userAddr;

    // 生成的二维码
    @ViewInject(R.id.qrcode_Image)
    private ImageView qrcodeImg;

    /**
     * Loads both the head image and the QR image through setHeadImage.
     */
    private BitmapUtils bitmapUtils;

    private HttpUtils httpUtils;

    private LoadingDialog loadingDialog;

    private String userId;

    /**
     * Read from the QRCode_head and QRCode_name extras in setInfo.
     */
    private String headUrl, userName;

    @ViewInject(R.id.header_left_btn)
    private ImageView left_btn;


    private void setListener(){
        left_btn.setOnClickListener(this);
        qrBackIv.setOnClickListener(this);
    }

    /**加载图片**/
    private void setHeadImage(String headUrl, final ImageView imageView) {
        // The path is first made into a full URL; if loading fails, the default_image drawable is
        // shown instead.
        String url = CommonUtils.toFullUrl(headUrl);
        bitmapUtils.display(imageView, url, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View view, String url, Bitmap bitmap,
                                        BitmapDisplayConfig displayConfig, BitmapLoadFrom loadedFrom) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View view, String url, Drawable drawable) {
                imageView.setImageResource(R.drawable.default_image);
            }
        });
    }

    /**设置资料卡**/
    private void setInfo() {
        Intent intent = getIntent();
        headUrl = intent.getStringExtra("QRCode_head");
        userName = intent.getStringExtra("QRCode_name");
        // The QRCode_id extra becomes the userId sent with the QR request.
        userId = intent.getStringExtra("QRCode_id");
        userNickname.setText(userName);
        UserInfoBean userInfoBean = UserInfoBean.getInstance(this);
        userAddr.setText(userInfoBean.getAdminUnitName());
        setHeadImage(headUrl, userHead);
        //加载二维码
        setQrcodeImg();
    }


    private void setQrcodeImg() {
        // The dialog shown here is dismissed on failure and in both success branches.
        loadingDialog.show();
        RequestParams requestParams = new RequestParams();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        String urlFinal = ApiUrls.creatPersonQRCodeUrl;
        // ApiUrls.buildUrl adds userId as a query parameter, and the request body carries no
        // parameters.
        urlFinal = ApiUrls.buildUrl(urlFinal, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, urlFinal, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                showToast(getString(R.string.network_error));
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                QRCodecardBean codecardBean = JSON.parseObject(responseInfo.result, QRCodecardBean.class);
                // When isSign is true, the value from getPersonQRCode is loaded as an image path;
                // otherwise the server's message is shown as a toast.
                if(codecardBean.isSign()) {
                    loadingDialog.dismiss();
                    setHeadImage(codecardBean.getPersonQRCode(), qrcodeImg);
                } else {
                    showToast(codecardBean.getMsg());
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There are two back controls: qrcodecard_back closes through AppManager, while the
            // header's left button calls finish directly.
            case R.id.qrcodecard_back:
                AppManager.getInstance().closeActivity(this);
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
        // These helpers are created before setInfo below, which uses all three.
        bitmapUtils = new BitmapUtils(this);
        httpUtils = HttpUtilsProvider.createHttpUtils();
        loadingDialog = new LoadingDialog(activity, R.style.Theme_dialog, "正在创建二维码");
        headerTitle.setText(getString(R.string.personal_qrcode));
        setListener();
        setInfo();
    }
}
