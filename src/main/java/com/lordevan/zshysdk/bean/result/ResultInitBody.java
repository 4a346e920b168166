package com.lordevan.zshysdk.bean.result;

/**
 * Result body of the SDK init call. Every field is text: the states are compared with "1"/"2",
 * and adPrams is split on "&" and "=" without a null check, so the server must send it ("" when
 * there are no ad parameters).
 */
public class ResultInitBody {

    /**
     * "1": the game is closed, closeUrl is opened in the browser
     */
    private String closeState;
    /**
     * Read only when closeState is "1".
     */
    private String closeUrl;

    /**
     * "2": forced update, "1": optional update; updateUrl is opened in the browser
     */
    private String updateState;
    /**
     * Read only when updateState is "1" or "2".
     */
    private String updateUrl;

    /**
     * An http(s) URL here makes the SDK open the H5 game
     */
    private String h5GameUrl;

    /**
     * "1" disables the floating ball
     */
    private String isFloatDisable;

    /**
     * customer service QQ and phone
     */
    private String linkQq;
    private String linkTel;

    /**
     * "adId=..&adFlag=..&sdk_ui=.." (first two by position, sdk_ui by name)
     */
    private String adPrams;
    private String serverStatus;

    /**
     * Example: "adId=12&adFlag=3&sdk_ui=1" yields adId 12 and adFlag 3 by position and sdk_ui 1 by
     * name; if the first two change places, their values swap.
     */
    public String getAdPrams() {
        return adPrams;
    }

    public String getCloseState() {
        return closeState;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    /**
     * A value that is not an http(s) URL leaves the H5 game closed.
     */
    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public String getUpdateState() {
        return updateState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
