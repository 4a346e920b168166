/*
 * Stand-in for the SDK's account server behind Url.BASE_URL (a sign-in service that can't be had here).
 * It keeps accounts, tokens and SMS codes in memory, listens on 127.0.0.1 on a free port, decodes the
 * URL-encoded JSON that the SDK posts, checks the head's signature, and answers ResultContent JSON
 * ({"head":{"responseCode","responseMsg"},"body":...}) with the SDK's response codes.
 * The init reply is whatever the caller sets in the public fields below.
 */
package com.lordevan.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordevan.zshysdk.request.UrlInterceptor;
import com.lordevan.zshysdk.util.Md5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AccountServer {

    /** The system property the SDK's UrlInterceptor reads for its base URL. */
    public static final String BASE_URL_PROPERTY = UrlInterceptor.BASE_URL_PROPERTY;

    static final String SUCCESS = "00000";
    static final String ACCOUNT_OR_PWD_ERROR = "30001";
    static final String ACCOUNT_CLOSED = "30002";
    static final String ACCOUNT_NOT_EXIST = "30003";
    static final String ACCOUNT_EXIST = "30005";
    static final String REQUEST_PARAMS_ERROR = "30010";
    static final String TOKEN_INVALID = "30011";
    static final String SIGNATURE_ERROR = "30013";
    static final String SMS_TYPE_ERROR = "30014";
    static final String VERIFICATION_CODE_EXIST = "30016";
    static final String VERIFICATION_CODE_ERROR = "30017";
    static final String PHONE_NUM_NO_EXIST = "30045";
    static final String PHONE_EXIST = "30044";
    static final String LOGIN_TYPE_EXCEPTION = "30021";
    static final String ALTER_PWD_FAIL = "30020";

    /** One account of the stand-in. */
    public static class Account {
        public String uid;
        public String userName;
        public String pwd;
        public String token;
        public String phone = "";
        public boolean closed;
        public String realName = "";
        public String idCard = "";
    }

    // ---- the init reply (api/game/v1/active) ----
    public String initCode = SUCCESS;
    public String closeState = "0";
    public String closeUrl = "";
    public String updateState = "0";
    public String updateUrl = "";
    public String h5GameUrl = "";
    public String isFloatDisable = "0";
    public String linkQq = "";
    public String linkTel = "";
    public String adPrams = "";
    public String serverStatus = "";

    /** When set, every request gets this code instead of being handled. */
    public String forcedCode;

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** SMS codes issued, by phone + ":" + type. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Device tokens received through sendDevice. */
    public final List<String> deviceTokens = new CopyOnWriteArrayList<>();
    /** The user ids that came with them. */
    public final List<String> deviceUserIds = new CopyOnWriteArrayList<>();
    /** Paths of all requests, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** When set, each request and its reply code are printed here. */
    public PrintStream log;
    /** The head of the last request to each path. */
    public final Map<String, JsonObject> heads = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;
    private int nextUid = 1000;

    /** Starts on 127.0.0.1 on a free port and points the SDK at it. */
    public AccountServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return this;
    }

    public void stop() {
        System.clearProperty(BASE_URL_PROPERTY);
        server.stop(0);
    }

    public Account addAccount(String userName, String pwdMd5, String phone) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.userName = userName;
        account.pwd = pwdMd5;
        account.phone = phone == null ? "" : phone;
        account.token = UUID.randomUUID().toString();
        accounts.put(account.uid, account);
        return account;
    }

    public Account findByName(String userName) {
        for (Account account : accounts.values()) {
            if (account.userName.equals(userName)) {
                return account;
            }
        }
        return null;
    }

    public Account findByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** The last SMS code sent to the phone for the type. */
    public String smsCode(String phone, String type) {
        return smsCodes.get(phone + ":" + type);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        requests.add(path);
        JsonObject reply;
        try {
            String text = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
            JsonObject request = new JsonParser().parse(text).getAsJsonObject();
            JsonObject head = request.getAsJsonObject("head");
            heads.put(path, head);
            JsonObject body = request.has("body") && request.get("body").isJsonObject()
                    ? request.getAsJsonObject("body") : new JsonObject();
            if (forcedCode != null) {
                reply = reply(forcedCode, null);
            } else if (!sign(body, str(head, "timestamp")).equals(str(head, "verificationCode").replace(" ", ""))) {
                reply = reply(SIGNATURE_ERROR, null);
            } else {
                reply = route(path, head, body);
            }
        } catch (Exception e) {
            reply = reply(REQUEST_PARAMS_ERROR, null);
        }
        if (log != null) {
            log.println("[account server] " + path + " -> " + reply.getAsJsonObject("head").get("responseCode").getAsString());
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, JsonObject head, JsonObject body) {
        switch (path) {
            case "api/game/v1/active":
                return init();
            case "api/user/v1/getNameList":
                return nameList();
            case "api/user/v1/register":
                return register(body);
            case "api/user/v1/login":
                return login(body);
            case "api/user/v1/checkToken":
                return checkToken(head, body);
            case "api/user/v1/checkUserPhone":
                JsonObject status = new JsonObject();
                status.addProperty("status", findByPhone(str(body, "phone")) != null ? "true" : "false");
                return reply(SUCCESS, status);
            case "api/sms/v1/send":
                return sendSms(body);
            case "api/user/v1/forget":
                return forget(body);
            case "api/user/v1/updatePwd":
                return updatePwd(body);
            case "api/user/v1/bindPhone":
                return bindPhone(body);
            case "api/user/v1/authentication":
                return authentication(body);
            case "api/user/v1/getAuth":
                return getAuth(body);
            case "api/userReq/v1/sendDevice":
                deviceTokens.add(str(body, "deviceToken"));
                deviceUserIds.add(str(body, "userId"));
                return reply(SUCCESS, new JsonObject());
            default:
                return reply(REQUEST_PARAMS_ERROR, null);
        }
    }

    private JsonObject init() {
        JsonObject body = new JsonObject();
        body.addProperty("closeState", closeState);
        body.addProperty("closeUrl", closeUrl);
        body.addProperty("updateState", updateState);
        body.addProperty("updateUrl", updateUrl);
        body.addProperty("h5GameUrl", h5GameUrl);
        body.addProperty("isFloatDisable", isFloatDisable);
        body.addProperty("linkQq", linkQq);
        body.addProperty("linkTel", linkTel);
        body.addProperty("adPrams", adPrams);
        body.addProperty("serverStatus", serverStatus);
        return reply(initCode, body);
    }

    private JsonObject nameList() {
        JsonArray names = new JsonArray();
        for (Account account : accounts.values()) {
            names.add(account.userName);
        }
        JsonObject body = new JsonObject();
        body.add("userNames", names);
        return reply(SUCCESS, body);
    }

    /**
     * loginType: 1 account, 2 visitor, 3 phone (userName is the phone, with an SMS code of type 1).
     * Passwords are kept as the SDK's MD5; a visitor's is made here and replied in plain, as shown.
     */
    private JsonObject register(JsonObject body) {
        String type = str(body, "loginType");
        String userName = str(body, "userName");
        String pwd = str(body, "pwd");
        String shownPwd = null;
        if ("2".equals(type)) {
            userName = "yk" + (100000 + random.nextInt(900000));
            shownPwd = String.valueOf(10000000 + random.nextInt(90000000));
            pwd = Md5Util.md5Hex(shownPwd);
        } else if ("1".equals(type)) {
            if (userName.isEmpty() || pwd.isEmpty()) {
                return reply(REQUEST_PARAMS_ERROR, null);
            }
            if (findByName(userName) != null) {
                return reply(ACCOUNT_EXIST, null);
            }
        } else if ("3".equals(type)) {
            if (findByPhone(userName) != null) {
                return reply(ACCOUNT_EXIST, null);
            }
            String code = smsCodes.remove(userName + ":1");
            if (code == null || !code.equals(str(body, "code"))) {
                return reply(VERIFICATION_CODE_ERROR, null);
            }
        } else {
            return reply(LOGIN_TYPE_EXCEPTION, null);
        }
        Account account = addAccount(userName, pwd, "3".equals(type) ? userName : "");
        JsonObject result = new JsonObject();
        result.addProperty("uid", account.uid);
        result.addProperty("token", account.token);
        result.addProperty("userName", account.userName);
        result.addProperty("pwd", shownPwd == null ? account.pwd : shownPwd);
        result.addProperty("register", true);
        return reply(SUCCESS, result);
    }

    /**
     * loginType: 1 account, 2 visitor (name and password), 3 phone (userName is the phone, pwd an SMS
     * code of type 2). A visitor sends the plain password it was shown, or the MD5 saved after a change.
     */
    private JsonObject login(JsonObject body) {
        String type = str(body, "loginType");
        String userName = str(body, "userName");
        Account account;
        if ("1".equals(type) || "2".equals(type)) {
            account = findByName(userName);
            if (account == null) {
                return reply(ACCOUNT_NOT_EXIST, null);
            }
            String pwd = str(body, "pwd");
            if (!account.pwd.equals(pwd) && !("2".equals(type) && account.pwd.equals(Md5Util.md5Hex(pwd)))) {
                return reply(ACCOUNT_OR_PWD_ERROR, null);
            }
        } else if ("3".equals(type)) {
            account = findByPhone(userName);
            if (account == null) {
                return reply(PHONE_NUM_NO_EXIST, null);
            }
            String code = smsCodes.get(userName + ":2");
            if (code == null || !code.equals(str(body, "pwd"))) {
                return reply(VERIFICATION_CODE_ERROR, null);
            }
            smsCodes.remove(userName + ":2");
        } else {
            return reply(LOGIN_TYPE_EXCEPTION, null);
        }
        if (account.closed) {
            return reply(ACCOUNT_CLOSED, null);
        }
        account.token = UUID.randomUUID().toString();
        JsonObject result = new JsonObject();
        result.addProperty("uid", account.uid);
        result.addProperty("token", account.token);
        result.addProperty("phone", account.phone);
        return reply(SUCCESS, result);
    }

    private JsonObject checkToken(JsonObject head, JsonObject body) {
        Account account = accounts.get(str(body, "uid"));
        if (account == null || !account.token.equals(str(head, "token"))) {
            return reply(TOKEN_INVALID, null);
        }
        if (account.closed) {
            return reply(ACCOUNT_CLOSED, null);
        }
        account.token = UUID.randomUUID().toString();
        JsonObject result = new JsonObject();
        result.addProperty("token", account.token);
        return reply(SUCCESS, result);
    }

    /** type: 1 register, 2 login, 3 forget password, 4 bind phone. */
    private JsonObject sendSms(JsonObject body) {
        String phone = str(body, "phone");
        String type = str(body, "type");
        if (!type.matches("[1-4]")) {
            return reply(SMS_TYPE_ERROR, null);
        }
        if (!phone.matches("1\\d{10}")) {
            return reply(REQUEST_PARAMS_ERROR, null);
        }
        if (smsCodes.containsKey(phone + ":" + type)) {
            return reply(VERIFICATION_CODE_EXIST, null);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone + ":" + type, code);
        System.out.println("[account server] SMS code for " + phone + " (type " + type + "): " + code);
        return reply(SUCCESS, new JsonObject());
    }

    private JsonObject forget(JsonObject body) {
        String phone = str(body, "phone");
        Account account = findByPhone(phone);
        if (account == null) {
            return reply(PHONE_NUM_NO_EXIST, null);
        }
        String code = smsCodes.get(phone + ":3");
        if (code == null || !code.equals(str(body, "code"))) {
            return reply(VERIFICATION_CODE_ERROR, null);
        }
        smsCodes.remove(phone + ":3");
        account.pwd = str(body, "pwd");
        return reply(SUCCESS, new JsonObject());
    }

    private JsonObject updatePwd(JsonObject body) {
        Account account = accounts.get(str(body, "userId"));
        if (account == null || !account.pwd.equals(str(body, "oldPwd"))) {
            return reply(ALTER_PWD_FAIL, null);
        }
        account.pwd = str(body, "newPwd");
        return reply(SUCCESS, new JsonObject());
    }

    private JsonObject bindPhone(JsonObject body) {
        String phone = str(body, "phone");
        Account account = findByName(str(body, "userName"));
        if (account == null) {
            return reply(ACCOUNT_NOT_EXIST, null);
        }
        if (findByPhone(phone) != null) {
            return reply(PHONE_EXIST, null);
        }
        String code = smsCodes.get(phone + ":4");
        if (code == null || !code.equals(str(body, "code"))) {
            return reply(VERIFICATION_CODE_ERROR, null);
        }
        smsCodes.remove(phone + ":4");
        account.phone = phone;
        return reply(SUCCESS, new JsonObject());
    }

    private JsonObject authentication(JsonObject body) {
        Account account = accounts.get(str(body, "userId"));
        String idCard = str(body, "idCard");
        if (account == null || str(body, "realName").isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
            return reply(REQUEST_PARAMS_ERROR, null);
        }
        account.realName = str(body, "realName");
        account.idCard = idCard;
        return reply(SUCCESS, new JsonObject());
    }

    private JsonObject getAuth(JsonObject body) {
        Account account = accounts.get(str(body, "userId"));
        if (account == null) {
            return reply(ACCOUNT_NOT_EXIST, null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("realName", account.realName);
        result.addProperty("idCard", account.idCard);
        return reply(SUCCESS, result);
    }

    private static JsonObject reply(String code, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("responseCode", code);
        head.addProperty("responseMsg", SUCCESS.equals(code) ? "success" : "error " + code);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        if (body != null) {
            reply.add("body", body);
        }
        return reply;
    }

    /**
     * The SDK's signature: the body's fields sorted by name, each name followed by its value, then
     * the timestamp; MD5 as upper-case hex; DES/ECB/PKCS5 of that with its last 8 characters as the
     * key; Base64.
     */
    static String sign(JsonObject body, String timestamp) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields(body).entrySet()) {
            text.append(field.getKey()).append(field.getValue());
        }
        text.append(timestamp);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02X", b));
        }
        String key = md5.substring(md5.length() - 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(md5.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static TreeMap<String, String> fields(JsonObject body) {
        TreeMap<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            JsonElement value = entry.getValue();
            fields.put(entry.getKey(), value.isJsonNull() ? "" : value.getAsString());
        }
        return fields;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
