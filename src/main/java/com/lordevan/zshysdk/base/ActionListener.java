/*
 * Single-method callback whose onAction passes no data either way.
 */
package com.lordevan.zshysdk.base;

// 执行某个动作的回调，无返回值，接口回调
public interface ActionListener {

    void onAction();
}
