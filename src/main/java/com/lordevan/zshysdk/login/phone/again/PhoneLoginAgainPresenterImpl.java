package com.lordevan.zshysdk.login.phone.again;

import android.text.TextUtils;

import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 手机验证码登录的Presenter实现
 */
public class PhoneLoginAgainPresenterImpl implements PhoneLoginAgainPresenter {

    private PhoneLoginAgainModel model;
    private PhoneLoginAgainView view;

    /**
     * Model first, then view (the order PhoneLoginFragment calls it with).
     */
    public PhoneLoginAgainPresenterImpl(PhoneLoginAgainModel model, PhoneLoginAgainView view) {
        this.model = model;
        this.view = view;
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
    public void login() {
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
        view.showLoading();
        model.login(phone, code, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                String key = null;
                switch (result.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS:
                        view.showToast(getString("login_success"));
                        ResultLoginBody body = result.getBody();
                        onLoginSuccess(phone, body.getUid(), body.getToken());
                        return;
                    case ResponseCodeConstant.Login.ACCOUNT_CLOSED: // 帐号已被关闭
                        view.hideLoading();
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"),
                                SdkConfig.customerServiceNumber, SdkConfig.customerServicePhone));
                        return;
                    case ResponseCodeConstant.Login.ACCOUNT_OR_PWD_ERROR:
                        key = "account_or_pwd_error";
                        break;
                    case ResponseCodeConstant.Login.ACCOUNT_NOT_EXIST:
                        key = "account_not_exist";
                        break;
                    case ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR:
                        key = "request_params_error";
                        break;
                    case ResponseCodeConstant.Login.SIGNATURE_ERROR:
                        key = "signature_error";
                        break;
                    case ResponseCodeConstant.Login.LOGIN_TYPE_EXCEPTION:
                        key = "login_type_exception";
                        break;
                    case ResponseCodeConstant.Login.VERIFICATION_CODE_ERROR: //验证码错误
                        key = "verification_code_error";
                        break;
                    case ResponseCodeConstant.Login.VERIFICATION_CODE_EXPIRED: //验证码过期
                        key = "verification_code_expired";
                        break;
                    case ResponseCodeConstant.Login.PHONE_NUM_NO_EXIST: //手机号未注册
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
                view.showToast(getString("login_fail_please_check_network"));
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
    private void onLoginSuccess(String phone, String uid, String token) {
        SdkConfig.userToken = token;
        SdkConfig.userPhone = phone;
        model.saveAccount(uid, phone, "", token, getString("login_type_check_token"), phone);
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
