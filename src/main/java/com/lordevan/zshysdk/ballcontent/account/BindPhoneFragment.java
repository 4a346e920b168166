/*
 * Lets the user bind a phone number to the logged-in account in two steps: request an SMS code,
 * then submit the number with that code. The first panel shown depends on the locally stored
 * account. A code request disables its button, and on success starts a shared 60-second countdown
 * that re-enables it. A successful bind writes the phone into SdkConfig and the local account
 * record, then flips to the success panel. Both requests show a loading dialog that closes in
 * onError or onComplete.
 */
package com.lordevan.zshysdk.ballcontent.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;
import com.lordevan.zshysdk.view.ClearableEditText;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class BindPhoneFragment extends BaseFragment {

    private LinearLayout backLayout, bindLayout, successLayout;
    private TextView titleText, getCodeButton, finishButton, confirmText, infoText;
    private EditText phoneEdit;
    private ClearableEditText codeEdit;
    /**
     * A single timer of 60000 ms ticking every 1000 ms, created with the fragment and restarted on
     * every successful code request.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // Integer division drops the fraction, so 45300 ms left shows as 45s.
            String time = l / 1000 + "";
            getCodeButton.setText(time + "s");
        }

        @Override
        public void onFinish() {
            // After a successful send, this is the only place that turns the button back on.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(ResourceUtils.getResourceId("get_verification_code", "string"));
        }
    };

    private void initViews(View view) {
        backLayout = view.findViewById(ResourceUtils.getResourceId("back_layout", "id"));
        titleText = view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        titleText.setText("绑定手机");
        getCodeButton = view.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        finishButton = view.findViewById(ResourceUtils.getResourceId("finish_btn", "id"));
        bindLayout = view.findViewById(ResourceUtils.getResourceId("layBind", "id"));
        successLayout = view.findViewById(ResourceUtils.getResourceId("laySucc", "id"));
        confirmText = view.findViewById(ResourceUtils.getResourceId("txtConfirm", "id"));
        phoneEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        codeEdit = (ClearableEditText) view.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        infoText = view.findViewById(ResourceUtils.getResourceId("txtInfo", "id"));

        // An empty stored phone shows the bind form; any stored phone shows the success panel with
        // that number.
        AccountInfo accountInfo = AccountDao.queryAccount();
        if (TextUtils.isEmpty(accountInfo.getPhone())) {
            bindLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        } else {
            bindLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            infoText.setText("手机：" + accountInfo.getPhone() + "已绑定成功");
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBack();
            }
        });

        // Confirm opens a fresh AccountFragment in the same container rather than popping the back
        // stack.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountFragment accountFragment = AccountFragment.newInstance();
                FragmentSwitcher.replaceFragment(getFragmentManager(), accountFragment, ResourceUtils.getResourceId("float_fragment", "id"));
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取验证码
                final String phone = phoneEdit.getText().toString().trim();
                // Empty and malformed numbers get separate messages, and either one returns before
                // the dialog or any request.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("phone_number_can_not_be_empty", "string"));
                    return;
                }
                if (!ResourceUtils.isValidPhoneNumber(phone)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string"));
                    return;
                }

                showLoadingDialog();
                // The button is disabled before the request so repeated taps cannot send several
                // codes. Every reply but success, and onError, turn it back on; only success starts
                // the countdown.
                getCodeButton.setEnabled(false);
                // The code type sent along with the phone is the text of the
                // verification_code_bind_phone string resource.
                RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phone, ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_bind_phone", "string"))), new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                        // The loading dialog is not closed in any branch here; it closes in
                        // onComplete after this reply, or in onError.
                        switch (jsonObjectResultContent.getHead().getResponseCode()) {
                            case ResponseCodeConstant.SUCCESS:
                                //成功
                                ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent", "string")));
                                //开始计时
                                countDownTimer.start();
                                break;
                            case ResponseCodeConstant.SendMsg.SMS_TYPE_ERROR:
                                //发送类型有误
                                ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("verify_type_error", "string")));
                                getCodeButton.setEnabled(true);
                                break;
                            case ResponseCodeConstant.SendMsg.SMS_SEND_ERROR:
                                //验证码发送错误
                                ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
                                getCodeButton.setEnabled(true);
                                break;
                            case ResponseCodeConstant.SendMsg.VERIFICATION_CODE_EXIST:
                                ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_exist", "string")));
                                getCodeButton.setEnabled(true);
                                break;
                            default:
                                getCodeButton.setEnabled(true);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCodeButton.setEnabled(true);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取输入的手机号
                final String phoneNum = phoneEdit.getText().toString().trim();
                // The number gets only the format check here, while the code only has to be
                // non-empty after trimming.
                if (!ResourceUtils.isValidPhoneNumber(phoneNum)) {
                    ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
                    return;
                }

                //获取输入的验证码
                String verification_code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verification_code)) {
                    ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_verification_code", "string")));
                    return;
                }

                //提交绑定手机号
                showLoadingDialog();
                // Binds the number to SdkConfig.loginAccount. phoneNum is final so this anonymous
                // observer can read it in onNext.
                RetrofitUtils.getInstance().bindPhone(ParamsUtils.getInstance().generateBindPhoneParams(SdkConfig.loginAccount, phoneNum, verification_code), new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                        String message;
                        // Every branch sets message and one toast follows the switch, so each
                        // reply shows exactly one message.
                        switch (jsonObjectResultContent.getHead().getResponseCode()) {
                            case ResponseCodeConstant.SUCCESS:
                                // The new number goes to SdkConfig.userPhone, the success text and
                                // the local account row. The row is saved again with uid, account,
                                // password, token and login type copied from the current row, and
                                // only the phone replaced.
                                SdkConfig.userPhone = phoneNum;
                                message = ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_succcess", "string"));
                                infoText.setText("手机：" + phoneNum + "已绑定成功");
                                AccountInfo temp = AccountDao.queryAccount();
                                AccountDao.saveAccount(temp.getUid(), temp.getAccount(), temp.getPwd(), temp.getToken(), temp.getLoginType(), phoneNum);
                                // Panels swap after the text is set, so the success panel appears
                                // already showing the new number.
                                bindLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                break;
                            case ResponseCodeConstant.BindPhone.VERIFICATION_CODE_ERROR:
                                message = ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string"));
                                break;
                            case ResponseCodeConstant.BindPhone.VERIFICATION_CODE_EXPIRED:
                                message = ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string"));
                                break;
                            case ResponseCodeConstant.BindPhone.PHONE_EXIST:
                                message = ResourceUtils.getString(ResourceUtils.getResourceId("phone_occupied", "string"));
                                break;
                            default:
                                message = ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_faild", "string"));
                                break;
                        }
                        ToastUtil.showLongToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures show the same failure text as the default branch.
                        String message = ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_faild", "string"));
                        ToastUtil.showLongToast(message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    public BindPhoneFragment() {
    }

    public static BindPhoneFragment newInstance() {
        BindPhoneFragment fragment = new BindPhoneFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_bind_phone2", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with the view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
