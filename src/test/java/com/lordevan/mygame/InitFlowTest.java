/*
 * Drives the SDK's init flow from a launcher start of MainActivity. Each test sets fields on the
 * account server to shape the init reply, launches the game and its InitActivity, then checks what
 * SdkConfig holds, which activities were started and what the game's init callback logged. A
 * successful init sets InitActivity.initialized, finishes InitActivity once more clock time has
 * passed, and starts LoginActivity. Every failure path is checked by assertFailed, which also
 * requires that login never starts. Shadows of the package manager, of permissions and of
 * ChannelInfo put the launch into the other states the flow branches on.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.init.WebGameActivity;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ChannelInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InitFlowTest extends AppTestBase {

    /**
     * Compared against started(), which reports component starts by their class names.
     */
    private static final String LOGIN = LoginActivity.class.getName();
    private MainActivity game;
    private InitActivity init;

    /** MainActivity from the launcher and the InitActivity it opens (splash, permission check, init request). */
    private void launch() {
        // setup() takes the game through create, start and resume. startNext then gives the
        // InitActivity that this start leads to, so both fields are set before any test waits on
        // the init reply.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        init = startNext(game, InitActivity.class).get();
    }

    /** What the game's init callback logged (MainActivity logs under YYSDK_LOG), or null. */
    private String gameHeard() {
        // Only the latest entry counts. An empty list means the callback has not run yet, and
        // several tests poll on that.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YYSDK_LOG");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** The activities started since the last call: class names, or the address a browser is sent to. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        // Drains the application's queue of started intents, so a second call sees only intents
        // started after the first. Intents from any activity are read here because they are taken
        // from the application.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(intent.getData() != null ? intent.getAction() + " " + intent.getDataString()
                    : intent.getComponent().getClassName());
        }
        // Sorted so expected lists have a fixed order. For example, WebGameActivity's "init"
        // package sorts before LoginActivity's "login", and "android..." browser entries sort
        // before both.
        Collections.sort(names);
        return names;
    }

    private void assertFailed() {
        // Gives the flow the same 1200 ms after which a successful init finishes InitActivity. The
        // finish check and the no-login check therefore cover that time too.
        pass(1200);
        assertTrue(init.isFinishing());
        assertFalse(InitActivity.initialized);
        assertEquals("初始化失败", gameHeard());
        // started() drains the queue, so intents the caller already read, such as the browser
        // open, are not seen here.
        assertFalse("the game must not log in", started().contains(LOGIN));
    }

    @Test
    public void normalReplyAppliesConfigAndStartsLogin() {
        server.linkQq = "12345";
        server.linkTel = "4001234567";
        server.isFloatDisable = "1";
        server.adPrams = "adId=3001&adFlag=2&sdk_ui=1";
        // With frames paused the flow advances only as pass() moves the clock. This lets the
        // polling below catch initialized turning true while InitActivity is still open.
        ShadowChoreographer.setPaused(true); // frames now run only as time passes
        launch();
        // Each poll moves the clock by 1 ms and stops at the first moment init completes, before
        // the extra 1200 ms that finishing needs.
        waitUntil(() -> {
            pass(1);
            return InitActivity.initialized;
        });
        assertFalse("splash still running", init.isFinishing());
        pass(1200);
        assertTrue(init.isFinishing());
        assertEquals("初始化成功", gameHeard());
        // isFloatDisable "1" is read as the float ball being disabled.
        assertTrue(SdkConfig.floatBallDisabled);
        assertEquals("12345", SdkConfig.customerServiceNumber);
        assertEquals("4001234567", SdkConfig.customerServicePhone);
        // The query-style adPrams string is split by key into separate fields: adId 3001, adFlag
        // 2, sdk_ui 1.
        assertEquals("3001", SdkConfig.adId);
        assertEquals("2", SdkConfig.adFlag);
        assertEquals("1", SdkConfig.sdkUi);
        assertEquals(Arrays.asList(LOGIN), started());
    }

    @Test
    public void closedServerOpensBrowserAndFails() {
        server.closeState = "1";
        server.closeUrl = "http://close.example/notice";
        launch();
        // Waits for the callback rather than a fixed time, so the browser intent is already queued
        // when started() reads it.
        waitUntil(() -> gameHeard() != null);
        assertEquals(Arrays.asList(Intent.ACTION_VIEW + " http://close.example/notice"), started());
        assertFailed();
    }

    @Test
    public void withoutTheStockBrowserAnotherBrowserOpensTheAddress() {
        // Registers an app that handles http views. checkActivities then makes starting an
        // unresolvable activity throw.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no stock browser: starting it throws
        // Reruns the whole closed-server scenario, including its assertFailed, so the same VIEW
        // intent must still be recorded when only this app can handle it.
        closedServerOpensBrowserAndFails();
    }

    @Test
    public void forcedUpdateWaitsForThePlayerThenOpensBrowserAndFails() {
        server.updateState = "2";
        server.updateUrl = "http://update.example/game.apk";
        launch();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be dismissed. Even 1200 ms later InitActivity is still open, because
        // the flow waits on the player's tap.
        assertFalse(shadowOf(dialog).isCancelable());
        pass(1200);
        assertFalse("splash over, but the flow waits for the dialog", init.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short clock step lets the click's handling run before the started intents are read.
        pass(10);
        assertEquals(Arrays.asList(Intent.ACTION_VIEW + " http://update.example/game.apk"), started());
        assertFailed();
    }

    /**
     * Shared body of the two optional-update tests. button is the dialog button tapped, and
     * browser holds the extra started entries expected besides login, none for cancel. Either way
     * init succeeds and login starts.
     */
    private void optionalUpdate(int button, String... browser) {
        server.updateState = "1";
        server.updateUrl = "http://update.example/game.apk";
        server.linkQq = "777";
        launch();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The reply's config is already applied while the dialog waits for an answer.
        assertEquals("777", SdkConfig.customerServiceNumber);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        pass(1200);
        // Built the same way started() builds its list. For the positive button this gives the
        // VIEW entry first, then LoginActivity's name.
        List<String> expected = new ArrayList<>(Arrays.asList(browser));
        expected.add(LOGIN);
        Collections.sort(expected);
        assertEquals(expected, started());
        assertTrue(InitActivity.initialized);
        assertTrue(init.isFinishing());
    }

    @Test
    public void optionalUpdateUpdateOpensBrowserAndSucceeds() {
        optionalUpdate(DialogInterface.BUTTON_POSITIVE, Intent.ACTION_VIEW + " http://update.example/game.apk");
    }

    @Test
    public void optionalUpdateCancelSucceeds() {
        optionalUpdate(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void h5GameUrlIsSavedAndOpensWebGame() {
        server.h5GameUrl = "http://h5.game.example/play";
        launch();
        waitUntil(() -> InitActivity.initialized);
        // The address is kept in the private "data" preferences under sH5GameUrl.
        assertEquals("http://h5.game.example/play",
                init.getSharedPreferences("data", Context.MODE_PRIVATE).getString("sH5GameUrl", null));
        // WebGameActivity is started alongside login, not instead of it.
        assertEquals(Arrays.asList(WebGameActivity.class.getName(), LOGIN), started());
    }

    @Test
    public void bannedPlayerSeesToastAndInitFails() {
        server.initCode = ResponseCodeConstant.Init.PLAYER_IS_BANNED;
        launch();
        waitUntil(() -> gameHeard() != null);
        // The banned code shows this toast before init fails.
        assertEquals("您已被封禁，无法进入游戏", ShadowToast.getTextOfLatestToast());
        assertFailed();
    }

    @Test
    public void unlistedReplyCodeFails() {
        // A reply code that the flow does not handle ends in failure.
        server.initCode = "30010";
        launch();
        waitUntil(() -> gameHeard() != null);
        assertFailed();
    }

    @Test
    public void networkErrorFails() {
        // Nothing listens on port 1 of the loopback address, so the init request fails at the
        // network level.
        System.setProperty(AccountServer.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        launch();
        waitUntil(() -> gameHeard() != null);
        assertFailed();
    }

    @Test
    public void missingPermissionsAreRequestedBeforeInit() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // deviceId is cleared so that its return shows the init path ran. It must stay null while
        // the permission request is unanswered.
        SdkConfig.deviceId = null;
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        // The request uses code 1 and lists READ_PHONE_STATE first. The test answers with that
        // same code.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertNull("no init request before the answer", SdkConfig.deviceId);
        // Even with all three permissions denied, init goes on and ends initialized with a
        // non-empty device id.
        init.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitUntil(() -> InitActivity.initialized);
        assertTrue(SdkConfig.deviceId != null && !SdkConfig.deviceId.isEmpty());
    }

    /** A package built without the assets channel file (and without a channel comment). */
    @Implements(value = ChannelInfo.class, isInAndroidSdk = false)
    public static class ShadowNoChannelFile {
        @Implementation
        protected boolean assetsHasChannelFile() {
            return false;
        }
    }

    @Test
    @Config(shadows = ShadowNoChannelFile.class)
    public void defaultChannelValuesFail() {
        // The channel id is already "0" before launch, and with these default values the init
        // request fails.
        assertEquals("0", SdkConfig.channelId);
        launch();
        waitUntil(() -> gameHeard() != null);
        assertFailed();
    }
}
