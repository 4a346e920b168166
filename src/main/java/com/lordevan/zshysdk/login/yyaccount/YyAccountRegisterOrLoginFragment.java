/*
 * Hosts one screen that switches between registering and logging in, keeping the mode in
 * isLoginView and redrawing inputs and links through applyRegisterLayout or applyLoginLayout. The
 * mode comes from the fragment arguments in onCreate, from a result sent back with request code 1,
 * or from taps on the two switch links. Submitting hands control to the YyAccountListener stored
 * by onResult. The caller then drives showLoading and hideLoading, and showLoading schedules the
 * delayed login task unless the user cancels from the loading dialog. In login mode, a popup list
 * over SdkConfig.accountList fills the account field.
 */
package com.lordevan.zshysdk.login.yyaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;
import com.lordevan.zshysdk.login.phone.recover.RecoverPwdFragment;
import com.lordevan.zshysdk.login.phone.recover.RecoverPwdModel;
import com.lordevan.zshysdk.login.phone.recover.RecoverPwdPresenter;
import com.lordevan.zshysdk.view.LoggingInDialog;
import com.lordevan.zshysdk.view.RecyclerViewDivider;

/**
 * 登录或注册的统一界面
 */
public class YyAccountRegisterOrLoginFragment extends BaseFragment implements YyAccountView, View.OnClickListener {
    /**
     * Runs once after the delay posted in showLoading and reports the mode as it is at run time,
     * not at posting time; it is removed from the handler if the user picks switch account in the
     * loading dialog. The callback must be set before it runs.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            callback.onDelayedLogin(isLoginView);
        }
    };
    private EditText accountInput;
    private EditText passwordInput;
    private Button registerOrLoginButton;
    private YyAccountListener callback;
    private TextView haveAccountLoginTv;
    private TextView registerAccountTv;
    private TextView forgetPwdTv;
    /**
     * False means register mode. It is set from arguments in onCreate, from a request-code-1
     * result, and by the two switch links, and it is cleared in popBack; onActivityCreated applies
     * it to the views.
     */
    private boolean isLoginView = false; // 标记是否为登录界面
    private ImageView dropDownIcon;
    private PopupWindow accountPopup;
    private LinearLayout accountLayout;
    private YyAccountAdapter accountAdapter;
    private RecyclerView accountRecyclerView;
    private ImageView gameIcon;
    private LinearLayout rootLayout;
    /**
     * Account name from the arguments; in login mode it replaces the first saved account that
     * applyLoginLayout put in the field.
     */
    private String savedAccount;
    private LoggingInDialog loggingInDialog;

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    public static YyAccountRegisterOrLoginFragment newInstance() {
        return new YyAccountRegisterOrLoginFragment();
    }

    /**
     * Does no validation itself; the listener decides what to do with the fields.
     */
    private void submitForm() {
        callback.onSubmit();
    }

