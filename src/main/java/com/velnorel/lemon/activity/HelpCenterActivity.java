/*
 * Shows a help page in a WebView. If onCreate receives a serializable HelpCenterBean extra, it
 * loads that bean's help URL right away. Otherwise fetchHelpCenter GETs JSON from helperJsonUrl,
 * parses it with fastjson, and loads the URL only when both the help object and its url are
 * present. loadWebUrl applies the WebView settings before calling loadUrl, with the default zoom
 * chosen from the screen density. Both back controls finish the activity.
 */
package com.velnorel.lemon.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.HelpCenterBean;
import com.velnorel.lemon.common.HttpUtilsProvider;
import com.velnorel.lemon.widget.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 帮助中心页面
 */

@ContentView(R.layout.activity_help_center)
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.help_center_back)
    private ImageView backImage;

    @ViewInject(R.id.webview_id)
    private WebView webView;


    @ViewInject(R.id.header_left_btn)
    private ImageView headerBackButton;

    @ViewInject(R.id.header_title)
    TextView titleText;


    /**
     * Both back views share this activity as their listener, and onClick tells them apart by id.
     */
    private void bindClickListeners() {
        headerBackButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    /**
     * 在WebView中加载页面
     *
     * @param url
     */
    private void loadWebUrl(String url) {

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 设置缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 是否允许访问文件数据
        webSetting.setAllowFileAccess(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);

        webSetting.setDefaultTextEncodingName("UTF-8");

        // 是否从一个Content Provider相对路径地访问内容。
        webSetting.setAllowContentAccess(true);

        // Pages loaded from file URLs may not read other file URLs or other origins, even though
        // file access itself is turned on above.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        // 是否支持缩放
        webSetting.setSupportZoom(true);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The default zoom depends on densityDpi. HIGH (240), XHIGH (320) and TV (213) get FAR,
        // MEDIUM (160) gets MEDIUM, and LOW (120) gets CLOSE. Any other value, such as 480, falls
        // to the else branch and gets MEDIUM.
        int density = metrics.densityDpi;
        if (density == DisplayMetrics.DENSITY_HIGH) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // setMixedContentMode exists only from API level 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        webView.setLongClickable(false);
        // The WebView is drawn on a hardware layer, and long presses on it are disabled by the
        // line above.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        // Load the url
        webView.loadUrl(url);
    }


    private LoadingDialog loadingDialog;

    private HttpUtils httpUtils;

    /**
     * Sends a GET with empty params. The reply body is parsed into HelpCenterBean only on success,
     * while a failure just toasts the network error.
     */
    private void fetchHelpCenter() {

        RequestParams params = new RequestParams();

        httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.helperJsonUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        showToast(getString(R.string.network_error));
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadingDialog.dismiss();
                        HelpCenterBean bean = JSON.parseObject(responseInfo.result, HelpCenterBean.class);
                        // An empty body parses to null and leaves the page empty.
                        if (bean == null) {
                            return;
                        }
                        bean.isSign();
                        // The page loads only when both the help object and its url are non-null.
                        // Otherwise the WebView stays blank.
                        if (bean.getHelp() != null) {
                            if (bean.getHelp().getUrl() != null) {
                                loadWebUrl(bean.getHelp().getUrl());
                            }
                        }
                    }

                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_center_back:
                finish();
                break;
            case R.id.header_left_btn:
                finish();
                break;
        }
    }

    HelpCenterBean helpCenterBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before bindClickListeners and the titleText call, because both use
        // injected views.
        ViewUtils.inject(this);
        bindClickListeners();
        loadingDialog = new LoadingDialog(activity, R.style.Theme_dialog, getString(R.string.loading_prompt));
        httpUtils = HttpUtilsProvider.getHttpUtils();
        helpCenterBean = (HelpCenterBean) getIntent().getSerializableExtra("HelpCenterBean");
        titleText.setText(getString(R.string.help_center));
        // A bean passed by the caller skips the network request, and its help URL is loaded
        // directly.
        if (helpCenterBean != null) {
            loadWebUrl(helpCenterBean.getHelp().getUrl());
        } else {
            fetchHelpCenter();
        }

    }
}
