/*
 * Requests a visitor account and routes the result. On success it puts the new uid and token into
 * SdkConfig, shows the credentials through the view, stores them locally and tells the view
 * registration is done. Failure codes show a message through the view. The constructor hands this
 * presenter to the view through onResult.
 */
package com.lordevan.zshysdk.login.visitor;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;
import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.request.CommonHttpUtils;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 注册游客帐号的Presenter实现类
 */

public class VisitorRegisterPresenterImpl implements VisitorRegisterPresenter {

    private VisitorRegisterView view;
    private VisitorRegisterModel model;

    public VisitorRegisterPresenterImpl(VisitorRegisterView view, VisitorRegisterModel model) {
        this.view = view;
        this.model = model;
        this.view.onResult(this);
    }

    @Override
    public void onAction() {

    }

    @Override
    public void register() {
        model.requestRegister(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> content) {
                switch (content.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS: // 注册成功，获取数据
                        ResultRegisterBody body = content.getBody();
                        // onRegisterSuccess runs first. The device token is then sent only when
                        // the body marks a new registration and InitActivity has already finished
                        // initializing.
                        onRegisterSuccess(body);
                        // 登录成功后判断是否初始化成功，成功则发送设备token的更新
                        if (content.getBody().isRegister() && InitActivity.initialized) {
                            CommonHttpUtils.getInstance().sendDeviceToken();
                        }
                        break;
                    case ResponseCodeConstant.Register.ACCOUNT_EXIST:// 账号已存在
                        view.showMessage(ResourceUtils.getString(
                                ResourceUtils.getResourceId("account_exist", "string")));
                        break;
                    case ResponseCodeConstant.Register.REQUEST_PARAMS_ERROR:
                        view.showMessage(ResourceUtils.getString(
                                ResourceUtils.getResourceId("request_params_error", "string")));
                        break;
                    case ResponseCodeConstant.Register.REGISTER_EXCEPTION:// 注册异常
                        view.showMessage(ResourceUtils.getString(
                                ResourceUtils.getResourceId("register_exception", "string")));
                        break;
                    // Unlisted codes share the register exception message.
                    default:
                        view.showMessage(ResourceUtils.getString(
                                ResourceUtils.getResourceId("register_exception", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {
                // Network or parsing failures go straight to a toast instead of through the view,
                // and use the login failure text.
                ToastUtil.showShortToast(ResourceUtils.getString(
                        ResourceUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 注册成功后的操作
     */
    private void onRegisterSuccess(ResultRegisterBody body) {
        //设置当前登录的用户
        SdkConfig.userToken = body.getToken();
        SdkConfig.userId = body.getUid();
        // 显示帐号和密码
        String account = body.getUserName();
        String pwd = body.getPwd();
        // The account and password are shown before onRegistered because the fragment's screenshot
        // captures these views and its countdown reads the account name back from them.
        view.showAccountName(account);
        view.showPassword(pwd);
        // 保存到缓存中
        model.saveAccount(body.getUid(), account, pwd, body.getToken(),
                ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")),
                "");
        // Runs after the account is saved with the visitor login type and an empty phone. The view
        // then takes over and starts the screenshot and the countdown.
        view.onRegistered(body.getUid(), body.getToken());
    }
}
