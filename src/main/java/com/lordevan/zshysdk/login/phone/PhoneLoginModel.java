/*
 * Asks whether a phone number is known and reports the answer to the given Observer.
 */
package com.lordevan.zshysdk.login.phone;

import com.lordevan.zshysdk.bean.result.ResultCheckUserPhoneBody;
import com.lordevan.zshysdk.bean.result.ResultContent;

import io.reactivex.Observer;

public interface PhoneLoginModel {
    void checkUserPhone(String phoneNumber,Observer<ResultContent<ResultCheckUserPhoneBody>> callback);
}
