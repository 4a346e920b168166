package com.lordevan.zshysdk.login.phone.register;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * 手机号注册的Model
 */
public interface PhoneRegisterModel {

    /**
     * 发送注册验证码
     */
    void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

    /**
     * 以手机号、密码(MD5)和验证码注册
     */
    void register(String phone, String pwd, String code, Observer<ResultContent<ResultRegisterBody>> observer);
}
