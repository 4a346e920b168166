/*
 * Draws a draggable button in its own overlay window that docks to the left or right screen edge
 * and, after a resource-configured delay, shrinks into an edge tab. The constructor adds the view
 * to the WindowManager and calls show, which resets the layout to the top-left at normal size and
 * starts the hide timer. On touch, pressing restores the normal size and cancels the timer, moving
 * makes the ball follow the finger, and releasing opens FloatBallActivity if the finger barely
 * moved. Release then snaps the ball to the nearer edge and starts a new timer. dockedLeft tells
 * the timer which tab image and x offset to use.
 */
package com.lordevan.zshysdk.ball;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordevan.zshysdk.util.DeviceInfo;
import com.lordevan.zshysdk.util.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBall extends ImageView {

    /**
     * A new Timer is created by each scheduleHide call; ACTION_DOWN cancels the current one so the
     * ball does not shrink while touched.
     */
    private Timer hideTimer;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Screen coordinates at ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private int downRawX;

    private int downRawY;

    private int upRawX;

    private int upRawY;

    /**
     * Latest finger position from ACTION_MOVE, used to centre the ball under the finger.
     */
    private int rawX;

    private int rawY;

    /**
     * Cleared for click_again_delay_duration milliseconds after a click so repeated taps cannot
     * launch the page again.
     */
    private boolean clickEnabled = true;

    /**
     * Edge the ball last docked to; the hide timer reads it to choose the left or right tab.
     */
    private boolean dockedLeft = true;

    public FloatBall(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        initLayoutParams();
        // The view must be attached before show, because updateViewLayout throws for a view the
        // WindowManager does not hold.
        windowManager.addView(this, layoutParams);

        show();
    }

    public void show() {

        dockedLeft = true;
        setVisibility(VISIBLE);

        // initLayoutParams sets x and y back to 0 and the size back to normal, so show always
        // returns the ball to the top-left corner.
        initLayoutParams();
        setImageDrawable(ContextCompat.getDrawable(ResourceUtils.getContext(), ResourceUtils.getResourceId("yy_iv_float_whale", "drawable")));
        windowManager.updateViewLayout(this, layoutParams);

        scheduleHide();

    }

    public void scheduleHide() {

        hideTimer = new Timer();
        // TimerTask runs on a background thread, so post moves the view changes onto the UI
        // thread; the delay in milliseconds comes from an integer resource.
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (dockedLeft) {
                            showHideLeft();
                        } else {
                            showHideRight();
                        }
                    }

                });
            }
        }, ResourceUtils.getInteger(ResourceUtils.getResourceId("hide_float_ball_delay", "integer")));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // 保存手指按下时坐标
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();

                setImageDrawable(ContextCompat.getDrawable(ResourceUtils.getContext(), ResourceUtils.getResourceId("yy_iv_float_whale", "drawable")));
                // Restores the normal size in case the timer had already shrunk the ball into a
                // tab.
                layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_normal_width", "dimen"));
                layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_normal_height", "dimen"));
                windowManager.updateViewLayout(this, layoutParams);

                hideTimer.cancel();

                break;
            case MotionEvent.ACTION_MOVE:

                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // Centres the ball on the finger: with rawX 500 and width 120, x becomes 440 from
                // the left edge.
                layoutParams.x = rawX - layoutParams.width / 2;
                layoutParams.y = rawY - layoutParams.height / 2;
                windowManager.updateViewLayout(this, layoutParams);

                break;
            case MotionEvent.ACTION_UP:

                // 获取手指离开后坐标
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();

                // Counts as a click only when both axes moved less than the touch slop; with a
                // slop of 24, a move of 10 by 5 pixels is a click.
                if (Math.abs(upRawX - downRawX) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop()
                        && Math.abs(upRawY - downRawY) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop()) {  //起始点和终点的间距小于最小滑动距离以判断为点击
                    onClick();
                }

                // Compares the ball's centre with the screen midpoint: on a 1080-wide screen, x
                // 600 with width 120 gives centre 660, more than 540, so it snaps right to x 960.
                if ((layoutParams.x + layoutParams.width / 2) > (DeviceInfo.getScreenWidth() / 2)) {
                    snapRight();
                } else {
                    snapLeft();
                }

                break;
        }

        return true; // 此处必须返回true，否则onTouch()事件获取的到down事件，后续的move和up事件无法获取
    }

    private void initLayoutParams() {

        // TYPE_APPLICATION_OVERLAY is the overlay type that apps must use from Android O on;
        // earlier releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // NOT_TOUCH_MODAL lets touches outside the ball reach the game below, and NOT_FOCUSABLE
        // keeps key input, including back, with the game window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;// 透明
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT; // 调整悬浮窗显示的停靠位置为左侧置顶
        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_normal_width", "dimen"));
        layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_normal_height", "dimen"));
        layoutParams.x = 0; // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        layoutParams.y = 0;

    }

    private void snapLeft() {

        dockedLeft = true;
        layoutParams.x = 0;
        windowManager.updateViewLayout(this, layoutParams);

        scheduleHide();

    }

    private void snapRight() {

        dockedLeft = false;
        layoutParams.x = DeviceInfo.getScreenWidth() - layoutParams.width;
        windowManager.updateViewLayout(this, layoutParams);

        scheduleHide();

    }

    private void onClick() {

        // While disabled, a tap still snaps the ball to an edge but opens nothing.
        if (clickEnabled) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), FloatBallActivity.class.getName()));
            // Starting an activity from a context that is not an Activity requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResourceUtils.getContext().startActivity(intent);

            //一段时间内不让重复点击
            clickEnabled = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnabled = true;
                }
            }, ResourceUtils.getInteger(ResourceUtils.getResourceId("click_again_delay_duration", "integer")));

        }

    }

    private void showHideLeft() {

        // Tab mode: swaps in the left-tab image at the hide size while keeping x at the left edge.
        setImageDrawable(ContextCompat.getDrawable(ResourceUtils.getContext(), ResourceUtils.getResourceId("yy_iv_hide_left", "drawable")));
        layoutParams.x = 0;
        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_hide_width", "dimen"));
        layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_hide_height", "dimen"));
        windowManager.updateViewLayout(this, layoutParams);

    }

    private void showHideRight() {

        setImageDrawable(ContextCompat.getDrawable(ResourceUtils.getContext(), ResourceUtils.getResourceId("yy_iv_hide_right", "drawable")));
        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_hide_width", "dimen"));
        layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_hide_height", "dimen"));
        int screenWidth = DeviceInfo.getScreenWidth();
        // x is recomputed from the narrower hide width so the tab stays flush with the right edge.
        layoutParams.x = screenWidth - layoutParams.width;
        windowManager.updateViewLayout(this, layoutParams);

    }

}
