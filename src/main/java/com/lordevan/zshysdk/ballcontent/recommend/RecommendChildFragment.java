/*
 * Shows a pull-to-refresh list holding one recommendation row. RecommendFragment creates a fresh
 * instance through newInstance for its first tab. onCreateView inflates the layout and hands it to
 * initViews. initViews finds the refresh layout and the list, attaches a vertical
 * LinearLayoutManager and a RecommendAdapter, and calls setupListeners last, since that method
 * uses both views. A pull to refresh clears the spinner after a fixed 3000 ms delay.
 */
package com.lordevan.zshysdk.ballcontent.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 推荐功能子Fragment
 * 用于展示推荐相关内容
 */
public class RecommendChildFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    private LinearLayoutManager layoutManager;
    
    /**
     * 初始化视图
     * @param view 根视图
     */
    private void initViews(View view) {
        // 初始化视图组件
        refreshLayout = (SwipeRefreshLayout) view.findViewById(ResourceUtils.getResourceId("mSwipRef", "id"));
        // Both lookups must succeed, because the following setup and setupListeners call methods
        // on these fields without a null check.
        recyclerView = (RecyclerView) view.findViewById(ResourceUtils.getResourceId("mRecy", "id"));
        
        // 初始化适配器
        adapter = new RecommendAdapter(activity, new RecommendAdapter.OnRecommendActionListener() {
            @Override
            public void onItemClick() {
            }
        });

        // 初始化布局管理器
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // Without a layout manager the RecyclerView lays out no rows. This one stacks rows from
        // top to bottom.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        
        // 设置监听器
        setupListeners();
    }
    
    /**
     * 设置监听器
     */
    private void setupListeners() {
        // 设置下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Called when the user pulls down. The spinner stays visible until
            // setRefreshing(false) runs.
            @Override
            public void onRefresh() {
                // 3秒后结束刷新
                new Handler().postDelayed(new Runnable() {
                    // The Handler was created on the main thread that delivered onRefresh, so this
                    // Runnable runs there 3000 ms later.
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        
        // 设置列表滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }
    
    /**
     * 创建Fragment实例
     * @return 新的Fragment实例
     */
    public static RecommendChildFragment newInstance() {
        // Takes no arguments and returns a new instance on every call. RecommendFragment calls it
        // each time the first tab is tapped.
        return new RecommendChildFragment();
    }

    /**
     * 创建Fragment视图
     * @param inflater 布局填充器
     * @param container 容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The name is resolved through ResourceUtils, and the result is inflated with attachToRoot
        // false, so the FragmentManager attaches the view to container.
        int layoutId = ResourceUtils.getResourceId("yy_fragment_recommend_child", "layout");
        View view = inflater.inflate(layoutId, container, false);
        // Registers this fragment as the root view's touch listener, a type it takes from
        // BaseFragment. initViews then needs the inflated view and the inherited activity field.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
