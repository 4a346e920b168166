/*
 * Declares the two network calls of the phone-binding flow; each reports asynchronously to an
 * RxJava Observer receiving a ResultContent that wraps a JSONObject.
 */
package com.lordevan.zshysdk.login.phone.bind;

import com.lordevan.zshysdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 手机号码绑定接口 - 服务
 */

public interface BindPhoneApi {

    void requestVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

    void bindPhone(String username, String phone, String code, Observer<ResultContent<JSONObject>> observer);
}
