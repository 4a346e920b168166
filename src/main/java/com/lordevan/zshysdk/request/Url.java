/*
 * Holds the networking constants: the base addresses, the shared timeout, the relative endpoint
 * paths that RetrofitUtils resolves against BASE_URL, and string and integer keys used elsewhere.
 * getUrls packages the two base addresses under their keys.
 */
package com.lordevan.zshysdk.request;

import java.util.HashMap;

public class Url {
    public static final String BASE_URL = "https://api.gamesdk.example/";
    public static final String BASE_REDPACK_URL = "https://redpack.gamesdk.example/";
    /**
     * Milliseconds. RetrofitUtils applies 8000 to the connect, read and write timeouts separately,
     * so one request can take longer than 8 seconds in total.
     */
    public static final int TIME_OUT = 8000;
    /**
     * Paths carry no leading slash, so Retrofit appends them to the base URL's path.
     */
    public static final String LOGIN = "api/user/v1/login";
    public static final String INIT = "api/game/v1/active";
    public static final String REGISTER = "api/user/v1/register";
    public static final String CHECK_TOKEN = "api/user/v1/checkToken";
    public static final String PAY_CHECK = "api/pay/v1/payCheck";
    public static final String SEND_CODE = "api/sms/v1/send";
    public static final String CHECK_USER_PHONE = "api/user/v1/checkUserPhone";
    public static final String FORGET_PWD = "api/user/v1/forget";
    public static final String UPDATE_PWD = "api/user/v1/updatePwd";
    public static final String SEND_SERVER = "api/game/v1/sendServer";
    public static final String GET_NAME_LIST = "api/user/v1/getNameList";
    public static final String BIND_PHONE = "api/user/v1/bindPhone";
    public static final String AUTHENTICATION = "api/user/v1/authentication";
    public static final String SEND_APPSINFO = "api/game/v1/sendAppsInfo";
    public static final String SEND_DEVICE_TOKEN = "api/userReq/v1/sendDevice";
    public static final String CUT_BALANCE = "api/wallet/v1/decut";
    public static final String GET_BALANCE = "api/wallet/v1/find";
    /**
     * Unlike the other paths this one starts with a slash, so Retrofit resolves it from the host
     * root; because BASE_URL ends at the root, the resulting address is the same.
     */
    public static final String GET_AUTH = "/api/user/v1/getAuth";
    public static final String GET_USER_TASK_INFO = "api/redPack/v1/getRedPackTaskListInfo";
    public static final String USER_RECEIVE = "api/redPack/v1/userReceive";
    public static final String H5_PAY_ORDER_STATUE = "api/order/v1/pay/query";
    public static final String INIT_ALI_TA_SDK = "api/pay/v1/ali/tx/asdk";
    public static final String INIT_ALI_SDK = "api/pay/v1/ali/newPagePay";

    public static final String GET_USER_WITH_DRAWINFO = "api/redPack/v1/getUserAmountChangeInfo";
    public static final String USER_WITH_DRAW = "api/redPack/v1/userWithdraw";
    public static final String BIND_ALI = "api/redPack/v1/bindAliAmount";


    /**
     * The same string as the baseUrl header value used by most RequestService methods.
     */
    public static final String baseKey = "base_url";
    public static final String redPack = "red_pack_url";
    //平台币key
    public static final String balanceKey = "blance";
    //是否切换了账号
    public static final Integer switchAccountCode = 10000;
    /**
     * Like switchAccountCode, these are boxed Integers above the Integer cache range, so compare
     * them with equals or intValue, not ==.
     */
    public static final Integer payCancleCode = 10001;

    public static final Integer openAgainh5Code =10002;
    //身份证
    public static final String idCardKey = "idCard";
    //真实姓名
    public static final String relNameKey = "relName";
    //平台来源
    public static final String plentFromKey = "plantKey";

    /**
     * get baseurl
     * @return HashMap
     */
    public static HashMap<String,String> getUrls(){
        // A new map is built on each call, so changes a caller makes do not reach other callers or
        // the constants.
        HashMap<String,String> map=new HashMap<>();
        map.put(baseKey,BASE_URL);
        map.put(redPack,BASE_REDPACK_URL);
        return map;
    }
}
