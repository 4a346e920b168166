/*
 * Supplies a RecyclerView with one recommendation row, inflated from the item_recommend layout,
 * and reports taps on its status text. onCreateViewHolder inflates the row and RecommendViewHolder
 * finds the txtStatus TextView. onBindViewHolder then attaches a click handler that calls the
 * listener's onItemClick. Other parts of the row get no click handler from this adapter.
 */
package com.lordevan.zshysdk.ballcontent.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 推荐适配器
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {
    private Context context;
    /**
     * Must be non-null, because the click handler calls it without a check.
     */
    private OnRecommendActionListener listener;

    /**
     * 构造函数
     * @param context 上下文
     * @param listener 事件监听器
     */
    public RecommendAdapter(Context context, OnRecommendActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 绑定ViewHolder
     * @param holder ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, int position) {
        // Each bind replaces any earlier handler on the recycled TextView, so rebinding never
        // stacks handlers.
        holder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick();
            }
        });
    }

    /**
     * 获取项目个数
     * @return 项目个数
     */
    @Override
    public int getItemCount() {
        // Fixed at one, so a single row is created and bound at position 0.
        return 1;
    }

    /**
     * 创建ViewHolder
     * @param parent 父View
     * @param viewType 视图类型
     * @return ViewHolder
     */
    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = ResourceUtils.getResourceId("item_recommend", "layout");
        // Inflated with no root, so the unattached view is added by RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, null);
        return new RecommendViewHolder(itemView);
    }

    /**
     * 推荐ViewHolder
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText;
        
        /**
         * 构造函数
         * @param itemView 项目视图
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            LinearLayout itemLayout = (LinearLayout) itemView.findViewById(ResourceUtils.getResourceId("layItem", "id"));
            // A missing txtStatus id leaves statusText null, and onBindViewHolder then throws
            // NullPointerException.
            statusText = (TextView) itemView.findViewById(ResourceUtils.getResourceId("txtStatus", "id"));
        }
    }

    /**
     * 推荐操作监听接口
     */
    interface OnRecommendActionListener {
        /**
         * 状态文本被点击时触发
         */
        void onItemClick();
    }
}
