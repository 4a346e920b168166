/*
 * The start command: starts the account-server stand-in on 127.0.0.1 and runs the app under Robolectric
 * from its launcher activity (MainActivity, with MyApplication), the way a new player meets it, printing
 * each screen, fragment, dialog, toast and permission request in turn until the login screen is up.
 * The stand-in prints every request it answers and every SMS code it issues.
 *
 *     mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * With -Dphone=13800138000 the player then goes on to phone login with that number and asks for an
 * SMS code. Not a test: surefire runs it only when named.
 */
package com.lordevan.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevan.mygame.MainActivity;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.util.ResourceUtils;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Drives the app by idling the main looper in 16 ms steps and, after each step, polling
 * Robolectric's shadows for new game logs, toasts, started activities, permission requests,
 * finishing activities, visible fragments and shown dialogs, until a condition holds or real time
 * runs out. It keeps its own activity stack in screens: opening one pauses the screen below and
 * stops it after setup, and a finishing top screen is destroyed and the one beneath it is
 * restarted and resumed. The identity set seen, together with the toasts and gameLogs counters,
 * makes each item print once. Every permission request is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private int toasts;
    private int gameLogs;
    private AccountServer server;

    /** OkHttp's request log: the stand-in prints each request already. */
    private static final Logger OKHTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    @Test
    public void start() throws Exception {
        OKHTTP_LOG.setLevel(Level.OFF);
        ShadowChoreographer.setPaused(true); // animations run as the clock moves, not at once
        CloseGuard.setEnabled(false); // as on a device without StrictMode: no notes on unclosed databases
        quietRobolectricResourceNotes();
        server = new AccountServer().start();
        server.log = System.out;
        say("account server", "stand-in listening on " + System.getProperty(AccountServer.BASE_URL_PROPERTY));
        say("start", "launcher: MainActivity, application: "
                + RuntimeEnvironment.getApplication().getClass().getSimpleName());
        try {
            open(Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)));
            if (!run(() -> loginScreenUp() && screens.size() == 2, 20000)) { // the game and the login screen
                say("stop", "the login screen did not come up");
                return;
            }
            say("ready", "the login screen is up");
            String phone = System.getProperty("phone");
            if (phone != null && !phone.isEmpty()) {
                tap("phone_login_iv", "手机登录");
                run(() -> find("next_step_btn") != null, 5000);
                type("phone_num_et", phone);
                tap("next_step_btn", "下一步");
                run(() -> find("get_verification_code_btn") != null, 10000);
                tap("get_verification_code_btn", "获取验证码");
                run(() -> !server.smsCodes.isEmpty(), 10000);
                run(() -> false, 500);
            }
        } finally {
            server.stop();
        }
    }

    /** Robolectric notes "Invalid ID 0x00000000." on stderr for each plain-colour background: drop those lines. */
    private static void quietRobolectricResourceNotes() {
        final PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                line.write(b);
                if (b == '\n') {
                    String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
                    line.reset();
                    if (!text.startsWith("Invalid ID 0x00000000.")) {
                        err.print(text);
                    }
                }
            }
        }, true));
    }

    private static void say(String what, String text) {
        System.out.println("[" + what + "] " + text);
    }

    private Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    private void open(ActivityController<? extends Activity> next) {
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null) {
            below.pause();
        }
        screens.add(next);
        next.setup();
        say("screen", next.get().getClass().getSimpleName() + " opens " + texts(next.get().getWindow().getDecorView()));
        if (below != null) {
            below.stop();
        }
    }

    /** Lets time pass (16 ms steps, real time for the network) and reports what changed, until done. */
    private boolean run(BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            report();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }

    private void report() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YYSDK_LOG");
        for (; gameLogs < logs.size(); gameLogs++) {
            say("game", logs.get(gameLogs).msg);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast", ShadowToast.getTextOfLatestToast());
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
                continue; // reported with the activity that asks
            }
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())
                    && intent.getData() == null) {
                open(Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
            } else {
                say("outside the app", intent.getAction() + " " + intent.getDataString());
            }
        }
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            Activity activity = screen.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && seen.add(request)) {
                say("permissions", activity.getClass().getSimpleName() + " asks for "
                        + Arrays.toString(request.requestedPermissions) + "; the player allows them");
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            if (activity.isFinishing()) {
                say("screen", activity.getClass().getSimpleName() + " closes");
                if (activity == top()) {
                    screens.remove(screen);
                    screen.pause().stop().destroy();
                    if (!screens.isEmpty()) {
                        screens.get(screens.size() - 1).restart().resume();
                    }
                } else {
                    screens.remove(screen);
                    screen.destroy(); // open() paused and stopped it
                }
            } else if (activity instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (fragment.isVisible() && seen.add(fragment)) {
                        say("fragment", fragment.getClass().getSimpleName() + " " + texts(fragment.getView()));
                    }
                }
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && seen.add(dialog)) {
                say("dialog", dialog.getClass().getSimpleName() + " " + texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    private boolean loginScreenUp() {
        if (!(top() instanceof LoginActivity)) {
            return false;
        }
        for (Fragment fragment : ((LoginActivity) top()).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return true;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The texts the player can read in a view tree. */
    private static String texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts.toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private View find(String id) {
        Activity top = top();
        View view = top == null ? null : top.findViewById(ResourceUtils.getResourceId(id, "id"));
        return view != null && view.isShown() ? view : null;
    }

    private void tap(String id, String label) {
        View view = find(id);
        say("player", view == null ? "finds no " + label : "taps " + label);
        if (view != null) {
            view.performClick();
        }
    }

    private void type(String id, String text) {
        View view = find(id);
        say("player", view == null ? "finds no input " + id : "types " + text);
        if (view != null) {
            ((EditText) view).setText(text);
        }
    }
}
