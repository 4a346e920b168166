/*
 * Shows the newly registered visitor account and password, saves a screenshot of them, then counts
 * down and hands the login to the game. The presenter must have attached itself through onResult
 * before onActivityCreated calls register. On success the presenter fills the account and password
 * views and calls onRegistered, which either asks for storage permission or goes straight to
 * saving the screenshot and starting the timer; onRequestPermissionsResult continues the same
 * path. When the countdown ends, the stored uid and token go to the game's login callback and the
 * activity finishes, while the back key is swallowed in the meantime.
 */
package com.lordevan.zshysdk.login.visitor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ScreenshotSaver;
import com.lordevan.zshysdk.util.ToastUtil;

/**
 * 游客账号注册界面
 */

public class VisitorRegisterFragment extends BaseFragment implements VisitorRegisterView {

    /**
     * Held from onRegistered until the countdown finishes, when they become the LoginInfo given to
     * the game.
     */
    private String uid, token;
    private LinearLayout rootLayout;
    private TextView accountView, pwdView, tipsView, countDownView;
    private ProgressBar countDownBar;

    private VisitorRegisterPresenter presenter;
    /**
     * Kept so onDestroyView can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }

    @Override
    public void onResult(VisitorRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void onRegistered(String uid, String token) {
        this.uid = uid;
        this.token = token;
        // 动态申请SD卡权限
        if (ActivityCompat.checkSelfPermission(ResourceUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // With permission already granted, the screenshot is taken before the countdown
            // starts.
            saveScreenshot();
            startCountDown();
        }
    }

    private void saveScreenshot() {
        // The tips line is hidden first so it does not appear in the captured image.
        tipsView.setVisibility(View.GONE);
        rootLayout.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a new bitmap before caching is turned off, because
        // turning it off releases the cached bitmap.
        Bitmap cache = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);
        // 保存
        if (ScreenshotSaver.saveBitmap(cache)) {
            // If saving fails, the tips line stays hidden.
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(ResourceUtils.getString(ResourceUtils.getResourceId("capture_saved", "string")));
        }
    }

    @Override
    public void popBack() {

    }

    @Override
    public void showPassword(String pwd) {
        pwdView.setTextColor(Color.RED);
        pwdView.setText(pwd);
    }

    @Override
    public void showAccountName(String account) {
        accountView.setTextColor(Color.RED);
        accountView.setText(account);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != titleBackLayout)
            titleBackLayout.setVisibility(View.GONE);
        // Starts the register request once the activity exists. presenter is set only if a
        // presenter was built with this fragment before this point.
        presenter.register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_visitor_register", "layout"), container, false);
        root.setOnTouchListener(this);
        bindViews(root);
        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the one passed to requestPermissions in onRegistered.
        if (requestCode == 1) {
            // An empty result array, which a cancelled request can produce, is treated the same as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 同意授权，保存图片
                saveScreenshot();
            } else {
                tipsView.setText(ResourceUtils.getResourceId("insufficient_permissions", "string"));
            }
            // The countdown starts whether or not permission was granted, so a refusal only costs
            // the screenshot.
            startCountDown();
        }
    }

    private void bindViews(View root) {
        rootLayout = (LinearLayout) root.findViewById(ResourceUtils.getResourceId("root_ll", "id"));
        accountView = (TextView) root.findViewById(ResourceUtils.getResourceId("account_tv", "id"));
        pwdView = (TextView) root.findViewById(ResourceUtils.getResourceId("pwd_tv", "id"));
        tipsView = (TextView) root.findViewById(ResourceUtils.getResourceId("tips_tv", "id"));
        countDownView = (TextView) root.findViewById(ResourceUtils.getResourceId("count_down_tv", "id"));
        countDownBar = (ProgressBar) root.findViewById(ResourceUtils.getResourceId("count_down_pb", "id"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 监听返回键，不响应返回键
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key's release so it is not handled further.
                // Every other key or action returns false and is passed on.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 注册后倒计时进入游戏
     */
    public void startCountDown() {
        countDownBar.setVisibility(View.VISIBLE);
        countDownBar.startAnimation(AnimationUtils.loadAnimation(ResourceUtils.getContext(), ResourceUtils.getResourceId("yy_shape_pull_pro_anim", "drawable")));
        // 定时进入游戏
        int time = ResourceUtils.getInteger(ResourceUtils.getResourceId("visitor_count_down", "integer")) * 1000;
        // The integer resource counts seconds; a value of 5 gives a 5000 ms timer that ticks every
        // 1000 ms.
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining milliseconds, so 4999 ms left shows as
                // 4.
                countDownView.setText(ResourceUtils.getContext().getString(ResourceUtils.getResourceId("entering_game", "string"), "" + millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                LoginInfo info = new LoginInfo(uid, token);
                if (YyGameHandler.loginCallback != null) {
                    // The account name is read back from the view, where showAccountName put it.
                    // loginAccount is set only when a callback exists.
                    SdkConfig.loginAccount = accountView.getText().toString().trim();
                    YyGameHandler.loginCallback.onSuccess(info);
                }
                // 关闭
                getActivity().finish();
            }
        };
        timer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 界面关闭后不再倒计时
        if (timer != null) {
            // Cancelling keeps onFinish from firing after the view is gone, which would still call
            // the login callback and finish the activity.
            timer.cancel();
        }
    }
}
