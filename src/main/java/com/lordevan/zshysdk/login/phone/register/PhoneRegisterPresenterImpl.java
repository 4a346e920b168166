package com.lordevan.zshysdk.login.phone.register;

import android.text.TextUtils;

import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.request.CommonHttpUtils;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.Md5Util;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 手机号注册的Presenter实现
 */
public class PhoneRegisterPresenterImpl implements PhoneRegisterPresenter {

    private PhoneRegisterView view;
    private PhoneRegisterModel model;

    public PhoneRegisterPresenterImpl(PhoneRegisterView view, PhoneRegisterModel model) {
        this.view = view;
        this.model = model;
        this.view.onResult(this);
    }

    @Override
    public void onAction() {
    }

    @Override
    public void requestVerificationCode() {
        String phone = view.getPhoneNumber();
        if (!ResourceUtils.isValidPhoneNumber(phone)) {
            view.showToast(getString("please_enter_the_correct_phone_number"));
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

    @Override
    public void register() {
        final String phone = view.getPhoneNumber();
        if (!ResourceUtils.isValidPhoneNumber(phone)) {
            view.showToast(getString("please_enter_the_correct_phone_number"));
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
                        onRegisterSuccess(phone, md5Pwd, body.getUid(), body.getToken());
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
                view.hideLoading();
                if (key != null) {
                    view.showToast(getString(key));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showToast(getString("register_fail"));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Saved with the check-token type, so the next start logs in by token; a dead token leads
     * back to phone login with this number.
     */
    private void onRegisterSuccess(String phone, String md5Pwd, String uid, String token) {
        SdkConfig.userToken = token;
        SdkConfig.userPhone = phone;
        model.saveAccount(uid, phone, md5Pwd, token, getString("login_type_check_token"), phone);
        // 注册成功后判断是否初始化成功，成功则发送设备token
        if (InitActivity.initialized) {
            CommonHttpUtils.getInstance().sendDeviceToken();
        }
        // 通知已经切换账号
        EventBus.getDefault().post(Url.switchAccountCode);
        // 通知CP已登录成功
        if (YyGameHandler.loginCallback != null) {
            SdkConfig.loginType = phone;
            YyGameHandler.loginCallback.onSuccess(new LoginInfo(uid, token));
        }
        view.hideLoading();
        view.finishActivity();
    }

    private static String getString(String name) {
        return ResourceUtils.getString(ResourceUtils.getResourceId(name, "string"));
    }
}
