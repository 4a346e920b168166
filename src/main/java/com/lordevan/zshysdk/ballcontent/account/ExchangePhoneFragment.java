/*
 * Shows the change-phone page. Its get-code link replaces it with BindPhoneFragment in the
 * float_fragment container, and its back link pops the stack.
 */
package com.lordevan.zshysdk.ballcontent.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.view.VerificationCodeView;

public class ExchangePhoneFragment extends BaseFragment {

    private LinearLayout backLayout;
    private TextView titleText, getCodeText;

    private void initViews(View view) {
        backLayout = view.findViewById(ResourceUtils.getResourceId("back_layout", "id"));
        titleText = view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        titleText.setText("换绑手机");
        getCodeText = view.findViewById(ResourceUtils.getResourceId("txtGetCode", "id"));
        VerificationCodeView editCodeView = view.findViewById(ResourceUtils.getResourceId("editCodeView", "id"));

        // No code is requested from this page; number entry and the code request both happen on
        // the bind page that replaces it.
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
                FragmentSwitcher.replaceFragment(getFragmentManager(), bindPhoneFragment, ResourceUtils.getResourceId("float_fragment", "id"));
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBack();
            }
        });
    }

    public ExchangePhoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by name at run time through ResourceUtils, and its links are wired
        // before the view is returned.
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_exchange_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
