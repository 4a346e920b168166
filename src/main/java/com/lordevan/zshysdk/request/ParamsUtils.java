/*
 * Builds the JSON request strings for each server call. Each public generate method fills a
 * request body, builds a header from device data and SdkConfig, places both in a ReqContent and
 * serializes it with Gson. The header's verificationCode is a signature over the body's fields and
 * the header timestamp, computed at the moment generateReqHeader runs. Any body field must
 * therefore be set before the header is built, because a later change is not covered by the
 * signature.
 */
package com.lordevan.zshysdk.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordevan.zshysdk.bean.cp.RoleInfo;
import com.lordevan.zshysdk.bean.req.ReqAliSessionBody;
import com.lordevan.zshysdk.bean.req.ReqAuthenticationBody;
import com.lordevan.zshysdk.bean.req.ReqBindPhoneBody;
import com.lordevan.zshysdk.bean.req.ReqCheckTokenBody;
import com.lordevan.zshysdk.bean.req.ReqCheckUserNameBody;
import com.lordevan.zshysdk.bean.req.ReqCheckUserPhoneBody;
import com.lordevan.zshysdk.bean.req.ReqContent;
import com.lordevan.zshysdk.bean.req.ReqFloatBallBody;
import com.lordevan.zshysdk.bean.req.ReqGetNameListBody;
import com.lordevan.zshysdk.bean.req.ReqGetPlatformBalanceBody;
import com.lordevan.zshysdk.bean.req.ReqGetUserAppsInfoBody;
import com.lordevan.zshysdk.bean.req.ReqHeader;
import com.lordevan.zshysdk.bean.req.ReqInitBody;
import com.lordevan.zshysdk.bean.req.ReqLoginBody;
import com.lordevan.zshysdk.bean.req.ReqPayCheckBody;
import com.lordevan.zshysdk.bean.req.ReqRecoverPwdBody;
import com.lordevan.zshysdk.bean.req.ReqRegisterBody;
import com.lordevan.zshysdk.bean.req.ReqSendServerBody;
import com.lordevan.zshysdk.bean.req.ReqUpdatePwdBody;
import com.lordevan.zshysdk.bean.req.ReqUserTaskInfoBody;
import com.lordevan.zshysdk.bean.req.ReqVerificationCodeBody;
import com.lordevan.zshysdk.bean.req.ReqYyOrderStateBody;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.DeviceInfo;
import com.lordevan.zshysdk.util.Md5Util;
import com.lordevan.zshysdk.util.NetworkUtils;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.SignUtils;
import com.lordevan.zshysdk.util.StringAdapterFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.TreeMap;

public class ParamsUtils {

    /**
     * volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile ParamsUtils sInstance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ParamsUtils() {
    }

    public static ParamsUtils getInstance() {
        if (sInstance == null) {
            synchronized (ParamsUtils.class) {
                if (sInstance == null) {
                    sInstance = new ParamsUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the body's own fields by reflection, skipping final and static ones. getDeclaredFields
     * leaves out superclass fields, so inherited fields are not signed. Each remaining field
     * becomes name and value in a TreeMap, with null turned into "". On any exception the method
     * returns null, which becomes the header's verificationCode.
     */
    private <T> String generateSign(T t, String time) {
        try {
            TreeMap<String, String> treeMap = new TreeMap<>();
            for (Field field : t.getClass().getDeclaredFields()) {
                if (!Modifier.isFinal(field.getModifiers())
                        && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);

                    // The TreeMap sorts keys in String order, which is case-sensitive with
                    // uppercase first. Example: loginType=1, pwd=p, userName=u gives
                    // "loginType1pwdpuserNameu".
                    treeMap.put(field.getName(), field.get(t) != null ? field.get(t) + "" : "");
                }
            }
            Iterator<String> iterator = treeMap.keySet().iterator();
            StringBuilder stringBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                String key = iterator.next();

                stringBuilder.append(key).append(treeMap.get(key));
            }
            // The timestamp goes last and is the same string placed in the header's timestamp, so
            // the receiver can rebuild the digest from the request alone.
            stringBuilder.append(time);

