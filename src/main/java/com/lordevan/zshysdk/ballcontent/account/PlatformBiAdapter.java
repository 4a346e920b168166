/*
 * RecyclerView adapter that always reports exactly one item and inflates the item_platefrombi
 * layout for it. onBindViewHolder sets nothing, so the row shows only what the layout itself
 * defines, and the position is ignored.
 */
package com.lordevan.zshysdk.ballcontent.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevan.zshysdk.util.ResourceUtils;

public class PlatformBiAdapter extends RecyclerView.Adapter<PlatformBiAdapter.PlatformViewHolder> {
    /**
     * Set from the parent each time a holder is created; it is used for the layout inflater.
     */
    private Context context;

    @Override
    public void onBindViewHolder(PlatformViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed at one row; there is no backing list for the count to follow.
        return 1;
    }

    @Override
    public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated with a null root, so RecyclerView gives the row its default layout params when
        // it is attached.
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId("item_platefrombi", "layout"), null);
        PlatformViewHolder holder = new PlatformViewHolder(view);
        return holder;
    }

    class PlatformViewHolder extends RecyclerView.ViewHolder{
        public PlatformViewHolder(View itemView) {
            super(itemView);
            TextView txtContent = (TextView) itemView.findViewById(ResourceUtils.getResourceId("txtContent", "id"));

        }
    }
}
