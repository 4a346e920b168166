/*
 * Runs account-and-password login and registration for the SDK's login screen. The constructor
 * hands the presenter to the view. onSubmit only checks the input and shows the loading state, and
 * sends no request. The request is sent when the view later calls onDelayedLogin, which posts
 * either a login or a register call through the AccountApi with the password's MD5 hex digest.
 * Server response codes become a toast. On success, onLoginSuccess writes the token and phone into
 * SdkConfig, records the account, posts the account-switch event on EventBus and calls the game's
 * login callback.
 */
package com.lordevan.zshysdk.login.yyaccount;

import android.text.TextUtils;

import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.request.CommonHttpUtils;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.Md5Util;
import com.lordevan.zshysdk.util.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号密码登录与注册的Presenter
 */
public class YyAccountLoginPresenter implements YyAccountListener {

    /**
     * Supplies the typed account and password and shows toasts, loading state and activity
     * closing.
     */
    private YyAccountView view;
    /**
     * Sends the login and register calls and stores the recorded account.
     */
    private AccountApi repository;

    public YyAccountLoginPresenter(YyAccountView view, AccountApi repository) {
        this.view = view;
        this.repository = repository;
        // Registers this presenter with the view, so the view can route onSubmit and
        // onDelayedLogin back here.
        view.onResult(this);
    }


    /**
     * Shared success path for login and register. pwd here is already the MD5 hex digest, so the
     * recorded account never holds the typed password.
     */
    private void onLoginSuccess(String uid, String account, String pwd,
                                String token, String phone) {
        // Setting userToken first matters: ParamsUtils.generateReqHeader reads
        // SdkConfig.userToken, so any request built after this line, such as the device-token
        // report sent after registration, carries the new token.
        SdkConfig.userToken = token;
        SdkConfig.userPhone = phone;
        // The login type is recorded as the localized text of the login_type_yy_account string
        // resource, not as a code.
        repository.recordAccount(uid, account, pwd, token,
                ResourceUtils.getString(ResourceUtils.getResourceId("login_type_yy_account", "string")), phone);
        //通知已经切换账号
        EventBus.getDefault().post(Url.switchAccountCode);
        LoginInfo info = new LoginInfo(uid, token);
        // SdkConfig.loginAccount is only updated when a callback is registered; with no callback
        // it keeps its previous value, although the token and phone above were still replaced.
        if (YyGameHandler.loginCallback != null) {
            SdkConfig.loginAccount = account;
            YyGameHandler.loginCallback.onSuccess(info);
        }
    }

    @Override
    public void onAction() {


    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns: account
     * format, then empty password, then minimum length.
     */
    @Override
    public void onSubmit() {
        String account = view.getAccount();
        String pwd = view.getPassword();
        if (!ResourceUtils.isValidAccount(account)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_correct_account", "string")));
            return;
        }
        // TextUtils.isEmpty covers both null and "", so the length check below never sees a null
        // password.
        if (TextUtils.isEmpty(pwd)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_pwd", "string")));
            return;
        }

        // The minimum comes from the pwd_min_length integer resource; for a minimum of 6, a
        // 5-character password gets the pwd_length toast.
        if (pwd.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("pwd_length", "string")));
            return;
        }