            //MD5
            String s = Md5Util.md5Hex(stringBuilder.toString());
            // 以摘要末8位作为密钥生成签名
            return SignUtils.sign(s, s.substring(s.length() - 8, s.length()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 组装ReqHeader对象，并根据请求体生成签名
     */

    private <T> ReqHeader generateReqHeader(T reqBody) {
        ReqHeader reqHeader = new ReqHeader();
        // OS version and SDK level joined by an underscore; version 11 at level 30 gives "11_30".
        reqHeader.setOsInfo(DeviceInfo.getOsVersion() + "_" + DeviceInfo.getSdkInt());
        reqHeader.setModel(DeviceInfo.getModel());
        // The network type is the localized text of wifi_mode or other_mode, picked by whether
        // Wi-Fi is connected.
        reqHeader.setNetworkType(ResourceUtils.getString(ResourceUtils.getResourceId
                (NetworkUtils.isWifiConnected() ? "wifi_mode" : "other_mode", "string")));
        reqHeader.setRequestIp(NetworkUtils.getIpAddress(true));
        reqHeader.setImei(SdkConfig.deviceId);
        reqHeader.setIdfa("");
        reqHeader.setOsType(ResourceUtils.getString(ResourceUtils
                .getResourceId("os_type_android", "string")));
        reqHeader.setAppId(SdkConfig.appId);
        reqHeader.setChannelId(SdkConfig.channelId);
        reqHeader.setAdId(SdkConfig.adId);
        reqHeader.setAdFlag(SdkConfig.adFlag);
        reqHeader.setSdkVersion(SdkConfig.sdkVersion);
        reqHeader.setGameVersion(SdkConfig.versionTag);
        reqHeader.setToken(SdkConfig.userToken);
        reqHeader.setTdid(SdkConfig.tdid);
        // One timestamp is read and used both as the header field and as the signature input, so
        // the two always match.
        String timestamp = System.currentTimeMillis() + "";
        reqHeader.setTimestamp(timestamp);
        reqHeader.setRegDeviceType("1");
        reqHeader.setDeviceId(SdkConfig.deviceId);
        reqHeader.setGameId(SdkConfig.appId);
        // The signature is computed last, from the body as it stands now.
        reqHeader.setVerificationCode(generateSign(reqBody,timestamp));
        return reqHeader;
    }

    /**
     * 组装ReqLoginBody对象
     */
    private ReqLoginBody generateReqLoginBody(String userName, String pwd, String loginType) {
        ReqLoginBody reqLoginBody = new ReqLoginBody();
        reqLoginBody.setUserName(userName);
        reqLoginBody.setPwd(pwd);
        reqLoginBody.setLoginType(loginType);
        return reqLoginBody;
    }

    /**
     * 组装ReqRegisterBody对象
     */
    private ReqRegisterBody generateReqRegisterBody(String userName, String pwd,
                                                    String loginType, String code) {
        ReqRegisterBody reqRegisterBody = new ReqRegisterBody();
        reqRegisterBody.setUserName(userName);
        reqRegisterBody.setPwd(pwd);
        reqRegisterBody.setLoginType(loginType);
        reqRegisterBody.setCode(code);
        return reqRegisterBody;
    }

    private <T> String gson2Json(ReqContent<T> reqContent) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringAdapterFactory<T>())
                .disableHtmlEscaping()
                .create();
        return gson.toJson(reqContent);
    }

