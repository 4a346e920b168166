/*
 * Confirmation dialog for buying a welfare item. onCreate inflates a layout looked up by name
 * through ResourceUtils and wires the cancel and confirm labels to onClick. onClick dismisses on
 * cancel and hands confirm to the listener. setContent writes into the content label, which is
 * only assigned in onCreate, so it must be called after the dialog has been shown.
 */
package com.lordevan.zshysdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * <功明述能>购买福利确认弹框
 */
public class BuyWelfareDialog extends Dialog implements View.OnClickListener {
    public onTipsDialogListener listener;
    private TextView txtContent, txtCancle, txtConfirm;
    private Activity mContext;

    public BuyWelfareDialog(Activity context, onTipsDialogListener listener) {
        super(context, ResourceUtils.getResourceId("dialog_with_alpha", "style"));
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceUtils.getResourceId("txtCancle", "id")) {
            dismiss();
        } else if (view.getId() ==  ResourceUtils.getResourceId("txtConfirm", "id")) {
            // Confirm does not dismiss the dialog, and the listener is called without a null
            // check. The caller must supply a listener and close the dialog itself if needed.
            listener.confirm();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( ResourceUtils.getResourceId("dialog_buywelfare", "layout"));
        txtContent = (TextView) findViewById(ResourceUtils.getResourceId("txtContent", "id"));
        txtCancle = (TextView) findViewById(ResourceUtils.getResourceId("txtCancle", "id"));
        txtConfirm = (TextView) findViewById(ResourceUtils.getResourceId("txtConfirm", "id"));
        txtCancle.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
    }

    public void setContent(String text) {
        txtContent.setText(text);
    }

    public interface onTipsDialogListener {
        public void confirm();

    }


}
