/*
 * Network calls of phone registration through the RetrofitUtils and ParamsUtils singletons, each
 * reply going to the caller's Observer.
 */
package com.lordevan.zshysdk.login.phone.register;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * 手机号注册的Model实现
 */
public class PhoneRegisterModelImpl implements PhoneRegisterModel {

    @Override
    public void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // The code type is the verification_code_register string resource.
        RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phone,
                ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_register", "string"))), observer);
    }

    @Override
    public void register(String phone, String pwd, String code, Observer<ResultContent<ResultRegisterBody>> observer) {
        // Argument order differs between the layers: register takes phone, pwd, code, while
        // generateRegisterParams takes phone, pwd, the register_type_phone type string, then code.
        RetrofitUtils.getInstance().register(ParamsUtils.getInstance().generateRegisterParams(phone, pwd,
                ResourceUtils.getString(ResourceUtils.getResourceId("register_type_phone", "string")), code), observer);
    }
}
