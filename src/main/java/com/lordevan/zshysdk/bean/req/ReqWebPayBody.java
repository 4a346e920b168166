package com.lordevan.zshysdk.bean.req;

/**
 * Mutable holder for the fields of a web payment request: who pays (user and role), on which
 * server, and which order (amount, bill point, subject, type, platform, flags). Every value is a
 * String and no method validates or converts anything, so a caller must set each field that the
 * receiving side needs before the object is passed on.
 */
public class ReqWebPayBody {

    /**
     * user info
     */
    private String uid;
    private String userName;

    /**
     * role info
     */
    private String roleId;
    private String roleName;
    private String roleLevel;

    /**
     * game info
     */
    private String serverId;

    /**
     * Kept as text rather than a number, so its format, such as decimals or units, is entirely up
     * to the caller that sets it.
     */
    private String orderAmount;
    private String cpBillNo; // 计费点
    private String subject;

    /**
     * A String, not a boolean, so whatever text the caller supplies, for example "1" or "true",
     * passes through without being checked or normalised.
     */
    private String isTest;

    private String extraInfo;
    private String remark;

    /**
     * These three settings are also plain strings with no allowed set of values enforced here.
     */
    private String orderType;
    private String orderPlatform;
    private String isApp;

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getIsApp() {
        return isApp;
    }

    public String getIsTest() {
        return isTest;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderPlatform() {
        return orderPlatform;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSubject() {
        return subject;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
