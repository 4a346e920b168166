/*
 * Handles the first login screen's actions by sending the view to the matching screen. For account
 * login it first decides the isLoginView flag, using a cached account-name list or fetching one
 * through NameListModel.
 */
package com.lordevan.zshysdk.login.first;

import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultGetNameList;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FirstLoginPresenterImpl implements FirstLoginPresenter {

    private FirstLoginView view;
    private NameListModel model;

    public FirstLoginPresenterImpl(FirstLoginView view, NameListModel model) {

        this.view = view;
        // Hands itself to the view before the model is set; FirstLoginFragment.onResult only
        // stores it.
        this.view.onResult(this);
        this.model = model;
    }

    @Override
    public void onAction() {

    }

    @Override
    public void onVisitorLogin() {
        view.gotoVisitorRegister();
    }

    @Override
    public void onYyAccountLogin() {

        view.showProgress();

        // A non-null list, even an empty one, is reused without a network call: two cached names
        // give gotoYyAccountLogin(true), zero give false.
        List<String> names = SdkConfig.accountList;
        if (names != null) {
            view.gotoYyAccountLogin(names.size() > 0);
        } else {
            model.requestNameList(new Observer<ResultContent<ResultGetNameList>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultGetNameList> result) {
                    if (ResponseCodeConstant.SUCCESS.equals(result.getHead().getResponseCode())) {
                        List<String> names = result.getBody().getUserNames();
                        // Cached only on success, so after a failure code or an error the list
                        // stays null and the next click requests it again.
                        SdkConfig.accountList = names;
                        view.gotoYyAccountLogin(names.size() > 0);
                    } else {
                        view.gotoYyAccountLogin(false);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    view.gotoYyAccountLogin(false);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void onCustomerServiceClick() {
        view.gotoForgetPassword();
    }
}
