/*
 * Shows a screen offering other ways to sign in and swaps the shared content container to the
 * chosen screen when one is tapped. The layout and every view id are looked up by name through
 * ResourceUtils at runtime, so the same names must exist in the host's resources. initViews binds
 * the views, applies the optional fixed-height style and attaches this fragment as the click
 * listener. onClick then chooses one of three navigation helpers. Each helper builds the next
 * fragment, wires a presenter or target where needed, and replaces the fragment in content_fl.
 */
package com.lordevan.zshysdk.login.second.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.login.phone.PhoneLoginFragment;
import com.lordevan.zshysdk.login.phone.PhoneLoginModelImpl;
import com.lordevan.zshysdk.login.phone.PhoneLoginPresenterImpl;
import com.lordevan.zshysdk.login.yyaccount.AccountApiImpl;
import com.lordevan.zshysdk.login.yyaccount.ForgetPwdFragment;
import com.lordevan.zshysdk.login.yyaccount.YyAccountLoginPresenter;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 第二界面：选择其他登录方式
 */
public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bound once in initViews; the three clickable views are compared by id in onClick, so their
     * ids must match the names used there.
     */
    private ImageView phoneLoginIcon;
    private ImageView yyAccountLoginIcon;
    private TextView noBindPhoneText;
    private RelativeLayout rootLayout;
    private ImageView yyGameIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by name rather than through an R constant. Passing this as the
        // touch listener compiles only because BaseFragment supplies the touch handling.
        View root = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_other_login_method", "layout"), container, false);
        root.setOnTouchListener(this);

        initViews(root);

        return root;
    }

    private void initViews(View root) {
        phoneLoginIcon = (ImageView) root.findViewById(ResourceUtils.getResourceId("phone_login_iv", "id"));
        yyAccountLoginIcon = (ImageView) root.findViewById(ResourceUtils.getResourceId("yy_account_login_iv", "id"));
        noBindPhoneText = (TextView) root.findViewById(ResourceUtils.getResourceId("no_bind_phone_tv", "id"));
        rootLayout = (RelativeLayout) root.findViewById(ResourceUtils.getResourceId("fragment_other_login_method_ly", "id"));
        yyGameIcon = (ImageView) root.findViewById(ResourceUtils.getResourceId("yy_game_iv", "id"));
        // Only the exact string "1" switches to the fixed-height layout with the game icon shown.
        // Any other value keeps the layout's own height and icon visibility.
        if (SdkConfig.sdkUi.equals("1")) {
            rootLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            yyGameIcon.setVisibility(View.VISIBLE);
        }

        // Add click listeners
        phoneLoginIcon.setOnClickListener(this);
        yyAccountLoginIcon.setOnClickListener(this);
        noBindPhoneText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click, so an == comparison against R constants cannot
        // be used here. A click from any other view matches no branch and is ignored.
        if (v.getId() == ResourceUtils.getResourceId("phone_login_iv", "id")) {
            navigateToPhoneLogin();
        } else if (v.getId() == ResourceUtils.getResourceId("yy_account_login_iv", "id")) {
            navigateToYyAccountLogin();
        } else if (v.getId() == ResourceUtils.getResourceId("no_bind_phone_tv", "id")) {
            // The "no bound phone" text leads to the forgot-password screen, not to a login
            // screen.
            navigateToForgetPwd();
        }
    }

    private void navigateToForgetPwd() {
        Fragment forgetPwdFragment = ForgetPwdFragment.newInstance();
        // The request code 1 lets the forgot-password fragment send a result back to this fragment
        // as its target.
        forgetPwdFragment.setTargetFragment(this, 1);
        FragmentSwitcher.replaceFragment(getFragmentManager(), forgetPwdFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    private void navigateToPhoneLogin() {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        PhoneLoginModelImpl phoneLoginModel = new PhoneLoginModelImpl();
        // The presenter is not kept in a field. It is linked only through the view and model given
        // to its constructor, so it must be created before the fragment is shown.
        new PhoneLoginPresenterImpl(phoneLoginFragment, phoneLoginModel);
        FragmentSwitcher.replaceFragment(getFragmentManager(), phoneLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    private void navigateToYyAccountLogin() {
        YyAccountRegisterOrLoginFragment yyLoginFragment = YyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Setting this flag to true asks the account fragment to open in its login mode.
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        yyLoginFragment.setArguments(bundle);
        AccountApiImpl accountApi = new AccountApiImpl();
        new YyAccountLoginPresenter(yyLoginFragment, accountApi);
        FragmentSwitcher.replaceFragment(getFragmentManager(), yyLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }
}
