/*
 * Collects a phone number and hands it to the presenter, then opens either the login-again or the
 * registration screen as the presenter decides. A number passed in the arguments is read in
 * onCreate and written into the input in onActivityCreated, after onCreateView has created the
 * field. The next button calls the presenter's submitPhone, which reads the trimmed input back
 * through getPhoneNumber; the other-login-way text goes back.
 */
package com.lordevan.zshysdk.login.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.login.phone.again.PhoneLoginAgainFragment;
import com.lordevan.zshysdk.login.phone.again.PhoneLoginAgainModelImpl;
import com.lordevan.zshysdk.login.phone.again.PhoneLoginAgainPresenterImpl;
import com.lordevan.zshysdk.login.phone.register.PhoneRegisterFragment;
import com.lordevan.zshysdk.login.phone.register.PhoneRegisterModelImpl;
import com.lordevan.zshysdk.login.phone.register.PhoneRegisterPresenterImpl;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

public class PhoneLoginFragment extends BaseFragment implements PhoneLoginView, View.OnClickListener {


    private EditText phoneNumEdit;
    private Button nextStepButton;
    private TextView otherLoginWayIcon;
    /** 手机号，由参数传入 */
    private String phoneNumber;
    /**
     * Set through onResult by PhoneLoginPresenterImpl's constructor; the next button needs it.
     */
    private PhoneLoginPresenter presenter;
    /** 游戏Logo */
    private ImageView yyGameIcon;
    /** 根布局 */
    private LinearLayout rootLayout;

    /**
     * Runs in onCreateView, so phoneNumEdit exists by the time onActivityCreated prefills it.
     */
    private void initViews(View view) {
        this.phoneNumEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        this.nextStepButton = (Button) view.findViewById(ResourceUtils.getResourceId("next_step_btn", "id"));
        this.otherLoginWayIcon = (TextView) view.findViewById(ResourceUtils.getResourceId("other_login_way_iv", "id"));

        rootLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("fragment_phone_login_ly", "id"));
        yyGameIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("yy_game_iv", "id"));
        // Same fixed-height game layout switch as the first login screen.
        if (SdkConfig.sdkUi.equals("1")) {
            rootLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            yyGameIcon.setVisibility(View.VISIBLE);
        }

        nextStepButton.setOnClickListener(this);
        otherLoginWayIcon.setOnClickListener(this);
    }

    /**
     * Creates the fragment without arguments, so the input starts empty; a caller can attach a
     * Bundle with the key_phone_num entry to prefill it.
     */
    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public void onResult(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void gotoPhoneLoginAgain(String phoneNumber) {
        PhoneLoginAgainFragment fragment = PhoneLoginAgainFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")), phoneNumber);
        fragment.setArguments(bundle);
        PhoneLoginAgainModelImpl phoneLoginAgainModel = new PhoneLoginAgainModelImpl();
        new PhoneLoginAgainPresenterImpl(phoneLoginAgainModel, fragment);
        FragmentSwitcher.replaceFragment(getFragmentManager(),fragment,ResourceUtils.getResourceId("content_fl","id"));
    }

    @Override
    public void gotoPhoneRegister(String phoneNumber) {
        PhoneRegisterFragment fragment = PhoneRegisterFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num","string")),phoneNumber);
        fragment.setArguments(bundle);
        PhoneRegisterModelImpl model = new PhoneRegisterModelImpl();
        new PhoneRegisterPresenterImpl(fragment, model);
        FragmentSwitcher.replaceFragment(getFragmentManager(),fragment,ResourceUtils.getResourceId("content_fl","id"));
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed so surrounding spaces neither count as input nor reach validation.
        return phoneNumEdit.getText().toString().trim();
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showShortToast(toast);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped for null or empty, leaving the input as the layout shows it.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumEdit.setText(phoneNumber);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getResourceId("next_step_btn", "id")) {
            presenter.submitPhone();
        } else if (view.getId() == ResourceUtils.getResourceId("other_login_way_iv", "id")) {
            popBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here; without them phoneNumber stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_phone_login", "layout"), container, false);
        // Touch handling is inherited, as this class defines no onTouch.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
