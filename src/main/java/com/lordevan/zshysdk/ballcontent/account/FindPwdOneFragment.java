/*
 * First step of password recovery by phone. It checks a phone number, asks the server to send an
 * SMS verification code, and on success disables the get-code button while a 60-second countdown
 * runs; the countdown re-enables the button when it ends. The next button checks the phone and the
 * typed code again and passes both to FindPwdTwoFragment in a Bundle under the keys "phone" and
 * "code". FindPwdTwoFragment then replaces this screen in the float_fragment container. The code
 * is not checked against the server at this step: FindPwdTwoFragment sends it together with the
 * new password. The timer is shared between the request callback that starts it and onDestroyView,
 * which cancels it.
 */
package com.lordevan.zshysdk.ballcontent.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ToastUtil;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class FindPwdOneFragment extends BaseFragment {

    private LinearLayout backLayout;
    private TextView titleView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private TextView nextView;
    /**
     * Counts down 60,000 ms in 1,000 ms steps; it is created with the fragment and started only
     * after the server reports that a code was sent.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // l is the time left in milliseconds, and integer division drops the fraction, so
            // 59,400 ms shows as "59s".
            final String seconds = l / 1000 + "";
            getCodeView.setText(seconds + "s");
        }

        @Override
        public void onFinish() {
            // Undoes the setEnabled(false) made in the SUCCESS branch, so a new code can be
            // requested once 60 seconds have passed.
            getCodeView.setEnabled(true);
            getCodeView.setText(ResourceUtils.getResourceId("get_verification_code", "string"));
        }
    };

    /**
     * Finds every view by resource name and type through ResourceUtils, sets a fixed title and
     * wires the three click handlers; it must run before any listener can fire.
     */
    private void initViews(View view) {
        backLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("back_layout", "id"));
        titleView = (TextView) view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        titleView.setText("密码修改");

        phoneEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editPhone", "id"));
        codeEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editCode", "id"));
        getCodeView = (TextView) view.findViewById(ResourceUtils.getResourceId("txtGetCode", "id"));
        nextView = (TextView) view.findViewById(ResourceUtils.getResourceId("txtNext", "id"));

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = phoneEdit.getText().toString().trim();
                // The empty check comes before the format check so that a blank field shows its
                // own message rather than the invalid-number message.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("phone_number_can_not_be_empty", "string"));
                    return;
                }
                if (!ResourceUtils.isValidPhoneNumber(phone)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string"));
                    return;
                }
                // The loading dialog is closed in onError or onComplete; onNext leaves it open.
                showLoadingDialog();
                // Besides the phone, the request carries a purpose string read from the
                // verification_code_forget_pwd string resource.
                RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phone, ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_forget_pwd", "string"))),
                        new Observer<ResultContent<JSONObject>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                                // Only these four response codes show a message; any other code
                                // falls through silently, and the button stays enabled.
                                switch (jsonObjectResultContent.getHead().getResponseCode()) {
                                    case ResponseCodeConstant.SUCCESS:
                                        // The button is disabled before the timer starts, so it
                                        // cannot be clicked during the 60 seconds and trigger a
                                        // second SMS.
                                        getCodeView.setEnabled(false);
                                        ToastUtil.showShortToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent", "string")));
                                        countDownTimer.start();
                                        break;
                                    case ResponseCodeConstant.SendMsg.SMS_TYPE_ERROR:
                                        ToastUtil.showShortToast(ResourceUtils.getString(ResourceUtils.getResourceId("verify_type_error", "string")));
                                        break;
                                    case ResponseCodeConstant.SendMsg.SMS_SEND_ERROR:
                                        ToastUtil.showShortToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
                                        break;
                                    case ResponseCodeConstant.SendMsg.VERIFICATION_CODE_EXIST:
                                        ToastUtil.showShortToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_exist", "string")));
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showShortToast(ResourceUtils.getString(ResourceUtils.getResourceId("str_network_error", "string")));
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onComplete() {
                                dismissLoadingDialog();
                            }
                        });
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the same phone checks as the get-code handler and then requires a
                // non-empty code; the code's length and format are not checked here.
                final String phone = phoneEdit.getText().toString().trim();
                final String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("phone_number_can_not_be_empty", "string"));
                    return;
                }
                if (!ResourceUtils.isValidPhoneNumber(phone)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string"));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("str_verycode_noempty", "string"));
                    return;
                }
                // The Bundle keys must match the keys FindPwdTwoFragment reads in onCreateView, or
                // that screen receives null phone and code.
                Fragment twoFragment = FindPwdTwoFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("code", code);
                twoFragment.setArguments(bundle);
                // Replaces this fragment in the float_fragment container with step two.
                FragmentSwitcher.replaceFragment(getFragmentManager(), twoFragment, ResourceUtils.getResourceId("float_fragment", "id"));
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
    }

    public static FindPwdOneFragment newInstance() {
        return new FindPwdOneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_findpwd_one", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from writing to getCodeView after the view is gone;
        // if the view is created again, the countdown does not resume and the button starts
        // enabled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
