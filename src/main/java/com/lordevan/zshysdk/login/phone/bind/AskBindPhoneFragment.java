/*
 * Shows a prompt that offers three choices: bind a phone number, continue without binding, or tick
 * a "no remind again" option. The account info comes in through the arguments bundle and is passed
 * on unchanged to a new BindPhoneFragment. That fragment is wired to a BindPhonePresenterImpl and
 * a BindPhoneApiImpl, then swapped into the content_fl container. Continuing finishes the host
 * activity with no transition animation. The no-remind choice is held only in memory until
 * onDestroy, which writes it to PrefsStore, along with the current time when it is set.
 */
package com.lordevan.zshysdk.login.phone.bind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.PrefsStore;
import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 询问是否需要绑定手机号码
 */
public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These views are looked up in initViews, called from onCreateView, so they stay null until
     * the view is inflated.
     */
    private Button bindPhoneBtn;
    private Button continueLoginBtn;
    private LinearLayout noRemindAgainLayout;
    private ImageView noRemindAgainIv;

    /**
     * The in-memory checkbox state; it is persisted only in onDestroy.
     */
    private boolean noRemindAgain = false;
    /**
     * Stays null when no arguments were supplied; it is forwarded to the bind screen as is.
     */
    private AccountInfo accountInfo;


    /**
     * Passing 0, 0 right after finish suppresses the exit animation, so the prompt disappears at
     * once.
     */
    private void finishActivity(){
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Views are found by resource name through ResourceUtils, and onClick compares against the
     * same names, so renaming an id means changing both places.
     */
    private void initViews(View view) {
        noRemindAgainIv = (ImageView) view.findViewById(ResourceUtils.getResourceId("no_remind_again_iv", "id"));
        bindPhoneBtn = (Button) view.findViewById(ResourceUtils.getResourceId("bind_phone_btn", "id"));
        continueLoginBtn = (Button) view.findViewById(ResourceUtils.getResourceId("continue_login_btn", "id"));
        noRemindAgainLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("no_remind_again_ll", "id"));

        bindPhoneBtn.setOnClickListener(this);
        continueLoginBtn.setOnClickListener(this);
        noRemindAgainLayout.setOnClickListener(this);
    }

    /**
     * The bundle key must match the one BindPhoneFragment.onCreate reads, or the bind screen gets
     * no account and its finish button has no username to send.
     */
    private void goToBindPhone(){
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")), accountInfo);
        bindPhoneFragment.setArguments(bundle);

        // A fresh API object is made per navigation; the presenter keeps the only reference to it.
        BindPhoneApi api = new BindPhoneApiImpl();
        // the presenter registers itself with the fragment
        new BindPhonePresenterImpl(bindPhoneFragment, api);
        // The new fragment is shown in content_fl; the presenter created just above must already
        // be attached by then, because the fragment's clicks go straight to it.
        FragmentSwitcher.replaceFragment(getFragmentManager(), bindPhoneFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    /**
     * Flips the flag and swaps the icon together, so the drawable always shows the current value.
     */
    private void toggleNoRemindAgain(){
        if (!noRemindAgain) {
            noRemindAgain = true;
            noRemindAgainIv.setImageResource(ResourceUtils.getResourceId("yy_iv_selected", "drawable"));
        } else {
            noRemindAgain = false;
            noRemindAgainIv.setImageResource(ResourceUtils.getResourceId("yy_iv_unselected", "drawable"));
        }
    }

    /**
     * Resets the flag and icon to unchecked every time the activity is created, so a recreated
     * fragment starts unchecked whatever was ticked before.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noRemindAgain = false;
        noRemindAgainIv.setImageResource(ResourceUtils.getResourceId("yy_iv_unselected", "drawable"));
    }

    /**
     * Ids are resolved by name on each click; a view whose id matches none of the three is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("bind_phone_btn", "id")) {
            goToBindPhone();
        } else if (v.getId() == ResourceUtils.getResourceId("continue_login_btn", "id")) {
            finishActivity();
        }  else if (v.getId() == ResourceUtils.getResourceId("no_remind_again_ll", "id")){
            toggleNoRemindAgain();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments accountInfo stays null and is forwarded as null.
        if (getArguments() != null) {
            accountInfo = (AccountInfo) getArguments().getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself; the fragment
        // registers itself as the root's touch listener.
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_ask_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    /**
     * The flag is written on every destroy, so unchecking overwrites an earlier true. The
     * timestamp is written only when the flag is true, so unchecking leaves any older timestamp in
     * place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsStore.getInstance().putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string")), noRemindAgain);
        if (noRemindAgain) {
            PrefsStore.getInstance().putLong("key_no_remind_again_time", System.currentTimeMillis());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and focused to receive key events; the listener then returns
        // true for a back-key release, consuming it, and false for every other event, including
        // the back-key press.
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

}
