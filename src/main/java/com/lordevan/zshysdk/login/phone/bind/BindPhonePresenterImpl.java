/*
 * Validates the form input held by a BindPhoneView, drives the two BindPhoneApi calls, and turns
 * each server response code into a toast. The constructor registers itself with the view through
 * onResult, so creating it is enough to wire the pair. Requesting a code checks the phone number
 * and starts the view's countdown before the request goes out. Binding checks both phone and code;
 * on success it stores the phone in SdkConfig.userPhone and closes the view.
 */
package com.lordevan.zshysdk.login.phone.bind;

import android.text.TextUtils;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 手机号码请求的实现
 */

public class BindPhonePresenterImpl implements BindPhonePresenter {

    private BindPhoneView view;

    private BindPhoneApi api;

    /**
     * Both fields are assigned before onResult, so the view can call back right away.
     */
    public BindPhonePresenterImpl(BindPhoneView view, BindPhoneApi api) {
        this.view = view;
        this.api = api;
        this.view.onResult(this);
    }

    @Override
    public void onAction() {
    }

    @Override
    public void requestVerificationCode() {
        String phone = view.getPhoneNumber();
        // An invalid number shows a toast and returns before either the countdown or the request.
        if (!ResourceUtils.isValidPhoneNumber(phone)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        // The countdown starts before any reply arrives, so the button stays locked even if
        // sending later fails.
        view.startCountDown();
        api.requestVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                // Codes other than the four listed reach default and show nothing.
                switch (result.getHead().getResponseCode()) {
                    case ResponseCodeConstant.SUCCESS:  //验证码发送成功
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent", "string")));
                        break;
                    case ResponseCodeConstant.SendMsg.SMS_TYPE_ERROR:  //验证类型错误
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verify_type_error", "string")));
                        break;
                    case ResponseCodeConstant.SendMsg.SMS_SEND_ERROR: //验证码发送失败
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
                        break;
                    case ResponseCodeConstant.SendMsg.VERIFICATION_CODE_EXIST:  //验证码已存在
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_exist", "string")));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void bindPhone(final String username) {
        // Kept final so the success branch can store it in SdkConfig.
        final String phone = view.getPhoneNumber();
        if (!ResourceUtils.isValidPhoneNumber(phone)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        String code = view.getVerificationCode();
        // The view trims the input, so a field of only spaces counts as empty here.
        if (TextUtils.isEmpty(code)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }

        api.bindPhone(username, phone, code, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                // The key selects the toast text; for example, VERIFICATION_CODE_EXPIRED sets
                // "verification_code_expired" and falls through to the shared toast below.
                String key = null;
                switch (result.getHead().getResponseCode()){
                    case ResponseCodeConstant.SUCCESS:
                        // The phone is stored before closeView, so it is already set when the
                        // activity finishes.
                        SdkConfig.userPhone = phone;
                        key = "bind_phone_succcess";
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId(key, "string")));
                        view.closeView();
                        // Returning here skips the shared toast below, so success shows only one
                        // message.
                        return;
                    case ResponseCodeConstant.BindPhone.VERIFICATION_CODE_ERROR: //验证码错误
                        key = "verification_code_error";
                        break;
                    case ResponseCodeConstant.BindPhone.VERIFICATION_CODE_EXPIRED: //验证码过期
                        key = "verification_code_expired";
                         break;
                    case ResponseCodeConstant.BindPhone.PHONE_EXIST: //手机号已被占用
                        key = "phone_occupied";
                        break;
                   default:
                        // Unknown codes return without a toast, since key would still be null.
                        return;
                }
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId(key, "string")));
            }

            @Override
            public void onError(Throwable e) {
                // Any error delivered to the observer produces the generic bind-failed toast.
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_faild", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
