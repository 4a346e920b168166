/*
 * Drives the login flow between the stored-account model and the login view. onAction shows first
 * login when no account is saved. Otherwise it shows the logging-in dialog, whose delayed task
 * calls loginWithLastAccount. That method chooses token or password login from the stored login
 * type, and each response code maps to a toast plus a next screen, with the dialog hidden on every
 * path. A successful login updates SdkConfig, saves the account, posts an EventBus event and calls
 * the registered login callback. It then either asks the user to bind a phone or finishes the
 * activity.
 */
package com.lordevan.zshysdk.login;

import android.text.TextUtils;

import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.bean.result.ResultCheckTokenBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.PrefsStore;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginPresenterImpl implements LoginPresenter
{
    private LoginView view;
    private LoginModel model;

    public LoginPresenterImpl(LoginView view, LoginModel model)
    {
        this.view = view;
        this.model = model;
        // Hands this presenter to the view; both fields are set first, so the view may call back
        // at once.
        view.onResult(this);
    }

    @Override
    public void onAction()
    {
        // Emptiness is a row count in local storage; any saved row leads to the automatic login
        // path.
        if (model.isAccountEmpty())
        {
            view.showFirstLogin();
        } else
        {
            // 不为空，表示曾经登录过，显示正在登录弹窗，延迟后使用本地保存的数据登录
            view.showLoggingInDialog();
        }
    }

    /**
     * 取出最后一次登录的账号信息并登录
     */
    @Override
    public void loginWithLastAccount()
    {
        AccountInfo info = model.getLastAccount();
        String loginType = info.getLoginType();
        // The stored token is placed in SdkConfig before either request is sent; onLoginSuccess
        // sets it again from the response.
        SdkConfig.userToken = info.getToken();
        // equals is called on the resource string, so a null stored login type falls through to
        // the password branch.
        if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_check_token", "string")).equals(loginType))
        {
            // 以token登录
            loginByToken(info);
        } else
        {
            // 以YY，手机号等帐号登录
            loginByPassword(info);
        }
    }

    @Override
    public void switchAccount()
    {
        // The stored account is handed to the switch screen, which receives it under
        // key_account_info.
        AccountInfo info = model.getLastAccount();
        view.showSwitchAccount(info);
    }

    /**
     * 使用token登录，即以前使用的Uid和token登录
     */
    private void loginByToken(final AccountInfo info)
    {
        // Only the uid is sent; onSubscribe and onComplete do nothing, so all handling is in
        // onNext and onError.
        model.checkToken(info.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> value)
            {
                String responseCode = value.getHead().getResponseCode();
                switch (responseCode)
                {
                    case ResponseCodeConstant.SUCCESS:
                        // token有效，直接登录
                        info.setToken(value.getBody().getToken());
                        onLoginSuccess(info);
                        break;
                    case ResponseCodeConstant.CheckToken.ACCOUNT_CLOSED:
                        // 帐号已被关闭
                        String closedMessage = ResourceUtils.getString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceNumber, SdkConfig.customerServicePhone);
                        view.showToast(closedMessage);
                        view.hideLoggingInDialog();
                        view.showSwitchAccount(info);
                        break;
                    case ResponseCodeConstant.CheckToken.PWD_MODIFIED:
                    case ResponseCodeConstant.CheckToken.TOKEN_INVALID:
                        // 登录失败，转到手机号登录
                        String message = ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string"));
                        view.showToast(message);
                        view.hideLoggingInDialog();
                        view.showPhoneLogin(info);
                        break;
                    default:
                        // 其他返回码，登录失败，转到切换帐号界面
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                        view.hideLoggingInDialog();
                        view.showSwitchAccount(info);
                        break;
                }
            }

            @Override
            public void onError(Throwable e)
            {
                // A transport failure, as distinct from an error code, ends on the switch screen
                // with a network message.
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoggingInDialog();
                view.showSwitchAccount(info);
            }

            @Override
            public void onComplete()
            {
            }
        });
    }

    /**
     * 使用YY,手机号等普通账号密码登录
     */
    private void loginByPassword(final AccountInfo info)
    {
        // Sends the stored account, password and login type; a success response supplies uid,
        // token and phone, which overwrite the stored values.
        model.login(info.getAccount(), info.getPwd(), info.getLoginType(), new Observer<ResultContent<ResultLoginBody>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> value)
            {
                // message holds a string resource name; cases that already updated the screen
                // leave it null, so the shared failure block below is skipped.
                String message = null;
                switch (value.getHead().getResponseCode())
                {
                    case ResponseCodeConstant.SUCCESS:
                        // 取到所有信息,登录成功
                        ResultLoginBody body = value.getBody();
                        info.setUid(body.getUid());
                        info.setToken(body.getToken());
                        info.setPhone(body.getPhone());
                        onLoginSuccess(info);
                        break;
                    case ResponseCodeConstant.Login.ACCOUNT_OR_PWD_ERROR:
                        // 帐号或密码错误
                        view.hideLoggingInDialog();
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_or_pwd_error", "string")));
                        // Unlike the other failures, a wrong password reopens the YY account login
                        // form with the account name filled in.
                        view.showYyAccountLogin(info);
                        break;
                    case ResponseCodeConstant.Login.ACCOUNT_NOT_EXIST:
                        // 账号不存在
                        message = "account_not_exist";
                        break;
                    case ResponseCodeConstant.Login.ACCOUNT_CLOSED:
                        // 帐号已被关闭
                        String closedMessage = ResourceUtils.getString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"), SdkConfig.customerServiceNumber, SdkConfig.customerServicePhone);
                        view.showToast(closedMessage);
                        view.hideLoggingInDialog();
                        view.showSwitchAccount(info);
                        break;
                    case ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR:
                        // 请求参数错误
                        message = "request_params_error";
                        break;
                    case ResponseCodeConstant.Login.SIGNATURE_ERROR:
                        // 签名错误
                        message = "signature_error";
                        break;
                    case ResponseCodeConstant.Login.VERIFICATION_CODE_ERROR:
                        // 验证码错误
                        message = "verification_code_error";
                        break;
                    case ResponseCodeConstant.Login.VERIFICATION_CODE_EXPIRED:
                        // 验证码已过期
                        message = "verification_code_expired";
                        break;
                    case ResponseCodeConstant.Login.LOGIN_TYPE_EXCEPTION:
                        // 无效登录类型
                        message = "login_type_exception";
                        break;
                    case ResponseCodeConstant.Login.PHONE_NUM_NO_EXIST:
                        // 手机号码不存在
                        message = "phone_num_no_exist";
                        break;
                    default:
                        message = "login_fail";
                        break;
                }
                // Example: ACCOUNT_NOT_EXIST sets message to account_not_exist, so this block
                // toasts that string, hides the dialog and opens the switch screen.
                if (message != null)
                {
                    // 登录失败，显示原因并转到切换帐号界面
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId(message, "string")));
                    view.hideLoggingInDialog();
                    view.showSwitchAccount(info);
                }

            }

            @Override
            public void onError(Throwable e)
            {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoggingInDialog();
                view.showSwitchAccount(info);
            }

            @Override
            public void onComplete()
            {
            }
        });
    }

    private void onLoginSuccess(AccountInfo info)
    {
        // The dialog is hidden first, so it is closed even when the activity stays open for phone
        // binding.
        view.hideLoggingInDialog();
        // 登录成功，将保存账号信息进行持久化
        SdkConfig.userToken = info.getToken();
        SdkConfig.userPhone = info.getPhone();
        // Persists the account with the fresh uid, token and phone, so the next start finds a
        // saved account and takes the automatic login path.
        model.saveAccount(info);
        // 通过EventBus发送切换帐号事件
        EventBus.getDefault().post(Url.switchAccountCode);
        // 通知CP已登录成功
        notifyLoginSuccess(info);

        // A missing phone number can route to the phone-binding screen; those branches return
        // without calling finishActivity.
        if (TextUtils.isEmpty(info.getPhone()))
        {
            // 如果手机号为空，则判断用户是否已选择不再提醒绑定手机
            if (!PrefsStore.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")), false))
            {
                // 用户尚未选择不再提醒，则显示绑定手机界面
                view.showAskBindPhone(info);
                return;
            } else
            {
                // 用户选择了不再提醒
                // 判断是否有过1天
                long beginTime = PrefsStore.getInstance().getLong("key_no_remind_again_time");
                long now = System.currentTimeMillis();
                // 24 * 60 * 60 * 1000 = 86,400,000 ms. A choice made 23 hours ago finishes the
                // activity, and one made 25 hours ago shows the binding prompt again.
                if (now - beginTime >= 24 * 60 * 60 * 1000)
                {
                    // 已超过24小时，再次显示绑定手机界面
                    view.showAskBindPhone(info);
                    return;
                }
            }
        }
        // 结束本Activity
        view.finishActivity();
    }

    /**
     * 通知CP用户已经登录成功
     */
    private void notifyLoginSuccess(AccountInfo info)
    {
        // When no login callback is registered, nothing is reported and SdkConfig.loginAccount is
        // left unchanged.
        if (YyGameHandler.loginCallback != null)
        {
            SdkConfig.loginAccount = info.getAccount();
            // The callback receives only the uid and the token.
            LoginInfo callbackInfo = new LoginInfo(info.getUid(), info.getToken());
            YyGameHandler.loginCallback.onSuccess(callbackInfo);
        }
    }
}
