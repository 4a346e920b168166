/*
 * Holds SDK-wide state as static fields. The final fields and the ad fields are read from
 * ChannelInfo when the class is first loaded; versionTag joins version code and name with an
 * underscore, so code 12 and name 1.2 give 12_1.2. The remaining fields are session values such as
 * user id, token, login account, server URLs and customer-service contacts that other classes set
 * and read; FloatBallActivity, for example, reads userId and loginAccount to build its page
 * parameters.
 */
package com.lordevan.zshysdk.state;

import com.lordevan.zshysdk.util.ChannelInfo;

import java.util.List;

public class SdkConfig {

    /**
     * 游戏appId
     */
    public static final String appId = ChannelInfo.getInstance().getAppId();

    /**
     * app操作的user账号id
     */
    public static String userId;

    /**
     * app操作的user账号token
     */
    public static String userToken;

    /**
     * 渠道Id
     */
    public static final String channelId = ChannelInfo.getInstance().getChannelId();


    /**
     * 广告id
     */
    public static String adId = ChannelInfo.getInstance().getAdId();

    /**
     * 广告标识 方便统计
     */
    public static String adFlag = ChannelInfo.getInstance().getAdFlag();


    /**
     * Fixed at class load from ChannelInfo, like the other final fields.
     */
    public static final String staticValue = ChannelInfo.getInstance().getStaticValue();

    /**
     * 设备风险识别session
     */
    public static String deviceSession;

    /**
     * 设备ID，设备唯一标识
     */
    public static String deviceId;

    /**
     * 版本号
     */
    public static final String versionTag = ChannelInfo.getInstance().getVersionCode() + "_" + ChannelInfo.getInstance().getVersionName();

    /**
     * 游戏服服务器地址
     */
    public static String serverUrl = "";

    /**
     * Starts empty rather than null, as serverUrl does.
     */
    public static String loginUrl = "";

    /**
     * 接口加密sign
     */
    public static String sign;

    /**
     * 公用参数
     */
    public static String extra;

    /**
     * api版本
     */
    public static String apiVersion;

    /**
     * 游戏屏幕方向
     */
    public static Integer orientation;

    //当前是否为调试模式
    public static boolean debugMode = false;

    //平台
    public static String platformName;

    //登录账号
    public static String loginAccount;

    //登陆样式
    public static Integer loginStyle;

    //游戏包名
    public static String packageName;

    //游戏名称
    public static String appName;

    //上次缓存的敏感词Token
    public static String cachedToken = "";

    //敏感词Token
    public static String deviceToken = "";

    static {
        // Static initialisers run in source order, so this call runs after the fields declared
        // above and before the ones below; its return value is discarded.
        ChannelInfo.getInstance().getMacAddress();
    }

    //存放OAID的值
    public static String oaidValue = "";

    //账号列表
    public static List<String> accountList = null;

    //已登录账号绑定的手机号
    public static String userPhone;

    //界面样式，来自初始化的 sdk_ui 参数
    public static String sdkUi = "0";

    //客服QQ
    public static String customerServiceNumber = "";

    //客服电话
    public static String customerServicePhone = "";

    //已登录账号名
    public static String accountName;

    //推H5游戏地址
    public static String h5GameUrl;

    //是否禁用悬浮球
    public static boolean floatBallDisabled = false;

    //游戏区服id
    public static String serverId;

    //SDK版本
    public static String sdkVersion;

    public static String tdid;

}
