/*
 * Sends the phone check through the shared RetrofitUtils instance, with parameters built from the
 * number by ParamsUtils, passing the Observer straight through.
 */
package com.lordevan.zshysdk.login.phone;

import com.lordevan.zshysdk.bean.result.ResultCheckUserPhoneBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;

import io.reactivex.Observer;

public class PhoneLoginModelImpl implements PhoneLoginModel {

    @Override
    public void checkUserPhone(String phoneNumber,Observer<ResultContent<ResultCheckUserPhoneBody>> callback) {
        RetrofitUtils.getInstance().checkUserPhone(ParamsUtils.getInstance().generateCheckUserPhoneParams(phoneNumber),callback);
    }
}
