package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.lordevan.zshysdk.app.YyApplication;
import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ChannelInfo;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Device and channel data gathered at the app's start. */
public class DeviceDataTest extends AppTestBase {

    private static final String INIT = "api/game/v1/active";

    @Test
    public void gameIdFromOaidAndChannelFromAssetsGoWithTheInitRequest() {
        startGame();
        String oaid = YyApplication.getOaid();
        assertTrue(oaid, oaid.contains("OAID: " + SdkConfig.gameId + "\n"));
        JsonObject head = server.heads.get(INIT);
        assertEquals(SdkConfig.gameId, head.get("imei").getAsString());
        assertEquals(SdkConfig.gameId, head.get("deviceId").getAsString());
        assertEquals("1001", head.get("channelId").getAsString()); // assets/channel_info.properties
    }

    @Test
    public void gameIdFromImeiBeforeAndroid10() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("860000000000001");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            startNext(game, InitActivity.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        waitUntil(() -> server.heads.containsKey(INIT));
        assertEquals("860000000000001", SdkConfig.gameId);
        assertEquals("860000000000001", server.heads.get(INIT).get("imei").getAsString());
    }

    @Test
    public void channelInfoFromThePackageComment() throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.closeEntry();
            zip.setComment("channel_id=7001,ad_id=7002,ad_flag=3");
        }
        ResourceUtils.getContext().getApplicationInfo().sourceDir = apk.getPath();
        Object built = ReflectionHelpers.getStaticField(ChannelInfo.class, "instance");
        ReflectionHelpers.setStaticField(ChannelInfo.class, "instance", null);
        try {
            ChannelInfo info = ChannelInfo.getInstance();
            assertEquals("7001", info.getChannelId());
            assertEquals("7002", info.getAdId());
            assertEquals("3", info.getAdFlag());
        } finally {
            ReflectionHelpers.setStaticField(ChannelInfo.class, "instance", built);
        }
    }

    @Test
    public void deviceRiskSessionIsSentAfterARegistration() {
        SdkConfig.appKey = null;
        MainActivity game = startGame();
        assertNotNull(SdkConfig.appKey);
        LoginActivity login = startNext(game, LoginActivity.class).get();
        login.findViewById(ResourceUtils.getResourceId("visitor_login_iv", "id")).performClick();
        waitUntil(() -> !server.deviceTokens.isEmpty());
        assertEquals(SdkConfig.appKey, server.deviceTokens.get(0));
    }
}
