/*
 * Shows the floating ball's content panel: a strip of four tabs plus two text links, with the
 * chosen page swapped into the float_fragment container. onCreate inflates the layout, wires the
 * views in initViews and opens on the account tab. Each later click goes through onClick, which
 * updates the tab highlight with selectTab and then replaces the fragment. Taps on the outer root
 * layout close the panel, the inner panel swallows its own taps, and the back key also closes it.
 * In landscape the panel is resized to the screen height before any listener is set.
 */
package com.lordevan.zshysdk.ballcontent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.ballcontent.account.AccountFragment;
import com.lordevan.zshysdk.ballcontent.gift.GiftFragment;
import com.lordevan.zshysdk.ballcontent.recommend.RecommendFragment;
import com.lordevan.zshysdk.ballcontent.spare.SpareGoldFragment;
import com.lordevan.zshysdk.base.BaseActivity;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.ResourceUtils;

public class FloatBallContentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Inner panel (insideLayout, insideLayout2) and the outer root; tapping the root closes the
	 * screen.
	 */
	private RelativeLayout insideLayout;
	private LinearLayout insideLayout2;
	private RelativeLayout rootLayout;
	
	/**
	 * Tab containers; their ids are what onClick and selectTab compare against.
	 */
	private LinearLayout redPackLayout;
	private LinearLayout fuliLayout;
	private LinearLayout giftLayout;
	private LinearLayout accountLayout;
	
	/**
	 * Per-tab icon and label; selectTab switches each between its selected and normal resource.
	 */
	private ImageView redPackIcon;
	private ImageView fuliIcon;
	private ImageView giftIcon;
	private ImageView accountIcon;
	
	private TextView redPackText;
	private TextView fuliText;
	private TextView giftText;
	private TextView accountText;
	/**
	 * Text links that open SpareGoldFragment and RecommendFragment without changing the tab
	 * highlight.
	 */
	private TextView beiyongText;
    private TextView tuijianText;
	
	/**
	 * Ids are resolved by name at run time and are not constants, so they are compared with an
	 * if-chain. Each branch gives one tab its selected icon and colour and the other three their
	 * normal ones; an id matching none of the four, such as a text link, leaves the highlight as
	 * it was.
	 */
	private void selectTab(int id){
		if(id == ResourceUtils.getResourceId("layRedPack", "id")){
			redPackIcon.setImageResource(ResourceUtils.getResourceId("icon_redpackd", "mipmap"));
			redPackText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectd", "color")));
			fuliIcon.setImageResource(ResourceUtils.getResourceId("icon_fulin", "mipmap"));
			fuliText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
			giftIcon.setImageResource(ResourceUtils.getResourceId("icon_giftn", "mipmap"));
			giftText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
			accountIcon.setImageResource(ResourceUtils.getResourceId("icon_accountn", "mipmap"));
			accountText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
		}else if(id == ResourceUtils.getResourceId("layFuli", "id")){
			redPackIcon.setImageResource(ResourceUtils.getResourceId("icon_redpackn", "mipmap"));
			redPackText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
			fuliIcon.setImageResource(ResourceUtils.getResourceId("icon_fulid", "mipmap"));
			fuliText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectd", "color")));
			giftIcon.setImageResource(ResourceUtils.getResourceId("icon_giftn", "mipmap"));
			giftText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
			accountIcon.setImageResource(ResourceUtils.getResourceId("icon_accountn", "mipmap"));
			accountText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
		}else if(id == ResourceUtils.getResourceId("layGift", "id")){
			redPackIcon.setImageResource(ResourceUtils.getResourceId("icon_redpackn", "mipmap"));
			redPackText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
			fuliIcon.setImageResource(ResourceUtils.getResourceId("icon_fulin", "mipmap"));
			fuliText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
			giftIcon.setImageResource(ResourceUtils.getResourceId("icon_giftd", "mipmap"));
			giftText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectd", "color")));
			accountIcon.setImageResource(ResourceUtils.getResourceId("icon_accountn", "mipmap"));
			accountText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
		}else if(id == ResourceUtils.getResourceId("layAccount", "id")){
			redPackIcon.setImageResource(ResourceUtils.getResourceId("icon_redpackn", "mipmap"));
			redPackText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
			fuliIcon.setImageResource(ResourceUtils.getResourceId("icon_fulin", "mipmap"));
			fuliText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
			giftIcon.setImageResource(ResourceUtils.getResourceId("icon_giftn", "mipmap"));
			giftText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectn", "color")));
			accountIcon.setImageResource(ResourceUtils.getResourceId("icon_accountd", "mipmap"));
			accountText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("tab_text_selectd", "color")));
		}
	}
	
	private void initViews(){
		// Every lookup needs the layout set in onCreate first.
		redPackLayout = (LinearLayout)findViewById(ResourceUtils.getResourceId("layRedPack", "id"));
		fuliLayout = (LinearLayout)findViewById(ResourceUtils.getResourceId("layFuli", "id"));
		giftLayout = (LinearLayout)findViewById(ResourceUtils.getResourceId("layGift", "id"));
		accountLayout = (LinearLayout)findViewById(ResourceUtils.getResourceId("layAccount", "id"));
		
		redPackIcon = (ImageView)findViewById(ResourceUtils.getResourceId("imgRedPack", "id"));
		fuliIcon = (ImageView)findViewById(ResourceUtils.getResourceId("imgFuLi", "id"));
		giftIcon = (ImageView)findViewById(ResourceUtils.getResourceId("imgGift", "id"));
		accountIcon = (ImageView)findViewById(ResourceUtils.getResourceId("imgAccount", "id"));
		
		redPackText = (TextView)findViewById(ResourceUtils.getResourceId("txtRedPack", "id"));
		fuliText = (TextView)findViewById(ResourceUtils.getResourceId("txtFuLi", "id"));
		giftText = (TextView)findViewById(ResourceUtils.getResourceId("txtGift", "id"));
		accountText = (TextView)findViewById(ResourceUtils.getResourceId("txtAccount", "id"));

        beiyongText = (TextView)findViewById(ResourceUtils.getResourceId("txtBeiYong", "id"));
        tuijianText = (TextView)findViewById(ResourceUtils.getResourceId("txtTuiJian", "id"));
		
		insideLayout = (RelativeLayout)findViewById(ResourceUtils.getResourceId("layInSide", "id"));
		insideLayout2 = (LinearLayout)findViewById(ResourceUtils.getResourceId("layInSide2", "id"));
		rootLayout = (RelativeLayout)findViewById(ResourceUtils.getResourceId("layAll", "id"));

        FrameLayout fragment = (FrameLayout) findViewById(ResourceUtils.getResourceId("float_fragment", "id"));
        ImageView imgJiBin = (ImageView) findViewById(ResourceUtils.getResourceId("imgJiBin", "id"));

        // Must follow the lookups above, since it reads the layout params of insideLayout and
        // insideLayout2.
        adjustLayoutForOrientation();
		
		// All six entries share this activity's onClick.
		redPackLayout.setOnClickListener(this);
		fuliLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);

        beiyongText.setOnClickListener(this);
        tuijianText.setOnClickListener(this);
		
		// A click listener makes the inner panel consume its own taps, so they never reach
		// rootLayout's listener, which finishes the activity.
		insideLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//这里只是为了屏蔽窗体外区域导致的关闭
			}
		});
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

    /**
     * Only in landscape: insideLayout becomes as tall as the screen and insideLayout2 a square
     * whose side is the screen height, so a screen 1080 pixels high gives a 1080 by 1080 panel.
     * The casts require both views to sit in a RelativeLayout. Portrait keeps the sizes from the
     * layout file.
     */
    private void adjustLayoutForOrientation() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) insideLayout.getLayoutParams();
            lp.height = ResourceUtils.getScreenHeight(this);
            insideLayout.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) insideLayout2.getLayoutParams();
            lp1.height = ResourceUtils.getScreenHeight(this);
            lp1.width = ResourceUtils.getScreenHeight(this);
            insideLayout2.setLayoutParams(lp1);
        }
    }

	@Override
	public void onClick(View v) {
		// The highlight is updated first; the red-pack and fuli tabs then reach the final else and
		// return, so clicking them changes only the highlight and the current fragment stays.
		selectTab(v.getId());
		Fragment fragment;
		if (v.getId() == ResourceUtils.getResourceId("layGift", "id")) {
			fragment = new GiftFragment();
		} else if (v.getId() == ResourceUtils.getResourceId("layAccount", "id")) {
			fragment = AccountFragment.newInstance();
		} else if (v.getId() == ResourceUtils.getResourceId("txtBeiYong", "id")) {
			fragment = new SpareGoldFragment();
		} else if (v.getId() == ResourceUtils.getResourceId("txtTuiJian", "id")) {
			fragment = new RecommendFragment();
		} else {
			return;
		}
		// Each click builds a new fragment instance and swaps it into float_fragment.
		FragmentSwitcher.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("float_fragment", "id"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // 去掉弹出和关闭的时候Activity的动画效果
        this.overridePendingTransition(0, 0);

		// The layout must be set before initViews(), whose lookups read it.
		setContentView(ResourceUtils.getResourceId("yy_activity_floatball_content", "layout"));
		
		initViews();
		// Starts on the account tab, matching the AccountFragment placed just below.
		selectTab(ResourceUtils.getResourceId("layAccount", "id"));
		AccountFragment fragment = AccountFragment.newInstance();
		FragmentSwitcher.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("float_fragment", "id"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the panel and returns true to mark the key handled; other keys keep the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	
}
