/*
 * An EditText for entering a verification code; both constructors only pass through, so it behaves
 * as a plain EditText.
 */
package com.lordevan.zshysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框
 */
public class VerificationCodeView extends EditText {

    public VerificationCodeView(Context context) {
        super(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
