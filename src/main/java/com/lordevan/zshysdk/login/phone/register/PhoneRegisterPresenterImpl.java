/*
 * Presenter of the register screen: the base class sends the code and checks the input, and
 * register() hashes the password, shows loading and calls the model. A success saves and reports
 * the new account through onLoginSuccess with registered set to true, which also sends the device
 * token once init has finished, then finishes the activity. Known failure codes map to messages,
 * and unknown ones only hide the loading.
 */
package com.lordevan.zshysdk.login.phone.register;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;
import com.lordevan.zshysdk.login.phone.SmsCodeObserver;
import com.lordevan.zshysdk.login.phone.SmsCodePresenter;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.util.Md5Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 手机号注册的Presenter实现
 */
public class PhoneRegisterPresenterImpl extends SmsCodePresenter<PhoneRegisterView> implements PhoneRegisterPresenter {

    private PhoneRegisterModel model;

    public PhoneRegisterPresenterImpl(PhoneRegisterView view, PhoneRegisterModel model) {
        super(view);
        this.model = model;
        this.view.onResult(this);
    }

    @Override
    protected void sendVerificationCode(String phone, SmsCodeObserver observer) {
        model.requestVerificationCode(phone, observer);
    }

    @Override
    public void register() {
        final String phone = view.getPhoneNumber();
        String code = view.getVerificationCode();
        String pwd = view.getPassword();
        // Same check order as recovery: phone, code, then password, stopping at the first failure.
        if (!checkPhone(phone) || !checkCode(code) || !checkPwd(pwd)) {
            return;
        }
        // Final so the observer can store with the account the same hash that was sent to the
        // server.
        final String md5Pwd = Md5Util.md5Hex(pwd);
        view.showLoading();
        model.register(phone, md5Pwd, code, new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> result) {
                String key = null;
                switch (result.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS:
                        view.showToast(getString("register_success"));
                        ResultRegisterBody body = result.getBody();
                        // true here is what makes onLoginSuccess send the device token; the
                        // code-login path passes false.
                        onLoginSuccess(phone, md5Pwd, body.getUid(), body.getToken(), true);
                        view.hideLoading();
                        view.finishActivity();
                        return;
                    case ResponseCodeConstant.Register.ACCOUNT_EXIST: // 账号已存在
                        key = "account_exist";
                        break;
                    case ResponseCodeConstant.Register.REQUEST_PARAMS_ERROR:
                        key = "request_params_error";
                        break;
                    case ResponseCodeConstant.Register.REGISTER_EXCEPTION: // 注册异常
                        key = "register_exception";
                        break;
                    // The SMS-code codes are the same values as in the login group.
                    case ResponseCodeConstant.Login.VERIFICATION_CODE_ERROR: //验证码错误
                        key = "verification_code_error";
                        break;
                    case ResponseCodeConstant.Login.VERIFICATION_CODE_EXPIRED: //验证码过期
                        key = "verification_code_expired";
                        break;
                    default:
                        break;
                }
                showReply(key);
            }

            @Override
            public void onError(Throwable e) {
                // Any thrown error shows the register failure message.
                showReply("register_fail");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
