/*
 * Keeps one process-wide floating ball overlay and places it into an Activity's content
 * FrameLayout. attach() builds the FloatingMagnetView once from the application context.
 * attachTo() or setContainer() puts it into a container, and the two can be called in either order
 * because whichever runs second performs the addView. The view and container fields are shared by
 * these calls. detach() clears the view on the main thread, so a later attach() builds a fresh
 * one. Each public call returns this so calls can be chained off getInstance().
 */
package com.lordevan.zshysdk.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.lordevan.zshysdk.util.ResourceUtils;

public class FloatingBallManager {
    private FrameLayout container; // 容器
    private FloatingMagnetView floatingView; // 磁吸视图

    /**
     * Private so instances come only from getInstance().
     */
    private FloatingBallManager() {
    }
    public FloatingBallManager attach() {
        createView(ResourceUtils.getContext());
        return this;
    }

    public FloatingBallManager attachTo(Activity activity) {
        FrameLayout container = findContentView(activity);
        setContainer(container);
        return this;
    }

    // 创建磁吸视图
    private void createView(Context context) {
        // Locks on the manager so two concurrent attach() calls cannot both see a null view and
        // each create one; a repeat call returns early and keeps the existing view.
        synchronized (this) {
            if(this.floatingView != null) {
                return;
            }
            // The view is built on the application context, so it does not hold the Activity it is
            // shown over and can be moved between containers.
            context = context.getApplicationContext();
            this.floatingView = new FloatingMagnetView(context);
            this.floatingView.setLayoutParams(createLayoutParams());
            this.floatingView.setBackgroundColor(Color.TRANSPARENT);
            addViewToContainer(this.floatingView);
        }
    }

    private void addViewToContainer(FloatingMagnetView view) {
        FrameLayout container = this.container;
        // With no container yet the view is only kept; a later setContainer() adds it.
        if(container == null) return;
        container.addView(view);
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * volatile lets the double-checked lock in getInstance() publish a fully constructed manager
     * to other threads.
     */
    private static volatile FloatingBallManager instance;
    public static FloatingBallManager getInstance() {
        if(instance == null) {
            synchronized (FloatingBallManager.class) {
                if(instance == null) {
                    instance = new FloatingBallManager();
                }
            }
        }

        return instance;
    }

    private FrameLayout findContentView(Activity activity) {
        if(activity == null) return null;
        // Any exception, such as the content view not being a FrameLayout, is printed and becomes
        // null, which setContainer() stores as no container.
        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置容器
     * @param container 容器
     */
    public FloatingBallManager setContainer(FrameLayout container) {
        // Before attach() has built the view, or when given null, only the reference is stored;
        // with null the view stays in its current parent.
        if(container == null || floatingView == null) {
            this.container = container;
            return this;
        }

        // Already in this container: adding it again would throw, so nothing is done.
        if(this.floatingView.getParent() == container) {
            return this;
        }

        // A View can have only one parent, so it is taken out of the previous container before
        // being added to the new one.
        if(this.container != null && this.floatingView.getParent() == this.container) {
            this.container.removeView(this.floatingView);
        }

        this.container = container;
        this.container.addView(this.floatingView);
        return this;
    }

    /**
     * 设置悬浮视图可见
     * @param visible true:显示
     */
    public FloatingBallManager setVisible(boolean visible) {
        if(this.floatingView != null) {
            this.floatingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 移除当前视图，保证线程安全
     */
    public FloatingBallManager detach() {
        // Posted to the main looper because views may only be changed on the UI thread; this
        // method returns before the removal runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(floatingView == null) {
                    return;
                }
                // Release and removal happen only when the view is attached and a container is
                // known, but the reference is cleared in every case, so the next attach() creates
                // a new view.
                if(ViewCompat.isAttachedToWindow(floatingView)) {
                    if(container != null) {
                        floatingView.release();
                        container.removeView(floatingView);
                    }
                }
                floatingView = null;
            }
        });

        return this;
    }
}
