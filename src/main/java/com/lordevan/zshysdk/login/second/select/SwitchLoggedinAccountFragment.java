/*
 * Lets the user log in again with a previously used account. The starting account comes from the
 * arguments, and the popup's account list comes from the presenter. Pressing login shows a
 * LoggingInDialog and hides this fragment, then posts timeoutRunnable on the inherited handler. If
 * the dialog's switch action is not used before the delay, presenter.login runs with
 * selectedAccount, and the presenter later reports back through the SwitchAccountView methods. The
 * account popup is built once, when showAccountPopup first runs, and is then only shown or
 * dismissed. onResume and onPause add and remove the outer touch listener that closes the popup.
 */
package com.lordevan.zshysdk.login.second.select;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.login.first.FirstLoginFragment;
import com.lordevan.zshysdk.login.first.FirstLoginPresenterImpl;
import com.lordevan.zshysdk.login.first.NameListModelImpl;
import com.lordevan.zshysdk.login.phone.PhoneLoginFragment;
import com.lordevan.zshysdk.login.phone.PhoneLoginModelImpl;
import com.lordevan.zshysdk.login.phone.PhoneLoginPresenterImpl;
import com.lordevan.zshysdk.login.yyaccount.AccountApiImpl;
import com.lordevan.zshysdk.login.yyaccount.YyAccountLoginPresenter;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;
import com.lordevan.zshysdk.view.LoggingInDialog;
import com.lordevan.zshysdk.view.RecyclerViewDivider;

import java.util.List;

/**
 * 第二界面：选择已登录账号
 */
public class SwitchLoggedinAccountFragment extends BaseFragment implements SwitchAccountView, View.OnClickListener {


    private TextView accountText;
    private LinearLayout switchAccountLayout;
    private TextView otherLoginWayText;
    private Button loginButton;

    /**
     * This stays null until the presenter calls onResult, and every click path except navigation
     * relies on it.
     */
    private SwitchAccountPresenter presenter;

    private PopupWindow accountPopup;
    /**
     * The value comes from the fragment arguments, then changes when a row is picked or the first
     * row is removed.
     */
    private AccountInfo selectedAccount;
    private AccountAdapter accountAdapter;
    private RecyclerView accountRecyclerView;
    private LinearLayout rootLayout;
    private ImageView yyGameIcon;
    private LoggingInDialog loggingInDialog;
    /**
     * This is the delayed login itself. It runs only if the dialog's switch action has not removed
     * it from the handler first.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.login(selectedAccount);
        }
    };
    private LinearLayout titleBackView;

    public static SwitchLoggedinAccountFragment newInstance() {
        return new SwitchLoggedinAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments selectedAccount stays null, and the account text keeps its layout
        // default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedAccount = bundle.getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_switch_login_account", "layout"), container, false);
        // This listener is replaced in onResume by one that never consumes touches.
        root.setOnTouchListener(this);

        initViews(root);

        return root;
    }

    private void initViews(View root) {
        titleBackView = (LinearLayout) root.findViewById(ResourceUtils.getResourceId("title_back_layout", "id"));
        switchAccountLayout = (LinearLayout) root.findViewById(ResourceUtils.getResourceId("switch_account_ll", "id"));
        accountText = (TextView) root.findViewById(ResourceUtils.getResourceId("account_tv", "id"));
        otherLoginWayText = (TextView) root.findViewById(ResourceUtils.getResourceId("other_login_way_iv", "id"));
        loginButton = (Button) root.findViewById(ResourceUtils.getResourceId("login_btn", "id"));
        rootLayout = (LinearLayout) root.findViewById(ResourceUtils.getResourceId("fragment_switch_loggedin_account_ly", "id"));
        yyGameIcon = (ImageView) root.findViewById(ResourceUtils.getResourceId("yy_game_iv", "id"));
        // Only the exact string "1" fixes the root height and shows the game icon.
        if (SdkConfig.sdkUi.equals("1")) {
            rootLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            yyGameIcon.setVisibility(View.VISIBLE);
        }
        // This screen always hides the back row in its title.
        titleBackView.setVisibility(View.GONE);

        // Add click listeners
        switchAccountLayout.setOnClickListener(this);
        otherLoginWayText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so accountText is already bound when the account name is
        // written.
        updateAccountInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("switch_account_ll", "id")) {
            toggleAccountPopup();
        } else if (v.getId() == ResourceUtils.getResourceId("other_login_way_iv", "id")) {
            navigateToFirstLogin();
        } else if (v.getId() == ResourceUtils.getResourceId("login_btn", "id")) {
            // The login button does not start the login directly; it starts the delayed sequence
            // instead.
            showLoggingIn();
        }
    }

    private void showLoggingIn() {
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // Removing the pending runnable before showing the fragment again means no login
                // starts once the user chooses to switch.
                handler.removeCallbacks(timeoutRunnable);
                showFragment();
            }
        });
        loggingInDialog.show();

        hideFragment();
        // The delay in milliseconds comes from an integer resource. If the delay passes first,
        // selectedAccount at that moment is what gets logged in.
        handler.postDelayed(timeoutRunnable, ResourceUtils.getInteger(ResourceUtils.getResourceId("delayed_login_duration", "integer")));

    }

    /**
     * The first tap asks the presenter for accounts, which should lead to showAccountPopup. Later
     * taps only show or dismiss the popup built then, with its original list.
     */
    private void toggleAccountPopup() {
        if (accountPopup != null) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            } else {
                // The drop-down is anchored under the account row and moved down by a dimension
                // resource.
                accountPopup.showAsDropDown(switchAccountLayout, 0, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            presenter.showAccountSelection();
        }
    }

