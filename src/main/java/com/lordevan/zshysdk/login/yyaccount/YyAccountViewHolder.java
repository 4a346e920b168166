/*
 * Holds one account row's text view and forwards taps on the whole row to the adapter's listener,
 * together with the last bound position.
 */
package com.lordevan.zshysdk.login.yyaccount;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordevan.zshysdk.util.ResourceUtils;

public class YyAccountViewHolder extends RecyclerView.ViewHolder {
    private TextView accountText;
    private YyAccountAdapter.OnAccountClickListener listener;
    /**
     * Updated on each bind, so a recycled holder reports the row it now shows rather than the one
     * it was created for.
     */
    private int position;

    public YyAccountViewHolder(View view, YyAccountAdapter.OnAccountClickListener listener) {
        super(view);
        this.listener = listener;
        // 设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountClick(position);
            }
        });
        accountText = (TextView) view.findViewById(ResourceUtils.getResourceId("yy_account_tv", "id"));
    }

    public void bind(String item, int position) {
        this.position = position;
        accountText.setText(item);
    }
}
