/*
 * Drives the code-login screen: the base SmsCodePresenter sends the code, and login() checks the
 * phone and code, shows loading, calls the model and maps the reply's response code to an outcome.
 * On success the account is stored through onLoginSuccess with an empty password and the activity
 * is finished. A closed account gets a message carrying the customer-service contacts, other known
 * codes show a matching message string, and unknown codes only hide the loading.
 */
package com.lordevan.zshysdk.login.phone.again;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.login.phone.SmsCodeObserver;
import com.lordevan.zshysdk.login.phone.SmsCodePresenter;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 手机验证码登录的Presenter实现
 */
public class PhoneLoginAgainPresenterImpl extends SmsCodePresenter<PhoneLoginAgainView> implements PhoneLoginAgainPresenter {

    private PhoneLoginAgainModel model;

    /**
     * Model first, then view (the order PhoneLoginFragment calls it with).
     */
    public PhoneLoginAgainPresenterImpl(PhoneLoginAgainModel model, PhoneLoginAgainView view) {
        super(view);
        this.model = model;
        // Hands this presenter to the view as the last step of construction; the fragment's
        // buttons call through the reference this sets, so they only work after this line has run.
        this.view.onResult(this);
    }

    @Override
    protected void sendVerificationCode(String phone, SmsCodeObserver observer) {
        model.requestVerificationCode(phone, observer);
    }

    @Override
    public void login() {
        final String phone = view.getPhoneNumber();
        String code = view.getVerificationCode();
        // checkPhone runs first and the || short-circuits, so at most one toast appears: an
        // invalid number stops before the code is looked at.
        if (!checkPhone(phone) || !checkCode(code)) {
            return;
        }
        view.showLoading();
        model.login(phone, code, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                // Stays null for the default branch, so showReply then only hides the loading and
                // shows no toast.
                String key = null;
                switch (result.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS:
                        view.showToast(getString("login_success"));
                        ResultLoginBody body = result.getBody();
                        // No password is known on the code path, so an empty string is stored with
                        // the account; false means no device token is sent.
                        onLoginSuccess(phone, "", body.getUid(), body.getToken(), false);
                        view.hideLoading();
                        // hideLoading comes after onLoginSuccess, so the loading stays up while
                        // the account is saved and the login callback runs.
                        view.finishActivity();
                        return;
                    case ResponseCodeConstant.Login.ACCOUNT_CLOSED: // 帐号已被关闭
                        view.hideLoading();
                        // This message takes two format arguments, the customer-service number and
                        // phone from SdkConfig, so it cannot go through showReply's plain lookup.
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
                showReply(key);
            }

            @Override
            public void onError(Throwable e) {
                // Any thrown error, such as a network failure, shows this one fixed message rather
                // than a server code.
                showReply("login_fail_please_check_network");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
