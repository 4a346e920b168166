/*
 * Holds the five-character response code strings the server returns, grouped into nested classes
 * by operation: login, SMS sending, phone check, token check, registration, SDK init, password
 * recovery and phone binding. Callers compare a received code against SUCCESS first, then against
 * the group for the request they made. Several values repeat across groups. For example, "30010"
 * appears in Login, CheckUserPhone and Register, and "30017" and "30018" appear in Login, Recover
 * and BindPhone. A code alone therefore does not identify which request produced it.
 */
package com.lordevan.zshysdk.result;

/**
 * Only static constants live here, and the nested classes are static, so codes are referenced as
 * ResponseCodeConstant.Login.ACCOUNT_CLOSED without an instance. The same value can sit under
 * different names, such as "30002" in both Login and CheckToken, so each operation's handler can
 * check its own group.
 */
public class ResponseCodeConstant {
    /**
     * Success code shared by every operation. Codes are Strings, so compare them with equals: ==
     * compares references, and a code read from a response need not be the same object as this
     * literal.
     */
    public static final String SUCCESS = "00000";

    /**
     * 登陆操作返回码
     */
    public static final class Login {
        /**
         * 账户或者密码错误
         */
        public static final String ACCOUNT_OR_PWD_ERROR = "30001";
        /**
         * 账号被封
         */
        public static final String ACCOUNT_CLOSED = "30002";
        /**
         * 账号不存在
         */
        public static final String ACCOUNT_NOT_EXIST = "30003";
        /**
         * 请求参数异常
         */
        public static final String REQUEST_PARAMS_ERROR = "30010";
        /**
         * 请求签名验证错误
         */
        public static final String SIGNATURE_ERROR = "30013";
        /**
         * 登录类型异常
         */
        public static final String LOGIN_TYPE_EXCEPTION = "30021";
        /**
         * 该手机号未注册
         */
        public static final String PHONE_NUM_NO_EXIST = "30045";
        /**
         * 手机验证码错误
         */
        public static final String VERIFICATION_CODE_ERROR = "30017";
        /**
         * 手机验证码过期
         */
        public static final String VERIFICATION_CODE_EXPIRED = "30018";

    }

    /**
     * 发送手机验证码操作返回码
     */
    public static final class SendMsg {
        /**
         * 短信类型不正确
         */
        public static final String SMS_TYPE_ERROR = "30014";
        /**
         * 手机短信发送失败
         */
        public static final String SMS_SEND_ERROR = "30015";
        /**
         * 手机验证码已存在
         */
        public static final String VERIFICATION_CODE_EXIST = "30016";
    }

    /**
     * 校验用户手机返回码
     */
    public static final class CheckUserPhone {
        /**
         * 请求参数异常
         */
        public static final String REQUEST_PARAMS_ERROR = "30010";

    }

    /**
     * 验证token返回码
     */
    public static final class CheckToken {
        /**
         * 账号被封
         */
        public static final String ACCOUNT_CLOSED = "30002";

        /**
         * token已失效
         */
        public static final String TOKEN_INVALID = "30011";

        /**
         * 密码已经修改
         */
        public static final String PWD_MODIFIED = "30059";
    }

    /**
     * 账号注册返回码
     */
    public static final class Register {

        /**
         * 请求参数异常
         */
        public static final String REQUEST_PARAMS_ERROR = "30010";

        /**
         * 账号以存在
         */
        public static final String ACCOUNT_EXIST = "30005";

        /**
         * 注册异常
         */
        public static final String REGISTER_EXCEPTION = "30022";
    }

    /**
     * sdk初始化返回码
     */
    public static final class Init {

        /**
         * 游戏配置信息为空
         */
        public static final String GAME_CONFIGURATION_IS_EMPTY = "30035";

        /**
         * 玩家被封禁
         */
        public static final String PLAYER_IS_BANNED = "30046";

    }

    /**
     * 找回密码返回码
     */
    public static final class Recover {

        /**
         * 手机验证码错误
         */
        public static final String VERIFICATION_CODE_ERROR = "30017";
        /**
         * 手机验证码过期
         */
        public static final String VERIFICATION_CODE_EXPIRED = "30018";


        /**
         * 密码修改失败
         */
        public static final String ALTER_PWD_FAIL = "30020";
        /**
         * 该手机号未注册
         */
        public static final String PHONE_NO_EXIST = "30045";

    }

    /**
     * 绑定手机返回码
     */
    public static final class BindPhone {

        /**
         * 手机验证码过期
         */
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        /**
         * 手机验证码错误
         */
        public static final String VERIFICATION_CODE_ERROR = "30017";
        /**
         * 手机绑定失败
         */
        public static final String BIND_PHONE_FAIL = "30019";
        /**
         * 已绑定该手机号
         */
        public static final String PHONE_EXIST = "30044";

    }


}
