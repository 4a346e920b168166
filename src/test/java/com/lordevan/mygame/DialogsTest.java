package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lordevan.zshysdk.view.BuyWelfareDialog;
import com.lordevan.zshysdk.view.LoggingInDialog;
import com.lordevan.zshysdk.view.ProgressTipsDialog;
import com.lordevan.zshysdk.view.TipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The SDK's dialogs as another caller opens them (with an activity and a listener). */
public class DialogsTest extends AppTestBase {

    /**
     * Reads a TextView's text from a dialog, where the base's view lookup through shown() does not
     * apply.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsOpenAndAnswerTheirButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counts confirm clicks: index 0 for TipsDialog and index 1 for BuyWelfareDialog; an array
        // lets the lambdas change it.
        int[] confirmed = {0, 0};
        TipsDialog tips = new TipsDialog(activity, () -> confirmed[0]++);
        tips.show();
        tips.setContent(R.string.exit_game_tips);
        assertEquals(activity.getString(R.string.exit_game_tips), text(tips, R.id.txtContent));
        tips.findViewById(R.id.txtConfirm).performClick();
        assertEquals(1, confirmed[0]);
        assertTrue(tips.isShowing()); // the caller closes it
        tips.findViewById(R.id.txtCancle).performClick();
        // Cancel, unlike confirm, closes the dialog itself.
        assertFalse(tips.isShowing());

        BuyWelfareDialog welfare = new BuyWelfareDialog(activity, () -> confirmed[1]++);
        welfare.show();
        welfare.setContent("购买福利？");
        assertEquals("购买福利？", text(welfare, R.id.txtContent));
        welfare.findViewById(R.id.txtConfirm).performClick();
        assertEquals(1, confirmed[1]);
        welfare.findViewById(R.id.txtCancle).performClick();
        assertFalse(welfare.isShowing());

        // Holds the dialog the switch listener received; the check below expects the dialog
        // itself.
        LoggingInDialog[] switched = {null};
        LoggingInDialog loggingIn = new LoggingInDialog(activity, dialog -> switched[0] = dialog);
        loggingIn.show();
        loggingIn.onBackPressed();
        assertTrue(loggingIn.isShowing()); // only its button closes it
        loggingIn.findViewById(R.id.switch_account_btn).performClick();
        assertSame(loggingIn, switched[0]);
        assertFalse(loggingIn.isShowing());

        Dialog loading = ProgressTipsDialog.createLoadingDialog(activity);
        loading.show();
        // Showing the loading dialog starts an animation on its image.
        assertNotNull(loading.findViewById(R.id.img).getAnimation());
        // Back does not close the loading dialog; only dismiss does.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        loading.dismiss();
        assertFalse(loading.isShowing());
    }
}
