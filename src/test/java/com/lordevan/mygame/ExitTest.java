package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lordevan.zshysdk.common.YyGame;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.view.TipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ExitTest extends AppTestBase {

    private static void tap(TipsDialog dialog, String id) {
        dialog.findViewById(ResourceUtils.getResourceId(id, "id")).performClick();
    }

    @Test
    public void backAsksCancelStaysConfirmCallsOnExitAndCloses() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TipsDialog ask = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定要退出游戏吗？",
                ((TextView) ask.findViewById(ResourceUtils.getResourceId("txtContent", "id"))).getText().toString());
        tap(ask, "txtCancle");
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());

        boolean[] exited = {false};
        YyGame.exit(game, () -> exited[0] = true);
        TipsDialog confirm = (TipsDialog) ShadowDialog.getLatestDialog();
        tap(confirm, "txtConfirm");
        assertTrue(exited[0]);
        assertFalse(confirm.isShowing());
        assertTrue(game.isFinishing());
    }
}
