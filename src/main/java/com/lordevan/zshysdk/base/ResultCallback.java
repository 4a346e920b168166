/*
 * Generic single-method callback that hands one result of type T to its receiver.
 */
package com.lordevan.zshysdk.base;

public interface ResultCallback<T> {

    void onResult(T result);
}
