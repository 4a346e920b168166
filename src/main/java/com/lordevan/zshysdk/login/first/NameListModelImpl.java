/*
 * Sends the name-list request through the shared RetrofitUtils instance, with parameters built by
 * ParamsUtils, passing the caller's Observer straight through.
 */
package com.lordevan.zshysdk.login.first;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultGetNameList;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;

import io.reactivex.Observer;

public class NameListModelImpl implements NameListModel {
    @Override
    public void requestNameList(Observer<ResultContent<ResultGetNameList>> callback) {
        RetrofitUtils.getInstance().getNameList(ParamsUtils.getInstance().generateGetListNameParams(), callback);
    }
}
