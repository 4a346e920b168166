/*
 * Shrinks an activity's content view to the window's visible height while the soft keyboard is
 * showing, and restores the full height when it hides. assist builds an instance whose constructor
 * registers a global layout listener; the listener keeps the instance reachable, and each layout
 * pass compares the visible frame with the root view's height.
 */
package com.lordevan.zshysdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    private View contentView;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardResizer(Activity activity) {
        // Requires the content frame to already have a first child whose layout params are
        // FrameLayout.LayoutParams, so this must run after setContentView. Otherwise the cast or
        // child lookup fails.
        FrameLayout contentFrameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentFrameLayout.getChildAt(0);
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int computeUsableHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Visible window height, which shrinks by the keyboard's height when the keyboard covers
        // part of the window.
        return (rect.bottom - rect.top);
    }

    /**
     * No reference is kept; the registered listener holds the instance for as long as the view
     * tree does.
     */
    public static void assist(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightCurrent = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always applies a height. Later
        // passes act only when the visible height changes, which avoids an endless layout loop.
        if (usableHeightCurrent != usableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightCurrent;
            // A gap of more than a quarter of the root height counts as the keyboard being shown.
            // With root 2000 and visible 1200 the gap is 800 > 500, so the height becomes 1200.
            // With visible 1900 the gap is 100, so the height goes back to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                contentLayoutParams.height = usableHeightSansKeyboard;
            }
            contentView.requestLayout();
            usableHeightPrevious = usableHeightCurrent;
        }
    }
}
