/*
 * Fetches the account-name list and reports the outcome to the given RxJava Observer.
 */
package com.lordevan.zshysdk.login.first;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultGetNameList;

import io.reactivex.Observer;

public interface NameListModel {
    void requestNameList(Observer<ResultContent<ResultGetNameList>> callback);
}
