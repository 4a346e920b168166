package com.lordevan.zshysdk.bean.req;

/**
 * Request body asking for an SMS code: the phone and the purpose, the text of one of the
 * verification_code_* strings (bind phone, forget password, ...).
 */
public class ReqVerificationCodeBody {

    private String phone;
    /**
     * Must equal the text of a verification_code_* string; otherwise the reply is a type error.
     */
    private String type;            // 短信类型

    public ReqVerificationCodeBody(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
