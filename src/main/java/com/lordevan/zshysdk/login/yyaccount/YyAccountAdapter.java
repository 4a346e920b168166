/*
 * Binds a list of account strings into rows inflated from yy_item_account, giving each holder the
 * click listener so that a tap reports the row position.
 */
package com.lordevan.zshysdk.login.yyaccount;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevan.zshysdk.util.ResourceUtils;

import java.util.List;

public class YyAccountAdapter extends RecyclerView.Adapter<YyAccountViewHolder> {
    /**
     * Holds the caller's list itself; the fragment passes SdkConfig.accountList, so the row count
     * follows that list.
     */
    private List<String> items;
    private OnAccountClickListener listener;

    public YyAccountAdapter(List<String> items, OnAccountClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(YyAccountViewHolder holder, int position) {
        String item = items.get(position);
        holder.bind(item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public YyAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(ResourceUtils.getContext())
                .inflate(ResourceUtils.getResourceId("yy_item_account", "layout"), parent, false);
        return new YyAccountViewHolder(itemView, listener);
    }

    // 定义一个回调接口，用于监听点击事件
    interface OnAccountClickListener {
        /**
         * Receives the position of the tapped row; the caller looks the account up by that index.
         */
        void onAccountClick(int position);
    }

}
