/*
 * Presenter of the recover-password screen. It reuses SmsCodePresenter for sending the code and
 * for checking the code and password, adds an empty-number message ahead of the format check, and
 * sends phone, code and the MD5 of the new password through RecoverPwdModel. A success hides
 * loading and goes back without logging in; known failure codes map to messages, and others only
 * hide the loading.
 */
package com.lordevan.zshysdk.login.phone.recover;

import android.text.TextUtils;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.login.phone.SmsCodeObserver;
import com.lordevan.zshysdk.login.phone.SmsCodePresenter;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.util.Md5Util;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 找回密码的Presenter：手机号 + 验证码 + 新密码
 */
public class RecoverPwdPresenter extends SmsCodePresenter<RecoverPwdView> {

    private RecoverPwdModel model;

    public RecoverPwdPresenter(RecoverPwdView view, RecoverPwdModel model) {
        super(view);
        this.model = model;
        // Registers itself with the view; the argument order here is view then model, the reverse
        // of PhoneLoginAgainPresenterImpl.
        this.view.onResult(this);
    }

    @Override
    protected void sendVerificationCode(String phone, SmsCodeObserver observer) {
        model.requestVerificationCode(phone, observer);
    }

    /**
     * Empty number first, then the format, as on the phone-login screen.
     */
    @Override
    protected boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast(getString("phone_number_can_not_be_empty"));
            return false;
        }
        // A non-empty number must still match the 11-digit pattern: "12345" passes the empty check
        // above and fails here.
        return super.checkPhone(phone);
    }

    public void recoverPwd() {
        String phone = view.getPhoneNumber();
        String code = view.getVerificationCode();
        String pwd = view.getPassword();
        // Checks run in the order phone, code, password; the first failure shows its toast and
        // stops.
        if (!checkPhone(phone) || !checkCode(code) || !checkPwd(pwd)) {
            return;
        }
        view.showLoading();
        // The password is hashed before the model call, with the same Md5Util.md5Hex that
        // registration uses.
        model.recoverPwd(phone, code, Md5Util.md5Hex(pwd), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                String key = null;
                switch (result.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS:
                        // No account is saved here; backToLogin pops the fragment only if it is
                        // still attached.
                        view.hideLoading();
                        view.showToast(getString("recover_pwd_successs"));
                        view.backToLogin();
                        return;
                    case ResponseCodeConstant.Recover.ALTER_PWD_FAIL: //密码修改失败
                        key = "recover_pwd_fail";
                        break;
                    case ResponseCodeConstant.Recover.VERIFICATION_CODE_ERROR: //验证码错误
                        key = "verification_code_error";
                        break;
                    case ResponseCodeConstant.Recover.VERIFICATION_CODE_EXPIRED: //验证码过期
                        key = "verification_code_expired";
                        break;
                    case ResponseCodeConstant.Recover.PHONE_NO_EXIST: //手机号未注册
                        key = "phone_num_no_exist";
                        break;
                    default:
                        break;
                }
                showReply(key);
            }

            @Override
            public void onError(Throwable e) {
                // Uses the general network-error string, not the login or register failure
                // strings.
                showReply("str_network_error");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
