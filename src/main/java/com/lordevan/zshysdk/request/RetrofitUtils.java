/*
 * Holds one process-wide Retrofit client and exposes a wrapper per endpoint that turns a JSON
 * string into a request body, sends it through RequestService and delivers the result to the
 * caller's RxJava Observer. getInstance lazily builds the single instance with double-checked
 * locking. The constructor sets OkHttp timeouts and interceptors before creating the Retrofit
 * service, so mService is ready before any wrapper can run. The wrappers share one order of steps:
 * URL-encode the string with encoderJson, wrap it as an application/json body, run the call on the
 * IO scheduler and deliver the outcome to the observer on the Android main thread.
 */
package com.lordevan.zshysdk.request;

import com.lordevan.zshysdk.bean.result.ResultCheckTokenBody;
import com.lordevan.zshysdk.bean.result.ResultCheckUserPhoneBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultGetNameList;
import com.lordevan.zshysdk.bean.result.ResultGetPlatformBalanceBody;
import com.lordevan.zshysdk.bean.result.ResultInitBody;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.bean.result.ResultRealNameBody;
import com.lordevan.zshysdk.bean.result.ResultRedPackTaskListInfoBody;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;
import com.lordevan.zshysdk.bean.result.ResultUserWithDrawBody;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * Retrofit-generated implementation of RequestService, shared by all wrappers and assigned
     * only in the constructor.
     */
    private RequestService mService;
    /**
     * Its base URL and its converter and adapter factories apply to every call made through
     * mService.
     */
    private Retrofit mRetrofit;
    /**
     * volatile so that a thread which sees a non-null reference in getInstance's unlocked first
     * check also sees the fully constructed object and its fields.
     */
    private static volatile RetrofitUtils sInstance;

    /**
     * Private, so getInstance is the only way to obtain an instance; the first getInstance call
     * bears the whole client setup cost.
     */
    private RetrofitUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Url.TIME_OUT is read as milliseconds, so reads, writes and connection attempts each fail
        // after 8000 ms (8 seconds), and the timeout reaches the observer's onError.
        builder.readTimeout(Url.TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(Url.TIME_OUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(Url.TIME_OUT, TimeUnit.MILLISECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request line and the response status, size and duration, without
        // headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees each request before UrlInterceptor handles it.
        builder.addInterceptor(new UrlInterceptor());

        mRetrofit = new Retrofit.Builder()
                .baseUrl(Url.BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = mRetrofit.create(RequestService.class);
    }


    /**
     * Returns the input URL-encoded as UTF-8, so the body holds percent-encoded text rather than
     * raw JSON: {"a":1} becomes %7B%22a%22%3A1%7D, and spaces become +. UTF-8 is a charset every
     * Java platform must support, so the catch branch, which prints the trace and returns an empty
     * string, does not run in practice.
     */
    private String encoderJson(String jsonObject) {
        String json = "";
        try {
            json = URLEncoder.encode(jsonObject, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return  json;
    }

    public static RetrofitUtils getInstance() {

        // The unlocked first check keeps later calls cheap once the instance exists. The second
        // check inside the lock stops two threads that both saw null from each building a client.
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Subscribes at once, so the call starts as soon as this method runs and executes on an IO
     * thread. onSubscribe is called on the calling thread before the method returns, and its
     * Disposable is the only handle for cancelling, since nothing is returned. onNext with the
     * single ResultContent, followed by onComplete, or else onError, arrives on the main thread.
     */
    public void login(String loginBody, Observer<ResultContent<ResultLoginBody>> observer) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(loginBody));
        mService.login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same steps as login. A network failure or a non-2xx status reaches observer.onError instead
     * of onNext.
     */
    public void init(String initBody, Observer<ResultContent<ResultInitBody>> observer) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(initBody));
        mService.init(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void register(String registerBody, Observer<ResultContent<ResultRegisterBody>> observer) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(registerBody));
        mService.register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void checkToken(String body, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.checkToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getNameList(String body, Observer<ResultContent<ResultGetNameList>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.getNameList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void checkUserPhone(String body, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.checkUserPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getVerificationCode(String body, Observer<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.getVerificationCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void recoverPwd(String body, Observer<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.recoverPwd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Goes through RequestService.checkUserName, which targets the same path as checkUserPhone but
     * yields JSONObject data.
     */
    public void checkUserName(String body, Observer<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.checkUserName(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void sendServer(String body, Observer<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.sendServer(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void updatePwd(String body, Observer<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.updatePwd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void bindPhone(String body, Observer<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.bindPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void authentication(String body, Observer<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.authentication(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getUserAppsInfo(String body, Observer<ResultContent<JSONObject>> observer) {
    }


    public void sendDeviceToken(String body, Observer<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.sendDeviceToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getPlatformBalance(String body, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.getPlatformBalance(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getUserAuth(String body, Observer<ResultContent<ResultRealNameBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.getUserAuth(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sent with the literal baseUrl header set in RequestService rather than the base_url key that
     * the earlier wrappers' endpoints use.
     */
    public void getUserTaskInfo(String body, Observer<ResultContent<ResultRedPackTaskListInfoBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.getUserTaskInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The observer receives one ResultContent whose data is a list; an empty JSON array gives an
     * empty list rather than an error.
     */
    public void getUserWithdrawInfo(String body, Observer<ResultContent<List<ResultUserWithDrawBody>>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.getUserWithdrawInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
