package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordevan.zshysdk.ball.FloatBall;
import com.lordevan.zshysdk.ball.FloatBallActivity;
import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.common.YyGame;
import com.lordevan.zshysdk.download.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;

public class FloatBallTest extends GameTestBase {

    private static ImageView icon(MainActivity game) {
        return game.findViewById(R.id.floating_icon_iv);
    }

    /**
     * Sends one MotionEvent with its down time at 0 and its event time at now; x and y are the
     * coordinates the drag tests compare against the ball's position.
     */
    static void touch(View v, int action, int x, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * A down and an up at one point with no move between them, which the overlay test shows is
     * taken as a click, since it starts the user centre.
     */
    static void tap(View v, int x, int y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * While dragging, the icon's left edge follows the finger's x minus half the icon's width; on
     * release it snaps to the side the finger is on. With the right edge at 320, a 48 px icon, for
     * example, ends at x = 272.
     */
    @Test
    public void ballOnGameDragsSnapsHidesAndOpensPanel() {
        MainActivity game = playGame("13800000001");
        ImageView icon = icon(game);
        assertEquals(View.VISIBLE, ((View) icon.getParent()).getVisibility());
        touch(icon, MotionEvent.ACTION_DOWN, 200, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 250, 120);
        assertEquals(250 - icon.getWidth() / 2, icon.getX(), 0);
        touch(icon, MotionEvent.ACTION_UP, 250, 120);
        assertEquals(320 - icon.getWidth(), icon.getX(), 1);
        // Opening the panel puts the icon at the left edge at once, but it collapses only later,
        // so the test polls until its width is 24 and then checks the left-hidden drawable.
        openPanel(game);
        assertEquals(0f, icon.getX(), 0);
        waitUntil(() -> icon.getLayoutParams().width == 24);
        assertEquals(R.drawable.yy_iv_hide_left, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * The in-game ball hides while an SDK screen or another activity is on top and returns when
     * the game resumes. Stopping the game alone keeps it visible; it hides once the process is
     * reported as cached, or when the app gets TRIM_MEMORY_UI_HIDDEN.
     */
    @Test
    public void ballHiddenOnSdkAndUnlistedScreensAndInBackground() {
        MainActivity game = playGame("13800000001");
        View ball = (View) icon(game).getParent();
        Robolectric.buildActivity(FloatBallContentActivity.class).setup();
        assertEquals(View.GONE, ball.getVisibility());
        // Pausing and resuming the game brings it back to the front after the SDK screen.
        gameController.pause().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(View.GONE, ball.getVisibility());
        gameController.pause().resume();
        // Stopping the game while the process list has no entry for the app leaves the ball
        // visible.
        gameController.pause().stop();
        assertEquals(View.VISIBLE, ball.getVisibility());
        gameController.restart().resume();
        // The fake process list reports the app's own package as IMPORTANCE_CACHED, the importance
        // of a process with nothing in the foreground; with it in place, stopping the game hides
        // the ball.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                game.getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        gameController.pause().stop();
        assertEquals(View.GONE, ball.getVisibility());
        gameController.restart().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Android sends this trim when all of an app's UI leaves the screen; it hides the ball
        // even though the game was just resumed.
        game.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void ballNotShownWhenInitDisablesIt() {
        // The flag is set on the stub server before playGame, so the init reply the game receives
        // already turns the ball off.
        server.isFloatDisable = "1";
        MainActivity game = playGame("13800000001");
        View ball = (View) icon(game).getParent();
        assertEquals(View.GONE, ball.getVisibility());
    }

    /**
     * Each call builds and sets up a fresh FloatBallActivity from an explicit intent, so each link
     * below is checked on its own instance.
     */
    private static FloatBallActivity centre() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(FloatBallActivity.class, new Intent(app, FloatBallActivity.class)).setup().get();
    }

    @Test
    public void userCentrePageAndItsLinks() throws Exception {
        playGame("13800000001");
        FloatBallActivity centre = centre();
        WebView web = centre.findViewById(R.id.float_ball_wv);
        String page = shadowOf(web).getLastLoadedUrl();
        // The URL is the assertion message, so a failure shows it.
        assertTrue(page, page.startsWith("https://portal.example/p3/userinfo.html?") && page.contains("bottom=1"));
        // Adding 9 skips the nine characters of jsonData=, and the rest of the URL is decoded as
        // the JSON, which holds while jsonData comes last.
        JsonObject params = new JsonParser().parse(URLDecoder.decode(page.substring(page.indexOf("jsonData=") + 9), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("body");
        assertEquals(player.uid, params.get("userId").getAsString());
        assertEquals("player01", params.get("userName").getAsString());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the client handled the link itself, here by starting ACTION_DIAL with the
        // same tel: URI from the application context.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4001234567"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=12345"));
        assertEquals("mqqwpa://im/chat?uin=12345", shadowOf(centre).getNextStartedActivity().getDataString());
        // With activity checking on, Robolectric refuses intents that no registered activity
        // handles, so the same link fails and the client answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // now QQ is missing
        assertTrue(client.shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=12345"));
        assertEquals("请检查是否安装客户端", ShadowToast.getTextOfLatestToast());
        // False hands the https page back to the WebView to load itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://portal.example/p3/gift.html"));
        shadowOf(web).pushEntryToHistory("https://portal.example/p3/news.html"); // the pages visited, as the engine records them
        shadowOf(web).pushEntryToHistory(page);
        web.loadUrl("https://portal.example/p3/gift.html");
        shadowOf(web).pushEntryToHistory("https://portal.example/p3/gift.html");
        // With history news, user page, gift, the first back steps back once to the user page
        // instead of closing.
        back(centre);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(page, web.getUrl());
        assertFalse(centre.isFinishing());
        back(centre); // the user page (bottom=1) leaves, though the page could go back
        assertTrue(centre.isFinishing());
        for (String link : new String[]{"yygame://back", "yygame://close"}) {
            FloatBallActivity other = centre();
            assertTrue(shadowOf((WebView) other.findViewById(R.id.float_ball_wv)).getWebViewClient()
                    .shouldOverrideUrlLoading(web, link));
            assertTrue(other.isFinishing());
        }
        FloatBallActivity other = centre();
        other.findViewById(R.id.close_ball_btn).performClick();
        assertTrue(other.isFinishing());
        boolean[] loggedOut = {false};
        // The one-element array lets the lambda record that switchAccount both finished the centre
        // and called the listener registered on YyGame.
        YyGame.setSwitchAccountListener(() -> loggedOut[0] = true);
        other = centre();
        assertTrue(shadowOf((WebView) other.findViewById(R.id.float_ball_wv)).getWebViewClient()
                .shouldOverrideUrlLoading(web, "yygame://switchAccount"));
        assertTrue(other.isFinishing());
        assertTrue(loggedOut[0]);
    }

    @Test
    public void downloadLinkFetchesFileAndStartsInstaller() throws Exception {
        // as on a device, the public directories lie in external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        byte[] apk = "PK fake apk".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Replies 200 with the exact body length and then closes the exchange, so the client sees
        // the body end.
        files.createContext("/files/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.start();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/files/game.apk";
        FloatBallActivity centre = centre();
        WebView web = centre.findViewById(R.id.float_ball_wv);
        // The target URL is percent-encoded so its colons and slashes survive as one query value.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yygame://download?url=" + URLEncoder.encode(url, "UTF-8")));
        // Robolectric only records the started service intent, so the test builds DownloadService
        // from it and runs startCommand by hand.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // the system's download manager (a shadow here, which fetches nothing): fetch the request's URI into its destination
        DownloadManager manager = (DownloadManager) centre.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request may reach the manager only after startCommand returns, so the test polls
        // until exactly one is queued.
        waitUntil(() -> shadowOf(manager).getRequestCount() == 1);
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        DownloadManager.Request request = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(url, shadowOf(request).getUri().toString());
        // Copies the served bytes to the path the request names as its destination, so the file
        // exists when completion is reported.
        try (InputStream in = new URL(url).openStream()) {
            File target = new File(shadowOf(request).getDestination().getPath());
            Files.copy(in, target.toPath());
        }
        files.stop(0);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        centre.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Lets the completion receiver run before the started activity is read.
        pass(0);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.lordevan.mygame.fileprovider/download/Download/game.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A new task flag is needed since the installer is started from the application context
        // rather than an activity.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * FloatBall is a window overlay built on the application context, so it moves by its
     * WindowManager.LayoutParams. A finger at (250, 200) puts lp.x at 250 minus half the width and
     * lp.y at 200 minus half the height; release snaps lp.x to the right edge at 320 minus the
     * width.
     */
    @Test
    public void overlayBallDragsSnapsHidesAndOpensUserCentre() {
        FloatBall ball = new FloatBall(RuntimeEnvironment.getApplication());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        touch(ball, MotionEvent.ACTION_DOWN, 100, 100);
        touch(ball, MotionEvent.ACTION_MOVE, 250, 200);
        assertEquals(250 - lp.width / 2, lp.x);
        assertEquals(200 - lp.height / 2, lp.y);
        touch(ball, MotionEvent.ACTION_UP, 250, 200);
        assertEquals(320 - lp.width, lp.x);
        // A tap with no move opens the user centre instead of moving the ball.
        tap(ball, 300, 200);
        assertEquals(FloatBallActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Dragging to x = 40 and releasing snaps the ball to x = 0, after which it collapses to a
        // 24 px left-hidden image some time later.
        touch(ball, MotionEvent.ACTION_DOWN, 300, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 40, 200);
        touch(ball, MotionEvent.ACTION_UP, 40, 200);
        assertEquals(0, lp.x);
        waitUntil(() -> lp.width == 24);
        assertEquals(R.drawable.yy_iv_hide_left, shadowOf(ball.getDrawable()).getCreatedFromResId());
    }
}
