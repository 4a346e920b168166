package com.lordevan.zshysdk.bean.req;

/**
 * Request body of the name-list call. It carries nothing: the header says which device asks, so
 * the body is written as {} and its signature covers only the timestamp.
 */
public class ReqGetNameListBody {

}
