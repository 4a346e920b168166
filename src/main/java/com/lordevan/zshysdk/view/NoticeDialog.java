/*
 * Shows a consent notice whose body text has two tappable spans, and two buttons that decide what
 * happens next. Each span opens WebGameActivity with an int extra "flag" of 0 or 1. Dialog runs
 * onCreate on the first show(), and that is where the text and spans are built. Cancel dismisses
 * the dialog and ends the whole process, while confirm dismisses it and then calls the listener's
 * confirm().
 */
package com.lordevan.zshysdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lordevan.zshysdk.init.WebGameActivity;
import com.lordevan.zshysdk.util.ResourceUtils;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private TextView txtCancle, txtConfirm;
    private TextView txtContent2;
    private Activity mContext;
    public onTipsDialogListener listener;

    public interface onTipsDialogListener {
        void confirm();
    }

    public NoticeDialog(Activity context, onTipsDialogListener listener) {
        super(context, ResourceUtils.getResourceId("dialog_with_alpha", "style"));
        mContext = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name through ResourceUtils on each click, so the layout's views
        // must be named txtCancle and txtConfirm exactly.
        if (v.getId() == ResourceUtils.getResourceId("txtCancle", "id")) {
            dismiss();
            // Cancel terminates the process instead of returning to the caller, so the listener is
            // never told of a refusal.
            System.exit(0);
        } else if (v.getId() == ResourceUtils.getResourceId("txtConfirm", "id")) {
            dismiss();
            listener.confirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("dialog_notice", "layout"));
        txtContent2 = (TextView) findViewById(ResourceUtils.getResourceId("txtContent2", "id"));
        txtCancle = (TextView) findViewById(ResourceUtils.getResourceId("txtCancle", "id"));
        txtConfirm = (TextView) findViewById(ResourceUtils.getResourceId("txtConfirm", "id"));
        txtCancle.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
        // A transparent highlight stops the TextView from painting a tinted box over a span after
        // it is tapped.
        txtContent2.setHighlightColor(ResourceUtils.getColor(ResourceUtils.getResourceId("transparent","color")));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(34);
        SpannableStringBuilder ssb = new SpannableStringBuilder("你可以阅读《服务协议》和《隐私政策》，了解详细信息。如你同意，请点击“同意”开始接受我们的服务");
        // Offsets 0 to 47 cover the full 47-character sentence, sized at 34 pixels because the
        // one-argument AbsoluteSizeSpan is not in dips.
        ssb.setSpan(ass, 0, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan um_service = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, WebGameActivity.class);
                intent.putExtra("flag",0);
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#83D3FF"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 5 to 11, end exclusive, cover the first bracketed title including both 《》 marks,
        // so any edit to the sentence means recounting them.
        ssb.setSpan(um_service, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan um_privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, WebGameActivity.class);
                intent.putExtra("flag",1);
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#83D3CC"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 12 to 18 cover the second bracketed title, which starts right after the 和 at
        // offset 11.
        ssb.setSpan(um_privacy, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
        // receive taps.
        txtContent2.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent2.setText(ssb);
    }
}
