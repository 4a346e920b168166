package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.ballcontent.account.AccountFragment;
import com.lordevan.zshysdk.ballcontent.gift.GiftFragment;
import com.lordevan.zshysdk.ballcontent.recommend.RecommendFragment;
import com.lordevan.zshysdk.ballcontent.spare.SpareGoldFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FloatPanelTest extends GameTestBase {

    private FloatBallContentActivity panel;

    private FloatBallContentActivity open(String phone) {
        return panel = openPanel(playGame(phone));
    }

    private Fragment page() {
        return panel.getSupportFragmentManager().findFragmentById(R.id.float_fragment);
    }

    private View view(int id) {
        return page().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        pass(0);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tab(int id, Class<?> page, int icon, int selectedIcon) {
        panel.findViewById(id).performClick();
        pass(0);
        assertEquals(page, page().getClass());
        assertEquals(selectedIcon, shadowOf(((ImageView) panel.findViewById(icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tabsSelectAndShowTheirPages() {
        open("13800000001");
        assertEquals(AccountFragment.class, page().getClass());
        assertEquals("账号：player01", text(R.id.txtAccount));
        tab(R.id.layGift, GiftFragment.class, R.id.imgGift, R.mipmap.icon_giftd);
        assertEquals(R.mipmap.icon_accountn, shadowOf(((ImageView) panel.findViewById(R.id.imgAccount)).getDrawable()).getCreatedFromResId());
        assertEquals(panel.getResources().getColor(R.color.tab_text_selectd), ((TextView) panel.findViewById(R.id.txtGift)).getCurrentTextColor());
        tab(R.id.txtBeiYong, SpareGoldFragment.class, R.id.imgGift, R.mipmap.icon_giftd);
        tab(R.id.txtTuiJian, RecommendFragment.class, R.id.imgGift, R.mipmap.icon_giftd);
        tab(R.id.layRedPack, RecommendFragment.class, R.id.imgRedPack, R.mipmap.icon_redpackd);
        tab(R.id.layFuli, RecommendFragment.class, R.id.imgFuLi, R.mipmap.icon_fulid);
        tab(R.id.layAccount, AccountFragment.class, R.id.imgAccount, R.mipmap.icon_accountd);
        assertEquals(R.mipmap.icon_fulin, shadowOf(((ImageView) panel.findViewById(R.id.imgFuLi)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void outsideTapOrBackClosesPanel() {
        MainActivity game = playGame("13800000001");
        panel = openPanel(game);
        panel.findViewById(R.id.layInSide).performClick();
        assertFalse(panel.isFinishing());
        panel.findViewById(R.id.layAll).performClick();
        assertTrue(panel.isFinishing());
        gameController.pause().resume();
        pass(500);
        panel = openPanel(game);
        panel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(panel.isFinishing());
    }
}
