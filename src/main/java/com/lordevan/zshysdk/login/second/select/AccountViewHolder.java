/*
 * Holds the views of one saved-account row. The constructor treats the row root as a
 * RelativeLayout and finds the text and clear button inside it. bind writes the account name only.
 */
package com.lordevan.zshysdk.login.second.select;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.util.ResourceUtils;

public class AccountViewHolder extends RecyclerView.ViewHolder {

    private TextView accountText;
    /**
     * These fields are public because AccountAdapter attaches its click listeners to them
     * directly.
     */
    public Button clearButton;
    public RelativeLayout itemLayout;

    public AccountViewHolder(View itemView) {
        super(itemView);
        // The cast requires the row layout's root element to be a RelativeLayout.
        itemLayout = (RelativeLayout) itemView;
        accountText = (TextView) itemView.findViewById(ResourceUtils.getResourceId("logged_in_account_tv", "id"));
        clearButton = (Button) itemView.findViewById(ResourceUtils.getResourceId("clear_btn", "id"));
    }

    /**
     * Only account is shown; loginType is not used by this method.
     */
    public void bind(String account, String loginType) {
        accountText.setText(account);
    }
}
