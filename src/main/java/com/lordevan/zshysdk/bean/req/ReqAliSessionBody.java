package com.lordevan.zshysdk.bean.req;

/**
 * Request body that reports the device-risk session (SdkConfig.deviceSession) of the logged-in user.
 */
public class ReqAliSessionBody {

    private String deviceToken;     // 设备风险识别session
    private String userId;
    private String deviceType;      // "1": Android

    /**
     * Gson writes these fields under their own names, so renaming one changes the JSON key.
     */
    public ReqAliSessionBody(String deviceToken, String userId, String deviceType) {
        this.deviceToken = deviceToken;
        this.userId = userId;
        this.deviceType = deviceType;
    }
}
