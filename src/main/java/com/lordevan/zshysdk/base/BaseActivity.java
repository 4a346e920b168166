/*
 * Base activity that registers every created instance with the shared ActivityStack singleton,
 * after the superclass onCreate.
 */
package com.lordevan.zshysdk.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().register(this);
    }
}
