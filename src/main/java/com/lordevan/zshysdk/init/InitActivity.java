/*
 * Runs the SDK's startup screen. It settles a device id, sends the init request and plays a splash
 * overlay, and closes itself only after both the request flow and the splash have ended. The
 * permission check in onCreate, or the permission result, picks the device id before requestInit
 * sends the network call and starts the device-security component. handleInitResult routes the
 * server reply: it can close the game, demand or offer an update, hand off to WebGameActivity, or
 * apply the returned settings into SdkConfig. A callback registered on the Application shows or
 * hides the floating ball as other activities resume and stop.
 */
package com.lordevan.zshysdk.init;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lordevan.zshysdk.ball.FloatBallActivity;
import com.lordevan.zshysdk.ball.FloatingBallManager;
import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.base.BaseActivity;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultInitBody;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.AppLogger;
import com.lordevan.zshysdk.util.DeviceInfo;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

public class InitActivity extends BaseActivity {

    /**
     * Holds the class names of the activities declared in the app's manifest, filled by
     * loadActivityNames. The floating ball is hidden on any resumed activity missing from this
     * list.
     */
    private List<String> manifestActivities;
    /**
     * Lists SDK screens on which the floating ball is always hidden, even though they are declared
     * in the manifest.
     */
    private List<String> excludedActivities;
    /**
     * init流程是否已经走完
     */
    private boolean flowDone = false;
    /**
     * 闪屏动画是否已经结束
     */
    private boolean splashDone = false;

    public static boolean initialized = false;