    private void showAccountDropdown() {
        // Built over the shared SdkConfig.accountList; a tap copies the entry at that index into
        // the account field and closes the popup.
        accountAdapter = new YyAccountAdapter(SdkConfig.accountList, new YyAccountAdapter.OnAccountClickListener() {
            @Override
            public void onAccountClick(int position) {
                // 处理点击事件
                accountInput.setText(SdkConfig.accountList.get(position));
                dismissAccountDropdown();
            }
        });

        // The list view is created in code, with the same rv_padding on all four sides.
        accountRecyclerView = new RecyclerView(ResourceUtils.getContext());
        accountRecyclerView.setBackgroundResource(ResourceUtils.getResourceId("yy_shape_popup_window", "drawable"));
        accountRecyclerView.setPadding((int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")));
        LinearLayoutManager layoutManager = new LinearLayoutManager(ResourceUtils.getContext());
        accountRecyclerView.setLayoutManager(layoutManager);
        accountRecyclerView.setAdapter(accountAdapter);
        accountRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加分割线
        RecyclerViewDivider divider = new RecyclerViewDivider(RecyclerViewDivider.VERTICAL);
        divider.setSize(1);
        divider.setColor(0xFFDDDDDD);
        accountRecyclerView.addItemDecoration(divider);

        // Popup width comes from right_common_width and its height wraps the rows; it opens below
        // accountLayout, shifted down by popup_window_drop_distance.
        accountPopup = new PopupWindow(accountRecyclerView,
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("right_common_width", "dimen")),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        accountPopup.showAsDropDown(accountLayout, 0,
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen")));
    }

    private void switchToRegister() {
        isLoginView = false;
        applyRegisterLayout();
    }

    private void switchToLogin() {
        isLoginView = true;
        applyLoginLayout();
    }

    @Override
    public String getAccount() {
        // Leading and trailing spaces are dropped from both fields, so " abc " is read as "abc".
        return accountInput.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showShortToast(text);
    }

    /**
     * Shows the dialog, hides this fragment and schedules delayedLoginTask after
     * delayed_login_duration milliseconds. Choosing switch account in the dialog cancels the task
     * and shows the fragment again.
     */
    @Override
    public void showLoading() {
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog loggingInDialog) {
                handler.removeCallbacks(delayedLoginTask);
                showFragment();
            }
        });
        loggingInDialog.show();
        hideFragment();

        handler.postDelayed(delayedLoginTask,
                ResourceUtils.getInteger(ResourceUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void hideLoading() {
        // The null check lets this run even when showLoading was never called; the fragment is
        // shown again either way.
        if (null != loggingInDialog && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        // 显示Fragment
        showFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound in onCreateView, which runs first, so the layout helpers can use them
        // here.
        if (isLoginView) {
            applyLoginLayout();
            // The saved account is set after applyLoginLayout, so it wins over the first saved
            // entry.
            if (!TextUtils.isEmpty(savedAccount)) {
                // 填充账号
                accountInput.setText(savedAccount);
            }
        } else {
            applyRegisterLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with request code 1 and non-null data changes the mode; for example,
        // ForgetPwdFragment's destroy result sets it to true. This method only stores the mode,
        // and onActivityCreated redraws the layout.
        if (Activity.RESULT_OK == resultCode) {
            if (1 == requestCode && data != null) {
                isLoginView = data.getBooleanExtra(
                        ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each view ID is looked up by name at click time; a click whose ID matches no branch is
        // ignored.
        if (v.getId() == ResourceUtils.getResourceId("have_account_login_tv", "id")) {
            switchToLogin();
        } else if (v.getId() == ResourceUtils.getResourceId("register_account_tv", "id")) {
            switchToRegister();
        } else if (v.getId() == ResourceUtils.getResourceId("forget_pwd_tv", "id")) {
            openRecoverPassword();
        } else if (v.getId() == ResourceUtils.getResourceId("register_or_login_btn", "id")) {
            submitForm();
        } else if (v.getId() == ResourceUtils.getResourceId("drop_down_iv", "id")) {
            toggleAccountDropdown();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; a missing boolean key reads as false, so the screen opens in
        // register mode.
        if (getArguments() != null) {
            isLoginView = getArguments().getBoolean(
                    ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")));
            savedAccount = getArguments().getString(
                    ResourceUtils.getString(ResourceUtils.getResourceId("key_yy_account", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_account_register_or_login", "layout"),
                container, false);
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onResult(YyAccountListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 触摸页面其他区域时关闭账号下拉框
        FrameLayout fatherView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View contentView = fatherView.getChildAt(0);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissAccountDropdown();
                return false;
            }
        });

        // Replaces the touch listener set in onCreateView with one that consumes nothing.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置当前Fragment可获取焦点
        getView().setFocusableInTouchMode(true);
        // The view needs focus for the key listener below to receive the back key.
        getView().requestFocus();
        // 监听返回键
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // KeyEvent事件 KeyEvent.KEYCODE_BACK : 按返回键
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    dismissAccountDropdown();
                }
                // Returns false even for back, so the popup closes and the back key still goes on
                // to its usual handling.
                return false;
            }
        });
    }

    @Override
    public void onKeyboardShown() {
        dismissAccountDropdown();
    }

    @Override
    public void popBack() {
        // Leaves the screen in register mode before the base class pops back, then closes any open
        // account popup.
        if (isLoginView) {
            isLoginView = false;
        }
        super.popBack();
        dismissAccountDropdown();
    }

    private void openRecoverPassword() {
        // Pairs a new recover-password fragment with its model through RecoverPwdPresenter, which
        // is not kept here, and swaps it into content_fl. No target fragment is set, so it sends
        // no result back.
        RecoverPwdFragment recoverPwdFragment = RecoverPwdFragment.newInstance();
        RecoverPwdModel model = new RecoverPwdModel();
        new RecoverPwdPresenter(recoverPwdFragment, model);
        FragmentSwitcher.replaceFragment(getFragmentManager(), recoverPwdFragment,
                ResourceUtils.getResourceId("content_fl", "id"));
    }

    private void bindViews(View view) {
        haveAccountLoginTv = (TextView) view.findViewById(ResourceUtils.getResourceId("have_account_login_tv", "id"));
        registerAccountTv = (TextView) view.findViewById(ResourceUtils.getResourceId("register_account_tv", "id"));
        forgetPwdTv = (TextView) view.findViewById(ResourceUtils.getResourceId("forget_pwd_tv", "id"));
        registerOrLoginButton = (Button) view.findViewById(ResourceUtils.getResourceId("register_or_login_btn", "id"));
        accountInput = (EditText) view.findViewById(ResourceUtils.getResourceId("yy_account_et", "id"));
        passwordInput = (EditText) view.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
        dropDownIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("drop_down_iv", "id"));
        accountLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("account_ll", "id"));
        rootLayout = (LinearLayout) view.findViewById(
                ResourceUtils.getResourceId("fragment_yy_account_register_or_login_ly", "id"));
        gameIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("yy_game_iv", "id"));
        // When sdkUi is "1", the root height is fixed to fragment_common_height and the game icon
        // is shown; otherwise both keep their layout values.
        if (SdkConfig.sdkUi.equals("1")) {
            rootLayout.getLayoutParams().height =
                    (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            gameIcon.setVisibility(View.VISIBLE);
        }
        haveAccountLoginTv.setOnClickListener(this);
        registerAccountTv.setOnClickListener(this);
        // 点击忘记密码
        forgetPwdTv.setOnClickListener(this);
        // 注册或登录
        registerOrLoginButton.setOnClickListener(this);
        dropDownIcon.setOnClickListener(this);
    }

    private void dismissAccountDropdown() {
        // Does nothing when the popup was never created or is already closed.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    /**
     * Register mode clears both fields, hides the forgot-password link, the register link and the
     * dropdown icon, and shows the have-account link; the button text is set from a string
     * resource ID.
     */
    private void applyRegisterLayout() {
        accountInput.setText("");
        passwordInput.setText("");
        // 控制文本和图片的显示
        forgetPwdTv.setVisibility(View.GONE);
        registerAccountTv.setVisibility(View.GONE);
        haveAccountLoginTv.setVisibility(View.VISIBLE);

        registerOrLoginButton.setText(ResourceUtils.getResourceId("register", "string"));
        dropDownIcon.setVisibility(View.GONE);
    }

    /**
     * Login mode clears both fields. Only when SdkConfig.accountList has entries does it show the
     * dropdown icon and fill the account field with entry 0; for example, ["a","b"] gives "a".
     */
    private void applyLoginLayout() {
        accountInput.setText("");
        passwordInput.setText("");
        // 控制文本和图片的显示
        forgetPwdTv.setVisibility(View.VISIBLE);
        registerAccountTv.setVisibility(View.VISIBLE);
        haveAccountLoginTv.setVisibility(View.GONE);

        registerOrLoginButton.setText(ResourceUtils.getResourceId("login", "string"));
        // 填充账号和密码
        if (null != SdkConfig.accountList && SdkConfig.accountList.size() > 0) {
            dropDownIcon.setVisibility(View.VISIBLE);
            // 填充最新登录的账号
            accountInput.setText(SdkConfig.accountList.get(0));
        }
    }

    /**
     * The popup is built on the first toggle and reused after that, so later toggles only show or
     * hide it.
     */
    private void toggleAccountDropdown() {
        if (accountPopup != null) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            } else {
                accountPopup.showAsDropDown(accountLayout, 0,
                        (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            showAccountDropdown();
        }
    }

}
