/*
 * Changes the logged-in user's password. It checks the old password, the new password and its
 * repeat, then sends SdkConfig.userId with the MD5 hex of the old and new passwords. Success works
 * as it does at the end of recovery: the local account is re-saved with the new hash, activities
 * other than FloatBallContentActivity are finished, and YyGame.switchAccount is called. Any other
 * response code shows the server's message. A find-password link replaces this screen with
 * FindPwdOneFragment for users who do not know the old password.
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
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.base.ActivityStack;
import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.bean.result.ResultContent;
import com.lordevan.zshysdk.util.Md5Util;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ToastUtil;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.common.YyGame;
import com.lordevan.zshysdk.request.ParamsUtils;
import com.lordevan.zshysdk.request.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class ModifyPwdFragment extends BaseFragment {
    private TextView titleView;
    private LinearLayout backLayout;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText newPwdAgainEdit;
    private TextView modifyView;
    private TextView findPwdView;

    /**
     * Binds the views by resource name, sets the title, and wires the modify, back and
     * find-password handlers.
     */
    private void initViews(View view) {
        backLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("back_layout", "id"));
        titleView = (TextView) view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        titleView.setText("密码修改");

        oldPwdEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editOld", "id"));
        newPwdEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editNew", "id"));
        newPwdAgainEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editNewAgain", "id"));
        modifyView = (TextView) view.findViewById(ResourceUtils.getResourceId("txtModify", "id"));
        findPwdView = (TextView) view.findViewById(ResourceUtils.getResourceId("findPwd", "id"));

        modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String oldPwd = oldPwdEdit.getText().toString().trim();
                final String newPwd = newPwdEdit.getText().toString().trim();
                final String newPwdAgain = newPwdAgainEdit.getText().toString().trim();
                // The old password is only required to be non-empty; the minimum-length rule
                // applies to the new password alone.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtil.showLongToast("原密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdAgain)) {
                    ToastUtil.showLongToast("新密码不能为空");
                    return;
                }
                if (!newPwd.equals(newPwdAgain)) {
                    ToastUtil.showLongToast("两次输入的密码不相同");
                    return;
                }
                // Both lengths are compared with the pwd_min_length integer resource; since the
                // two new values are already equal, the second test gives the same result as the
                // first.
                if ((newPwd.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer"))) || (newPwdAgain.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer")))) {
                    ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("pwd_length", "string")));
                    return;
                }
                showLoadingDialog();
                // Both passwords are trimmed and hashed before they are sent, and the user id is
                // read from the shared SdkConfig.userId field when the click happens.
                RetrofitUtils.getInstance().updatePwd(ParamsUtils.getInstance().generateReqUpdatePwdBody(SdkConfig.userId, Md5Util.md5Hex(oldPwd), Md5Util.md5Hex(newPwd)), new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> content) {
                        // SUCCESS is the only code handled here; every other code falls to the
                        // server's responseMsg.
                        if (content.getHead().getResponseCode().equals(ResponseCodeConstant.SUCCESS)) {
                            ToastUtil.showLongToast(ResourceUtils.getString(ResourceUtils.getResourceId("str_update_pwd_succ", "string")));
                            AccountInfo account = AccountDao.queryAccount();
                            // Keeps every stored account field except the password hash, which
                            // becomes the MD5 hex of the new password.
                            AccountDao.saveAccount(account.getUid(), account.getAccount(), Md5Util.md5Hex(newPwd), account.getToken(), account.getLoginType(), account.getPhone());
                            ActivityStack.getInstance().finishOthers(FloatBallContentActivity.class);
                            YyGame.switchAccount();
                        } else {
                            ToastUtil.showLongToast(content.getHead().getResponseMsg());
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

        findPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the SMS recovery flow in the same float_fragment container, so the
                // two-step screens replace this one.
                FindPwdOneFragment findPwdOneFragment = FindPwdOneFragment.newInstance();
                FragmentSwitcher.replaceFragment(getFragmentManager(), findPwdOneFragment, ResourceUtils.getResourceId("float_fragment", "id"));
            }
        });
    }

    public static ModifyPwdFragment newInstance() {
        return new ModifyPwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_modifypwd", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
