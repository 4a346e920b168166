package com.lordevan.zshysdk.login.phone;

import android.text.TextUtils;

import com.lordevan.zshysdk.base.ActionListener;
import com.lordevan.zshysdk.bean.cp.LoginInfo;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.request.CommonHttpUtils;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信验证码界面的Presenter的公共部分：发送验证码、输入检查、手机号登录或注册成功后的操作
 */
public abstract class SmsCodePresenter<V extends SmsCodeView> implements ActionListener {

    /**
     * Set once here; each subclass hands itself to this view through onResult only after its own
     * model is set.
     */
    protected final V view;

    protected SmsCodePresenter(V view) {
        this.view = view;
    }

    /**
     * Sends this screen's type of SMS code.
     */
    protected abstract void sendVerificationCode(String phone, SmsCodeObserver observer);

    /**
     * A no-op that every screen here inherits; none of them overrides it.
     */
    @Override
    public void onAction() {
    }

    /**
     * A number that fails checkPhone shows its toast and returns, so the count-down starts only
     * for a number that passes.
     */
    public void requestVerificationCode() {
        String phone = view.getPhoneNumber();
        if (!checkPhone(phone)) {
            return;
        }
        // Started at once so the button cannot send twice; a failed send stops it again.
        view.startCountDown();
        sendVerificationCode(phone, new SmsCodeObserver(view));
    }

    /**
     * Null or anything not matching the phone pattern fails with one toast. Subclasses may put
     * their own checks before this one.
     */
    protected boolean checkPhone(String phone) {
        if (!ResourceUtils.isValidPhoneNumber(phone)) {
            view.showToast(getString("please_enter_the_correct_phone_number"));
            return false;
        }
        return true;
    }

    protected boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            view.showToast(getString("please_enter_verification_code"));
            return false;
        }
        return true;
    }

    /**
     * Checked in order: empty first, then shorter than the pwd_min_length integer resource. Each
     * failure shows one toast and stops there.
     */
    protected boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            view.showToast(getString("please_enter_the_pwd"));
            return false;
        }
        if (pwd.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(getString("pwd_length"));
            return false;
        }
        return true;
    }

    /**
     * Hides the loading, then shows the named message if there is one.
     */
    protected void showReply(String key) {
        // Loading is hidden whether or not a message follows; a null key ends the loading
        // silently.
        view.hideLoading();
        if (key != null) {
            view.showToast(getString(key));
        }
    }

    /**
     * Saved with the check-token type, so the next start logs in by token; a dead token leads
     * back to phone login with this number.
     *
     * @param registered a new account also sends the device token
     */
    protected void onLoginSuccess(String phone, String pwd, String uid, String token, boolean registered) {
        // Set before the save, the switch-account event and the CP callback, so each of those sees
        // the new account.
        SdkConfig.userId = uid;
        SdkConfig.userToken = token;
        SdkConfig.userPhone = phone;
        // The phone is both the account name and the last argument. pwd is whatever the caller
        // passes: empty after code login, the MD5 after register.
        AccountDao.saveAccount(uid, phone, pwd, token, getString("login_type_check_token"), phone);
        // 注册成功后判断是否初始化成功，成功则发送设备token
        if (registered && InitActivity.initialized) {
            CommonHttpUtils.getInstance().sendDeviceToken();
        }
        // 通知已经切换账号
        EventBus.getDefault().post(Url.switchAccountCode);
        // 通知CP已登录成功
        if (YyGameHandler.loginCallback != null) {
            // loginAccount is set only when a CP callback is registered.
            SdkConfig.loginAccount = phone;
            YyGameHandler.loginCallback.onSuccess(new LoginInfo(uid, token));
        }
    }

    /**
     * An unknown name gives resource id 0, and reading id 0 throws rather than returning null.
     */
    protected static String getString(String name) {
        return ResourceUtils.getString(ResourceUtils.getResourceId(name, "string"));
    }
}
