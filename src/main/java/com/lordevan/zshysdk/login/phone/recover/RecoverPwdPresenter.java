package com.lordevan.zshysdk.login.phone.recover;

import android.text.TextUtils;

import com.lordevan.zshysdk.base.ActionListener;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.util.Md5Util;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 找回密码的Presenter：手机号 + 验证码 + 新密码
 */
public class RecoverPwdPresenter implements ActionListener {

    private RecoverPwdView view;
    private RecoverPwdModel model;

    public RecoverPwdPresenter(RecoverPwdView view, RecoverPwdModel model) {
        this.view = view;
        this.model = model;
        this.view.onResult(this);
    }

    @Override
    public void onAction() {
    }

    /**
     * Empty number first, then the format, as on the phone-login screen.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast(getString("phone_number_can_not_be_empty"));
            return false;
        }
        if (!ResourceUtils.isValidPhoneNumber(phone)) {
            view.showToast(getString("please_enter_the_correct_phone_number"));
            return false;
        }
        return true;
    }

    public void requestVerificationCode() {
        String phone = view.getPhoneNumber();
        if (!checkPhone(phone)) {
            return;
        }
        // Started at once so the button cannot send twice; a failed send stops it again.
        view.startCountDown();
        model.requestVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                switch (result.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS: //验证码发送成功
                        view.showToast(getString("verification_code_sent"));
                        break;
                    case ResponseCodeConstant.SendMsg.SMS_TYPE_ERROR: //验证类型错误
                        view.stopCountDown();
                        view.showToast(getString("verify_type_error"));
                        break;
                    case ResponseCodeConstant.SendMsg.SMS_SEND_ERROR: //验证码发送失败
                        view.stopCountDown();
                        view.showToast(getString("verification_code_send_error"));
                        break;
                    case ResponseCodeConstant.SendMsg.VERIFICATION_CODE_EXIST: //验证码已存在，仍可使用
                        view.showToast(getString("verification_code_exist"));
                        break;
                    default:
                        view.stopCountDown();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.stopCountDown();
                view.showToast(getString("verification_code_send_error"));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void recoverPwd() {
        String phone = view.getPhoneNumber();
        if (!checkPhone(phone)) {
            return;
        }
        String code = view.getVerificationCode();
        if (TextUtils.isEmpty(code)) {
            view.showToast(getString("please_enter_verification_code"));
            return;
        }
        String pwd = view.getPassword();
        if (TextUtils.isEmpty(pwd)) {
            view.showToast(getString("please_enter_the_pwd"));
            return;
        }
        if (pwd.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(getString("pwd_length"));
            return;
        }
        view.showLoading();
        model.recoverPwd(phone, code, Md5Util.md5Hex(pwd), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                String key = null;
                switch (result.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS:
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
                view.hideLoading();
                if (key != null) {
                    view.showToast(getString(key));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showToast(getString("str_network_error"));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private static String getString(String name) {
        return ResourceUtils.getString(ResourceUtils.getResourceId(name, "string"));
    }
}
