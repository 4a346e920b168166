/*
 * Shows the first login screen and routes each choice to the next screen. initViews binds the
 * widgets by resource name, applies the game layout and the back-button rule, and makes this
 * fragment the click listener for six controls. onClick then either asks the presenter (visitor,
 * account and customer icons) or navigates directly (phone login, have-account text, back). The
 * presenter reaches this fragment only through onResult and calls back into the goto methods. Each
 * goto method builds the next fragment, attaches its arguments or presenter, and replaces the
 * content_fl container.
 */
package com.lordevan.zshysdk.login.first;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.login.phone.PhoneLoginFragment;
import com.lordevan.zshysdk.login.phone.PhoneLoginModelImpl;
import com.lordevan.zshysdk.login.phone.PhoneLoginPresenterImpl;
import com.lordevan.zshysdk.login.visitor.VisitorRegisterFragment;
import com.lordevan.zshysdk.login.visitor.VisitorRegisterModelImpl;
import com.lordevan.zshysdk.login.visitor.VisitorRegisterPresenterImpl;
import com.lordevan.zshysdk.login.yyaccount.AccountApiImpl;
import com.lordevan.zshysdk.login.yyaccount.ForgetPwdFragment;
import com.lordevan.zshysdk.login.yyaccount.YyAccountLoginPresenter;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;

public class FirstLoginFragment extends BaseFragment implements FirstLoginView, View.OnClickListener {

    private LinearLayout titleBackView;
    /**
     * Read from the "firstLogin" argument in onCreateView: 0 hides the title back layout, 1 shows
     * it, and any other value leaves the visibility set in the layout file.
     */
    private int firstLogin = 0;
    private ImageView customerRightIcon;
    private ImageView visitorLoginIcon;
    private ImageView yyAccountLoginIcon;
    private TextView haveAccountLoginText;
    private ImageView phoneLoginIcon;
    private ProgressBar progressBar;
    /**
     * Set only through onResult, and onClick dereferences it for three of the controls, so
     * onResult must run before the user can tap them.
     */
    private FirstLoginPresenter presenter;
    /** 游戏Logo */
    private ImageView yyGameIcon;
    /** 根布局 */
    private RelativeLayout rootLayout;


    /**
     * Runs from onCreateView after firstLogin has been read, because the back-layout visibility
     * below depends on it.
     */
    private void initViews(View view) {
        this.titleBackView = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("title_back_layout", "id"));
        customerRightIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("title_customer_right_iv", "id"));

        visitorLoginIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("visitor_login_iv", "id"));
        yyAccountLoginIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("yy_account_login_iv", "id"));
        haveAccountLoginText = (TextView) view.findViewById(ResourceUtils.getResourceId("have_account_login_tv", "id"));
        phoneLoginIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("phone_login_iv", "id"));
        progressBar = (ProgressBar) view.findViewById(ResourceUtils.getResourceId("pb", "id"));

        rootLayout = (RelativeLayout) view.findViewById(ResourceUtils.getResourceId("fragment_fist_login_ly", "id"));
        yyGameIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("yy_game_iv", "id"));
        // Compared as a string (sdkUi is never null); "1" switches to the
        // fixed-height layout with the game logo shown.
        if (SdkConfig.sdkUi.equals("1")) {
            rootLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            yyGameIcon.setVisibility(View.VISIBLE);
        }

        if (firstLogin == 0) {
            this.titleBackView.setVisibility(View.GONE);
        } else if (firstLogin == 1) {
            this.titleBackView.setVisibility(View.VISIBLE);
        }
        // The customer icon is shown on every path, whatever firstLogin is.
        customerRightIcon.setVisibility(View.VISIBLE);

        this.phoneLoginIcon.setOnClickListener(this);
        this.customerRightIcon.setOnClickListener(this);
        this.visitorLoginIcon.setOnClickListener(this);
        this.yyAccountLoginIcon.setOnClickListener(this);
        this.haveAccountLoginText.setOnClickListener(this);
        this.titleBackView.setOnClickListener(this);
    }

    /**
     * Creates the fragment without arguments, but onCreateView reads getArguments(), so the caller
     * has to attach a Bundle before the fragment is shown.
     */
    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    @Override
    public void onResult(FirstLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void gotoYyAccountLogin(boolean isLoginView) {
        YyAccountRegisterOrLoginFragment view = YyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), isLoginView);
        view.setArguments(bundle);
        AccountApiImpl accountApi = new AccountApiImpl();
        new YyAccountLoginPresenter(view, accountApi);
        FragmentSwitcher.replaceFragment(getFragmentManager(), view, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gotoForgetPassword() {
        Fragment view = ForgetPwdFragment.newInstance();
        view.setTargetFragment(this, 1);
        FragmentSwitcher.replaceFragment(getFragmentManager(), view, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void gotoVisitorRegister() {
        VisitorRegisterFragment view = VisitorRegisterFragment.newInstance();
        VisitorRegisterModelImpl model = new VisitorRegisterModelImpl();
        new VisitorRegisterPresenterImpl(view, model);
        FragmentSwitcher.replaceFragment(getFragmentManager(), view, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getResourceId("visitor_login_iv", "id")) {
            presenter.onVisitorLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("have_account_login_tv", "id")) {
            gotoYyAccountLogin(true);
        } else if (view.getId() == ResourceUtils.getResourceId("yy_account_login_iv", "id")) {
            presenter.onYyAccountLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("title_customer_right_iv", "id")) {
            presenter.onCustomerServiceClick();
        } else if (view.getId() == ResourceUtils.getResourceId("phone_login_iv", "id")) {
            gotoPhoneLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("title_back_layout", "id")) {
            popBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_first_login", "layout"), container, false);
        // This class defines no onTouch, so the handler is the one inherited through BaseFragment.
        view.setOnTouchListener(this);
        // getInt returns 0 when the key is absent, which hides the back layout.
        firstLogin = getArguments().getInt("firstLogin");

        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 拦截返回键
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; its press and every other key
                // return false and pass through.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                    return true;
                }
                return false;
            }});
    }

    /**
     * Not routed through the presenter; PhoneLoginPresenterImpl's constructor calls onResult on
     * the new fragment, which is how that fragment gets its presenter before it is shown.
     */
    public void gotoPhoneLogin() {
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        PhoneLoginModelImpl phoneLoginModel = new PhoneLoginModelImpl();
        new PhoneLoginPresenterImpl(fragment, phoneLoginModel);
        FragmentSwitcher.replaceFragment(getFragmentManager(),fragment,ResourceUtils.getResourceId("content_fl","id"));
    }

}
