package com.lordevan.mygame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.state.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the account-server stand-in for each test and drives the app from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected AccountServer server;
    /** The game's MainActivity as startGame() built it (to pause, stop or resume the game screen). */
    protected ActivityController<MainActivity> gameController;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer().start();
        server.adPrams = "adId=2001&adFlag=1&sdk_ui=0";
        SdkConfig.userId = null;
        SdkConfig.userToken = null;
        SdkConfig.userPhone = null;
        SdkConfig.accountList = null;
        SdkConfig.floatBallDisabled = false;
        SdkConfig.sdkUi = "0";
        SdkConfig.h5GameUrl = null;
        YyGameHandler.loginCallback = null;
        InitActivity.initialized = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, letting background replies in, until the condition holds (10 s at most). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets time pass on the main looper (postDelayed tasks, animations). */
    protected void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for, and returns its controller. */
    protected <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("not started: " + cls.getSimpleName(), intent != null);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** MainActivity from the launcher, and the InitActivity it opens, run until the init reply is handled. */
    protected MainActivity startGame() {
        gameController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = gameController.get();
        InitActivity init = startNext(game, InitActivity.class).get();
        waitUntil(() -> server.requests.contains("api/game/v1/active"));
        pass(1200);
        waitUntil(() -> init.isFinishing() || shadowOf(game).peekNextStartedActivity() != null);
        return game;
    }
}
