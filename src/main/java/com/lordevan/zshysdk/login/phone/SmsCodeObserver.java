/*
 * Turns the reply to an SMS-code request into view updates. It picks a toast from the response
 * code and stops the countdown unless a usable code has been sent.
 */
package com.lordevan.zshysdk.login.phone;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.result.ResponseCodeConstant;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 发送短信验证码的回复：失败时停止倒计时
 */
public class SmsCodeObserver implements Observer<ResultContent<JSONObject>> {

    private final SmsCodeView view;

    public SmsCodeObserver(SmsCodeView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResultContent<JSONObject> result) {
        switch (result.getHead().getResponseCode()) {
            // Success and VERIFICATION_CODE_EXIST keep the countdown running, because a code the
            // player can use already exists. Every other outcome re-enables the button for a new
            // request.
            case ResponseCodeConstant.SUCCESS: //验证码发送成功
                view.showToast(SmsCodePresenter.getString("verification_code_sent"));
                break;
            case ResponseCodeConstant.SendMsg.SMS_TYPE_ERROR: //验证类型错误
                view.stopCountDown();
                view.showToast(SmsCodePresenter.getString("verify_type_error"));
                break;
            case ResponseCodeConstant.SendMsg.SMS_SEND_ERROR: //验证码发送失败
                view.stopCountDown();
                view.showToast(SmsCodePresenter.getString("verification_code_send_error"));
                break;
            case ResponseCodeConstant.SendMsg.VERIFICATION_CODE_EXIST: //验证码已存在，仍可使用
                view.showToast(SmsCodePresenter.getString("verification_code_exist"));
                break;
            // Unlisted codes stop the countdown without showing a message.
            default:
                view.stopCountDown();
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any stream error is reported the same way as a failed send.
        view.stopCountDown();
        view.showToast(SmsCodePresenter.getString("verification_code_send_error"));
    }

    @Override
    public void onComplete() {
    }
}
