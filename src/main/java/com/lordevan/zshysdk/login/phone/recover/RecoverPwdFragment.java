/*
 * Recover-password screen: unlike the code-login and register screens, the user types the phone
 * number here, in phone_num_et, along with the new password in pwd_et. Both views are found in
 * initViews, so the getters only work after that has run. The buttons forward to the
 * RecoverPwdPresenter given through onResult, and backToLogin pops this fragment after a
 * successful reset.
 */
package com.lordevan.zshysdk.login.phone.recover;

import android.view.View;
import android.widget.EditText;

import com.lordevan.zshysdk.login.phone.SmsCodeFragment;
import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码
 */
public class RecoverPwdFragment extends SmsCodeFragment implements RecoverPwdView {

    private RecoverPwdPresenter presenter;
    private EditText phoneNumEt;
    private EditText pwdEt;

    public RecoverPwdFragment() {
        super("yy_fragment_recover_pwd", "fragment_recover_pwd_ly", "finish_btn");
    }

    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    @Override
    protected void initViews(View view) {
        phoneNumEt = (EditText) view.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        pwdEt = (EditText) view.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
    }

    @Override
    public void onResult(RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed so that surrounding spaces do not fail the 11-digit phone check.
        return phoneNumEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void backToLogin() {
        // The reply may come after the user has already left this screen.
        if (isAdded() && getFragmentManager() != null) {
            popBack();
        }
    }

    @Override
    protected void requestVerificationCode() {
        presenter.requestVerificationCode();
    }

    @Override
    protected void submit() {
        presenter.recoverPwd();
    }
}
