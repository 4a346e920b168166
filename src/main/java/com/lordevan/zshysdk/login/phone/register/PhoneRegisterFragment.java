/*
 * Register screen for a new number: it shows the inherited phoneNumber read-only, reads the
 * password from pwd_et, and forwards the get-code and submit buttons to the PhoneRegisterPresenter
 * that arrives through onResult. pwdEt is set in initViews, so getPassword only works once the
 * views are built.
 */
package com.lordevan.zshysdk.login.phone.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevan.zshysdk.login.phone.SmsCodeFragment;
import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 新手机号以短信验证码和密码注册
 */
public class PhoneRegisterFragment extends SmsCodeFragment implements PhoneRegisterView {

    private PhoneRegisterPresenter presenter;
    private EditText pwdEt;

    public PhoneRegisterFragment() {
        super("yy_fragment_phone_register", "fragment_phone_register_ly", "register_btn");
    }

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    @Override
    protected void initViews(View view) {
        ((TextView) view.findViewById(ResourceUtils.getResourceId("phone_num_tv", "id"))).setText(phoneNumber);
        pwdEt = (EditText) view.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
    }

    @Override
    public void onResult(PhoneRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getPassword() {
        // Trimmed, so surrounding spaces never count toward the minimum length that checkPwd
        // applies.
        return pwdEt.getText().toString().trim();
    }

    @Override
    protected void requestVerificationCode() {
        presenter.requestVerificationCode();
    }

    @Override
    protected void submit() {
        presenter.register();
    }
}
