/*
 * Shows a two-button prompt with settable text. Cancel dismisses the dialog, while confirm only
 * calls the listener's confirm() and leaves the dialog open, so the caller must dismiss it.
 */
package com.lordevan.zshysdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordevan.zshysdk.util.ResourceUtils;

public class TipsDialog extends Dialog implements View.OnClickListener {

    private TextView txtCancle, txtConfirm;
    private TextView txtContent;
    private Activity mContext;
    public onTipsDialogListener listener;

    public interface onTipsDialogListener {
        void confirm();
    }

    public TipsDialog(Activity context, onTipsDialogListener listener) {
        super(context, ResourceUtils.getResourceId("dialog_with_alpha", "style"));
        mContext = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on each click, so the dialog_tips layout must use
        // these exact names.
        if (v.getId() == ResourceUtils.getResourceId("txtCancle","id")) {
            dismiss();
        } else if (v.getId() == ResourceUtils.getResourceId("txtConfirm","id")) {
            listener.confirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("dialog_tips","layout"));
        txtContent = (TextView) findViewById(ResourceUtils.getResourceId("txtContent","id"));
        txtCancle = (TextView) findViewById(ResourceUtils.getResourceId("txtCancle","id"));
        txtConfirm = (TextView) findViewById(ResourceUtils.getResourceId("txtConfirm","id"));
        txtCancle.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
    }

    /**
     * txtContent is assigned only in onCreate, which runs on the first show() or create(), so both
     * overloads work only after that; this one takes a string resource id.
     */
    public void setContent(int id) {
        txtContent.setText(id);
    }

    public void setContent(String str) {
        txtContent.setText(str);
    }
}
