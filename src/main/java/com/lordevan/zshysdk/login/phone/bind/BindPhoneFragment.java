/*
 * Form where the user enters a phone number and an SMS code. It acts as the BindPhoneView: the
 * BindPhonePresenterImpl constructor hands itself over through onResult. Button clicks then call
 * the presenter, which reads the fields through getPhoneNumber and getVerificationCode and answers
 * with showToast, startCountDown or closeView. The presenter must be attached before the finish or
 * code button is clicked, since onClick uses it directly. A countdown locks the code button for a
 * configured number of seconds and restores it afterwards; the timer is cancelled in
 * onDestroyView.
 */
package com.lordevan.zshysdk.login.phone.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

/**
 * 绑定手机号码
 */
public class BindPhoneFragment extends BaseFragment implements BindPhoneView, View.OnClickListener {

    /**
     * Uses the plain constructor; the caller sets the arguments afterwards, as
     * AskBindPhoneFragment does.
     */
    public static BindPhoneFragment newInstance() {
        BindPhoneFragment fragment = new BindPhoneFragment();
        return fragment;
    }

    /**
     * Assigned only through onResult.
     */
    private BindPhonePresenter presenter;

    private LinearLayout rootLayout;

    private TextView titleTv;
    private ImageView closeIv;
    private Button finishBtn;
    private Button getCodeBtn;

    private EditText phoneNumEt;
    private EditText codeEt;

    private View splitLine;

    private ImageView gameIv;

    /**
     * Read from the arguments in onCreate; its account is the username sent with the bind request.
     */
    private AccountInfo accountInfo;

    /**
     * Null until the first countdown; each startCountDown replaces the reference.
     */
    private CountDownTimer timer;

    /**
     * Undoes every change startCountDown made. requestLayout is needed because assigning the width
     * on the LayoutParams object does not trigger a layout pass by itself.
     */
    private void resetCodeButton(int originalWidth){
        getCodeBtn.setEnabled(true);
        ((LinearLayout.LayoutParams)getCodeBtn.getLayoutParams()).width = originalWidth;
        getCodeBtn.setBackgroundColor(ResourceUtils.getColor(ResourceUtils.getResourceId("orange", "color")));
        getCodeBtn.setTextColor(Color.WHITE);
        getCodeBtn.requestLayout();
        getCodeBtn.setText(ResourceUtils.getString(ResourceUtils.getResourceId("get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    private void initViews(View view){
        titleTv = (TextView) view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        closeIv = (ImageView) view.findViewById(ResourceUtils.getResourceId("title_close_right_iv", "id"));
        getCodeBtn = (Button) view.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        finishBtn = (Button) view.findViewById(ResourceUtils.getResourceId("finish_btn", "id"));
        splitLine = view.findViewById(ResourceUtils.getResourceId("split_line_view", "id"));
        ImageView closeBindPhoneIv = (ImageView) view.findViewById(ResourceUtils.getResourceId("close_bing_phone_iv", "id"));
        phoneNumEt = (EditText) view.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        codeEt = (EditText) view.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        rootLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("fragment_bind_phone_ly", "id"));
        gameIv = (ImageView) view.findViewById(ResourceUtils.getResourceId("yy_game_iv", "id"));
        // Only the exact string "1" enables the taller layout and game image.
        if (SdkConfig.sdkUi.equals("1")) {
            // The float dimension is truncated to whole pixels by the cast.
            rootLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            gameIv.setVisibility(View.VISIBLE);
        }
        // Makes the close icon visible and routes its clicks to onClick, which finishes the
        // activity.
        closeIv.setVisibility(View.VISIBLE);
        closeIv.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
    }

    /**
     * Called by the presenter's constructor, so the presenter is set as soon as it is built.
     */
    @Override
    public void onResult(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showShortToast(text);
    }

    @Override
    public void startCountDown() {
        // Disabling the button blocks a second code request while the countdown runs; the text
        // starts at the full configured number of seconds.
        splitLine.setVisibility(View.VISIBLE);
        getCodeBtn.setEnabled(false);
        getCodeBtn.setTextColor(Color.BLACK);
        getCodeBtn.setBackgroundColor(Color.WHITE);
        getCodeBtn.setText(ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer")) + "");

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
         // The width is saved in a final local so onFinish can restore it; a LayoutParams constant
         // such as WRAP_CONTENT is restored as is.
         final int originalWidth = params.width;
        params.width = (int)ResourceUtils.getDimension(ResourceUtils.getResourceId("btn_count_down_width", "dimen"));

        getCodeBtn.requestLayout();

        // The resource holds seconds; 60 gives a 60000 ms timer ticking every 1000 ms. The timer
        // is cancelled when the view is destroyed.
        timer = new CountDownTimer(ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59400 ms remaining shows "59".
                getCodeBtn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, the button is reset to its original width and becomes
                // usable again.
                resetCodeButton(originalWidth);
            }
        };
        timer.start();
    }

    @Override
    public String getVerificationCode() {
        // The input is trimmed, so a blank field yields an empty string.
        return codeEt.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumEt.getText().toString().trim();
    }

    @Override
    public void closeView() {
        // Unlike the close icon, this path leaves the default exit transition in place.
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setText with an int resolves a string resource id.
        titleTv.setText(ResourceUtils.getResourceId("bind_phone", "string"));
        // The back button layout, when the base class supplies one, is hidden, leaving only the
        // close icon.
        if (titleBackLayout != null) {
            titleBackLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("finish_btn", "id")) {
            // accountInfo is dereferenced here, so the arguments must have carried an AccountInfo.
            presenter.bindPhone(accountInfo.getAccount());
        } else if (v.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.requestVerificationCode();
        } else if (v.getId() == ResourceUtils.getResourceId("title_close_right_iv", "id")) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         if (getArguments() != null) {
             accountInfo = (AccountInfo) getArguments().getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
         }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_bind_phone", "layout"), container, false);
        // The root gets the fragment as its touch listener before the child views are wired.
        view.setOnTouchListener(this);
        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back-key releases are consumed, the same way AskBindPhoneFragment handles them.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick and onFinish from touching views of a destroyed layout.
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }
}
