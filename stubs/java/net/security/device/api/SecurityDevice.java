/*
 * Stand-in for the device-risk service, which cannot be had here. init reports success (10000) at
 * once when given a non-empty setting, and the session it then hands out is a random token.
 */
package net.security.device.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class SecurityDevice {

    private static final SecurityDevice INSTANCE = new SecurityDevice();

    private boolean initialized;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String setting, SecurityInitListener listener) {
        initialized = context != null && !TextUtils.isEmpty(setting);
        listener.onInitFinish(initialized ? 10000 : 10001);
    }

    public SecuritySession getSession() {
        SecuritySession session = new SecuritySession();
        session.code = initialized ? 10000 : 10001;
        session.session = initialized ? UUID.randomUUID().toString() : null;
        return session;
    }
}
