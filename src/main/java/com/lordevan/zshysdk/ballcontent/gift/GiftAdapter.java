/*
 * Supplies a RecyclerView with one gift row, inflated from the item_gift layout, and passes two
 * kinds of tap to the caller. onCreateViewHolder inflates the row, and GiftViewHolder finds the
 * whole-row layout and the get button. onBindViewHolder then attaches click handlers that call
 * onItemClick or onGetClick on the listener given to the constructor. The adapter holds no data,
 * so the bound row looks the same whatever the position.
 */
package com.lordevan.zshysdk.ballcontent.gift;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 礼包领取适配器
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    /**
     * Used in onCreateViewHolder to obtain a LayoutInflater.
     */
    private Context context;
    /**
     * Must be non-null, because both click handlers call it without a check.
     */
    private OnGiftActionListener listener;

    /**
     * 构造函数
     * @param context 上下文
     * @param listener 事件监听器
     */
    public GiftAdapter(Context context, OnGiftActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 绑定ViewHolder
     * @param holder ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(final GiftViewHolder holder, int position) {
        //礼包项
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs when any part of the row's layItem layout is tapped.
                listener.onItemClick();
            }
        });
        //领取按钮
        holder.getButton.setOnClickListener(new View.OnClickListener() {
            // Each bind replaces the earlier handler on a recycled view, because
            // setOnClickListener keeps only one listener.
            @Override
            public void onClick(View v) {
                listener.onGetClick();
            }
        });
    }

    /**
     * 获取项目个数
     * @return 项目个数
     */
    @Override
    public int getItemCount() {
        // Fixed at one, so RecyclerView creates and binds a single row at position 0.
        return 1;
    }

    /**
     * 创建ViewHolder
     * @param parent 父View
     * @param viewType 视图类型
     * @return ViewHolder
     */
    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = ResourceUtils.getResourceId("item_gift", "layout");
        // Inflated with no root, so the returned view is the layout's own root and is left
        // unattached for RecyclerView to add.
        View itemView = LayoutInflater.from(context).inflate(layoutId, null);
        return new GiftViewHolder(itemView);
    }

    /**
     * 礼包ViewHolder
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView getButton;
        
        /**
         * 构造函数
         * @param itemView 项目视图
         */
        public GiftViewHolder(View itemView) {
            super(itemView);
            // The casts expect layItem to be a RelativeLayout and txtGet to be a TextView. A type
            // mismatch throws ClassCastException when the holder is built. A missing id leaves the
            // field null, and onBindViewHolder then throws NullPointerException.
            itemLayout = (RelativeLayout) itemView.findViewById(ResourceUtils.getResourceId("layItem", "id"));
            getButton = (TextView) itemView.findViewById(ResourceUtils.getResourceId("txtGet", "id"));
        }
    }

    /**
     * 礼包操作监听接口
     */
    interface OnGiftActionListener {
        /**
         * 礼包项被点击时触发
         */
        void onItemClick();
        
        /**
         * 领取按钮被点击时触发
         */
        void onGetClick();
    }
}
