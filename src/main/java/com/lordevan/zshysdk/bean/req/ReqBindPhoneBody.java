package com.lordevan.zshysdk.bean.req;

/**
 * Request body that binds a phone number to an account, proven by the SMS code sent to it.
 */
public class ReqBindPhoneBody {

    private String userName;        // 账号
    private String phone;
    private String code;            // 短信验证码

    /**
     * No format check on phone or code here; values go out as passed.
     */
    public ReqBindPhoneBody(String userName, String phone, String code) {
        this.userName = userName;
        this.phone = phone;
        this.code = code;
    }
}
