/*
 * Holds the common header sent with every request inside ReqContent: device details, channel and
 * ad identifiers, and session values, each as text. It has setters only, so its values leave it
 * only when Gson serializes its fields, with the field names as the JSON keys.
 */
package com.lordevan.zshysdk.bean.req;

/**
 * Common request header: device, channel and session data, plus the timestamp and the signature of
 * the body (verificationCode). Every field is a String; ParamsUtils fills all of them.
 */
public class ReqHeader {

    /**
     * device info
     */
    private String osInfo;          // 系统版本_SDK版本
    private String model;
    private String networkType;
    private String requestIp;
    private String imei;
    private String idfa;
    private String osType;

    /**
     * channel info
     */
    private String appId;
    private String channelId;
    private String adId;
    private String adFlag;
    private String sdkVersion;
    private String gameVersion;

    /**
     * session info
     */
    private String token;
    private String tdid;
    private String timestamp;
    private String regDeviceType;
    private String deviceId;
    private String gameId;

    /**
     * Signature of the body, made with the same timestamp as above.
     */
    private String verificationCode;

    /**
     * Renaming any field here renames its JSON key and so changes what the server receives. The
     * setters do no checking, so null or empty text passes straight through.
     */
    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setRegDeviceType(String regDeviceType) {
        this.regDeviceType = regDeviceType;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    /**
     * Pass the same timestamp that was used to compute verificationCode; if the two differ, the
     * signature no longer matches the header it travels in.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The value is stored as given; nothing here recomputes it when the body or the timestamp
     * changes afterwards.
     */
    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
