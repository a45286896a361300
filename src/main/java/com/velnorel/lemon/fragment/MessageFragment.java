/*
 * Shows a WebView that loads a page whose URL ShareUrlBuilder builds from the stored user record,
 * with JavaScript, DOM storage, zoom and fit-to-overview layout turned on. onCreateView injects
 * the views, reads the user record, runs initView to load the page and resets the "dynamic_now_id"
 * preference to 0. While started the fragment is registered on the default EventBus; each
 * CommonFresh event posts message 0 to freshHandler. onStop removes any leftover sticky
 * CommonFresh before unregistering.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnorel.lemon.R;
import com.velnorel.lemon.appconstant.MyApplication;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.bean.UserInfoBean;
import com.velnorel.lemon.utils.CommonPrefs;
import com.velnorel.lemon.utils.ShareUrlBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 首页--展示---消息
 */
public class MessageFragment extends Fragment implements View.OnClickListener {
    private UserInfoBean userInfo;
    @ViewInject(R.id.webview)
    private WebView webView;

    @SuppressLint("HandlerLeak")
    private Handler freshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
            }
        }
    };

    private void switchView() {

    }

    private void initView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //设置JS的支持
        webSettings.setJavaScriptEnabled(true);
        //将图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        // Starts the page at 25 percent scale, together with the wide-viewport and overview
        // settings above.
        webView.setInitialScale(25);
        // Returning false keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView web,String url){
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Nothing loads when the user record is null; otherwise the URL is built with false and a
        // null third argument.
        if(userInfo!=null){
            String shareUrl = ShareUrlBuilder.getShareUrl(false, userInfo, null);
            webView.loadUrl(shareUrl);
        }
    }

    private void initListener() {

    }



    public void freshUI(boolean isVisible) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ViewUtils.inject(this, view);
        userInfo=UserInfoBean.getInstance(getActivity());
        initView();
        initListener();
        // Resets this preference to 0 every time the view is created.
        CommonPrefs.getInstance().putInt("dynamic_now_id", 0);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // When data is null this throws, and the catch only prints the stack trace.
            Bundle bundle = data.getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用刷新界面
     *
     * @param refreshBean eventbus
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(MessageEvent.CommonFresh refreshBean) {
        // Delivered on a background thread, so it only posts to freshHandler; because the
        // subscription is sticky, a CommonFresh posted before onStart is delivered on
        // registration.
        freshHandler.sendEmptyMessage(0);
    }

    private void showToast(String text) {
        MyApplication.getApp().showToast(text);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart pairs with unregistering in onStop, so events arrive only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the sticky event keeps the same CommonFresh from being delivered again the next
        // time onStart registers.
        MessageEvent.CommonFresh refresh = EventBus.getDefault().getStickyEvent(MessageEvent.CommonFresh.class);
        if (refresh != null) {
            EventBus.getDefault().removeStickyEvent(refresh);
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
