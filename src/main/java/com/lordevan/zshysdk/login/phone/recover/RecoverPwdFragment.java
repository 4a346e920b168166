package com.lordevan.zshysdk.login.phone.recover;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码
 */
public class RecoverPwdFragment extends BaseFragment implements RecoverPwdView, View.OnClickListener {

    private RecoverPwdPresenter presenter;

    private LinearLayout rootLayout;
    private ImageView gameIv;
    private EditText phoneNumEt;
    private EditText codeEt;
    private EditText pwdEt;
    private Button getCodeBtn;
    private Button finishBtn;
    private CountDownTimer countDownTimer;

    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("fragment_recover_pwd_ly", "id"));
        gameIv = (ImageView) view.findViewById(ResourceUtils.getResourceId("yy_game_iv", "id"));
        phoneNumEt = (EditText) view.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        codeEt = (EditText) view.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        pwdEt = (EditText) view.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
        getCodeBtn = (Button) view.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        finishBtn = (Button) view.findViewById(ResourceUtils.getResourceId("finish_btn", "id"));
        if ("1".equals(SdkConfig.sdkUi)) {
            rootLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            gameIv.setVisibility(View.VISIBLE);
        }
        getCodeBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    @Override
    public void onResult(RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumEt.getText().toString().trim();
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
    public void backToLogin() {
        // The reply may come after the user has already left this screen.
        if (isAdded() && getFragmentManager() != null) {
            popBack();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.requestVerificationCode();
        } else if (v.getId() == ResourceUtils.getResourceId("finish_btn", "id")) {
            presenter.recoverPwd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_recover_pwd", "layout"), container, false);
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
