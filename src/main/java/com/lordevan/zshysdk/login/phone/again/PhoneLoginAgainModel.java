package com.lordevan.zshysdk.login.phone.again;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * 手机验证码登录的Model
 */
public interface PhoneLoginAgainModel {

    /**
     * 发送登录验证码
     */
    void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

    /**
     * 以手机号和验证码登录
     */
    void login(String phone, String code, Observer<ResultContent<ResultLoginBody>> observer);
}
