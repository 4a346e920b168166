/*
 * Hosts two tabs, txtYaoQing and txtYaoQingMa, above a container whose id is childFragment.
 * onCreateView inflates the layout, wires both tabs to onClick and immediately puts a
 * RecommendChildFragment into the container, so first-tab content shows before any tap. Each tap
 * restyles both tabs and hands a newly created child fragment to FragmentSwitcher.replaceFragment,
 * using getChildFragmentManager. The children are therefore nested under this fragment.
 */
package com.lordevan.zshysdk.ballcontent.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * 推荐功能主Fragment
 * 
 * 通过两个标签切换推荐相关的子Fragment
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener {
    private TextView yaoQingText, yaoQingMaText;
    
    /**
     * 初始化视图
     * @param view 根视图
     */
    private void initViews(View view) {
        // 初始化TextView
        yaoQingText = (TextView) view.findViewById(ResourceUtils.getResourceId("txtYaoQing", "id"));
        // Both tabs route to this fragment's onClick, which tells them apart by comparing view ids
        // with the same ResourceUtils lookups.
        yaoQingMaText = (TextView) view.findViewById(ResourceUtils.getResourceId("txtYaoQingMa", "id"));
        
        // 设置点击监听器
        yaoQingText.setOnClickListener(this);
        yaoQingMaText.setOnClickListener(this);
    }
    
    /**
     * 点击事件处理
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A new child is created on every tap, including a repeat tap on the tab already chosen.
        if (id == ResourceUtils.getResourceId("txtYaoQing", "id")) {
            // The chosen tab gets the drawable whose name contains txtd, and the other tab the
            // plain one. The txtYaoQingMa branch mirrors this, so both backgrounds are set on
            // every tap.
            yaoQingText.setBackgroundResource(ResourceUtils.getResourceId("bg_gift_txtd_left","drawable"));
            yaoQingMaText.setBackgroundResource(ResourceUtils.getResourceId("bg_gift_txt_right","drawable"));
            RecommendChildFragment fragment = RecommendChildFragment.newInstance();
            // getChildFragmentManager ties the child fragment's lifecycle to this fragment rather
            // than to the activity.
            FragmentSwitcher.replaceFragment(
                getChildFragmentManager(),
                fragment,
                ResourceUtils.getResourceId("childFragment", "id")
            );
        } else if (id == ResourceUtils.getResourceId("txtYaoQingMa", "id")) {
            yaoQingText.setBackgroundResource(ResourceUtils.getResourceId("bg_gift_txt_left","drawable"));
            yaoQingMaText.setBackgroundResource(ResourceUtils.getResourceId("bg_gift_txtd_right","drawable"));
            RecommendMaChildFragment fragment = RecommendMaChildFragment.newInstance();
            FragmentSwitcher.replaceFragment(
                    getChildFragmentManager(),
                    fragment,
                    ResourceUtils.getResourceId("childFragment", "id")
            );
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
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_recommend","layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        // Places the first tab's child while the view is being created. No tab background is set
        // here, so the tabs start with whatever the layout gives them.
        RecommendChildFragment fragment = RecommendChildFragment.newInstance();
        FragmentSwitcher.replaceFragment(
                getChildFragmentManager(),
                fragment,
                ResourceUtils.getResourceId("childFragment", "id")
        );
        return view;
    }

}
