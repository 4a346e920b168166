package com.lordevan.zshysdk.login.phone.register;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

/**
 * 新手机号以短信验证码和密码注册
 */
public class PhoneRegisterFragment extends BaseFragment implements PhoneRegisterView, View.OnClickListener {

    private PhoneRegisterPresenter presenter;
    /** 手机号，由参数传入 */
    private String phoneNumber = "";

    private LinearLayout rootLayout;
    private ImageView gameIv;
    private TextView phoneNumTv;
    private EditText codeEt;
    private Button getCodeBtn;
    private EditText pwdEt;
    private Button registerBtn;
    private CountDownTimer countDownTimer;

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("fragment_phone_register_ly", "id"));
        gameIv = (ImageView) view.findViewById(ResourceUtils.getResourceId("yy_game_iv", "id"));
        phoneNumTv = (TextView) view.findViewById(ResourceUtils.getResourceId("phone_num_tv", "id"));
        codeEt = (EditText) view.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        getCodeBtn = (Button) view.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        pwdEt = (EditText) view.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
        registerBtn = (Button) view.findViewById(ResourceUtils.getResourceId("register_btn", "id"));
        if ("1".equals(SdkConfig.sdkUi)) {
            rootLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            gameIv.setVisibility(View.VISIBLE);
        }
        phoneNumTv.setText(phoneNumber);
        getCodeBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onResult(PhoneRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getVerificationCode() {
        return codeEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showShortToast(text);
    }

    @Override
    public void startCountDown() {
        stopTimer();
        getCodeBtn.setEnabled(false);
        final int seconds = ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer"));
        getCodeBtn.setText(seconds + "s");
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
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

    @Override
    public void finishActivity() {
        Activity host = getActivity();
        if (host != null) {
            host.finish();
            host.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.requestVerificationCode();
        } else if (v.getId() == ResourceUtils.getResourceId("register_btn", "id")) {
            presenter.register();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String phone = getArguments().getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")));
            if (phone != null) {
                phoneNumber = phone;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_phone_register", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
        dismissLoadingDialog();
    }
}
