/*
 * Hosts the login flow as one screen whose content area is swapped among fragments chosen by the
 * login presenter. onCreate builds the model and presenter, and the presenter hands itself back
 * through onResult. onCreate then either opens the account switcher or lets the presenter choose
 * between first login and a delayed automatic login. The automatic login is a Runnable posted on a
 * Handler while the logging-in dialog shows. It is cancelled if the user switches account or the
 * screen is destroyed. Each fragment screen is built with its arguments and its own presenter and
 * model before it replaces the content container.
 */
package com.lordevan.zshysdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lordevan.zshysdk.base.BaseActivity;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.login.first.FirstLoginFragment;
import com.lordevan.zshysdk.login.first.NameListModelImpl;
import com.lordevan.zshysdk.login.first.FirstLoginPresenterImpl;
import com.lordevan.zshysdk.login.phone.PhoneLoginFragment;
import com.lordevan.zshysdk.login.phone.PhoneLoginModelImpl;
import com.lordevan.zshysdk.login.phone.PhoneLoginPresenterImpl;
import com.lordevan.zshysdk.login.phone.bind.AskBindPhoneFragment;
import com.lordevan.zshysdk.login.second.select.AccountRepositoryImpl;
import com.lordevan.zshysdk.login.second.select.LoginSecondSelectPresenter;
import com.lordevan.zshysdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lordevan.zshysdk.login.yyaccount.AccountApiImpl;
import com.lordevan.zshysdk.login.yyaccount.YyAccountLoginPresenter;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;
import com.lordevan.zshysdk.view.LoggingInDialog;

/**
 * 登录逻辑总控制的Activity<br>
 * 如果没有账号，则显示{@link FirstLoginFragment}<br>
 * 如果已有账号，则显示{@link LoggingInDialog}<br>
 */
public class LoginActivity extends BaseActivity implements LoginView
{

    /**
     * Builds the launch intent; the flag is stored under the same key that onCreate reads, and
     * onCreate treats a missing extra as false.
     */
    public static Intent createIntent(Activity activity, boolean isSwitchAccount)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isSwitchAccount", isSwitchAccount);
        return intent;
    }

    /**
     * Not assigned here but only by onResult, which the presenter constructor calls, so it stays
     * null until onCreate has built the presenter.
     */
    private LoginPresenter presenter;
    private LoggingInDialog loggingInDialog;
    /**
     * Created while the Activity is constructed, so it is bound to the main thread's looper and
     * the delayed login runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Posted once per showLoggingInDialog call with a delay; it is removed on the switch-account
     * click and in onDestroy, so it cannot fire after either.
     */
    private Runnable loginTimeoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            // 延迟结束后使用上次登录的帐号登录
            presenter.loginWithLastAccount();
        }
    };

    /**
     * 是否是切换帐号
     */
    private boolean isSwitchAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A zero enter animation makes the login screen appear without a transition;
        // finishActivity does the same on exit.
        overridePendingTransition(0, 0);
        setContentView(ResourceUtils.getResourceId("yy_activity_login", "layout"));
        isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
        // The new presenter is not kept from the constructor expression: its constructor calls
        // onResult, which stores it in presenter, so it must run before either branch below uses
        // presenter.
        LoginModel model = new LoginModelImpl();
        new LoginPresenterImpl(this, model);
        // A switch-account launch skips the choice between first login and automatic login and
        // goes straight to the account selection screen.
        if(isSwitchAccount)
        {
            presenter.switchAccount();
        }else {
            presenter.onAction();
        }

    }

    @Override
    public void showFirstLogin()
    {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("firstLogin", 0);
        fragment.setArguments(bundle);
        NameListModelImpl nameListModel = new NameListModelImpl();
        new FirstLoginPresenterImpl(fragment, nameListModel);
        FragmentSwitcher.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showAskBindPhone(AccountInfo info)
    {
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        // The account is passed under the key read from the key_account_info string resource;
        // showSwitchAccount uses the same key.
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")), info);
        fragment.setArguments(bundle);
        FragmentSwitcher.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showLoggingInDialog()
    {
        // A new dialog is created on every call; the field keeps only the latest one, which is the
        // one hideLoggingInDialog dismisses.
        loggingInDialog = new LoggingInDialog(this, new LoggingInDialog.OnSwitchAccountListener()
        {
            @Override
            public void onClick(LoggingInDialog dialog)
            {
                // 点击切换帐号
                handler.removeCallbacks(loginTimeoutTask);
                // The presenter reads the stored account and calls back showSwitchAccount with it.
                presenter.switchAccount();
            }
        });
        loggingInDialog.show();
        // The delay in milliseconds comes from the delayed_login_duration integer resource; when
        // it elapses, loginTimeoutTask calls presenter.loginWithLastAccount.
        handler.postDelayed(loginTimeoutTask, ResourceUtils.getInteger(ResourceUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void hideLoggingInDialog()
    {
        // Does nothing when no dialog was created or it is already dismissed, so the presenter may
        // call it on every failure path.
        if (loggingInDialog != null && loggingInDialog.isShowing())
        {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void showSwitchAccount(AccountInfo info)
    {
        SwitchLoggedinAccountFragment fragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        // 向SecondSelect传递上次登录的账号信息
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")), info);
        fragment.setArguments(bundle);
        AccountRepositoryImpl repository = new AccountRepositoryImpl();
        new LoginSecondSelectPresenter(fragment, repository);
        FragmentSwitcher.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showYyAccountLogin(AccountInfo info)
    {
        // 先显示切换帐号那一页
        showSwitchAccount(info);
        // info must be non-null here because its account name fills key_yy_account;
        // key_is_login_view is passed as true.
        YyAccountRegisterOrLoginFragment fragment = YyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_yy_account", "string")), info.getAccount());
        fragment.setArguments(bundle);
        AccountApiImpl api = new AccountApiImpl();
        new YyAccountLoginPresenter(fragment, api);
        FragmentSwitcher.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showPhoneLogin(AccountInfo info)
    {
        showSwitchAccount(info);
        // The stored phone number of info is passed under key_phone_num; the presenter opens this
        // screen after a token is rejected.
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")), info.getPhone());
        fragment.setArguments(bundle);
        PhoneLoginModelImpl model = new PhoneLoginModelImpl();
        new PhoneLoginPresenterImpl(fragment, model);
        FragmentSwitcher.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onResult(LoginPresenter presenter)
    {
        // Called from the LoginPresenterImpl constructor; this is the only place presenter is
        // assigned.
        this.presenter = presenter;
    }

    @Override
    public void finishActivity()
    {
        // Calling overridePendingTransition right after finish suppresses the close animation.
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void showToast(String message)
    {
        ToastUtil.showShortToast(message);
    }

    @Override
    protected void onDestroy()
    {
        // 界面关闭后不再延迟登录
        handler.removeCallbacks(loginTimeoutTask);
        super.onDestroy();
    }

}
