package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class FloatBallTest extends GameTestBase {

    private static ImageView icon(MainActivity game) {
        return game.findViewById(R.id.floating_icon_iv);
    }

    static void touch(View v, int action, int x, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static void tap(View v, int x, int y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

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
        openPanel(game);
        assertEquals(0f, icon.getX(), 0);
        waitUntil(() -> icon.getLayoutParams().width == 24);
        assertEquals(R.drawable.yy_iv_hide_left, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ballHiddenOnSdkAndUnlistedScreensAndInBackground() {
        MainActivity game = playGame("13800000001");
        View ball = (View) icon(game).getParent();
        Robolectric.buildActivity(FloatBallContentActivity.class).setup();
        assertEquals(View.GONE, ball.getVisibility());
        gameController.pause().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(View.GONE, ball.getVisibility());
        gameController.pause().resume();
        gameController.pause().stop();
        assertEquals(View.VISIBLE, ball.getVisibility());
        gameController.restart().resume();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                game.getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        gameController.pause().stop();
        assertEquals(View.GONE, ball.getVisibility());
        gameController.restart().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        game.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void ballNotShownWhenInitDisablesIt() {
        server.isFloatDisable = "1";
        MainActivity game = playGame("13800000001");
        View ball = (View) icon(game).getParent();
        assertEquals(View.GONE, ball.getVisibility());
    }
}
