/*
 * Sends the two network calls of code login through the shared RetrofitUtils and ParamsUtils
 * singletons, each reply going to the caller's RxJava Observer.
 */
package com.lordevan.zshysdk.login.phone.again;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * 手机验证码登录的Model实现
 */
public class PhoneLoginAgainModelImpl implements PhoneLoginAgainModel {

    @Override
    public void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // The code type is the verification_code_login string resource, looked up by name; the
        // register and recover-password models send their own type strings through this same
        // getVerificationCode call.
        RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phone,
                ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_login", "string"))), observer);
    }

    @Override
    public void login(String phone, String code, Observer<ResultContent<ResultLoginBody>> observer) {
        // The login body has no code field: the SMS code travels in pwd, the phone as the user name.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(phone, code,
                ResourceUtils.getString(ResourceUtils.getResourceId("login_type_phone", "string"))), observer);
    }
}
