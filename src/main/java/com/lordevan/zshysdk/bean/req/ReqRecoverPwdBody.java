package com.lordevan.zshysdk.bean.req;

/**
 * Request body of a password reset by phone: the SMS code, the new password (MD5 hex) and the
 * phone number, in the order ParamsUtils passes them.
 */
public class ReqRecoverPwdBody {

    private String code;            // 短信验证码
    private String pwd;             // 新密码(MD5)
    private String phone;

    /**
     * Order is code, pwd, phone; all are Strings, so a swapped argument still compiles.
     */
    public ReqRecoverPwdBody(String code, String pwd, String phone) {
        this.code = code;
        this.pwd = pwd;
        this.phone = phone;
    }
}
