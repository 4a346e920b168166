/*
 * Shows the customer-service page: a number from SdkConfig.customerServiceNumber, a second contact
 * id whose text comes from the layout, and a copy link for each. Both links put the displayed text
 * on the system clipboard as plain text. The second link then opens the app that
 * ResourceUtils.isWeChatInstalled checks for, or shows a message when it is absent.
 */
package com.lordevan.zshysdk.ballcontent.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

public class CustomerCenterFragment extends BaseFragment {

    private LinearLayout backLayout;
    private TextView titleText, qqText, weChatNumberText, copyQqText, copyWeChatText;

    private void initViews(View view) {
        backLayout = view.findViewById(ResourceUtils.getResourceId("back_layout", "id"));
        titleText = view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        qqText = view.findViewById(ResourceUtils.getResourceId("KeFuQQ", "id"));
        // Only the first contact comes from runtime config; the second keeps whatever text the
        // layout supplies.
        qqText.setText(SdkConfig.customerServiceNumber);
        titleText.setText("客服中心");
        copyWeChatText = view.findViewById(ResourceUtils.getResourceId("txtCopyWeChat", "id"));
        copyQqText = view.findViewById(ResourceUtils.getResourceId("txtCopyQQ", "id"));
        weChatNumberText = view.findViewById(ResourceUtils.getResourceId("txtWeChatNumber", "id"));
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBack();
            }
        });

        copyQqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clip holds the text on screen at tap time and has no label. The success
                // toast depends only on the clipboard holding a clip afterwards.
                CharSequence s = qqText.getText().toString();
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                assert cm != null;
                cm.setPrimaryClip(ClipData.newPlainText(null, s));

                if (cm.hasPrimaryClip()) {
                    cm.getPrimaryClip().getItemAt(0).getText();
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("str_copy_succ", "string"));
                }
            }
        });

        copyWeChatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying happens before the install check, so the id is on the clipboard even
                // when the app is missing.
                CharSequence s = weChatNumberText.getText().toString();
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                assert cm != null;
                cm.setPrimaryClip(ClipData.newPlainText(null, s));

                if (cm.hasPrimaryClip()) {
                    cm.getPrimaryClip().getItemAt(0).getText();
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("str_copy_succ", "string"));
                }

                //  检查安装微信
                if (!ResourceUtils.isWeChatInstalled(activity)) {
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("str_no_weiChat", "string"));
                } else {
                    //打开微信
                    Intent weChatIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    // A MAIN/LAUNCHER intent with FLAG_ACTIVITY_NEW_TASK is built, keeping only
                    // the component of the package's own launch intent, so the app opens at its
                    // launcher activity in its own task.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(weChatIntent.getComponent());
                    startActivity(intent);
                }
            }
        });
    }

    public CustomerCenterFragment() {
    }

    public static CustomerCenterFragment newInstance() {
        CustomerCenterFragment fragment = new CustomerCenterFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_customer_center", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
