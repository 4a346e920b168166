/*
 * Builds the account page of the floating panel: it shows the logged-in account and turns taps on
 * its rows into page swaps inside the float_fragment container. A separate switch-account link has
 * two paths, chosen by whether SdkConfig.accountName is set. While wiring its views it also checks
 * a per-user cache of the ID card number in PrefsStore. When that cache is empty it asks the
 * server for the real-name record so the cache gets filled; nothing on screen changes from that
 * reply.
 */
package com.lordevan.zshysdk.ballcontent.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.ActivityStack;
import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.bean.result.ResultRealNameBody;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.PrefsStore;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.common.YyGame;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;
import com.lordevan.zshysdk.request.Url;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Rows that open sub-pages; onClick tells them apart only by resolved id, so a row does
     * nothing unless initViews registers this fragment as its listener.
     */
    private LinearLayout modifyPwdLayout, phoneSafeLayout, realNameLayout, connectKeFuLayout, biLayout;
    private TextView accountText, switchAccountText;
    /**
     * Cached ID card number for the current user; empty means no real-name record has been stored
     * for this user yet.
     */
    private String idCard;


    /**
     * Must run after inflation, because every lookup resolves an id by name through ResourceUtils
     * and searches only this root view.
     */
    private void initViews(View view) {
        modifyPwdLayout = view.findViewById(ResourceUtils.getResourceId("layModifyPwd", "id"));
        phoneSafeLayout = view.findViewById(ResourceUtils.getResourceId("layPhoneSafe", "id"));
        realNameLayout = view.findViewById(ResourceUtils.getResourceId("layRealName", "id"));
        connectKeFuLayout = view.findViewById(ResourceUtils.getResourceId("layConnectKeFu", "id"));
        biLayout = view.findViewById(ResourceUtils.getResourceId("layBi", "id"));
        accountText = view.findViewById(ResourceUtils.getResourceId("txtAccount", "id"));
        switchAccountText = view.findViewById(ResourceUtils.getResourceId("txtSwitchAccount", "id"));

        modifyPwdLayout.setOnClickListener(this);
        phoneSafeLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        connectKeFuLayout.setOnClickListener(this);
        biLayout.setOnClickListener(this);

        accountText.setText("账号：" + SdkConfig.loginAccount);
        switchAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty accountName finishes every activity in ActivityStack before
                // YyGame.switchAccount runs. Otherwise the event code is posted on the default
                // EventBus and FloatBallContentActivity is started again.
                if (TextUtils.isEmpty(SdkConfig.accountName)) {
                    ActivityStack.getInstance().finishAll();
                    YyGame.switchAccount();
                } else {
                    EventBus.getDefault().post(Url.openAgainh5Code);
                    ActivityStack.getInstance().startActivity(FloatBallContentActivity.class);
                }
            }
        });

        // The key is Url.idCardKey with the user id appended, so each user has a separate entry;
        // for userId 42 the key is Url.idCardKey followed by 42. A stored value skips the network
        // call.
        idCard = PrefsStore.getInstance().getString(Url.idCardKey + SdkConfig.userId);
        if (TextUtils.isEmpty(idCard)) {
            loadUserAuth();
        }
    }

    /**
     * Stores the real name and ID card under per-user keys only when the head code equals SUCCESS
     * and the body's ID card is non-empty. Errors and other codes are dropped, so the next
     * initViews asks again.
     */
    private void loadUserAuth() {
        RetrofitUtils.getInstance().getUserAuth(ParamsUtils.getInstance().generateUserAuthBody(), new Observer<ResultContent<ResultRealNameBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRealNameBody> resultRealNameBodyResultContent) {
                if (resultRealNameBodyResultContent.getHead().getResponseCode().equals(ResponseCodeConstant.SUCCESS)) {
                    if (!TextUtils.isEmpty(resultRealNameBodyResultContent.getBody().getIdCard())) {
                        PrefsStore.getInstance().putString(Url.relNameKey + SdkConfig.userId, resultRealNameBodyResultContent.getBody().getRealName());
                        PrefsStore.getInstance().putString(Url.idCardKey + SdkConfig.userId, resultRealNameBodyResultContent.getBody().getIdCard());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public AccountFragment() {
    }

    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        return fragment;
    }

    /**
     * Compares the clicked id against ids resolved by name at click time; only the four matched
     * rows reach the replacement below, and any other view returns unchanged.
     */
    @Override
    public void onClick(View view) {
        BaseFragment fragment;
        if (view.getId() == ResourceUtils.getResourceId("layModifyPwd", "id")) {
            fragment = ModifyPwdFragment.newInstance();
        } else if (view.getId() == ResourceUtils.getResourceId("layPhoneSafe", "id")) {
            fragment = BindPhoneFragment.newInstance();
        } else if (view.getId() == ResourceUtils.getResourceId("layRealName", "id")) {
            fragment = RelNameIdentyFragment.newInstance();
        } else if (view.getId() == ResourceUtils.getResourceId("layConnectKeFu", "id")) {
            fragment = CustomerCenterFragment.newInstance();
        } else if (view.getId() == ResourceUtils.getResourceId("layBi", "id")) {
            // no page is opened for layBi
            return;
        } else {
            return;
        }

        FragmentSwitcher.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResourceId("float_fragment", "id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_account", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
