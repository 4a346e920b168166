/*
 * Code-login screen for a number already known to be registered: it shows the inherited
 * phoneNumber read-only and forwards the get-code and submit buttons of SmsCodeFragment to the
 * presenter. The presenter is not built here; it arrives through onResult when a
 * PhoneLoginAgainPresenterImpl is constructed with this view, and it must have arrived before
 * either button is used.
 */
package com.lordevan.zshysdk.login.phone.again;

import android.view.View;
import android.widget.TextView;

import com.lordevan.zshysdk.login.phone.SmsCodeFragment;
import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 已注册的手机号以短信验证码登录
 */
public class PhoneLoginAgainFragment extends SmsCodeFragment implements PhoneLoginAgainView {

    private PhoneLoginAgainPresenter presenter;

    public PhoneLoginAgainFragment() {
        super("yy_fragment_phone_login_again", "fragment_phone_login_again_ly", "login_btn");
    }

    public static PhoneLoginAgainFragment newInstance() {
        return new PhoneLoginAgainFragment();
    }

    @Override
    protected void initViews(View view) {
        ((TextView) view.findViewById(ResourceUtils.getResourceId("phone_num_tv", "id"))).setText(phoneNumber);
    }

    @Override
    public void onResult(PhoneLoginAgainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void requestVerificationCode() {
        presenter.requestVerificationCode();
    }

    @Override
    protected void submit() {
        presenter.login();
    }
}
