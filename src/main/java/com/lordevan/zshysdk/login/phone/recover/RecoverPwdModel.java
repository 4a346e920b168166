/*
 * Network calls of password recovery, a plain class with no interface, both going through the
 * RetrofitUtils and ParamsUtils singletons.
 */
package com.lordevan.zshysdk.login.phone.recover;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * 找回密码的请求
 */
public class RecoverPwdModel {

    /**
     * 发送找回密码验证码
     */
    public void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // The code type is the verification_code_forget_pwd string resource, not the login or
        // register types the other models send.
        RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phone,
                ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_forget_pwd", "string"))), observer);
    }

    /**
     * Phone, code and the new password's MD5.
     */
    public void recoverPwd(String phone, String code, String pwd, Observer<ResultContent<JSONObject>> observer) {
        // pwd is sent as given; the hashing is done by the caller, RecoverPwdPresenter.
        RetrofitUtils.getInstance().recoverPwd(ParamsUtils.getInstance().generateRecoverPwdParams(phone, code, pwd), observer);
    }
}
