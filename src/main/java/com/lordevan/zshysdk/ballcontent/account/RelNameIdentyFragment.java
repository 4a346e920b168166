/*
 * Real-name verification screen. It shows an entry form, or, when an ID card number is already
 * stored for the current user, the stored name and ID instead. Both values are read from
 * PrefsStore under Url.idCardKey and Url.relNameKey with SdkConfig.userId appended, so each user
 * id has its own entries. Confirm sends the user id, the login account, the entered name and the
 * ID number to the server; on success it shows a message and goes back. Only reads of those
 * preference keys appear here; nothing in this fragment writes them.
 */
package com.lordevan.zshysdk.ballcontent.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.util.PrefsStore;
import com.lordevan.zshysdk.util.ToastUtil;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;
import com.lordevan.zshysdk.request.Url;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class RelNameIdentyFragment extends BaseFragment {
    private TextView titleView;
    private LinearLayout backLayout;
    private EditText userNameEdit;
    private EditText idEdit;
    private TextView confirmView;
    private TextView relNameView;
    private TextView idCardView;
    private LinearLayout idLayout;
    private LinearLayout successLayout;

    /**
     * Reads the stored values once when the view is built, so the choice between form and success
     * layout is fixed until the view is created again.
     */
    private void initViews(View view) {
        backLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("back_layout", "id"));
        titleView = (TextView) view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        titleView.setText("防沉迷认证");

        userNameEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editUserName", "id"));
        idEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editID", "id"));
        confirmView = (TextView) view.findViewById(ResourceUtils.getResourceId("txtConfirm", "id"));
        idLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("layID", "id"));
        successLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("laySucc", "id"));
        relNameView = (TextView) view.findViewById(ResourceUtils.getResourceId("txtRelName", "id"));
        idCardView = (TextView) view.findViewById(ResourceUtils.getResourceId("txtIDCard", "id"));

        // Keys are the prefix joined with the user id; with userId "1001" the ID card is stored
        // under Url.idCardKey + "1001".
        final String idCard = PrefsStore.getInstance().getString(Url.idCardKey + SdkConfig.userId);
        final String relName = PrefsStore.getInstance().getString(Url.relNameKey + SdkConfig.userId);
        // Only the ID card value decides which layout is shown; the stored name is displayed as it
        // is, even if it is empty.
        if (TextUtils.isEmpty(idCard)) {
            idLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        } else {
            idLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            relNameView.setText(relName);
            idCardView.setText(idCard);
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String userName = userNameEdit.getText().toString().trim();
                final String idNumber = idEdit.getText().toString().trim();
                // Both fields are only required to be non-empty; the ID number's length and format
                // are not checked before sending.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("str_relname_no_empty", "string"));
                    return;
                }
                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("str_id_no_empty", "string"));
                    return;
                }
                showLoadingDialog();
                // The request sends SdkConfig.userId and SdkConfig.loginAccount as they are when
                // Confirm is clicked, together with the trimmed name and ID number.
                RetrofitUtils.getInstance().authentication(ParamsUtils.getInstance().generateReqAuthenticationBody(SdkConfig.userId, SdkConfig.loginAccount, userName, idNumber), new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> content) {
                        if (content.getHead().getResponseCode().equals(ResponseCodeConstant.SUCCESS)) {
                            ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("str_relname_identy_succ", "string")));
                            // On success it goes back without filling in the success layout;
                            // whether that layout shows next time depends only on what PrefsStore
                            // holds.
                            popBack();

                        } else {
                            ToastUtil.showLongToast(content.getHead().getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures show a generic network error and close the
                        // loading dialog; the entered text stays, so the user can retry.
                        ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("str_network_error", "string")));
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBack();
            }
        });
    }

    public static RelNameIdentyFragment newInstance() {
        return new RelNameIdentyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_relname_identy", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
