/*
 * Drives the panel activity page by page after a game has been played and the panel opened through
 * inherited helpers. Tests tap views, type into fields and compare toasts with string resources,
 * so the order of tapToast calls follows the order of checks each form makes before it sends a
 * request. Successful requests are checked both on the stub server's player record and on local
 * state such as AccountDao, SdkConfig and PrefsStore. Several flows end by asserting that
 * LoginActivity was started in switch-account mode.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.ballcontent.account.AccountFragment;
import com.lordevan.zshysdk.ballcontent.account.BindPhoneFragment;
import com.lordevan.zshysdk.ballcontent.account.ExchangePhoneFragment;
import com.lordevan.zshysdk.ballcontent.account.PlatformBiAdapter;
import com.lordevan.zshysdk.ballcontent.gift.GiftFragment;
import com.lordevan.zshysdk.ballcontent.recommend.RecommendChildFragment;
import com.lordevan.zshysdk.ballcontent.recommend.RecommendFragment;
import com.lordevan.zshysdk.ballcontent.recommend.RecommendMaChildFragment;
import com.lordevan.zshysdk.ballcontent.spare.SpareGoldFragment;
import com.lordevan.zshysdk.common.YyGame;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.FragmentSwitcher;
import com.lordevan.zshysdk.util.Md5Util;
import com.lordevan.zshysdk.util.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FloatPanelTest extends GameTestBase {

    /**
     * The phone number goes to playGame; the bind and network tests pass an empty one and bind a
     * number themselves.
     */
    private void open(String phone) {
        openPanel(playGame(phone));
    }

    /**
     * Reads and consumes the next activity the game started, so it must follow the action
     * directly; password changes and switches end on LoginActivity with isSwitchAccount set.
     */
    private void assertSwitchedAccount(MainActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isSwitchAccount", false));
    }

    /**
     * Tabs sit on the panel activity itself, so they are clicked there, and pass(0) lets the
     * fragment change finish before shown() is read. selectedIcon is the resource the given
     * ImageView must have been built from.
     */
    private void tab(int id, Class<?> page, int icon, int selectedIcon) {
        panel.findViewById(id).performClick();
        pass(0);
        assertEquals(page, shown().getClass());
        assertEquals(selectedIcon, shadowOf(((ImageView) panel.findViewById(icon)).getDrawable()).getCreatedFromResId());
    }

    /**
     * layRedPack and layFuli both show RecommendFragment, while txtBeiYong and txtTuiJian leave
     * imgGift selected; picking a tab turns the other tab icons back to their unselected
     * resources, as imgAccount and imgFuLi show.
     */
    @Test
    public void tabsSelectAndShowTheirPages() {
        open("13800000001");
        assertEquals(AccountFragment.class, shown().getClass());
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
        openPanel(game);
        panel.findViewById(R.id.layInSide).performClick();
        assertFalse(panel.isFinishing());
        panel.findViewById(R.id.layAll).performClick();
        assertTrue(panel.isFinishing());
        gameController.pause().resume();
        pass(500);
        openPanel(game);
        back(panel);
        assertTrue(panel.isFinishing());
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(Integer code) {
            got.add(code);
        }
    }

    /**
     * Without an accountName the switch closes the panel, calls the YyGame listener and starts
     * LoginActivity; with one it takes the H5 path, which posts Url.openAgainh5Code and starts the
     * panel activity again.
     */
    @Test
    public void switchAccountLogsOutOrReopensPanelForH5Game() {
        MainActivity game = playGame("13800000001");
        openPanel(game);
        boolean[] loggedOut = {false};
        YyGame.setSwitchAccountListener(() -> loggedOut[0] = true);
        tap(R.id.txtSwitchAccount);
        assertTrue(panel.isFinishing());
        assertTrue(loggedOut[0]);
        assertSwitchedAccount(game);
        gameController.pause().resume();
        pass(500);
        openPanel(game);
        // SdkConfig fields are static and shared with later tests, so accountName and the
        // subscriber are set only around the tap and undone right after it.
        SdkConfig.accountName = "h5player";
        Events events = new Events();
        EventBus.getDefault().register(events);
        tap(R.id.txtSwitchAccount);
        EventBus.getDefault().unregister(events);
        SdkConfig.accountName = null;
        assertEquals(Collections.singletonList(Url.openAgainh5Code), events.got);
        assertEquals(FloatBallContentActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks run in a fixed order: old password, new password, match, length, then the server.
     * "short" has five characters and fails the length rule while the eight-character "newpass1"
     * passes, and the wrong old password gets the server's 30020 error as the toast.
     */
    @Test
    public void modifyPasswordChecksInputAndHandlesReplies() {
        MainActivity game = playGame("13800000001");
        openPanel(game);
        tap(R.id.layModifyPwd);
        tapToast(R.id.txtModify, "原密码不能为空");
        type(R.id.editOld, "wrong11");
        tapToast(R.id.txtModify, "新密码不能为空");
        type(R.id.editNew, "newpass1");
        type(R.id.editNewAgain, "newpass2");
        tapToast(R.id.txtModify, "两次输入的密码不相同");
        type(R.id.editNew, "short");
        type(R.id.editNewAgain, "short");
        tapToast(R.id.txtModify, str(R.string.pwd_length));
        type(R.id.editNew, "newpass1");
        type(R.id.editNewAgain, "newpass1");
        tapToast(R.id.txtModify, "error 30020");
        type(R.id.editOld, "secret1");
        tapToast(R.id.txtModify, str(R.string.str_update_pwd_succ));
        // The stored password is the MD5 hex of the new one, both on the server and in the local
        // account row.
        assertEquals(Md5Util.md5Hex("newpass1"), player.pwd);
        assertEquals(Md5Util.md5Hex("newpass1"), AccountDao.queryAccount().getPwd());
        assertSwitchedAccount(game);
    }

    @Test
    public void findPasswordInTwoSteps() {
        MainActivity game = playGame("13800000001");
        openPanel(game);
        tap(R.id.layModifyPwd);
        tap(R.id.findPwd);
        tapToast(R.id.txtGetCode, str(R.string.phone_number_can_not_be_empty));
        // Ten digits fail the phone format check; eleven pass, a code is sent and the button stays
        // disabled.
        type(R.id.editPhone, "1380000000");
        tapToast(R.id.txtGetCode, str(R.string.please_enter_the_correct_phone_number));
        type(R.id.editPhone, "13800000001");
        tapToast(R.id.txtGetCode, str(R.string.verification_code_sent));
        assertFalse(view(R.id.txtGetCode).isEnabled());
        tapToast(R.id.txtNext, str(R.string.str_verycode_noempty));
        type(R.id.editCode, "000000");
        // Next only needs a code to be present, so a wrong code still reaches the password step.
        // The server rejects it only at finish, and back_layout returns to the code step.
        tap(R.id.txtNext);
        type(R.id.editPwd, "newpass1");
        tapToast(R.id.txtfinish, str(R.string.str_pwd_input));
        type(R.id.editPwdAgain, "newpass1");
        tapToast(R.id.txtfinish, str(R.string.verification_code_error));
        tap(R.id.back_layout);
        // smsCode returns the code the stub server issued for this phone and the given type
        // string.
        type(R.id.editCode, server.smsCode("13800000001", "3"));
        tap(R.id.txtNext);
        type(R.id.editPwd, "newpass1");
        type(R.id.editPwdAgain, "newpass1");
        tapToast(R.id.txtfinish, str(R.string.recover_pwd_successs));
        assertEquals(Md5Util.md5Hex("newpass1"), player.pwd);
        assertEquals(Md5Util.md5Hex("newpass1"), AccountDao.queryAccount().getPwd());
        assertSwitchedAccount(game);
    }

    /**
     * Starts with no bound phone, so layPhoneSafe opens the bind form. Its checks run phone, code
     * sent, code present, then the server. On success the server player, SdkConfig.userPhone and
     * the success view all change.
     */
    @Test
    public void bindPhoneWithCodeThenShowsBoundPanel() {
        open("");
        tap(R.id.layPhoneSafe);
        assertEquals(View.GONE, view(R.id.laySucc).getVisibility());
        tapToast(R.id.get_verification_code_btn, str(R.string.phone_number_can_not_be_empty));
        type(R.id.phone_num_et, "13900000002");
        tapToast(R.id.get_verification_code_btn, str(R.string.verification_code_sent));
        assertFalse(view(R.id.get_verification_code_btn).isEnabled());
        tapToast(R.id.finish_btn, str(R.string.please_enter_verification_code));
        type(R.id.verification_code_et, "000000");
        tapToast(R.id.finish_btn, str(R.string.verification_code_error));
        type(R.id.verification_code_et, server.smsCode("13900000002", "4"));
        tapToast(R.id.finish_btn, str(R.string.bind_phone_succcess));
        assertEquals("13900000002", player.phone);
        assertEquals("13900000002", SdkConfig.userPhone);
        assertEquals(View.VISIBLE, view(R.id.laySucc).getVisibility());
        // Confirming returns to the account page; opening layPhoneSafe again shows the bound
        // number with the form hidden.
        tap(R.id.txtConfirm);
        assertEquals(AccountFragment.class, shown().getClass());
        tap(R.id.layPhoneSafe);
        assertEquals(View.GONE, view(R.id.layBind).getVisibility());
        assertEquals("手机：13900000002已绑定成功", text(R.id.txtInfo));
    }

    /**
     * Empty name and ID are caught locally, and the five-character ID reaches the server, whose
     * 30010 error becomes the toast. A full ID succeeds, records the name on the server player and
     * returns to the account page.
     */
    @Test
    public void realNameCheckThenCachedResultShown() {
        open("13800000001");
        tap(R.id.layRealName);
        assertEquals(View.VISIBLE, view(R.id.layID).getVisibility());
        tapToast(R.id.txtConfirm, str(R.string.str_relname_no_empty));
        type(R.id.editUserName, "张三");
        tapToast(R.id.txtConfirm, str(R.string.str_id_no_empty));
        type(R.id.editID, "12345");
        tapToast(R.id.txtConfirm, "error 30010");
        type(R.id.editID, "11010519491231002X");
        tapToast(R.id.txtConfirm, str(R.string.str_relname_identy_succ));
        assertEquals("张三", player.realName);
        assertEquals(AccountFragment.class, shown().getClass());
        // The result lands in PrefsStore under idCard plus the user id some time after the page
        // closes, so the test polls before reopening the page, which then shows the cached name
        // and number.
        waitUntil(() -> !PrefsStore.getInstance().getString("idCard" + SdkConfig.userId).isEmpty());
        tap(R.id.layRealName);
        assertEquals(View.VISIBLE, view(R.id.laySucc).getVisibility());
        assertEquals("张三", text(R.id.txtRelName));
        assertEquals("11010519491231002X", text(R.id.txtIDCard));
    }

    /** A request that fails on the network closes the loading dialog, with a message, on each page that sends one. */
    @Test
    public void networkErrorsCloseTheLoadingDialog() {
        open("");
        // Port 1 on the loopback address has nothing listening, so each account request from here
        // on fails; the login already done in open is unaffected.
        System.setProperty(AccountServer.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        tap(R.id.layPhoneSafe);
        type(R.id.phone_num_et, "13900000002");
        tap(R.id.get_verification_code_btn);
        // The code button is enabled again once the failed request ends, which the test waits for
        // before checking the dialog.
        waitUntil(() -> view(R.id.get_verification_code_btn).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(R.id.verification_code_et, "000000");
        // The bind page answers a network failure with bind_phone_faild; the other pages below use
        // str_network_error.
        tapToast(R.id.finish_btn, str(R.string.bind_phone_faild));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.back_layout);
        tap(R.id.layRealName);
        type(R.id.editUserName, "张三");
        type(R.id.editID, "11010519491231002X");
        tapToast(R.id.txtConfirm, str(R.string.str_network_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.back_layout);
        tap(R.id.layModifyPwd);
        type(R.id.editOld, "secret1");
        type(R.id.editNew, "newpass1");
        type(R.id.editNewAgain, "newpass1");
        tapToast(R.id.txtModify, str(R.string.str_network_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.findPwd);
        type(R.id.editPhone, "13800000001");
        tapToast(R.id.txtGetCode, str(R.string.str_network_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(R.id.editCode, "000000");
        // Next sends nothing, so it still moves to the password step with no network.
        tap(R.id.txtNext);
        type(R.id.editPwd, "newpass1");
        type(R.id.editPwdAgain, "newpass1");
        tapToast(R.id.txtfinish, str(R.string.str_network_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void platformCoinListMakesItsRow() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        RecyclerView.Adapter<?> adapter = new PlatformBiAdapter();
        // View type 0 inflates one row into the bare RecyclerView, which serves only as its
        // parent.
        View row = adapter.onCreateViewHolder(list, 0).itemView;
        assertTrue(row.findViewById(R.id.txtContent) instanceof TextView);
    }

    /**
     * The QQ number comes from server.linkQq, set before the panel opens. Copying it fills the
     * clipboard, and txtCopyWeChat copies txtWeChatNumber's text. The first txtCopyWeChat tap,
     * with its package absent, toasts str_no_weiChat, while the second, after the package is
     * installed, starts the package's launcher activity.
     */
    @Test
    public void customerCentreCopiesQqAndWeChatAndOpensWeChat() {
        server.linkQq = "12345";
        open("13800000001");
        tap(R.id.layConnectKeFu);
        assertEquals("12345", text(R.id.KeFuQQ));
        ClipboardManager clipboard = (ClipboardManager) panel.getSystemService(Context.CLIPBOARD_SERVICE);
        tapToast(R.id.txtCopyQQ, str(R.string.str_copy_succ));
        assertEquals("12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tapToast(R.id.txtCopyWeChat, str(R.string.str_no_weiChat));
        assertEquals(text(R.id.txtWeChatNumber), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Registering the package with a MAIN/LAUNCHER activity lets the package manager resolve a
        // launch intent for it.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        ShadowPackageManager pm = shadowOf(panel.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = weChat.getPackageName();
        pm.installPackage(info);
        pm.addActivityIfNotPresent(weChat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(weChat, filter);
        tap(R.id.txtCopyWeChat);
        assertEquals(weChat, shadowOf(panel).getNextStartedActivity().getComponent());
    }

    /**
     * The resource a view's background drawable was created from, used to tell selected tab
     * backgrounds from plain ones.
     */
    private int background(int id) {
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    /**
     * The gift page toggles its two tab backgrounds, opens a detail view for a list row and hides
     * it again on back. A pull-to-refresh stays on for a fixed time.
     */
    @Test
    public void giftPageListDetailTabsAndRefresh() throws Exception {
        open("13800000001");
        panel.findViewById(R.id.layGift).performClick();
        pass(0);
        assertEquals("礼包领取", text(R.id.title_tv));
        tap(R.id.doneGet);
        assertEquals(R.drawable.bg_gift_txt_left, background(R.id.noGet));
        assertEquals(R.drawable.bg_gift_txtd_right, background(R.id.doneGet));
        tap(R.id.noGet);
        assertEquals(R.drawable.bg_gift_txtd_left, background(R.id.noGet));
        assertEquals(R.drawable.bg_gift_txt_right, background(R.id.doneGet));
        RecyclerView list = (RecyclerView) view(R.id.mRecy);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.layItem).performClick();
        assertEquals(View.VISIBLE, view(R.id.layDetail).getVisibility());
        // R.id.layGift is looked up in the page's own view here, not the panel's tab of the same
        // id; the detail hides the list.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.layGift).getVisibility());
        tap(R.id.back_layout);
        assertEquals(View.GONE, view(R.id.layDetail).getVisibility());
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(R.id.mSwipRef);
        refresh.setRefreshing(true); // as a pull does; the layout then calls its listener (its animation never ends here)
        // mListener is private, so reflection fetches the listener that setRefreshing does not
        // call.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh ends between 2900 and 3000 ms after onRefresh: still on after 2900, off
        // after 100 more.
        pass(2900);
        assertTrue(refresh.isRefreshing());
        pass(100);
        assertFalse(refresh.isRefreshing());
    }

    /**
     * The recommend page swaps child fragments in R.id.childFragment when its txtYaoQing and
     * txtYaoQingMa tabs are tapped, moving the selected background with them.
     */
    @Test
    public void recommendPageTabsAndInviteCodeCheck() {
        open("13800000001");
        panel.findViewById(R.id.txtTuiJian).performClick();
        pass(0);
        Fragment recommend = shown();
        assertEquals(RecommendChildFragment.class,
                recommend.getChildFragmentManager().findFragmentById(R.id.childFragment).getClass());
        tap(R.id.txtYaoQingMa);
        Fragment child = recommend.getChildFragmentManager().findFragmentById(R.id.childFragment);
        assertEquals(RecommendMaChildFragment.class, child.getClass());
        assertEquals(R.drawable.bg_gift_txtd_right, background(R.id.txtYaoQingMa));
        // The count is taken before both confirms; the empty code adds one toast and "ABC123" adds
        // none, so the count ends one higher.
        int shown = ShadowToast.shownToastCount();
        child.getView().findViewById(R.id.txtConfirm).performClick();
        pass(0);
        assertEquals(str(R.string.str_yaoqingma_no), ShadowToast.getTextOfLatestToast());
        ((TextView) child.getView().findViewById(R.id.editMa)).setText("ABC123");
        child.getView().findViewById(R.id.txtConfirm).performClick();
        pass(0);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        tap(R.id.txtYaoQing);
        assertEquals(R.drawable.bg_gift_txtd_left, background(R.id.txtYaoQing));
        assertEquals(RecommendChildFragment.class,
                recommend.getChildFragmentManager().findFragmentById(R.id.childFragment).getClass());
    }

    @Test
    public void spareGoldPageRowLines() {
        open("13800000001");
        panel.findViewById(R.id.txtBeiYong).performClick();
        pass(0);
        assertEquals("备用金", text(R.id.title_tv));
        assertEquals(View.GONE, view(R.id.back_layout).getVisibility());
        RecyclerView list = (RecyclerView) view(R.id.mRecyView);
        int[] top = new int[5], bottom = new int[5];
        for (int i = 0; i < 5; i++) {
            list.scrollToPosition(i);
            // Each row is scrolled into view and given 20 ms to lay out first, since
            // findViewHolderForAdapterPosition returns null for rows not laid out.
            pass(20);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            top[i] = row.findViewById(R.id.viewline).getVisibility();
            bottom[i] = row.findViewById(R.id.viewline2).getVisibility();
        }
        // The first row hides its top line but keeps its space, and the fifth drops its bottom
        // line entirely.
        assertArrayEquals(new int[]{View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE}, top);
        assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE}, bottom);
    }

    /**
     * The page is placed with FragmentSwitcher directly, and each back_layout tap goes back one
     * page, so back leads from BindPhoneFragment to ExchangePhoneFragment and then to
     * AccountFragment.
     */
    @Test
    public void exchangePhonePageLeadsToBindPhone() {
        open("13800000001");
        FragmentSwitcher.replaceFragment(panel.getSupportFragmentManager(), new ExchangePhoneFragment(), R.id.float_fragment);
        pass(0);
        assertEquals("换绑手机", text(R.id.title_tv));
        tap(R.id.txtGetCode);
        assertEquals(BindPhoneFragment.class, shown().getClass());
        tap(R.id.back_layout);
        assertEquals(ExchangePhoneFragment.class, shown().getClass());
        tap(R.id.back_layout);
        assertEquals(AccountFragment.class, shown().getClass());
    }
}
