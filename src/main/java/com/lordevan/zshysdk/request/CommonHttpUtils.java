/*
 * Lazily created singleton that, after registration, sends the device-session body built by
 * ParamsUtils through RetrofitUtils. The response is only logged when the server code equals
 * SUCCESS; other codes and errors produce no output.
 */
package com.lordevan.zshysdk.request;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.util.AppLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class CommonHttpUtils {

    /**
     * volatile so that the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile CommonHttpUtils sInstance;

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists, and the
     * second stops two threads that both passed the first test from each creating one.
     */
    public static CommonHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (CommonHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new CommonHttpUtils();
                }
            }
        }
        return sInstance;
    }

    //提交风险识别token
    public void sendDeviceToken() {
        // The body is built and signed at call time, so it uses whatever SdkConfig.deviceSession,
        // userId and userToken hold right now.
        RetrofitUtils.getInstance().sendDeviceToken(ParamsUtils.getInstance().generateAliSessionBody(), new Observer<ResultContent<JSONObject>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultBody) {
                // Only success is observed. Failure codes and onError are ignored, so a failed
                // report does not affect the login flow.
                if (resultBody.getHead().getResponseCode().equals(ResponseCodeConstant.SUCCESS)){
                    AppLogger.info("login","风险识别回传成功");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
