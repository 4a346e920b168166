/*
 * Validates the entered phone number locally, then asks the server about it and routes the view to
 * the login-again or registration screen.
 */
package com.lordevan.zshysdk.login.phone;

import android.text.TextUtils;

import com.lordevan.zshysdk.bean.result.ResultCheckUserPhoneBody;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.util.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {

    private PhoneLoginModel model;
    private PhoneLoginView view;

    /**
     * Registers itself with the view through onResult, which is how the fragment gets a presenter
     * to call.
     */
    public PhoneLoginPresenterImpl(PhoneLoginView view, PhoneLoginModel model) {

        this.model = model;
        this.view = view;
        this.view.onResult(this);
    }

    @Override
    public void onAction() {

    }

    @Override
    public void submitPhone() {

        // Final so the anonymous Observer can use it after the request returns; a field of only
        // spaces comes back as "", so it gets the empty-number toast rather than the
        // invalid-format one.
        final String phoneNumber = view.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_number_can_not_be_empty", "string")));
        } else if (!ResourceUtils.isValidPhoneNumber(phoneNumber)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
        } else {
            model.checkUserPhone(phoneNumber, new Observer<ResultContent<ResultCheckUserPhoneBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultCheckUserPhoneBody> resultUserPhoneBodyResultContent) {
                    // Switching on the code needs every case label to be a compile-time constant;
                    // codes other than the two handled ones change nothing on screen.
                    switch (resultUserPhoneBodyResultContent.getHead().getResponseCode()) {
                        case ResponseCodeConstant.SUCCESS:
                            // The body status is compared with the text of the value_true string
                            // resource; a match opens login-again, and anything else, null
                            // included, opens registration.
                            if (ResourceUtils.getString(ResourceUtils.getResourceId("value_true","string")).equals(resultUserPhoneBodyResultContent.getBody().getStatus())) {
                                view.gotoPhoneLoginAgain(phoneNumber);
                            } else {
                                view.gotoPhoneRegister(phoneNumber);
                            }
                            break;
                        case ResponseCodeConstant.CheckUserPhone.REQUEST_PARAMS_ERROR:
                            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("request_params_error","string")));
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(Throwable t) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
