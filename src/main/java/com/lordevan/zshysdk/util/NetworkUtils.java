/*
 * Two static network queries: whether the active connection is Wi-Fi, read through
 * ConnectivityManager on the ResourceUtils application context, and the first non-loopback address
 * of the wanted IP family among the device's interfaces.
 */
package com.lordevan.zshysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /**
     * 当前是否连接WiFi
     */
    public static boolean isWifiConnected() {
        // Needs ResourceUtils.init to have run, since the context is the stored Application.
        ConnectivityManager manager = (ConnectivityManager) ResourceUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected mobile network gives false, as does having no active network.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @param useIPv4 true取IPv4地址，false取IPv6地址
     * @return 第一个非回环地址，没有时为""
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The family is chosen by comparing instanceof Inet4Address with useIPv4: with
                    // false, any address that is not IPv4 matches, so the first IPv6 address found
                    // is returned.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error falls through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }
}
