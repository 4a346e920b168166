/*
 * Supplies a RecyclerView with a fixed run of five items, each inflated from a layout that
 * ResourceUtils finds by name. Each holder caches two connector views. Binding hides the top
 * connector on the first item and removes the bottom connector on the last, so the line runs only
 * between items.
 */
package com.lordevan.zshysdk.ballcontent.spare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordevan.zshysdk.util.ResourceUtils;

public class SpareGoldAdapter extends RecyclerView.Adapter<SpareGoldAdapter.GoldViewHolder> {
    private Context context;
    public SpareGoldAdapter(Context con){
        this.context = con;
    }
    @Override
    public void onBindViewHolder(GoldViewHolder holder, int position) {
        // Holders are recycled, so both branches must set visibility; otherwise a holder first
        // bound at position 0 would keep its hidden top line at another position.
        if(position==0){
            // INVISIBLE keeps the line's space, so the first item stays aligned with the others.
            holder.lineTop.setVisibility(View.INVISIBLE);
        }else{
            holder.lineTop.setVisibility(View.VISIBLE);
        }
        // Position 4 is the last index only because getItemCount returns 5, so changing one means
        // changing the other.
        if(position==4){
            // GONE collapses the space the line would take, unlike the INVISIBLE used for the top
            // line.
            holder.lineBottom.setVisibility(View.GONE);
        }else {
            holder.lineBottom.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public GoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(ResourceUtils.getResourceId("item_sparegold","layout"),null);
        GoldViewHolder holder=new GoldViewHolder(view);
        return  holder;
    }

    class GoldViewHolder extends RecyclerView.ViewHolder{
        private  View lineTop;
        private  View lineBottom;
        public GoldViewHolder(View itemView) {
            super(itemView);
            ImageView imgStatus=(ImageView)itemView.findViewById(ResourceUtils.getResourceId("imgStatus","id"));
            lineTop=itemView.findViewById(ResourceUtils.getResourceId("viewline","id"));
            lineBottom=itemView.findViewById(ResourceUtils.getResourceId("viewline2","id"));

        }
    }
}
