/*
 * Shows the saved accounts as rows in a RecyclerView and reports taps back through
 * OnAccountActionListener. onCreateViewHolder inflates a row, and onBindViewHolder fills it from
 * the shared list and attaches two click handlers per row. Tapping the row reports a selection,
 * and tapping its clear button reports a removal. The adapter keeps a reference to the caller's
 * list rather than its own copy, so the caller edits that list and then notifies the adapter.
 */
package com.lordevan.zshysdk.login.second.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevan.zshysdk.bean.AccountInfo;
import com.lordevan.zshysdk.util.ResourceUtils;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {

    /**
     * Callbacks receive the adapter position that was captured when the row was last bound.
     */
    interface OnAccountActionListener {

        void onItemSelected(int position);

        void onItemRemoved(int position);
    }

    /**
     * This is the caller's list itself, so removals made by the listener change what getItemCount
     * reports.
     */
    private List<AccountInfo> accounts;
    private OnAccountActionListener listener;

    public AccountAdapter(List<AccountInfo> accounts, OnAccountActionListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {
        AccountInfo info = accounts.get(position);
        holder.bind(info.getAccount(), info.getLoginType());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured at bind time. A later
                // notifyDataSetChanged rebinds the rows, and that refreshes the captured
                // positions.
                listener.onItemSelected(position);
            }
        });
        holder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemRemoved(position);
            }
        });
        // When only one account remains, its clear button is hidden, so the list can never be
        // emptied from the popup.
        if (accounts.size() == 1) {
            holder.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the SDK context from ResourceUtils rather than
        // parent.getContext().
        return new AccountViewHolder(LayoutInflater.from(ResourceUtils.getContext()).inflate(ResourceUtils.getResourceId("yy_item_loggedin_account", "layout"), parent, false));
    }
}
