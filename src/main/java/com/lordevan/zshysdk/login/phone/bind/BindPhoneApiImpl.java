/*
 * Implements BindPhoneApi by building request parameters with ParamsUtils and handing them,
 * together with the caller's observer, to the shared RetrofitUtils instance.
 */
package com.lordevan.zshysdk.login.phone.bind;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;
import com.lordevan.zshysdk.util.ResourceUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 手机号码绑定接口 - 服务 实现
 */

public class BindPhoneApiImpl implements BindPhoneApi {
    @Override
    public void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // Besides the phone number, the request carries the verification_code_bind_phone string as
        // the code type.
        RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phone, ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_bind_phone", "string"))), observer);
    }

    @Override
    public void bindPhone(String username, String phone, String code, Observer<ResultContent<JSONObject>> observer) {
        // Username, phone and code are passed through as given; the presenter validates them
        // beforehand.
        RetrofitUtils.getInstance().bindPhone(ParamsUtils.getInstance().generateBindPhoneParams(username, phone, code), observer);
    }
}
