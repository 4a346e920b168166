package com.lordevan.zshysdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread by posting the work to a handler on the main looper, since toasts
 * must be created there. The int variants look up the string resource only when the posted task
 * runs, and show is the short-duration variant.
 */
public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so calls from background threads still run on
     * the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        showShortToast(resId);
    }

    public static void showLongToast(int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The text is resolved on the main thread, so an invalid resource id fails there,
                // not in the caller.
                Toast.makeText(ResourceUtils.getContext(), ResourceUtils.getString(resId), Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showLongToast(String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // msg is captured from the call and shown unchanged when the task runs.
                Toast.makeText(ResourceUtils.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showShortToast(int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ResourceUtils.getContext(), ResourceUtils.getString(resId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showShortToast(String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ResourceUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
