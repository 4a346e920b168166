/*
 * Generic callback that delivers either a typed success result or an error string.
 */
package com.lordevan.zshysdk.result;

public interface ICallBack <T>{
    void onSuccess(T result);
    void onFail(String error);
}
