/*
 * Shows a full-screen WebView with one of two bundled agreement pages, picked by the "flag" int
 * extra: 0 loads service_info.html and any other value loads privacy_info.html. While the activity
 * exists it is registered on EventBus. Integer codes posted elsewhere in the SDK become JavaScript
 * calls into the page, or a reload of the agreement page.
 */
package com.lordevan.zshysdk.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.base.BaseActivity;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.AppLogger;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.SoftKeyboardResizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 跳转H5游戏页面
 */
public class WebGameActivity extends BaseActivity {


    /**
     * Read once from the "flag" extra in onCreate; it is 0 when the extra is absent.
     */
    private int pageType = 0;


    private WebView webView;
    private String gameUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Content is set after requestWindowFeature and the fullscreen flag, because window
        // features must be requested before content is added.
        setContentView(ResourceUtils.getResourceId("yy_activity_web_game", "layout"));
        pageType = getIntent().getIntExtra("flag", 0);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        setupWebView();
        loadAgreementPage();
        //解决键盘问题
        SoftKeyboardResizer.assist(this);

    }

    private void setupWebView() {
        webView = (WebView) findViewById(ResourceUtils.getResourceId("web_game_view", "id"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must stay enabled for the javascript: URLs that onEvent loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        //不显示内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 开启 DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        //开启应用缓存
        webSettings.setAppCacheEnabled(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.requestFocus(View.FOCUS_DOWN);
        //当url 不为空 给自定义的赋值
        if (!TextUtils.isEmpty(SdkConfig.h5GameUrl)) {
            gameUrl = SdkConfig.h5GameUrl;
        } else {
            //当url 为空的时候 本地取的url
            SharedPreferences prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
            gameUrl = prefs.getString("sH5GameUrl", "");
            if (gameUrl.length() < 10) {
                gameUrl = "http://m.h5game.example/?t=5b63f2c9096c8";
            }
        }

        // Setting a WebViewClient whose override returns the default false keeps links loading
        // inside this WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.debug("MyApp", "onPageFinished::" + url);

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }


        });
    }

    private void loadAgreementPage() {
        // Any non-zero pageType selects the privacy page.
        if (pageType == 0)
            webView.loadUrl("file:///android_asset/service_info.html");
        else
            webView.loadUrl("file:///android_asset/privacy_info.html");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        // Events that are not Integers are ignored.
        if (object instanceof Integer) {
            int code = (Integer) object;
            if (code == Url.switchAccountCode) {

                AccountInfo accountInfo = AccountDao.queryAccount();
                // Passes the stored account's uid and token as two quoted string arguments to the
                // page's loginResult function.
                webView.loadUrl("javascript:loginResult(\"" + accountInfo.getUid() + "\",\"" + accountInfo.getToken() + "\")");

            } else if (code == Url.payCancleCode) {
                // Calls the page's payResult function with no arguments.
                webView.loadUrl("javascript:payResult()");


            } else if (code == Url.openAgainh5Code) {

                // Reloads the same agreement page chosen by pageType.
                loadAgreementPage();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called and false is returned for every key. So back only
        // finishes the activity, and other keys get no handling at this level.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();


        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


}
