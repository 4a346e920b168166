/*
 * Declares the Retrofit endpoints for the SDK's user, game, wallet and red-pack calls. Each method
 * POSTs a ready-made OkHttp RequestBody to a relative path from Url and returns a cold RxJava
 * Observable, which emits one ResultContent wrapper around the declared result type. Nothing is
 * sent until that Observable is subscribed; RetrofitUtils does this for most of these methods
 * after URL-encoding the caller's JSON string. Every method sets the same JSON Content-Type and
 * Accept headers plus a custom baseUrl header, whose value is either the key base_url or a literal
 * address.
 */
package com.lordevan.zshysdk.request;

import com.lordevan.zshysdk.bean.result.ResultCheckTokenBody;
import com.lordevan.zshysdk.bean.result.ResultCheckUserPhoneBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultGetNameList;
import com.lordevan.zshysdk.bean.result.ResultGetPlatformBalanceBody;
import com.lordevan.zshysdk.bean.result.ResultInitBody;
import com.lordevan.zshysdk.bean.result.ResultLoginBody;
import com.lordevan.zshysdk.bean.result.ResultPayCheckBody;
import com.lordevan.zshysdk.bean.result.ResultRealNameBody;
import com.lordevan.zshysdk.bean.result.ResultRedPackTaskListInfoBody;
import com.lordevan.zshysdk.bean.result.ResultRegisterBody;
import com.lordevan.zshysdk.bean.result.ResultUserWithDrawBody;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RequestService {
    /**
     * The baseUrl entry is not a standard HTTP header. Its value base_url equals Url.baseKey, the
     * key that Url.getUrls maps to BASE_URL, and the Retrofit instance already resolves the
     * relative path against BASE_URL.
     */
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.LOGIN)
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.INIT)
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.REGISTER)
    Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.PAY_CHECK)
    Observable<ResultContent<ResultPayCheckBody>> payCheck(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.CHECK_TOKEN)
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.SEND_CODE)
    Observable<ResultContent<JSONObject>> getVerificationCode(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.CHECK_USER_PHONE)
    Observable<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.FORGET_PWD)
    Observable<ResultContent<JSONObject>> recoverPwd(@Body RequestBody json);
    /**
     * Posts to the same CHECK_USER_PHONE path as checkUserPhone above; the two methods differ only
     * in the type the response data is decoded into.
     */
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.CHECK_USER_PHONE)
    Observable<ResultContent<JSONObject>> checkUserName(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.SEND_SERVER)
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.UPDATE_PWD)
    Observable<ResultContent<JSONObject>> updatePwd(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.GET_NAME_LIST)
    Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.BIND_PHONE)
    Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.AUTHENTICATION)
    Observable<ResultContent<JSONObject>> authentication(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.SEND_DEVICE_TOKEN)
    Observable<ResultContent<JSONObject>> sendDeviceToken(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.CUT_BALANCE)
    Observable<ResultContent<JSONObject>> deductPlatformCurrency(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.GET_BALANCE)
    Observable<ResultContent<ResultGetPlatformBalanceBody>> getPlatformBalance(@Body RequestBody json);
    @Headers({"baseUrl:base_url","Content-Type: application/json","Accept: application/json"})
    @POST(Url.GET_AUTH)
    Observable<ResultContent<ResultRealNameBody>> getUserAuth(@Body RequestBody json);
    /**
     * These red-pack calls put a literal address in the baseUrl header instead of a key from
     * Url.getUrls, and that address equals Url.BASE_URL rather than BASE_REDPACK_URL.
     */
    @Headers({"baseUrl:https://api.gamesdk.example/","Content-Type: application/json","Accept: application/json"})
    @POST(Url.GET_USER_TASK_INFO)
    Observable<ResultContent<ResultRedPackTaskListInfoBody>> getUserTaskInfo(@Body RequestBody json);
    @Headers({"baseUrl:https://api.gamesdk.example/","Content-Type: application/json","Accept: application/json"})
    @POST(Url.USER_RECEIVE)
    Observable<ResultContent<JSONObject>> getUserTaskReceive(@Body RequestBody json);
    /**
     * Here the data part of ResultContent is a JSON array, decoded into a list with one entry per
     * array element.
     */
    @Headers({"baseUrl:https://api.gamesdk.example/","Content-Type: application/json","Accept: application/json"})
    @POST(Url.GET_USER_WITH_DRAWINFO)
    Observable<ResultContent<List<ResultUserWithDrawBody>>> getUserWithdrawInfo(@Body RequestBody json);
}
