package com.lordevan.mygame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.state.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
    private int toastsSeen;

    @Before
    public void startServer() throws Exception {
        // SdkConfig and the other statics can outlive a test in the same sandbox, so each is reset
        // before the app starts.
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
        // Granted up front so the app's permission checks pass without a prompt.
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
        // Idling only runs posted tasks; the 10 ms sleep gives server replies on other threads
        // real time to arrive.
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
        // Moves the looper clock forward; pass(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for, and returns its controller. */
    protected <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> cls) {
        // Intents for other activities are read and dropped until one for cls turns up.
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
        waitUntil(() -> server.requests.contains(Url.INIT));
        // Moves the clock past init's posted delays; init then either finishes or starts the next
        // screen.
        pass(1200);
        waitUntil(() -> init.isFinishing() || shadowOf(game).peekNextStartedActivity() != null);
        return game;
    }

    /** Presses and releases Back on the activity. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // Screen helpers: views are found in shown(), the page of the SDK screen a test is on (login, ball panel).

    protected Fragment shown() {
        // Subclasses that open an SDK screen override this; without one, every view helper throws.
        throw new IllegalStateException("no SDK screen open");
    }

    protected void waitFor(Class<? extends Fragment> screen) {
        // A page of the right class that is hidden does not count.
        waitUntil(() -> screen.isInstance(shown()) && shown().isVisible());
    }

    protected <T extends View> T view(int id) {
        return shown().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void tap(int id) {
        view(id).performClick();
        // Runs what the click posted.
        pass(0);
    }

    protected static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Waits for a toast with this text, shown after the one the last call waited for (a background reply may bring it). */
    protected void waitToast(String text) {
        // Only toasts after the last wait count, so an earlier toast with the same text cannot
        // satisfy it.
        waitUntil(() -> ShadowToast.shownToastCount() > toastsSeen && text.equals(ShadowToast.getTextOfLatestToast()));
        toastsSeen = ShadowToast.shownToastCount();
    }

    /** Taps the view and waits for the toast it leads to. */
    protected void tapToast(int id, String text) {
        tap(id);
        waitToast(text);
    }
}
