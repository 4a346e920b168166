/*
 * Checks the web page screen two ways. The notice dialog's two links each start it on a bundled
 * HTML asset, and an open page answers account-switch, pay-cancel and reopen events posted on the
 * default EventBus by loading a JavaScript call or a page. The last loaded URL of the WebView is
 * the result each check reads.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.init.WebGameActivity;
import com.lordevan.zshysdk.request.Url;
import com.lordevan.zshysdk.view.NoticeDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The agreement / H5 page (WebGameActivity) and the NoticeDialog links that open it. */
public class WebGameTest extends AppTestBase {

    /**
     * Local asset pages the web screen is expected to load for the two agreement links.
     */
    private static final String SERVICE = "file:///android_asset/service_info.html";
    private static final String PRIVACY = "file:///android_asset/privacy_info.html";

    /**
     * The WebView shadow's last loaded URL, which also records javascript: calls, so it covers
     * both page loads and script callbacks.
     */
    private static String loaded(WebGameActivity activity) {
        WebView web = activity.findViewById(R.id.web_game_view);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Finds the first occurrence of the title and fires the clickable span that covers its first
     * character, as a tap on that link would.
     */
    private static void tap(TextView text, String title) {
        int start = text.getText().toString().indexOf(title);
        ((Spanned) text.getText()).getSpans(start, start + 1, ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void noticeDialogLinksOpenServiceAndPrivacyPages() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The accept callback is left empty because only the links are used.
        NoticeDialog dialog = new NoticeDialog(game, () -> { });
        dialog.show();
        TextView text = dialog.findViewById(R.id.txtContent2);
        tap(text, "《服务协议》");
        // Each link click starts a separate page, and both are torn down at the end.
        ActivityController<WebGameActivity> service = startNext(game, WebGameActivity.class);
        assertEquals(SERVICE, loaded(service.get()));
        tap(text, "《隐私政策》");
        ActivityController<WebGameActivity> privacy = startNext(game, WebGameActivity.class);
        assertEquals(PRIVACY, loaded(privacy.get()));
        service.pause().stop().destroy();
        privacy.pause().stop().destroy();
    }

    @Test
    public void reactsToSwitchAccountPayCancelAndOpenAgainAfterBeingCovered() {
        // A saved account whose uid 1001 and token token-1 should come back in the page's
        // loginResult call.
        AccountDao.saveAccount("1001", "yk123456", "pwd", "token-1", "2", "");
        ActivityController<WebGameActivity> page = Robolectric.buildActivity(WebGameActivity.class,
                new Intent().putExtra("flag", 1)).setup();
        page.pause().stop().restart().start().resume(); // another screen (login) covered it and closed
        EventBus.getDefault().post(Url.switchAccountCode);
        assertEquals("javascript:loginResult(\"1001\",\"token-1\")", loaded(page.get()));
        EventBus.getDefault().post(Url.payCancleCode);
        assertEquals("javascript:payResult()", loaded(page.get()));
        EventBus.getDefault().post(Url.openAgainh5Code);
        // For a page opened with flag 1, the reopen event reloads the privacy asset.
        assertEquals(PRIVACY, loaded(page.get()));
        page.pause().stop().destroy();
    }
}
