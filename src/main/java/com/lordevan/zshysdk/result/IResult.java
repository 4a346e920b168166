/*
 * Listener interface that reports a typed result on success or a message on failure.
 */
package com.lordevan.zshysdk.result;

/**
 * <功明述能>回调监听
 */
public interface IResult<T> {

    void onSuccess(T t);

    void onFail(String message);
}
