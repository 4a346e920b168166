/*
 * Provides the shared SMS-code screen. It inflates the layout named by the subclass and wires the
 * get-code button and the subclass's button to requestVerificationCode and submit. It also
 * implements SmsCodeView, so presenters can read the phone and the code and drive the countdown,
 * toasts and loading dialog. Views are found by resource name at runtime, and initViews runs last,
 * after the shared views are bound.
 */
package com.lordevan.zshysdk.login.phone;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

/**
 * 短信验证码界面的公共部分：验证码输入框、获取验证码按钮及其倒计时、提示与loading。
 * Subclasses name their layout, its root and their own button, and find their other views.
 */
public abstract class SmsCodeFragment extends BaseFragment implements SmsCodeView, View.OnClickListener {

    /** 手机号，由参数传入 */
    protected String phoneNumber = "";

    /**
     * These are resource names, not ids; each is resolved through ResourceUtils.getResourceId
     * where it is used.
     */
    private final String layoutName;
    private final String rootLayoutId;
    private final String submitBtnId;
    private EditText codeEt;
    private Button getCodeBtn;
    private CountDownTimer countDownTimer;

    protected SmsCodeFragment(String layoutName, String rootLayoutId, String submitBtnId) {
        this.layoutName = layoutName;
        this.rootLayoutId = rootLayoutId;
        this.submitBtnId = submitBtnId;
    }

    /**
     * Finds the screen's own views.
     */
    protected abstract void initViews(View view);

    protected abstract void requestVerificationCode();

    /**
     * The screen's own button.
     */
    protected abstract void submit();

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getVerificationCode() {
        // codeEt exists only after onCreateView, so call this only while the view is alive.
        // Surrounding spaces are dropped.
        return codeEt.getText().toString().trim();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showShortToast(text);
    }

    @Override
    public void startCountDown() {
        // Cancelling first keeps a repeated request from leaving two timers writing to the button.
        stopTimer();
        getCodeBtn.setEnabled(false);
        final int seconds = ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer"));
        getCodeBtn.setText(seconds + "s");
        // If sms_count_down is 60, the label starts at "60s" and the timer runs 60000 ms in 1000
        // ms steps. A tick with 59400 ms left shows "59s", because the division truncates.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the time runs out, this re-enables the button and restores its label.
                stopCountDown();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void stopCountDown() {
        stopTimer();
        getCodeBtn.setEnabled(true);
        getCodeBtn.setText(ResourceUtils.getString(ResourceUtils.getResourceId("get_verification_code", "string")));
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field makes later calls do nothing.
            countDownTimer = null;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void finishActivity() {
        Activity host = getActivity();
        if (host != null) {
            host.finish();
            // Called right after finish so the closing screen leaves without a transition
            // animation. If the fragment is detached, getActivity returns null and nothing
            // happens.
            host.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            requestVerificationCode();
        } else if (v.getId() == ResourceUtils.getResourceId(submitBtnId, "id")) {
            submit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument key is the text of the key_phone_num string, so senders must use the
            // same resource. A missing key keeps the empty default.
            String phone = getArguments().getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")));
            if (phone != null) {
                phoneNumber = phone;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(layoutName, "layout"), container, false);
        view.setOnTouchListener(this);
        codeEt = (EditText) view.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        getCodeBtn = (Button) view.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        // With sdk_ui "1", the root takes the common fragment height and the yy_game_iv image is
        // shown; any other value keeps the layout as inflated.
        if ("1".equals(SdkConfig.sdkUi)) {
            view.findViewById(ResourceUtils.getResourceId(rootLayoutId, "id")).getLayoutParams().height =
                    (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            view.findViewById(ResourceUtils.getResourceId("yy_game_iv", "id")).setVisibility(View.VISIBLE);
        }
        getCodeBtn.setOnClickListener(this);
        view.findViewById(ResourceUtils.getResourceId(submitBtnId, "id")).setOnClickListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer here keeps its ticks from writing to a button whose view is gone, and
        // any open loading dialog closes with the view.
        stopTimer();
        dismissLoadingDialog();
    }
}
