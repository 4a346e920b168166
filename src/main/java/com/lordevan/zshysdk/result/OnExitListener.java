/*
 * Single-method listener that is invoked when an exit happens.
 */
package com.lordevan.zshysdk.result;

/**
 * <功明述能>退出监听
 */

public interface OnExitListener {

    void onExit();
}
