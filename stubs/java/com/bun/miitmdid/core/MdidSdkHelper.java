/*
 * Stand-in for the device-ID (OAID) service. There is no device here: it hands the listener one
 * random identifier per process as OAID, VAID and AAID, and reports "not supported" until
 * JLibrary.InitEntry has run.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        final boolean supported = JLibrary.loaded;
        listener.OnSupport(supported, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return supported;
            }

            @Override
            public String getOAID() {
                return supported ? DEVICE_ID : "";
            }

            @Override
            public String getVAID() {
                return supported ? DEVICE_ID : "";
            }

            @Override
            public String getAAID() {
                return supported ? DEVICE_ID : "";
            }
        });
        return 0;
    }
}
