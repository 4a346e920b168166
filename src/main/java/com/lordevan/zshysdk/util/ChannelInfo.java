/*
 * Provides channel and advert identifiers plus app and device details. On first use the singleton
 * reads channel id, ad id and ad flag from the embedded channel string, matching keys named by
 * string resources. If all three come back as their default values and the asset folder contains
 * the configured properties file, it reads them again from that file instead. Package metadata,
 * version data and the Wi-Fi MAC address are looked up on each call rather than cached. Each
 * resource lookup goes through ResourceUtils, so its context must be ready before getInstance is
 * first called.
 */
package com.lordevan.zshysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelInfo {

    /**
     * Set once in the constructor and never changed afterwards, so later changes to the channel
     * data are not seen while the process lives.
     */
    private String channelId;

    private String adId;

    private String adFlag;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile ChannelInfo instance = null;

    private ChannelInfo() {
        loadChannelInfo();
    }

    /**
     * @param key sdk包内配置key
     * @param defaultValue sdk包内配置key找不到时返回的默认值
     * @return assets目录下的配置文件数据
     */
    private String readAssetProperty(String key, String defaultValue) {
        Properties configurations = new Properties();
        String property = "";
        try {
            // The file name comes from a string resource, so it is the same file that
            // assetsHasChannelFile checks for.
            String fileName = ResourceUtils.getString(ResourceUtils.getResourceId("key_channel_info_file_name", "string"));
            AssetManager assetManager = ResourceUtils.getContext().getAssets();
            InputStream is = assetManager.open(fileName);
            try {
                configurations.load(is);
            } finally {
                is.close();
            }
            property = configurations.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            property = "";
        } finally {
            // A key that is missing from the file gives null, and null or "" both fall back to
            // defaultValue.
            if (TextUtils.isEmpty(property)) {
                property = defaultValue;
            }
        }

        return property;
    }

    /**
     * @param key 渠道信息中的key
     * @param defaultValue 渠道信息中找不到key时返回的默认值
     * @return 渠道信息中key对应的值
     */
    private String readChannelValue(String key, String defaultValue) {
        // The returned string is split on a separator taken from resources. The first piece that
        // contains the key anywhere in its text wins, so a key that is a substring of another key
        // can match the wrong entry.
        String channelInfo = MCPTool.a(ResourceUtils.getContext(), null, "");
        String[] channelInfos = channelInfo.split(ResourceUtils.getString(ResourceUtils.getResourceId("channel_info_separator", "string")));
        for (String val : channelInfos) {
            if (val.contains(key)) {
                // Takes the text after the first key/value separator and assumes a one-character
                // separator. If the separator is absent, indexOf gives −1, +1 makes 0, and the
                // whole piece is returned.
                return val.substring(val.indexOf(ResourceUtils.getString(ResourceUtils.getResourceId("separator", "string"))) + 1);
            }
        }
        return defaultValue;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check stops two threads from both building an instance.
     */
    public static ChannelInfo getInstance() {
        if (instance == null) {
            synchronized (ChannelInfo.class) {
                if (instance == null) {
                    instance = new ChannelInfo();
                }
            }
        }
        return instance;
    }

    private void loadChannelInfo() {
        channelId = readChannelValue(ResourceUtils.getString(ResourceUtils.getResourceId("key_channel_id", "string")),
                ResourceUtils.getString(ResourceUtils.getResourceId("default_channel_id", "string")));
        adId = readChannelValue(ResourceUtils.getString(ResourceUtils.getResourceId("key_ad_id", "string")),
                ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_id", "string")));
        adFlag = readChannelValue(ResourceUtils.getString(ResourceUtils.getResourceId("key_ad_flag", "string")),
                ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_flag", "string")));

        // The asset fallback runs only when all three values equal their defaults. If any one came
        // from the channel string, none of them is read from the asset file.
        if ((channelId.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_channel_id", "string")))
            && adId.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_id", "string")))
            && adFlag.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_flag", "string"))))
            && assetsHasChannelFile()) {
            channelId = readAssetProperty(ResourceUtils.getString(ResourceUtils.getResourceId("key_channel_id", "string")),
                    ResourceUtils.getString(ResourceUtils.getResourceId("default_channel_id", "string")));
            adId = readAssetProperty(ResourceUtils.getString(ResourceUtils.getResourceId("key_ad_id", "string")),
                    ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_id", "string")));
            adFlag = readAssetProperty(ResourceUtils.getString(ResourceUtils.getResourceId("key_ad_flag", "string")),
                    ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_flag", "string")));
        }

    }

    // Assets目录下是否有渠道包配置文件
    private boolean assetsHasChannelFile() {
        try {
            // Lists only the top level of assets, so the file must sit in the asset root to be
            // found.
            String[] files = ResourceUtils.getContext().getAssets().list("");
            for (String file : files) {
                if (ResourceUtils.getString(ResourceUtils.getResourceId("key_channel_info_file_name", "string")).equals(file)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppId() {
        String info = "";
        try {
            PackageManager packageManager = ResourceUtils.getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ResourceUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 for a missing key, so an absent entry yields "0". A null
            // metaData throws, the Throwable branch catches it, and the result is "".
            int appid = applicationInfo.metaData.getInt(ResourceUtils.getString(ResourceUtils.getResourceId("app_id", "string")));
            info = appid + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            info = "";
        }
        return info;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getVersionCode() {
        String version = "";
        PackageManager pm = ResourceUtils.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ResourceUtils.getContext().getPackageName(), 0);
            // Converts the int version code to text. On NameNotFoundException the result stays "".
            version = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getVersionName() {
        String version = "";
        PackageManager pm = ResourceUtils.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ResourceUtils.getContext().getPackageName(), 0);
            // Can be null if the package declares no version name.
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getStaticValue(){
        return ResourceUtils.staticValue;
    }

    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) ResourceUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getMacAddress() == null) {
            return null;
        }
        // The platform returns this fixed address when the real one is hidden, so it is treated
        // the same as no address and null comes back.
        if ("02:00:00:00:00:00".equals(wifiInfo.getMacAddress().trim())) {
            return null;
        }
        return wifiInfo.getMacAddress().trim();
    }
}
