/*
 * Drives MainActivity under Robolectric to check that back raises a TipsDialog with the exit
 * prompt, that its cancel button only dismisses it, and that its confirm button finishes the game.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lordevan.zshysdk.view.TipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ExitTest extends AppTestBase {

    /** Back on the game, and the exit question it shows. */
    private static TipsDialog backAsks(MainActivity game) {
        back(game);
        // The dialog is read as the most recently shown one, so it must be fetched straight after
        // back, before anything else opens a dialog.
        TipsDialog ask = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定要退出游戏吗？", ((TextView) ask.findViewById(R.id.txtContent)).getText().toString());
        return ask;
    }

    @Test
    public void backAsksCancelStaysConfirmCloses() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TipsDialog ask = backAsks(game);
        ask.findViewById(R.id.txtCancle).performClick();
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());

        TipsDialog confirm = backAsks(game);
        // A second back builds a new dialog rather than reshowing the dismissed one.
        assertNotSame(ask, confirm);
        confirm.findViewById(R.id.txtConfirm).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(game.isFinishing());
    }
}