    /**
     * 阿里风险识别接口
     */
    public String generateAliSessionBody() {
        ReqContent<ReqAliSessionBody> content = new ReqContent<>();

        // Uses the device session and user id currently in SdkConfig; the third argument is a
        // fixed "1".
        ReqAliSessionBody body = new ReqAliSessionBody(SdkConfig.deviceSession, SdkConfig.userId, "1");
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateBindPhoneParams(String userName, String phone, String
            code) {
        ReqContent<ReqBindPhoneBody> content = new ReqContent<>();

        ReqBindPhoneBody body = new ReqBindPhoneBody(userName, phone, code);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateCheckTokenParams(String uid) {
        ReqContent<ReqCheckTokenBody> content = new ReqContent<>();

        ReqCheckTokenBody body = new ReqCheckTokenBody(uid);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateCheckUserNameParams(String userName) {
        ReqContent<ReqCheckUserNameBody> content = new ReqContent<>();

        ReqCheckUserNameBody body = new ReqCheckUserNameBody(userName);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateCheckUserPhoneParams(String phone) {
        ReqContent<ReqCheckUserPhoneBody> content = new ReqContent<>();

        ReqCheckUserPhoneBody body = new ReqCheckUserPhoneBody(phone);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateFloatBallParams(String userId, String userName) {
        ReqContent<ReqFloatBallBody> content = new ReqContent<>();

        ReqFloatBallBody body = new ReqFloatBallBody(userId, userName);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateGetListNameParams() {
        ReqContent<ReqGetNameListBody> content = new ReqContent<>();

        ReqGetNameListBody body = new ReqGetNameListBody();
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateGetPlatformBalanceParams(String userId) {
        ReqContent<ReqGetPlatformBalanceBody> content = new ReqContent<>();

        ReqGetPlatformBalanceBody body = new ReqGetPlatformBalanceBody(userId);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateGetUserAppsInfoParams(String userId, String appPackage) {
        ReqContent<ReqGetUserAppsInfoBody> content = new ReqContent<>();

        ReqGetUserAppsInfoBody body = new ReqGetUserAppsInfoBody(userId, appPackage);
        // The setters run before generateReqHeader, so the values they write are the ones signed.
        body.setUid(userId);
        body.setAppsInfo(appPackage);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateGetYyOrderStateParams(String cpOrderId) {
        ReqContent<ReqYyOrderStateBody> content = new ReqContent<>();

        ReqYyOrderStateBody body = new ReqYyOrderStateBody(cpOrderId);
        // Set before the header is built, so the signature covers it.
        body.setCpOrderId(cpOrderId);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateInitParams() {
        ReqContent<ReqInitBody> content = new ReqContent<>();

        ReqInitBody body = new ReqInitBody(SdkConfig.adId);
        // The header is built before the content is assembled. This is harmless because the
        // signature reads only the body, which is complete by this point.
        ReqHeader header = generateReqHeader(body);
        content.setBody(body);
        content.setHead(header);
        return gson2Json(content);
    }

    public String generateLoginParams(String userName, String pwd, String loginType) {

        ReqContent<ReqLoginBody> reqContent = new ReqContent<>();

        ReqLoginBody reqLoginBody = generateReqLoginBody(
                userName,
                pwd,
                loginType);

        // The signature covers the password exactly as passed in; from the presenter that is
        // already the MD5 hex digest.
        ReqHeader reqHeader = generateReqHeader(reqLoginBody);

        reqContent.setBody(reqLoginBody);
        reqContent.setHead(reqHeader);
        return gson2Json(reqContent);
    }

    public String generatePayCheckParams(String userId) {
        ReqContent<ReqPayCheckBody> content = new ReqContent<>();

        ReqPayCheckBody body = new ReqPayCheckBody(userId);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateRecoverPwdParams(String phone, String code, String pwd) {
        ReqContent<ReqRecoverPwdBody> content = new ReqContent<>();

        // The constructor takes its arguments in the order code, pwd, phone, which differs from
        // this method's parameter order.
        ReqRecoverPwdBody body = new ReqRecoverPwdBody(code, pwd, phone);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateRegisterParams(String userName, String pwd,
                                         String loginType, String code) {
        ReqContent<ReqRegisterBody> reqContent = new ReqContent<>();

        ReqRegisterBody reqRegisterBody = generateReqRegisterBody(
                userName,
                pwd,
                loginType,
                code);

        ReqHeader reqHeader = generateReqHeader(reqRegisterBody);

        reqContent.setBody(reqRegisterBody);
        reqContent.setHead(reqHeader);
        return gson2Json(reqContent);
    }

    public String generateReqAuthenticationBody(String userId, String userName, String realName, String idCard) {
        ReqContent<ReqAuthenticationBody> content = new ReqContent<>();

        // Arguments go in the order userName, realName, idCard, userId, which differs from this
        // method's parameter order.
        ReqAuthenticationBody body = new ReqAuthenticationBody(userName, realName, idCard, userId);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateReqUpdatePwdBody(String userId, String oldPwd, String newPwd) {
        ReqContent<ReqUpdatePwdBody> content = new ReqContent<>();

        ReqUpdatePwdBody body = new ReqUpdatePwdBody(userId, oldPwd, newPwd);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    /**
     * roleInfo must not be null. All eleven values are copied into the body before the header is
     * built, so every one is covered by the signature.
     */
    public String generateSendServerParams(RoleInfo roleInfo) {
        ReqContent<ReqSendServerBody> content = new ReqContent<>();

        ReqSendServerBody body = new ReqSendServerBody();
        body.setGameServerId(roleInfo.getGameServerId());
        body.setRoleLev(roleInfo.getRoleLev());
        body.setRoleName(roleInfo.getRoleName());
        body.setRoleId(roleInfo.getRoleId());
        body.setUid(roleInfo.getUid());
        body.setLoginTimes(roleInfo.getLoginTimes());
        body.setDuration(roleInfo.getDuration());
        body.setTotalMoneys(roleInfo.getTotalMoneys());
        body.setTotalPowers(roleInfo.getTotalPowers());
        body.setHeroLevel(roleInfo.getHeroLevel());
        body.setTotalStars(roleInfo.getTotalStars());
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    /**
     * Uses the same body type as generatePayCheckParams, but takes the user id from
     * SdkConfig.userId instead of a parameter.
     */
    public String generateUserAuthBody() {
        ReqContent<ReqPayCheckBody> content = new ReqContent<>();

        ReqPayCheckBody body = new ReqPayCheckBody(SdkConfig.userId);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    public String generateUserTaskInfoBody() {
        ReqContent<ReqUserTaskInfoBody> content = new ReqContent<>();

        // User id and server id come from SdkConfig at call time, so both must be set before this
        // is called.
        ReqUserTaskInfoBody body = new ReqUserTaskInfoBody();
        body.setUid(SdkConfig.userId);
        body.setServerId(SdkConfig.serverId);
        content.setHead(generateReqHeader(body));
        content.setBody(body);

        return gson2Json(content);
    }

    /**
     * 验证码接口
     */
    public String generateVerificationCodeParams(String phoneNo, String verificationCodeType) {

        ReqContent<ReqVerificationCodeBody> reqContent = new ReqContent<>();

        // The phone number and code type passed in become the body's only signed values.
        ReqVerificationCodeBody reqVerificationCodeBody = new ReqVerificationCodeBody(phoneNo, verificationCodeType);

        ReqHeader reqHeader = generateReqHeader(reqVerificationCodeBody);

        reqContent.setBody(reqVerificationCodeBody);
        reqContent.setHead(reqHeader);
        return gson2Json(reqContent);
    }
}
