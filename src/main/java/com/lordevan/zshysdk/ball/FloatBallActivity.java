/*
 * Shows the account-centre web page and turns links the page follows into native actions. onCreate
 * sets up the WebView and then loads the user-info page, whose jsonData query value is the
 * URL-encoded output of ParamsUtils for SdkConfig.userId and loginAccount. The WebViewClient
 * compares each URL with string resources for switch account, phone call, download, back or close,
 * the mqqwpa: and mqqapi: schemes, and return-to-game; other URLs load in place. The back key
 * steps back through web history unless the current page holds the bottom marker.
 */
package com.lordevan.zshysdk.ball;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.lordevan.zshysdk.base.BaseActivity;
import com.lordevan.zshysdk.common.YyGame;
import com.lordevan.zshysdk.download.DownloadService;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.result.SwitchAccountListener;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.SoftKeyboardResizer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 悬浮窗页面
 */
public class FloatBallActivity extends BaseActivity {

    private WebView webView;

    private Button closeButton;

    /**
     * Returns the empty string if encoding fails; UTF-8 support is required on every Java
     * platform, so that branch is not expected to run.
     */
    private String encodeUrl(String url) {
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = "";
        }
        return url;
    }

    private void initWebView() {

        webView = findViewById(ResourceUtils.getResourceId("float_ball_wv", "id"));

        //打开js支持
        webView.getSettings().setJavaScriptEnabled(true);
        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置允许滚动
        webView.setScrollContainer(true);
        //显示垂直滚动条
        webView.setVerticalScrollBarEnabled(true);
        //显示水平滚动条
        webView.setHorizontalScrollBarEnabled(true);

        //支持通过JS打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //关闭DOM存储
        webView.getSettings().setDomStorageEnabled(false);

        //让webView获取焦点
        webView.requestFocus(View.FOCUS_DOWN);

        // Checks run in order and the first match wins, so a URL matching two resource prefixes
        // takes the earlier branch.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.equals(ResourceUtils.getString(ResourceUtils.getResourceId("switch_account_url", "string")))) {  //点击切换账号按钮

                    // The page closes before the listener runs; when the game registered no
                    // listener, closing the page is the only effect.
                    finish();

                    SwitchAccountListener listener = YyGame.sSwitchAccountListener;
                    if (listener != null) {
                        listener.onLogout();
                    }

                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("call_phone_url", "string")))) {  //点击拨打电话
                    // Everything after the call_phone_url prefix is taken as the number, so a URL
                    // made of that prefix plus 123 dials 123.
                    String phone = url.substring(ResourceUtils.getString(ResourceUtils.getResourceId("call_phone_url", "string")).length());
                    ResourceUtils.callPhone(phone);

                    return true;

                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("download", "string")))) {  //点击下载链接

                    // Decoding comes before the prefix is cut off, so percent escapes in the
                    // download address are resolved before DownloadService gets it.
                    url = ResourceUtils.decodeUrl(url);

                    String downloadUrl = url.substring(ResourceUtils.getString(ResourceUtils.getResourceId("download", "string")).length());

                    Intent intent = new Intent(FloatBallActivity.this, DownloadService.class);
                    // The extra's key is itself a string resource, so DownloadService must read it
                    // under the same resource.
                    intent.putExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_download_url", "string")), downloadUrl);
                    ResourceUtils.getContext().startService(intent);

                    return true;
                } else if (url.equals(ResourceUtils.getString(ResourceUtils.getResourceId("app_back", "string"))) || url.equals(ResourceUtils.getString(ResourceUtils.getResourceId("app_close", "string")))) {  //关闭页面

                    finish();

                    return true;
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {

                    try {
                        // These schemes are opened by an external app; if none is installed the
                        // toast is shown, and true is returned in both cases so the WebView never
                        // tries to load the scheme itself.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }

                    return true;

                } else if (ResourceUtils.getString(ResourceUtils.getResourceId("return_game", "string")).endsWith(url)) {  //点击返回游戏

                    // Matches when the URL equals the return_game string or any trailing part of
                    // it; the user-info page is then reloaded instead of leaving.
                    loadUserInfo();

                    return true;

                } else {
                    // The default WebViewClient returns false, which lets the WebView load the URL
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url);        //否则原地打开
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }

    private void loadUserInfo() {

        // The query already ends with jsonData=, so the encoded params appended below become its
        // value.
        String url = "https://portal.example/p3/userinfo.html?title=%E7%94%A8%E6%88%B7%E4%B8%AD%E5%BF%83&bottom=1&jsonData=";

        // Encoding keeps characters such as & and = in the params from splitting the query.
        String params = encodeUrl(ParamsUtils.getInstance().generateFloatBallParams(SdkConfig.userId, SdkConfig.loginAccount));

        url = url + params;

        webView.loadUrl(url);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name through ResourceUtils rather than R constants.
        setContentView(ResourceUtils.getResourceId("yy_activity_float_ball", "layout"));

        // initWebView must come first: loadUserInfo uses the webView field, and the interception
        // client has to be set before the first page loads.
        initWebView();
        loadUserInfo();

        SoftKeyboardResizer.assist(this);

        closeButton = findViewById(ResourceUtils.getResourceId("close_ball_btn", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // On a page whose URL contains the bottom marker, or when there is no web history,
            // back falls through to the superclass handler.
            if (!webView.getUrl().contains(ResourceUtils.getString(ResourceUtils.getResourceId("float_ball_web_view_bottom", "string")))) {

                if (webView.canGoBack()) {  //网页可以回退，则回退
                    webView.goBack();

                    return true;
                }

            }

        }

        return super.onKeyDown(keyCode, event);
    }

}
