package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lordevan.zshysdk.init.InitActivity;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.state.SdkConfig;

import org.junit.Test;

public class InitFlowTest extends AppTestBase {

    @Test
    public void normalReplyAppliesConfigAndStartsLogin() {
        server.linkQq = "12345";
        server.linkTel = "4001234567";
        server.adPrams = "adId=3001&adFlag=2&sdk_ui=1";
        MainActivity game = startGame();
        assertTrue(InitActivity.initialized);
        assertEquals("12345", SdkConfig.customerServiceNumber);
        assertEquals("4001234567", SdkConfig.customerServicePhone);
        assertEquals("3001", SdkConfig.adId);
        assertEquals("1", SdkConfig.sdkUi);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