    /**
     * Back does nothing, so the user cannot leave before the init flow and the splash have both
     * finished.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("yy_activity_init", "layout"));

        // 全局监听当前界面切换
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // Fills both name lists that the resume callback reads. It runs inside onCreate, before
        // this or any later activity resumes.
        loadActivityNames();

        // 权限控制
        if (hasPermission(Manifest.permission.READ_PHONE_STATE)
                && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            String imei = DeviceInfo.getImei();
            // A null or empty IMEI falls back to DeviceInfo.getDeviceId().
            SdkConfig.deviceId = TextUtils.isEmpty(imei) ? DeviceInfo.getDeviceId() : imei;
            // With both permissions already held, init starts at once; otherwise it waits for
            // onRequestPermissionsResult.
            requestInit();

        } else {

            // request permissions
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        }

        // 闪屏动画
        playSplashAnimation();

        AppLogger.debug("DDDD", "onCreate: ");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String imei;
        // Only the first result, READ_PHONE_STATE, is checked. If it was denied or the IMEI is
        // empty, the fallback id is used. requestInit runs whatever the outcome, so init goes
        // ahead even when permissions are refused.
        if (1 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                !TextUtils.isEmpty((imei = DeviceInfo.getImei()))) {
            SdkConfig.deviceId = imei;
        }else {
            SdkConfig.deviceId =  DeviceInfo.getDeviceId();
        }
        requestInit();
    }

    // ---------- 生命周期回调 ----------

    /**
     * 当前页变化时回调
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {

            // The ball is shown first and may be hidden again below if this activity does not
            // qualify, so the last call decides.
            YyGameHandler.showFloatBall();

            // Attaches the ball to whichever activity is now in front.
            FloatingBallManager.getInstance().attachTo(activity);

            // - 屏蔽 AndroidManifest.xml 中没有的
            String clsName = activity.getClass().getName();

            boolean existed = false;
            for (String name : manifestActivities) {
                if (clsName.equals(name)) {
                    existed = true;
                    break;
                }
            }
            // Any class not found in the manifest list hides the ball. If the package lookup
            // failed, the list is empty and every activity hides it.
            if (!existed)
                YyGameHandler.hideFloatBall();

            // - 屏蔽SDK自己的界面
            for (String name : excludedActivities) {
                if (clsName.equals(name)) {
                    YyGameHandler.hideFloatBall();
                    break;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Hides the ball only when the whole app has left the foreground, not when moving
            // between its own screens.
            if (!ResourceUtils.isAppForeground())
                YyGameHandler.hideFloatBall();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    // ---------- 返回值 ----------

    private void handleInitResult(ResultInitBody body) {

        // If the channel id, ad id and ad flag all still equal their default resource values, init
        // is treated as failed before any server state is read.
        if (SdkConfig.channelId.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_channel_id", "string"))) &&
                SdkConfig.adId.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_id", "string"))
                ) && SdkConfig.adFlag.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_flag", "string")))) {
            Log.e("DDDD", "初始化失败，配置参数为默认参数，请检查 ");
            onInitFailed();
            return;
        }

        // The branches are checked in order. A close state of "1" wins over any update state, and
        // a forced update ("2") wins over an optional one ("1") and over an H5 game URL.
        if ("1".equals(body.getCloseState())) {
            // 关闭游戏

            openBrowser(body.getCloseUrl());
            // Reported as a failure after the close URL has been opened in a browser.
            onInitFailed();

        } else if ("2".equals(body.getUpdateState())) {
            // 强制更新

            showForcedUpdateDialog(body.getUpdateUrl());

        } else if ("1".equals(body.getUpdateState())) {
            // 建议更新

            showOptionalUpdateDialog(body.getUpdateUrl());
            // Settings are applied while the dialog is still open; the flow ends only when one of
            // its buttons is pressed.
            applyConfig(body);

        } else if (body.getH5GameUrl() != null && body.getH5GameUrl().startsWith("http")) {
            // 推H5游戏

            applyConfig(body);

            // 保存推H5的游戏
            SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            // Saved in the "data" preferences so that WebGameActivity can fall back to this URL
            // when SdkConfig.h5GameUrl is empty.
            editor.putString("sH5GameUrl", body.getH5GameUrl());
            editor.apply();

            // The H5 game is started before success is reported, so this activity finishes behind
            // it.
            startActivity(new Intent(this, WebGameActivity.class));
            onInitSucceeded();

        } else {
            applyConfig(body);
            onInitSucceeded();
        }
    }

    private void applyConfig(ResultInitBody body) {
        // Any value other than "1", including null, enables the ball.
        if ("1".equals(body.getIsFloatDisable())) {
            SdkConfig.floatBallDisabled = true;
        } else {
            SdkConfig.floatBallDisabled = false;
        }
        SdkConfig.customerServiceNumber = body.getLinkQq();
        SdkConfig.customerServicePhone = body.getLinkTel();
        SdkConfig.h5GameUrl = body.getH5GameUrl();

        // adPrams is an "&"-separated list of key=value pairs, and the keys of the first two pairs
        // are ignored. For "a=12&b=3&sdk_ui=2" the loop sets adId to "12" and adFlag to "3". A
        // value that Integer.parseInt rejects, or a pair without "=", jumps to the catch and keeps
        // whatever was already set.
        String[] split = body.getAdPrams().split("&");
        if (!body.getAdPrams().equals("")) {
            try {
                // 前两项依次为 adId 和 adFlag
                for (int i = 0; i < split.length; i++) {
                    String[] pair = split[i].split("=");
                    if (i == 0) {
                        SdkConfig.adId = Integer.parseInt(pair[1]) + "";
                    }
                    if (i == 1) {
                        SdkConfig.adFlag = Integer.parseInt(pair[1]) + "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // platformName is taken from the server status field.
        SdkConfig.platformName = body.getServerStatus();
        if (!body.getAdPrams().equals("")) {
            try {
                String[] adParams = body.getAdPrams().split("&");

                for (int i = 0; i < adParams.length; i++) {
                    // Scans every pair, so if "sdk_ui" appears more than once the last value wins;
                    // the example above gives "2".
                    if (adParams[i].split("=")[0].equals("sdk_ui")) {
                        SdkConfig.sdkUi = adParams[i].split("=")[1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    // ---------- 对话框 ----------

    private void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The stock browser component is tried first.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有系统浏览器时交给其他浏览器打开
            intent.setComponent(null);
            startActivity(intent);
        }
    }

    private void showForcedUpdateDialog(final String updateUrl) {
        // Not cancelable and without a negative button, so the only way out is the update button,
        // which opens the URL and then reports init failure.
        new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getResourceId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getResourceId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        openBrowser(updateUrl);
                        onInitFailed();
                    }
                })
                .create()
                .show();
    }

    private void showOptionalUpdateDialog(final String updateUrl) {
        // Also not cancelable. Both buttons report success; the positive one opens the update URL
        // first.
        new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getResourceId("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getResourceId("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            openBrowser(updateUrl);
                            onInitSucceeded();
                    }
                })
                .setNegativeButton(ResourceUtils.getResourceId("cancel", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            onInitSucceeded();
                    }
                })
                .create()
                .show();
    }

    // ---------- 网络回调 ----------

    private void requestInit() {

        RetrofitUtils.getInstance().init(
                ParamsUtils.getInstance().generateInitParams(),
                new Observer<ResultContent<ResultInitBody>>() {
                    @Override
                    public void onError(Throwable e) {
                        onInitFailed();
                        AppLogger.debug("DDDD", "onError: 回调初始化失败");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ResultContent<ResultInitBody> result) {

                        String responseCode = result.getHead().getResponseCode();
                        // Only SUCCESS reaches handleInitResult. A banned player sees a toast
                        // first, and any other code fails init the same way a network error does
                        // in onError.
                        switch (responseCode) {
                            case ResponseCodeConstant.SUCCESS:

                                handleInitResult(result.getBody());
                                break;

                            case ResponseCodeConstant.Init.PLAYER_IS_BANNED:
                                ToastUtil.show(ResourceUtils.getResourceId("player_is_banned", "string"));
                                onInitFailed();
                                break;

                            default:
                                onInitFailed();
                                break;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
        AppLogger.debug("DDDD", "init: 发送了Https请求");
        // The device-security component starts right after the request is sent and runs on its
        // own. Its result only fills SdkConfig.deviceSession and never touches flowDone.
        initSecurityDevice();
    }

    /**
     * 初始化阿里云设备安全组件，结果异步回调。
     */
    private void initSecurityDevice() {
        // Its setting value is read from the str_ali_device_setting string resource.
        String securityValue = ResourceUtils.getString(ResourceUtils.getResourceId("str_ali_device_setting", "string"));
        SecurityDevice.getInstance().init(this, securityValue, new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                // This listener treats 10000 as success, both for init and for the session lookup.
                if (10000 == code) {
                    AppLogger.debug("AliyunDevice", "初始化成功.");

                    SecuritySession session = SecurityDevice.getInstance().getSession();
                    if (10000 == session.code) {
                        //获取session成功
                        SdkConfig.deviceSession = session.session;
                        AppLogger.debug("AliyunDevice", "getSession成功");
                    } else {
                        AppLogger.error("AliyunDevice", "getSession获取的结果是无效的.");
                    }
                } else {
                    AppLogger.error("AliyunDevice", "初始化失败，继续调用getSession获取的结果是无效的.");
                }
            }
        });
    }

    /**
     * 初始化失败
     */
    private void onInitFailed() {
        // Failure and success both report through YyGameHandler.initCallback before setting
        // flowDone. The activity finishes only if the splash has also ended.
        YyGameHandler.initCallback.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));

        flowDone = true;
        finishIfReady();
    }

    // ---------- 完善流程 ----------

    private void loadActivityNames() {
        manifestActivities = new ArrayList<>();
        try {
            PackageInfo pkgInfo = ResourceUtils.getContext().getPackageManager()
                    .getPackageInfo(ResourceUtils.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo info : pkgInfo.activities) {
                manifestActivities.add(info.name);
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the manifest list stays empty.
            e.printStackTrace();
        }

        excludedActivities = new ArrayList<>();
        excludedActivities.add(FloatBallActivity.class.getName());
        excludedActivities.add(LoginActivity.class.getName());
        excludedActivities.add(FloatBallContentActivity.class.getName());
    }

    private void onInitSucceeded() {
        YyGameHandler.initCallback.onSuccess(ResourceUtils.getString(ResourceUtils.getResourceId("init_success", "string")));

        flowDone = true;
        finishIfReady();
    }

    /**
     * Called when the flow ends and when the splash ends; whichever of the two comes second
     * actually finishes the activity. The isFinishing check prevents a second finish call.
     */
    private void finishIfReady() {
        if (isFinishing()) {
            return;
        }
        if (flowDone && splashDone) {
            finish();
        }
    }

    private void playSplashAnimation() {
        // The overlay is added to the decor view, so it covers the whole window, including the
        // init layout.
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();

        final View view = LayoutInflater.from(this).inflate(
                ResourceUtils.getResourceId("yy_anim_splash", "layout"),
                decorView, false);
        // Returning true consumes every touch, so nothing beneath the splash reacts while it is
        // shown.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        decorView.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        Animator animator = AnimatorInflater.loadAnimator(this,
                ResourceUtils.getResourceId("splash", "animator"));
        animator.setTarget(view);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Removes the overlay and records that the splash is done. If init has already
                // ended, finishIfReady closes the activity now.
                decorView.removeView(view);
                splashDone = true;
                finishIfReady();
            }
        });
        animator.start();
    }

    // ---------- 权限相关 ----------

    public boolean hasPermission(String permission) {
        // Returns true only for a permission that is currently granted.
        return ActivityCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
