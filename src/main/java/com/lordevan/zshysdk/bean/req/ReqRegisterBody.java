package com.lordevan.zshysdk.bean.req;

/**
 * Request body of a registration. A visitor registration sends empty account, password and code
 * and lets the server make the account; loginType is one of the register_type_* strings.
 */
public class ReqRegisterBody {

    /**
     * A visitor registration sets empty strings, not null, so the keys are still written.
     */
    private String userName;        // 账号
    private String pwd;             // 密码(MD5)
    private String loginType;       // 注册方式
    private String code;            // 短信验证码

    /**
     * Empty when the registration needs no SMS code, as for a visitor.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
