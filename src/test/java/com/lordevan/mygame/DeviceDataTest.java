/*
 * Tests the device and channel data the app gathers while starting and sends with the init
 * request. The device id comes from the OAID, or from the IMEI when the SDK level is forced below
 * Android 10. The channel comes from assets, or from the package's zip comment in the test marked
 * with @Config. The channelPackage rule writes that package and points the application's sourceDir
 * at it before the test's setup runs, and only for that test. The last test checks that the device
 * session gathered at start reaches the server after a visitor registration.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.zgj.multiChannelPackageTool.MCPTool;
import com.google.gson.JsonObject;
import com.lordevan.zshysdk.app.YyApplication;
import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.state.SdkConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Device and channel data gathered at the app's start. */
public class DeviceDataTest extends AppTestBase {


    @Test
    public void deviceIdFromOaidAndChannelFromAssetsGoWithTheInitRequest() {
        startGame();
        String oaid = YyApplication.getOaid();
        // The OAID text holds the line "OAID: <deviceId>", which shows that the device id was
        // taken from it.
        assertTrue(oaid, oaid.contains("OAID: " + SdkConfig.deviceId + "\n"));
        JsonObject head = server.heads.get(Url.INIT);
        assertEquals(SdkConfig.deviceId, head.get("imei").getAsString());
        assertEquals(SdkConfig.deviceId, head.get("deviceId").getAsString());
        assertEquals("1001", head.get("channelId").getAsString()); // assets/channel_info.properties
    }

    @Test
    public void deviceIdFromImeiBeforeAndroid10() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The shadowed TelephonyManager reports this IMEI to the code under test.
        shadowOf(telephony).setDeviceId("860000000000001");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 only while InitActivity starts and is restored in finally, so
        // later code in the sandbox sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            startNext(game, InitActivity.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The init request is sent in the background, so the test polls for its header.
        waitUntil(() -> server.heads.containsKey(Url.INIT));
        assertEquals("860000000000001", SdkConfig.deviceId);
        assertEquals("860000000000001", server.heads.get(Url.INIT).get("imei").getAsString());
    }

    /** No behaviour of its own (MCPTool keeps its code): its @Config gives the channel test a sandbox of its own. */
    @Implements(value = MCPTool.class, isInAndroidSdk = false)
    public static class OwnSandbox {
    }

    /**
     * The channel test's package carries its channel in the zip comment, as a channel build's does. Set here, before the
     * base's setup first loads SdkConfig (which reads the channel once per sandbox, hence the sandbox of its own).
     */
    @Rule
    public final TestWatcher channelPackage = new TestWatcher() {
        @Override
        protected void starting(Description test) {
            // Only the test marked with @Config, and so running in its own sandbox, gets the
            // channel package; the others read the channel from assets.
            if (test.getAnnotation(Config.class) == null) {
                return;
            }
            try {
                // A minimal zip with one empty manifest entry is enough to carry the comment.
                File apk = File.createTempFile("channel", ".apk");
                apk.deleteOnExit();
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.closeEntry();
                    zip.setComment("channel_id=7001,ad_id=7002,ad_flag=3");
                }
                // Pointing sourceDir at the temp file makes code that reads the app's own package
                // read this one.
                RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    };

    @Test
    @Config(shadows = OwnSandbox.class)
    public void channelFromThePackageCommentGoesWithTheInitRequest() {
        startGame();
        JsonObject head = server.heads.get(Url.INIT);
        // All three values come from the zip comment written by the rule.
        assertEquals("7001", head.get("channelId").getAsString());
        assertEquals("7002", head.get("adId").getAsString());
        assertEquals("3", head.get("adFlag").getAsString());
    }

    @Test
    public void deviceRiskSessionIsSentAfterARegistration() {
        // Cleared first, so that the non-null check proves startGame set it.
        SdkConfig.deviceSession = null;
        MainActivity game = startGame();
        assertNotNull(SdkConfig.deviceSession);
        LoginActivity login = startNext(game, LoginActivity.class).get();
        // A visitor login registers a new account, and the server then receives the device token.
        login.findViewById(R.id.visitor_login_iv).performClick();
        waitUntil(() -> !server.deviceTokens.isEmpty());
        assertEquals(SdkConfig.deviceSession, server.deviceTokens.get(0));
    }
}
