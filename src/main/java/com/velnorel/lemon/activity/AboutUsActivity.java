/*
 * Shows an about page in a WebView. The page URL comes either from a HelpCenterBean passed in the
 * launching Intent or, when none is passed, from a GET request to the help JSON endpoint. onCreate
 * injects the views through xUtils, builds the loading dialog and the HTTP client, and then picks
 * one of the two sources. Both paths end in loadWebPage, which configures the WebView and loads
 * the URL. Of the two header buttons, one closes the screen through AppManager and the other calls
 * finish.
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
import com.velnorel.lemon.appconstant.AppManager;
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

@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * ViewUtils.inject in onCreate fills these injected fields, so they are null until that call.
     */
    @ViewInject(R.id.aboutus_back)
    private ImageView backButton;
    @ViewInject(R.id.webview_id)
    private WebView webView;

    @ViewInject(R.id.header_left_btn)
    private ImageView leftButton;
    @ViewInject(R.id.header_title)
    TextView titleView;

    private HttpUtils httpUtils;
    private LoadingDialog loadingDialog;

    /**
     * Bean taken from the Intent extra "HelpCenterBean"; when it is present, onCreate makes no
     * network request.
     */
    HelpCenterBean helpCenter;

    /**
     * Sends a GET request with an empty parameter set. On success it parses the body into a
     * HelpCenterBean with fastjson and loads the about URL. Both callbacks dismiss loadingDialog,
     * so onCreate must create that dialog before this method runs.
     */
    private void loadAboutData() {
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.helperJsonUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure only a toast is shown, and the WebView stays blank.
                        showToast(getString(R.string.network_error));
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadingDialog.dismiss();
                        HelpCenterBean helpCenterBean = JSON.parseObject(
                                responseInfo.result, HelpCenterBean.class);
                        helpCenterBean.isSign();
                        // The page is loaded only when the about section and its URL are both
                        // present; otherwise the WebView stays blank.
                        if (helpCenterBean.getAbout() != null && helpCenterBean.getAbout().getUrl() != null) {
                            loadWebPage(helpCenterBean.getAbout().getUrl());
                        }
                    }
                });
    }

    /**
     * Applies every WebView setting before loadUrl, so the first load already uses them.
     */
    private void loadWebPage(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        // Pages loaded from file URLs may not read other files or cross-origin content, even
        // though plain file access is enabled above.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen's densityDpi picks the default zoom. High, extra-high and TV densities get
        // FAR, low gets CLOSE, and medium or any other value gets MEDIUM. For example, a 480 dpi
        // screen matches no branch and falls through to MEDIUM.
        int density = metrics.densityDpi;

        if (density == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // setMixedContentMode exists only from API 21, so older releases skip it; compatibility
        // mode lets an https page load some http content.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setLongClickable(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.loadUrl(url);
    }
    /**
     * bind click listener
     */
    private void bindClickListeners() {
        leftButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboutus_back:
                // The back image closes the screen through AppManager, while the header button
                // below calls finish directly.
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.header_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any view field is used, because it fills titleView, webView and both
        // buttons.
        ViewUtils.inject(this);

        loadingDialog = new LoadingDialog(activity, R.style.Theme_dialog,
                getString(R.string.loading_prompt));

        httpUtils = HttpUtilsProvider.getHttpUtils();

        // Null when the launcher put no bean under this key.
        helpCenter = (HelpCenterBean) this.getIntent().getSerializableExtra("HelpCenterBean");

        titleView.setText(getString(R.string.about_xiaomeng));

        // A passed-in bean skips the network round trip; without one, loadAboutData fetches the
        // same data.
        if(helpCenter != null){
            loadWebPage(helpCenter.getAbout().getUrl());
        } else {
            loadAboutData();
        }

        bindClickListeners();
    }
}
