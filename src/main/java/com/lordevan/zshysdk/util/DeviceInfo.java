/*
 * Static helpers that read device and app facts from the Android framework: OS version and SDK
 * level, installed non-system app labels, IMEI or an advertising id, model name, screen size, and
 * a persistent generated id. Most lookups go through the ResourceUtils context. The generated id
 * is stored through PrefsStore, so once created it stays the same across calls and restarts.
 */
package com.lordevan.zshysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lordevan.zshysdk.app.YyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    /**
     * 系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取已安装应用列表
     */
    public static String getInstalledAppNames(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        StringBuilder stringBuilder = new StringBuilder();
        // Walks the packages in the order the package manager returns them and keeps only those
        // without FLAG_SYSTEM. Labels are not escaped, so a label that contains a comma cannot be
        // told apart from two entries.
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            //非系统应用
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                String lable = packageManager.getApplicationLabel(applicationInfo).toString();
                //项之间加逗号，最后一项不加
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(lable);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * IMEI，Android 10起系统不再提供，返回null
     */
    public static String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null before calling the telephony API on Android 10 (Q) and later, when the
        // service is missing, or when permission is refused.
        if (telephonyManager == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * IMEI below Android 10, otherwise the OAID taken from the MSA ids text (the value before "VAID")
     */
    public static String getDeviceId() {

        TelephonyManager telephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String ids = YyApplication.getOaid();
            String oaid = null;

            if (!TextUtils.isEmpty(ids)) {
                // Each colon-separated piece containing "VAID" loses its last five characters and
                // is trimmed, e.g. "abc VAID" (length 8) becomes substring(0, 3) = "abc". If
                // several pieces match, the last one wins, and none leaves oaid null.
                String[] splits = ids.split(":");
                if (splits != null && splits.length > 0) {
                    for (int i = 0; i < splits.length; i++) {
                        if (splits[i].contains("VAID")) {
                            oaid = splits[i].substring(0, splits[i].length() - 5).trim();
                        }
                    }
                }
            }

            // On Q and later the id is returned only when a telephony service exists, even though
            // the id does not come from that service.
            if (telephonyManager != null) {
                return oaid;
            } else {
                return null;
            }
        } else {
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            } else {
                return null;
            }
        }
    }

    /**
     * 设备名
     */
    public static String getModel() {
        try {
            // URL-encoded so spaces and symbols are safe in a query string, e.g. "Pixel 5" becomes
            // "Pixel+5".
            return URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        WindowManager manager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Both size methods read the metrics of the default display at call time; neither value is
        // cached.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        WindowManager manager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static String getOrCreateUuid() {
        // PrefsStore returns "" for a missing key, so any non-empty stored value is reused as is.
        String userInfoImei = PrefsStore.getInstance().getString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")));
        if (!userInfoImei.equals("")) {
            return userInfoImei;
        }
        final UUID uuid = UUID.randomUUID();
        // A new id is "*" followed by a random UUID and is saved, so later calls take the early
        // return above and get the same value.
        userInfoImei = "*" + uuid.toString();
        if (!TextUtils.isEmpty(uuid.toString())) {
            PrefsStore.getInstance().putString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")), userInfoImei);
        }
        return userInfoImei;
    }
}
