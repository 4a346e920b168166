/*
 * Logs in with an account picked from the locally saved list and passes the result to the view and
 * the game. login picks one of two server calls from the account's stored login type: a token
 * check, or a fresh login with the saved account name and password. Both calls answer through an
 * RxJava Observer whose onNext switches on the response code. Success paths lead into
 * onLoginSuccess, which updates the shared SdkConfig fields, saves the account again, posts a
 * switch-account event and fires the game's login callback before closing the screen. Failures
 * show a message, close the progress indicator and, for some codes, send the user to another login
 * screen.
 */
package com.lordevan.zshysdk.login.second.select;

import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.bean.result.ResultCheckTokenBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 选择账号界面Presenter
 */

public class LoginSecondSelectPresenter implements SwitchAccountPresenter {

    private SwitchAccountView view;
    private AccountRepository model;

    /**
     * Gives this presenter to the view through onResult during construction, so the view can call
     * into it as soon as the object exists.
     */
    public LoginSecondSelectPresenter(SwitchAccountView view, AccountRepository model) {
        this.view = view;
        this.model = model;
        this.view.onResult(this);
    }

    @Override
    public void onAction() {

    }

    @Override
    public void login(final AccountInfo info) {
        // The cached token is copied into the shared config before either request is made.
        SdkConfig.userToken = info.getToken();
        // equals is called on the resource string, not on the stored type, so an account whose
        // login type is null takes the password path instead of throwing.
        if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_check_token", "string"))
                .equals(info.getLoginType())) {
            checkToken(info);  // 验证token
        } else {
            loginWithPassword(info); // 使用账号密码登录
        }
    }

    @Override
    public void showAccountSelection() {
        view.showAccountPopup(model.getLoggedInAccounts());
    }

    @Override
    public void removeAccount(String uid) {
        model.deleteAccount(uid);
    }

    /**
     * token的有效性
     */
    private void checkToken(final AccountInfo cache) {
        // The token check sends only the uid. The server's reply decides whether the cached
        // session can be reused, must be entered again by phone, or belongs to a closed account.
        model.checkToken(cache.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> content) {
                switch (content.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS:
                        // 将新的token保存到缓存中
                        cache.setToken(content.getBody().getToken());
                        // The fresh token is written into the cached account before
                        // onLoginSuccess, so the saved copy and the shared config both carry the
                        // new token.
                        onLoginSuccess(cache);
                        break;
                    // A changed password and an invalid token are handled the same way: the
                    // progress indicator closes and the user goes to phone login with the cached
                    // phone number filled in.
                    case ResponseCodeConstant.CheckToken.PWD_MODIFIED:
                    case ResponseCodeConstant.CheckToken.TOKEN_INVALID:
                        view.dismissLoggingIn();
                        view.navigateToPhoneLogin(cache.getPhone());
                        break;
                    case ResponseCodeConstant.CheckToken.ACCOUNT_CLOSED:
                        // The closed-account text is a format string filled with the
                        // customer-service number and phone from SdkConfig.
                        String message = ResourceUtils.getString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceNumber, SdkConfig.customerServicePhone);
                        view.showError(message);
                        view.dismissLoggingIn();
                        break;
                    // Any code this switch does not name shows the generic login failure.
                    default:
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                        view.dismissLoggingIn();
                        break;
                }
            }

            // A transport failure, as opposed to an error code inside a response, is reported as a
            // network problem.
            @Override
            public void onError(Throwable t) {
                view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingIn();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loginWithPassword(final AccountInfo cache) {
        // Sends the saved account name, password and login type again as a normal login.
        model.login(cache.getAccount(), cache.getPwd(), cache.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> content) {
                switch (content.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS:// 登录成功
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("login_success", "string")));
                        // The response supplies uid, token and phone, which overwrite the cached
                        // values before onLoginSuccess saves the account again.
                        ResultLoginBody body = content.getBody();
                        cache.setUid(body.getUid());
                        cache.setToken(body.getToken());
                        cache.setPhone(body.getPhone());
                        onLoginSuccess(cache);
                        break;
                    case ResponseCodeConstant.Login.PHONE_NUM_NO_EXIST:
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("phone_num_no_exist", "string")));
                        break;
                    case ResponseCodeConstant.Login.ACCOUNT_CLOSED:
                        String message = ResourceUtils.getString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceNumber, SdkConfig.customerServicePhone);
                        view.showError(message);
                        break;
                    case ResponseCodeConstant.Login.LOGIN_TYPE_EXCEPTION:
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("login_type_exception", "string")));
                        break;
                    case ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR:
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("request_params_error", "string")));
                        break;
                    case ResponseCodeConstant.Login.SIGNATURE_ERROR:
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("signature_error", "string")));
                        break;
                    case ResponseCodeConstant.Login.VERIFICATION_CODE_ERROR:
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string")));
                        break;
                    case ResponseCodeConstant.Login.VERIFICATION_CODE_EXPIRED:
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string")));
                        break;
                    case ResponseCodeConstant.Login.ACCOUNT_NOT_EXIST:
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("account_not_exist", "string")));
                        break;
                    // Only this code sends the user back to the account login screen, with the
                    // account name filled in; every other failure leaves them on this screen.
                    case ResponseCodeConstant.Login.ACCOUNT_OR_PWD_ERROR:// 用户名或密码有误，去登录界面
                        view.dismissLoggingIn();
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("account_or_pwd_error", "string")));
                        view.navigateToYyLogin(cache.getAccount());
                        break;
                }
                // Runs after whichever case matched, so the progress indicator closes on every
                // response. A code with no case shows no message and only reaches this line.
                view.dismissLoggingIn();
            }

            @Override
            public void onError(Throwable t) {
                view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingIn();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 登录成功后的操作
     */
    private void onLoginSuccess(AccountInfo cache) {
        view.dismissLoggingIn();
        // The shared token and phone are taken from the refreshed account. They are set before the
        // save and the callback, so the game is notified only after the config already holds the
        // new session.
        SdkConfig.userToken = cache.getToken();
        SdkConfig.userPhone = cache.getPhone();
        model.saveAccount(cache);// 将此账号重新保存到缓存中
        // Posts the switch-account code on the default EventBus so its subscribers can react to
        // the changed account.
        EventBus.getDefault().post(Url.switchAccountCode);
        // 回调sdk登录成功结果
        LoginInfo loginInfo = new LoginInfo(cache.getUid(), cache.getToken());
        // With no callback registered the game is not told and SdkConfig.loginAccount keeps its
        // old value, but finishActivity below still runs.
        if (YyGameHandler.loginCallback != null) {
            SdkConfig.loginAccount = cache.getAccount();
            YyGameHandler.loginCallback.onSuccess(loginInfo);
        }
        view.finishActivity();
    }
}
