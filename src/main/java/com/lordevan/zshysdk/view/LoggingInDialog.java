/*
 * Non-cancelable dialog shown while an account logs in, with a spinning progress bar and a
 * switch-account button. The button is the only view wired to onClick, which notifies the optional
 * listener with this dialog and then dismisses it.
 */
package com.lordevan.zshysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * <功明述能>登录某个账号弹框
 */
public class LoggingInDialog extends Dialog implements View.OnClickListener {


    private ProgressBar mCountDownPb;
    private Button mSwitchAccount;

    private OnSwitchAccountListener mOnSwitchAccountListener;

    public LoggingInDialog(Context context, OnSwitchAccountListener listener) {
        super(context, ResourceUtils.getResourceId("my_dialog", "style"));
        this.mOnSwitchAccountListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( ResourceUtils.getResourceId("yy_dialog_logging_in", "layout"));

        // Back presses and outside taps are disabled, so the dialog closes only through the button
        // or a dismiss call from code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mCountDownPb = (ProgressBar) findViewById( ResourceUtils.getResourceId("count_down_pb", "id"));
        // The rotation is loaded from a resource looked up by name and started at once, so the bar
        // spins from the moment the content is created.
        Animation rotate = AnimationUtils.loadAnimation( ResourceUtils.getContext(),  ResourceUtils.getResourceId("yy_shape_pull_pro_anim", "drawable"));
        mCountDownPb.startAnimation(rotate);
        mSwitchAccount = (Button) findViewById( ResourceUtils.getResourceId("switch_account_btn", "id"));
        mSwitchAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mOnSwitchAccountListener != null) {
            mOnSwitchAccountListener.onClick(this);
        }
        // Dismissal runs whether or not a listener was given, and after the listener call, so the
        // listener receives a dialog that is still showing.
        dismiss();
    }

    public interface OnSwitchAccountListener {
        /**
         * 当切换账号按钮点击时
         */
        void onClick(LoggingInDialog dialog);
    }

}
