/*
 * Second step of password recovery. It takes the phone and code that FindPwdOneFragment passed as
 * arguments and asks for the new password twice. It then sends the phone, the code and the MD5 hex
 * of the new password to the server. On success it re-saves the locally stored account with the
 * new password hash and all other fields unchanged, finishes every activity except
 * FloatBallContentActivity, and calls YyGame.switchAccount. Known failure codes show messages from
 * string resources; any other code shows the server's own message.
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

import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.base.ActivityStack;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.result.ResponseCodeConstant;
import com.lordevan.zshysdk.util.Md5Util;
import com.lordevan.zshysdk.util.ToastUtil;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.common.YyGame;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class FindPwdTwoFragment extends BaseFragment {
    private LinearLayout backLayout;
    private TextView titleView;
    private EditText pwdEdit;
    private EditText pwdAgainEdit;
    private TextView finishView;
    /**
     * phone and code are filled from the arguments in onCreateView before initViews runs, so the
     * finish handler always reads them after they are set.
     */
    private String phone;
    private String code;

    private void initViews(View view) {
        backLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("back_layout", "id"));
        titleView = (TextView) view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        titleView.setText("密码修改");
        pwdEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editPwd", "id"));
        pwdAgainEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editPwdAgain", "id"));
        finishView = (TextView) view.findViewById(ResourceUtils.getResourceId("txtfinish", "id"));
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so "  abc123 " is compared, length-checked and hashed
                // as "abc123".
                final String pwd = pwdEdit.getText().toString().trim();
                final String pwdAgain = pwdAgainEdit.getText().toString().trim();
                // Checks run in order: empty, mismatch, then minimum length, and the first failure
                // shows its message and stops.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("str_pwd_input", "string"));
                    return;
                }
                if (!pwd.equals(pwdAgain)) {
                    ToastUtil.showLongToast("两次输入的密码不相同");
                    return;
                }
                // The minimum comes from the pwd_min_length integer resource; if it is 6, then
                // "abc12" (length 5) is rejected. Because the two passwords are already known to
                // be equal, the second comparison always gives the same result as the first.
                if ((pwd.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer"))) || (pwdAgain.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer")))) {
                    ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("pwd_length", "string")));
                    return;
                }
                showLoadingDialog();
                // The trimmed password is hashed with Md5Util.md5Hex before it is passed to the
                // request parameters.
                RetrofitUtils.getInstance().recoverPwd(ParamsUtils.getInstance().generateRecoverPwdParams(phone, code, Md5Util.md5Hex(pwd)), new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> content) {
                        switch (content.getHead().getResponseCode()) {
                            case ResponseCodeConstant.SUCCESS:
                                ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_successs", "string")));
                                // The local record is rewritten with the new hash, so a later
                                // login from stored credentials uses the new password; uid,
                                // account, token, login type and phone are copied from the
                                // existing record.
                                AccountInfo account = AccountDao.queryAccount();
                                AccountDao.saveAccount(account.getUid(), account.getAccount(), Md5Util.md5Hex(pwd), account.getToken(), account.getLoginType(), account.getPhone());
                                // Finishes every activity except FloatBallContentActivity first,
                                // then calls YyGame.switchAccount.
                                ActivityStack.getInstance().finishOthers(FloatBallContentActivity.class);
                                YyGame.switchAccount();
                                break;
                            case ResponseCodeConstant.Recover.ALTER_PWD_FAIL:
                                ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_fail", "string")));
                                break;
                            case ResponseCodeConstant.Recover.VERIFICATION_CODE_ERROR:
                                ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string")));
                                break;
                            case ResponseCodeConstant.Recover.VERIFICATION_CODE_EXPIRED:
                                ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string")));
                                break;
                            case ResponseCodeConstant.Recover.PHONE_NO_EXIST:
                                ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_num_no_exist", "string")));
                                break;
                            // Codes not listed above show the responseMsg text the server
                            // returned.
                            default:
                                ToastUtil.showLongToast(content.getHead().getResponseMsg());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
            public void onClick(View v) {
                popBack();
            }
        });
    }

    public static FindPwdTwoFragment newInstance() {
        return new FindPwdTwoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_findpwd_two", "layout"), container, false);
        // getArguments() must hold a Bundle, so this fragment has to be given arguments as
        // FindPwdOneFragment does; newInstance alone sets none.
        phone = getArguments().getString("phone");
        code = getArguments().getString("code");
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }
}
