package com.lordevan.zshysdk.bean.result;

/**
 * Result body of the platform-balance call. Nothing reads it yet, so it declares no fields and any
 * body the server sends is ignored.
 */
public class ResultGetPlatformBalanceBody {

}
