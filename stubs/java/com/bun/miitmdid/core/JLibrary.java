/*
 * Stand-in for the device-ID (OAID) service's native loader, which cannot be had here.
 * InitEntry only remembers that the app called it, as the service requires before MdidSdkHelper.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    static boolean loaded;

    public static void InitEntry(Context context) {
        loaded = context != null;
    }
}
