/*
 * Static helpers over one stored Application: init must be called first, since every resource
 * lookup, getContext, isAppForeground and callPhone go through it. Resources are found by name and
 * type in the app's own package with getIdentifier, then read by id; the SDK's screens and
 * presenters use this for strings, layouts and ids. The rest are small checks the screens share:
 * phone and account formats, whether a package is installed, whether the app is in the foreground,
 * URL decoding and opening the dialer.
 */
package com.lordevan.zshysdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Objects;

/**
 * Looks up the SDK's resources by name in the app's package, and a few small checks the screens share.
 */
public class ResourceUtils {

    /**
     * 接口公用的静态值
     */
    public static String staticValue = "";

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }

    /**
     * @param name 资源名
     * @param type 资源类型 (string, id, layout ...)
     * @return 资源id，找不到时为0
     */
    public static int getResourceId(String name, String type) {
        // A missing name gives 0, and reading resource id 0 with getString or getInteger then
        // throws Resources.NotFoundException.
        return sApplication.getResources().getIdentifier(name, type, sApplication.getPackageName());
    }

    public static String getString(int resId) {
        return sApplication.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // args fill the string's format placeholders, as in the closed-account message built with
        // two customer-service values.
        return sApplication.getString(resId, args);
    }

    public static int getInteger(int resId) {
        return sApplication.getResources().getInteger(resId);
    }

    public static float getDimension(int resId) {
        return sApplication.getResources().getDimension(resId);
    }

    public static int getColor(int resId) {
        return sApplication.getResources().getColor(resId);
    }

    public static int getScreenHeight(Activity activity) {
        return DeviceInfo.getScreenHeight();
    }

    public static <T> T requireNonNull(T obj) {
        return Objects.requireNonNull(obj);
    }

    /**
     * 11位手机号，1开头
     */
    public static boolean isValidPhoneNumber(String phone) {
        // For example "12345678901" passes, while "2345678901" (10 digits) and "02345678901" (not
        // starting with 1) fail.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 账号: 6到20位字母或数字
     */
    public static boolean isValidAccount(String account) {
        // For example "abc123" passes at 6 characters, "abc12" fails, and any underscore or
        // non-ASCII letter fails.
        return account != null && account.matches("^[A-Za-z0-9]{6,20}$");
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            // Flag 0 asks for basic package info only; absence is reported by
            // NameNotFoundException rather than a return value.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) sApplication.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(sApplication.getPackageName())) {
                // Only the process whose name equals the package name is checked; if none matches,
                // the result is false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static String decodeUrl(String url) {
        try {
            // Decodes percent escapes and turns '+' into a space; UTF-8 is a charset every Java
            // runtime must support, so the catch is not reached in practice.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    public static void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed because the Application context, not an Activity, starts the dialer; ACTION_DIAL
        // only fills in the number and does not place the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sApplication.startActivity(intent);
    }
}
