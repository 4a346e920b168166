/*
 * Builds a screen from a layout found by name. It hides the back layout, sets a fixed title and
 * shows a horizontal list backed by SpareGoldAdapter. onCreateView makes the fragment the touch
 * listener of its root view, so BaseFragment.onTouch consumes touches there, then initViews looks
 * up and wires the child views. Clicks on the getMoney view arrive in onClick, which matches the
 * clicked view by its resolved resource id.
 */
package com.lordevan.zshysdk.ballcontent.spare;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.util.ResourceUtils;

public class SpareGoldFragment extends BaseFragment implements View.OnClickListener{
    private TextView titleView;
    private TextView getMoneyView;
    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SpareGoldAdapter goldAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(ResourceUtils.getResourceId("yy_fragment_sparegold","layout"),container,false);
        // BaseFragment.onTouch returns true, so touches on this root are consumed and never reach
        // views underneath.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        backLayout=(LinearLayout) view.findViewById(ResourceUtils.getResourceId("back_layout","id"));
        backLayout.setVisibility(View.GONE);
        titleView=(TextView)view.findViewById(ResourceUtils.getResourceId("title_tv","id"));
        titleView.setText("备用金");
        getMoneyView=(TextView) view.findViewById(ResourceUtils.getResourceId("getMoney","id"));
        recyclerView=(RecyclerView) view.findViewById(ResourceUtils.getResourceId("mRecyView","id"));
        getMoneyView.setOnClickListener(this);
        // activity is set in BaseFragment.onAttach, which runs before onCreateView, so it is
        // already non-null here.
        goldAdapter=new SpareGoldAdapter(activity);
        // HORIZONTAL with reverseLayout false lays the five adapter items out from left to right.
        layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(goldAdapter);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Ids are resolved by name at runtime, so they are not compile-time constants and have to
        // be compared with if rather than used as switch cases.
        if(id==ResourceUtils.getResourceId("getMoney","id")){

        }
    }
}
