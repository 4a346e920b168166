/*
 * Draws a draggable icon that follows the finger, snaps to the nearer screen edge when released
 * and, after a configured delay, collapses into a narrower edge tab. Touches on the icon go to
 * TouchListener, which resizes and moves it and cancels the hide timer on press. On release it
 * treats a short press as a tap, then snaps through snapToLeft or snapToRight, which restart the
 * timer. The timer fires on a background thread and posts back to the view, where onLeftSide picks
 * the edge to hide against. posX and posY hold the icon's current offset in pixels across these
 * steps.
 */
package com.lordevan.zshysdk.ball;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.util.DeviceInfo;
import com.lordevan.zshysdk.util.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 磁吸贴边视图
 * 控制器：FloatingBallManager
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Icon offset inside this view (posX, posY) and raw screen position of the last press (downX,
     * downY), in pixels; the press point is compared with the release point to spot a tap.
     */
    private int posX, posY, downX, downY;
    private ImageView iconView;
    private Timer hideTimer;
    /**
     * Cleared for a configured delay after each tap, so repeated taps in that window open the
     * content screen only once.
     */
    private boolean clickEnabled = true;
    /**
     * Edge the icon last snapped to; read when the hide timer fires.
     */
    private boolean onLeftSide = true;

    public FloatingMagnetView(Context context) {
        // The chained constructors run resetIcon() while iconView is still null, so only the side
        // flag and hide timer are set there; the layout is inflated and the icon found afterwards.
        this(context, null);
        inflate(context, ResourceUtils.getResourceId("yy_floating_view", "layout"), this);
        iconView = (ImageView) findViewById(ResourceUtils.getResourceId("floating_icon_iv", "id"));
        // The listener is on the icon, not on this full-size view, so only the icon reacts to
        // drags.
        iconView.setOnTouchListener(new TouchListener());
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetIcon();
    }

    public void scheduleHide() {
        // A new Timer on every call; ACTION_DOWN cancels only the one stored last.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view change is posted to the UI
                // thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onLeftSide) {
                            hideToLeft();
                        } else {
                            hideToRight();
                        }
                    }
                });
            }
        }, ResourceUtils.getInteger(ResourceUtils.getResourceId("hide_float_ball_delay", "integer")));
    }

    /**
     * Starts in the left-side, full-size state and arms the first hide countdown.
     */
    private void resetIcon() {
        onLeftSide = true;
        if (iconView != null) {
            iconView.setImageResource(ResourceUtils.getResourceId("yy_iv_float_whale", "drawable"));
        }
        scheduleHide();
    }

    /**
     * Swaps in the left-edge image, shrinks the icon to the hide size and pins it at x = 0.
     */
    private void hideToLeft() {
        iconView.setImageResource(ResourceUtils.getResourceId("yy_iv_hide_left", "drawable"));

        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        lp.width = (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_hide_width", "dimen")));
        lp.height = (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_hide_height", "dimen")));
        iconView.setLayoutParams(lp);

        posX = 0;
        iconView.setX(0);
    }

    private void hideToRight() {
        iconView.setImageResource(ResourceUtils.getResourceId("yy_iv_hide_right", "drawable"));

        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        lp.width = (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_hide_width", "dimen")));
        lp.height = (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_hide_height", "dimen")));
        iconView.setLayoutParams(lp);

        // The right edge is measured from the root view's width: with a width of 1080 and a hide
        // width of 40 the icon sits at x = 1040.
        int screenWidth = getRootView().getWidth();
        posX = (screenWidth - lp.width);
        iconView.setX(posX);
    }

    private class TouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-relative and are kept for the tap test on
                    // release.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();

                    // A press always restores the full-size image, even when the icon was
                    // collapsed at an edge.
                    iconView.setImageResource(ResourceUtils.getResourceId("yy_iv_float_whale", "drawable"));

                    ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                    lp.width = (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_normal_width", "dimen")));
                    lp.height = (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_normal_height", "dimen")));
                    iconView.setLayoutParams(lp);

                    // Centres the icon under the finger; getWidth()/getHeight() still give the
                    // size from the last layout pass, because new layout params apply only at the
                    // next layout. With a height of 100 on a 1920-high screen, downY 30 gives -20,
                    // clamped to 0, and downY 1850 is above 1820, so posY becomes 1820.
                    posX = downX - iconView.getWidth() / 2;
                    posY = downY - iconView.getHeight() / 2;
                    if (downY < iconView.getHeight() / 2) {
                        posY = 0;
                    }

                    if (downY > DeviceInfo.getScreenHeight() - iconView.getHeight()) {
                        posY = DeviceInfo.getScreenHeight() - iconView.getHeight();
                    }

                    iconView.setX(posX);
                    iconView.setY(posY);

                    // Stops a pending collapse while the finger is down; snapping on release
                    // starts a new timer.
                    hideTimer.cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();

                    // Same centring and vertical clamping as on press; x is not clamped, so the
                    // icon can be dragged partly off screen until release snaps it back.
                    posX = moveX - iconView.getWidth() / 2;
                    posY = moveY - iconView.getHeight() / 2;
                    if (moveY < iconView.getHeight() / 2) {
                        posY = 0;
                    }

                    if (moveY > DeviceInfo.getScreenHeight() - iconView.getHeight()) {
                        posY = DeviceInfo.getScreenHeight() - iconView.getHeight();
                    }

                    iconView.setX(posX);
                    iconView.setY(posY);
                    break;
                case MotionEvent.ACTION_UP:
                    moveX = (int) event.getRawX();
                    moveY = (int) event.getRawY();

                    // A release within the system touch slop of the press point on both axes
                    // counts as a tap; the icon still snaps afterwards.
                    if (Math.abs(moveX - downX) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop()
                            && Math.abs(moveY - downY) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop()) {
                        onIconClick();
                    }

                    // Snaps by which half holds the icon's centre: on a 1080-wide screen, a
                    // 100-wide icon at posX 500 has its centre at 550, past 540, so it goes right
                    // to x = 980.
                    if (posX + iconView.getWidth() / 2 > DeviceInfo.getScreenWidth() / 2) {
                        // 划入右侧
                        snapToRight();
                    } else {
                        // 划入左侧
                        snapToLeft();
                    }
                    break;
            }

            // Consumes every event on the icon so MOVE and UP keep arriving after DOWN.
            return true;
        }
    }

    /**
     * 点击回调
     */
    protected void onIconClick() {
        if (!clickEnabled) {
            return;
        }

        // Opens FloatBallContentActivity by explicit component in this app's package;
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-Activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), FloatBallContentActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResourceUtils.getContext().startActivity(intent);

        // Blocks further taps until the configured delay elapses on this view's handler.
        clickEnabled = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, ResourceUtils.getInteger(ResourceUtils.getResourceId("click_again_delay_duration", "integer")));
    }

    /**
     * 划入左侧
     */
    private void snapToLeft() {
        // Records the side for the hide timer, pins x to 0 and restarts the countdown.
        onLeftSide = true;
        posX = 0;
        iconView.setX(posX);
        scheduleHide();
    }

    /**
     * 划入右侧
     */
    private void snapToRight() {
        onLeftSide = false;
        // Uses the device screen width minus the icon's current width, while hideToRight measures
        // from the root view's width.
        posX = (DeviceInfo.getScreenWidth() - iconView.getWidth());
        iconView.setX(posX);
        scheduleHide();
    }

    public void release() {
    }

    /**
     * Returning false leaves touches outside the icon unhandled by this full-size overlay, so they
     * reach the views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
