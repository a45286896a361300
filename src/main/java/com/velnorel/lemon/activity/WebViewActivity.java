/*
 * Shows a web page named by the launching intent inside a WebView, with a title bar, a progress
 * bar, back and close buttons, and a JavaScript object registered as "api". onCreate normalises
 * the address, configures the WebView and its two clients, loads the page and registers the
 * bridge. The WebViewClient rewrites pageUrl at each page start, so bridge calls can check which
 * host the current page is on. Bridge methods run off the main thread, so getUidAndToken posts to
 * jsHandler, which answers the page through a javascript: URL. The back button and the back key
 * both step through the WebView history before leaving.
 */
package com.velnorel.lemon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.utils.CommonUtils;
import com.velnorel.lemon.utils.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

/**
 * webview 展示页面
 */
@ContentView(R.layout.activity_webview)
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.webview_activity_webview)
    private WebView webView;
    @ViewInject(R.id.webview_back_img)
    private ImageView backImage;
    @ViewInject(R.id.webview_share_img)
    private ImageView shareImage;
    @ViewInject(R.id.webview_title_txt)
    private TextView titleText;
    @ViewInject(R.id.webview_close_txt)
    private TextView closeText;
    @ViewInject(R.id.webview_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.rl_title)
    RelativeLayout titleLayout;

    /**
     * The address the screen was opened with, after normalisation; its host is one of the two that
     * isOwnPage accepts, and onReceivedTitle compares it as a whole string.
     */
    private String url;
    private String title;
    /** The page the WebView shows now; the bridge answers only pages on this screen's own hosts. */
    private volatile String pageUrl;

    private UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(activity);

        url = getIntent().getStringExtra("web_url");
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        // Seeds the current page before onPageStarted first fires, so a bridge call that early is
        // checked against the opened address.
        pageUrl = url;
        userInfo = UserInfoBean.getInstance(activity);

        if (getIntent().getExtras().containsKey("web_title")) {
            title = getIntent().getStringExtra("web_title");
            titleText.setText(title);
            shareImage.setVisibility(View.GONE);
        } else if (getIntent().getExtras().containsKey("tc_bean")) {
        }

        // With no title, or an empty one, the whole bar is hidden, and page titles from
        // onReceivedTitle then go into a hidden view.
        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setInitialScale(25);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 hides the bar; any lower value shows it again, so a later navigation that
                // restarts progress brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                if (!CommonUtils.isEmpty(titleStr)) {
                    // The page's own title replaces the bar text, except when the screen was
                    // opened with this one fixed address; the check uses the opened url, not the
                    // page now shown.
                    if (!url.equals("http://admin.example/app-admin/wappages/base/doc?docKey=registrationAgreement")) {
                        titleText.setText(titleStr);
                    }
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs on every navigation, including links followed inside the page, so isOwnPage
                // judges the page shown now rather than the first one; the field is volatile
                // because bridge threads read it.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.loadUrl(url);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewJsBridge(), "api");

        backImage.setOnClickListener(this);

        closeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_back_img:
                // The title-bar back arrow walks the page history and closes the screen only when
                // there is none left, while the close text finishes at once.
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                } else {
                    finish();
                }
                break;
            case R.id.webview_close_txt:
                finish();
                break;

            default:
                break;
        }
    }

    /** Whether the page shown is on the host this screen was opened with, or on the app's server. */
    private boolean isOwnPage() {
        String host = Uri.parse(pageUrl).getHost();
        return host != null && (host.equals(Uri.parse(url).getHost()) || host.equals(Uri.parse(ApiUrls.baseUrl).getHost()));
    }

    /**
     * 供页面 JS 调用的接口；只应答本页面自己的主机（打开时的地址或应用服务器）上的页面
     */
    public class WebViewJsBridge {
        @JavascriptInterface
        public void closeWebView() {
            // Each bridge method first checks isOwnPage and does nothing for pages on other hosts.
            if (isOwnPage()) finish();
        }

        @JavascriptInterface
        public void getUidAndToken() {
            // Bridge calls arrive on a WebView thread, not the main thread, so the reply to the
            // page is handed to jsHandler instead of touching webView here.
            if (isOwnPage()) jsHandler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void toUserInfo(String jsonString) {
            if (!isOwnPage()) return;
            LogUtils.logInfo("", "jsonString:" + jsonString);
            try {
                // Malformed JSON or a missing "targetUid" throws and is swallowed by the empty
                // catch; a non-empty id opens LabelSelectContactsActivity.
                JSONObject jsonObject = new JSONObject(jsonString);
                String targetId = jsonObject.getString("targetUid");
                if (!CommonUtils.isEmpty(targetId)) {
                    Intent intent = new Intent(activity,LabelSelectContactsActivity.class);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 将用户 id 回传给页面
     */
    @SuppressLint("HandlerLeak")
    private Handler jsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (webView != null) {
                        StringBuilder stb = new StringBuilder();
                        // Builds a URL of the form javascript:setUidAndToken('<userId>',''), so
                        // loading it calls the page's setUidAndToken with the user id as its first
                        // argument.
                        stb.append("javascript:setUidAndToken('");
                        stb.append(userInfo.getUserId()).append("','").append("");
                        stb.append("')");
                        webView.loadUrl(stb.toString());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = false;
        // Back with history goes back a page and consumes the key; otherwise the default handling
        // runs, which for the back key ends the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            status = true;
        } else {
            status = super.onKeyDown(keyCode, event);
        }

        return status;
    }

}