        // No request is made here. The view must call onDelayedLogin afterwards for login or
        // registration to happen.
        view.showLoading();
    }

    /**
     * Reads the account and password from the view again instead of reusing the values checked in
     * onSubmit. isLogin picks between the login call and the register call. Both locals are final
     * so the anonymous observers can capture them.
     */
    @Override
    public void onDelayedLogin(boolean isLogin) {
        final String account = view.getAccount();
        final String pwd = Md5Util.md5Hex(view.getPassword());
        if (isLogin) {
            repository.login(account, pwd, new Observer<ResultContent<ResultLoginBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultLoginBody> result) {
                    String responseCode = result.getHead().getResponseCode();
                    int i = -1;
                    // Maps each server code to a local index, and the second switch maps the index
                    // to a message. An unlisted code leaves i at -1 and reaches the generic
                    // login_fail toast.
                    switch (responseCode) {
                        case ResponseCodeConstant.SUCCESS:
                            i = 0;
                            break;
                        case ResponseCodeConstant.Login.ACCOUNT_OR_PWD_ERROR:
                            i = 9;
                            break;
                        case ResponseCodeConstant.Login.ACCOUNT_CLOSED:
                            i = 7;
                            break;
                        case ResponseCodeConstant.Login.ACCOUNT_NOT_EXIST:
                            i = 8;
                            break;
                        case ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR:
                            i = 6;
                            break;
                        case ResponseCodeConstant.Login.SIGNATURE_ERROR:
                            i = 5;
                            break;
                        case ResponseCodeConstant.Login.VERIFICATION_CODE_ERROR:
                            i = 4;
                            break;
                        case ResponseCodeConstant.Login.VERIFICATION_CODE_EXPIRED:
                            i = 1;
                            break;
                        case ResponseCodeConstant.Login.LOGIN_TYPE_EXCEPTION:
                            i = 3;
                            break;
                        case ResponseCodeConstant.Login.PHONE_NUM_NO_EXIST:
                            i = 2;
                            break;
                    }
                    switch (i) {
                        // Success returns early because it hides loading and closes the activity
                        // itself. The order is toast, save the session, hide loading, finish.
                        case 0:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_success", "string")));
                            ResultLoginBody body = result.getBody();
                            onLoginSuccess(body.getUid(), account, pwd, body.getToken(),
                                    body.getPhone());
                            view.hideLoading();
                            view.finishActivity();
                            return;
                        case 1:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string")));
                            break;
                        case 2:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_num_no_exist", "string")));
                            break;
                        case 3:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_type_exception", "string")));
                            break;
                        case 4:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string")));
                            break;
                        case 5:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("signature_error", "string")));
                            break;
                        case 6:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("request_params_error", "string")));
                            break;
                        case 7:
                            // The closed-account text is a format string filled with the
                            // customer-service number and phone from SdkConfig, so both should be
                            // set before a login can reach this case.
                            String message = ResourceUtils.getString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceNumber, SdkConfig.customerServicePhone);

                            view.showToast(message);
                            break;
                        case 8:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_not_exist", "string")));
                            break;
                        case 9:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_or_pwd_error", "string")));
                            break;
                        default:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                            break;
                    }
                    // Every non-success case breaks out to here, so loading is always hidden after
                    // a failure toast.
                    view.hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    // Called when the request fails without a server response; the toast asks the
                    // user to check the network.
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                    view.hideLoading();
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // Registration uses the same hashed password. On success it logs the user in straight
            // away, with no separate login request.
            repository.register(account, pwd, new Observer<ResultContent<ResultRegisterBody>>() {

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResultContent<ResultRegisterBody> result) {
                    // Same two-stage mapping as login. Codes not listed keep -1 and show the same
                    // register_exception message as REGISTER_EXCEPTION.
                    int i = -1;
                    switch (result.getHead().getResponseCode()) {
                        case ResponseCodeConstant.SUCCESS:
                            i = 0;
                            break;
                        case ResponseCodeConstant.Register.ACCOUNT_EXIST:
                            i = 3;
                            break;
                        case ResponseCodeConstant.Register.REQUEST_PARAMS_ERROR:
                            i = 2;
                            break;
                        case ResponseCodeConstant.Register.REGISTER_EXCEPTION:
                            i = 1;
                            break;
                    }
                    switch (i) {
                        case 0:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_success", "string")));
                            ResultRegisterBody body = result.getBody();
                            // Registration returns no phone, so SdkConfig.userPhone is set to ""
                            // and the account is recorded with an empty phone.
                            onLoginSuccess(body.getUid(), account, pwd, body.getToken(), "");

                            // Runs after onLoginSuccess, so the header of the device-token request
                            // is signed with the just-issued token.
                            CommonHttpUtils.getInstance().sendDeviceToken();

                            view.hideLoading();
                            view.finishActivity();
                            break;
                        // This switch has no shared tail after it, so each case hides loading
                        // itself.
                        case 2:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("request_params_error", "string")));
                            view.hideLoading();
                            break;
                        case 1:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_exception", "string")));
                            view.hideLoading();
                            break;
                        case 3:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_exist", "string")));
                            view.hideLoading();
                            break;
                        default:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_exception", "string")));
                            view.hideLoading();
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network or parsing failure; shows register_fail, which differs from the
                    // register_exception text used for server-side codes.
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_fail", "string")));
                    view.hideLoading();
                }


                @Override
                public void onComplete() {

                }
            });

        }
    }


}
