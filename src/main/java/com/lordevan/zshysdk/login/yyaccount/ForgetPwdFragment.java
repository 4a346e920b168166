/*
 * Shows one line telling the user how to reach customer service and makes that line tappable. When
 * the string resource is_show_customer_service_phone is "1", the line ends in
 * SdkConfig.customerServicePhone and a tap dials it. Otherwise it ends in
 * SdkConfig.customerServiceNumber and a tap opens a QQ chat through an mqqwpa URI. On destroy it
 * sends its target fragment a result that asks for login mode.
 */
package com.lordevan.zshysdk.login.yyaccount;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The only bound view; onCreateView binds it before onActivityCreated sets its text.
     */
    private TextView customerServiceTv;

    private void bindViews(View view) {
        customerServiceTv = (TextView) view.findViewById(ResourceUtils.getResourceId("please_call_customer_service_tv", "id"));
        customerServiceTv.setOnClickListener(this);
    }

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String str;
        SpannableStringBuilder spannableStringBuilder;
        int start, end;

        // 显示客服电话
        if ("1".equals(ResourceUtils.getString(ResourceUtils.getResourceId("is_show_customer_service_phone", "string")))) {
            str = ResourceUtils.getString(ResourceUtils.getResourceId("please_call_customer_service", "string"))
                    + SdkConfig.customerServicePhone;
            spannableStringBuilder = new SpannableStringBuilder(str);
            // The red span covers only the appended phone: with a 5-character prompt and an
            // 11-digit phone, start is 5 and end is 16, so characters 5 to 15 are coloured.
            start = ResourceUtils.getString(ResourceUtils.getResourceId("please_call_customer_service", "string")).length();
            end = start + SdkConfig.customerServicePhone.length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // 显示客服QQ
            str = ResourceUtils.getString(ResourceUtils.getResourceId("please_contact_customer_service", "string"));
            // An empty number in SdkConfig is filled from the customer_service_number string
            // resource and written back to the shared static field, so the QQ URI built in onClick
            // uses the same value.
            if (SdkConfig.customerServiceNumber.equals("")) {
                SdkConfig.customerServiceNumber = ResourceUtils.getString(
                        ResourceUtils.getResourceId("customer_service_number", "string"));
            }
            str = str + SdkConfig.customerServiceNumber;
            spannableStringBuilder = new SpannableStringBuilder(str);
            start = ResourceUtils.getString(ResourceUtils.getResourceId("please_contact_customer_service", "string")).length();
            end = start + SdkConfig.customerServiceNumber.length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        customerServiceTv.setText(spannableStringBuilder);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("back_login", "id")) {

        } else if (v.getId() == ResourceUtils.getResourceId("please_call_customer_service_tv", "id")) {
            // 显示客服电话时拨打电话
            if ("1".equals(ResourceUtils.getString(ResourceUtils.getResourceId("is_show_customer_service_phone", "string")))) {
                // Returns early so the QQ path below is not tried in phone mode.
                ResourceUtils.callPhone(SdkConfig.customerServicePhone);
                return;
            }
            // The service number becomes the uin query parameter of the chat URI.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SdkConfig.customerServiceNumber + "&version=1";
            try {
                // If no installed app handles the URI, startActivity throws
                // ActivityNotFoundException, which is caught and turned into a long toast instead
                // of a crash.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //手机没有安装QQ
                ToastUtil.showLongToast("请检查是否安装客户端");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_forget_pwd", "layout"), container, false);
        // The fragment itself is passed as the root view's touch listener.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends RESULT_OK with key_is_login_view set to true to the target fragment under its
        // request code; a target must have been set before this fragment is destroyed.
        // YyAccountRegisterOrLoginFragment only accepts this when the request code is 1.
        Intent intent = new Intent();
        intent.putExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        //  目标Fragment的onActivityResult方法将被调用
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

}
