/*
 * Shows a gift screen with two tabs, a pull-to-refresh list holding one gift row, and a detail
 * panel that takes the list's place. onCreateView inflates the layout and calls initViews.
 * initViews finds every view, routes clicks to this fragment's onClick, builds the GiftAdapter and
 * calls setupListeners last, since that method uses refreshLayout and recyclerView. Tapping the
 * gift row hides giftLayout and shows detailLayout, and back_layout reverses this. That visibility
 * toggle is split between the adapter callback and onClick. Tab taps swap background drawables
 * between the two tabs.
 */
package com.lordevan.zshysdk.ballcontent.gift;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 礼包领取Fragment
 */
public class GiftFragment extends BaseFragment implements View.OnClickListener {
    private TextView noGetText, doneGetText, titleView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private GiftAdapter adapter;
    private LinearLayout backLayout, giftLayout;
    /**
     * Held as a plain View because the code only changes its visibility.
     */
    private View detailLayout;
    
    /**
     * 初始化视图
     * @param view 根视图
     */
    private void initViews(View view) {
        // 初始化TextView
        noGetText = (TextView) view.findViewById(ResourceUtils.getResourceId("noGet", "id"));
        doneGetText = (TextView) view.findViewById(ResourceUtils.getResourceId("doneGet", "id"));
        
        // 初始化其他视图组件
        refreshLayout = (SwipeRefreshLayout) view.findViewById(ResourceUtils.getResourceId("mSwipRef", "id"));
        recyclerView = (RecyclerView) view.findViewById(ResourceUtils.getResourceId("mRecy", "id"));
        // giftLayout and detailLayout are the two panels. Both onItemClick and the back branch of
        // onClick set both visibilities, so after either tap exactly one panel is shown.
        giftLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("layGift", "id"));
        detailLayout = view.findViewById(ResourceUtils.getResourceId("layDetail", "id"));
        backLayout = (LinearLayout) view.findViewById(ResourceUtils.getResourceId("back_layout", "id"));
        // A missing or mistyped id here leaves the field null, and the later setText or
        // setOnClickListener throws.
        titleView = (TextView) view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        
        // 设置标题
        titleView.setText("礼包领取");
        
        // 设置点击监听器
        noGetText.setOnClickListener(this);
        // All three controls share this fragment's onClick, which tells them apart by view id.
        doneGetText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        
        // 初始化适配器
        adapter = new GiftAdapter(activity, new GiftAdapter.OnGiftActionListener() {
            // Runs when the single gift row is tapped and switches from the list panel to the
            // detail panel.
            @Override
            public void onItemClick() {
                // 隐藏礼包列表，显示详情
                giftLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onGetClick() {
            }
        });

        // 初始化布局管理器
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // Vertical and not reversed, so rows stack from top to bottom. Without a layout manager
        // the RecyclerView lays out no rows.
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
            // Called when the user pulls down the list. The spinner keeps showing until
            // setRefreshing(false) is called.
            @Override
            public void onRefresh() {
                // 3秒后结束刷新
                new Handler().postDelayed(new Runnable() {
                    // new Handler() binds to the looper of the calling thread. That is the main
                    // thread delivering onRefresh, so setRefreshing(false) runs on the UI thread
                    // 3000 ms later.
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
     * 点击事件处理
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // Ids are compared with fresh ResourceUtils lookups that use the same names as initViews,
        // so a renamed id must be changed in both places.
        int id = v.getId();
            if (id == ResourceUtils.getResourceId("noGet", "id")) {
                // The tapped tab gets the drawable whose name contains txtd, and the other tab
                // gets the plain one. The doneGet branch mirrors this, so each tap sets both
                // backgrounds.
                noGetText.setBackgroundResource(ResourceUtils.getResourceId("bg_gift_txtd_left", "drawable"));
                doneGetText.setBackgroundResource(ResourceUtils.getResourceId("bg_gift_txt_right", "drawable"));
            } else if (id == ResourceUtils.getResourceId("doneGet", "id")) {
                noGetText.setBackgroundResource(ResourceUtils.getResourceId("bg_gift_txt_left", "drawable"));
                doneGetText.setBackgroundResource(ResourceUtils.getResourceId("bg_gift_txtd_right", "drawable"));
            } else if (id == ResourceUtils.getResourceId("back_layout", "id")) {
                // 显示礼包列表，隐藏详情
                giftLayout.setVisibility(View.VISIBLE);
                // Reverse of the adapter's onItemClick: the list is shown again and the detail
                // panel is hidden.
                detailLayout.setVisibility(View.GONE);
        }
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
        // attachToRoot is false because the FragmentManager adds the returned view to container
        // itself.
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_gift", "layout"), container, false);
        // The fragment registers itself as the root view's touch listener, a type it takes from
        // BaseFragment.
        view.setOnTouchListener(this);
        // Must run after inflation, since initViews looks up children of this view. It also uses
        // the activity field inherited from BaseFragment for the adapter and layout manager.
        initViews(view);
        return view;
    }

}