    private void updateAccountInfo() {
        // A null account leaves the text unchanged rather than clearing it.
        if (selectedAccount != null) {
            accountText.setText(selectedAccount.getAccount());
        }
    }

    @Override
    public void dismissLoggingIn() {
        // This is safe to call when no dialog was ever created. The fragment is shown again either
        // way.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        showFragment();
    }

    @Override
    public void onResult(SwitchAccountPresenter presenter) {
        // The presenter is handed over here rather than created by the fragment.
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.showShortToast(errorMsg);
    }

    @Override
    public void showAccountPopup(final List<AccountInfo> accounts) {
        accountAdapter = new AccountAdapter(accounts, new AccountAdapter.OnAccountActionListener() {
            @Override
            public void onItemSelected(int position) {
                // The same list object was passed to the adapter, so a position maps to the row
                // the user saw.
                selectedAccount = accounts.get(position);
                updateAccountInfo();
                dismissAccountPopup();
            }

            @Override
            public void onItemRemoved(int position) {
                // The account is read before removal so its uid is still available after the list
                // shifts.
                AccountInfo account = accounts.get(position);
                accounts.remove(position);
                // A full refresh rebinds every row, so the positions captured by the adapter match
                // the shortened list.
                accountAdapter.notifyDataSetChanged();
                // Only removing the first row changes the selection. For example, removing
                // position 0 from [A, B, C] leaves [B, C] and selects B, while removing position 1
                // keeps the current selection.
                if (position == 0 && accounts.size() > 0) {
                    selectedAccount = accounts.get(0);
                    updateAccountInfo();
                }
                // Storage deletion is left to the presenter and happens after the on-screen list
                // has already changed.
                presenter.removeAccount(account.getUid());
            }
        });
        // The popup content is built in code rather than from a layout, with the same rv_padding
        // value on all four sides.
        accountRecyclerView = new RecyclerView(ResourceUtils.getContext());
        accountRecyclerView.setBackgroundResource(ResourceUtils.getResourceId("yy_shape_popup_window", "drawable"));
        accountRecyclerView.setPadding(
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen")));
        LinearLayoutManager layoutManager = new LinearLayoutManager(ResourceUtils.getContext());
        accountRecyclerView.setLayoutManager(layoutManager);
        accountRecyclerView.setAdapter(accountAdapter);
        accountRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerViewDivider divider = new RecyclerViewDivider(RecyclerViewDivider.VERTICAL);
        // The divider is set to size 1 in opaque light grey.
        divider.setSize(1);
        divider.setColor(0xFFDDDDDD);
        accountRecyclerView.addItemDecoration(divider);
        // The width comes from a dimension resource and the height wraps the rows.
        accountPopup = new PopupWindow(accountRecyclerView, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("right_common_width", "dimen")), RecyclerView.LayoutParams.WRAP_CONTENT);

        accountPopup.showAsDropDown(switchAccountLayout, 0, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen")));
    }

    public void dismissAccountPopup() {
        // Nothing happens if the popup was never built or is already hidden.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    @Override
    public void finishActivity() {
        // This finishes the host activity, which closes the whole login flow rather than just this
        // fragment.
        getActivity().finish();
    }

    @Override
    public void navigateToPhoneLogin(String phoneNum) {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The phone number is passed under key_phone_num so the phone login screen can start with
        // it filled in.
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")), phoneNum);
        phoneLoginFragment.setArguments(bundle);
        PhoneLoginModelImpl phoneLoginModel = new PhoneLoginModelImpl();
        // As in the other navigations, the presenter is tied to the new fragment only through its
        // constructor.
        new PhoneLoginPresenterImpl(phoneLoginFragment, phoneLoginModel);
        FragmentSwitcher.replaceFragment(getFragmentManager(), phoneLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void navigateToYyLogin(String account) {
        YyAccountRegisterOrLoginFragment yyLoginFragment = YyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Login mode is requested, and the account to prefill is passed under key_yy_account.
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_yy_account", "string")), account);
        yyLoginFragment.setArguments(bundle);
        AccountApiImpl accountApi = new AccountApiImpl();
        new YyAccountLoginPresenter(yyLoginFragment, accountApi);
        FragmentSwitcher.replaceFragment(getFragmentManager(), yyLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 拦截外层layout点击事件,实现点击空白处自动隐藏PopupWindow
        FrameLayout parent = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The first child of the content frame is the activity's own root view. A touch anywhere
        // on it closes the popup, and returning false lets the touch continue normally.
        View rootView = parent.getChildAt(0);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissAccountPopup();
                return false;
            }
        });

        // 替换根视图的触摸监听,不消费事件
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false means touches on this fragment are never consumed here, so they
                // reach the views underneath.
                return false;
            }
        });

        // 拦截返回键事件,实现返回键不关闭Fragment
        getView().setFocusableInTouchMode(true);
        // The view must be focused to receive key events at all.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; the press itself returns false.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // 外层layout的监听在onResume中重新设置
        ((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0).setOnTouchListener(null);
    }

    public void navigateToFirstLogin() {
        FirstLoginFragment firstLoginFragment = FirstLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The "firstLogin" key with value 1 tells the first-login screen it was opened from here.
        // It is a literal key, not a resource string like the other keys.
        bundle.putInt("firstLogin", 1);
        firstLoginFragment.setArguments(bundle);
        NameListModelImpl firstLoginModel = new NameListModelImpl();
        // The first-login presenter is built with a name-list model and tied to the new fragment
        // before the swap.
        new FirstLoginPresenterImpl(firstLoginFragment, firstLoginModel);
        FragmentSwitcher.replaceFragment(getFragmentManager(), firstLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }
}
