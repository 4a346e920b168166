/*
 * Hosts the game as a full-screen web page and forwards each Activity lifecycle callback shown
 * here to the matching static YyGame method. onCreate registers an empty account-switch listener,
 * starts SDK init, then configures the WebView and loads the game URL. Login is not started
 * directly: init's success callback calls login, which stores the returned uid and token in fields
 * and shows a toast. The back key hands control to the SDK exit flow.
 */
package com.lordevan.mygame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.common.YyGame;
import com.lordevan.zshysdk.result.IResult;
import com.lordevan.zshysdk.result.OnExitListener;
import com.lordevan.zshysdk.result.SwitchAccountListener;

public class MainActivity extends AppCompatActivity {

    private WebView mWebView;

    private String uid;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView below adds content, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        YyGame.onCreate(this);

        // Registered before init so the SDK has a listener when the floating-ball page reports an
        // account switch; with this empty onLogout, a switch only closes that page.
        YyGame.setSwitchAccountListener(new SwitchAccountListener() {

            @Override
            public void onLogout() {

            }

        });

        // Login follows from init's success callback, not from this call returning.
        init();

        mWebView = findViewById(R.id.mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);  //支持js
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(false); //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        // Cached resources are used even when stale, and the network is used only when nothing is
        // cached, so changed game files may not appear until the cache is cleared.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式

        // Loaded after every setting above so the first page already uses them.
        mWebView.loadUrl("http://h5.example/");

    }

    @Override
    protected void onStart() {
        super.onStart();

        YyGame.onStart(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        YyGame.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        YyGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        YyGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        YyGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        YyGame.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        YyGame.onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        YyGame.onNewIntent(this, intent);
    }

    private void init() {

        YyGame.init(this, new IResult<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i("YYSDK_LOG", "初始化成功");
                // login never reads its View argument, so null is passed.
                login(null);
            }

            @Override
            public void onFail(String msg) {
                Log.i("YYSDK_LOG", "初始化失败");
            }

        });

    }

    public void showMsg(String msg) {

        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

    }

    public void login(View view) {

        YyGame.login(this, new IResult<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo loginInfo) {

                // uid and token are kept only in these fields; nothing else in this class reads
                // them.
                uid = loginInfo.getUid();

                token = loginInfo.getToken();

                showMsg("登录成功");

            }

            @Override
            public void onFail(String msg) {

                // Only a fixed toast is shown; the SDK's failure message in msg is not displayed.
                showMsg("登录失败");

            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The empty onExit means this activity takes no action of its own when the SDK reports
            // exit.
            YyGame.exit(this, new OnExitListener() {

                @Override
                public void onExit() {

                }

            });

        }

        // The superclass is not called, so Activity's default back handling is skipped for every
        // key, and the event is never reported as consumed.
        return false;
    }

}
