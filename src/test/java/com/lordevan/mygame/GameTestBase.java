package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lordevan.stubs.AccountServer;
import com.lordevan.zshysdk.ball.FloatingBallManager;
import com.lordevan.zshysdk.ballcontent.FloatBallContentActivity;
import com.lordevan.zshysdk.db.AccountDao;
import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.Md5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tests of the screens a logged-in player reaches from the game: the floating ball and what it opens. */
public abstract class GameTestBase extends AppTestBase {

    protected AccountServer.Account player;
    /** The panel openPanel() opened last. */
    protected FloatBallContentActivity panel;

    /** Starts the game with a saved account the stand-in knows; the auto-login reaches the game, which comes back to the front. */
    protected MainActivity playGame(String phone) {
        // The server keeps the MD5 hex of the password, and the local row below stores the same
        // hash, so the auto-login can send it as saved.
        player = server.addAccount("player01", Md5Util.md5Hex("secret1"), phone);
        // This row is the newest in the local table, so the game's auto-login picks this account.
        AccountDao.saveAccount(player.uid, player.userName, player.pwd, player.token, "1", phone);
        FloatingBallManager.getInstance().detach(); // a fresh ball for each test
        pass(0);
        MainActivity game = startGame();
        startNext(game, LoginActivity.class);
        // 3000 ms covers the logging-in delay before the auto-login sends its request.
        pass(3000);
        waitUntil(() -> player.uid.equals(SdkConfig.userId));
        // Pausing and resuming brings the game back to the front, as happens when the login screen
        // closes.
        gameController.pause().resume();
        return game;
    }

    /** Taps the ball on the game and opens the panel the tap asks for. */
    protected FloatBallContentActivity openPanel(MainActivity game) {
        FloatBallTest.tap(game.findViewById(R.id.floating_icon_iv), 20, 100);
        // Robolectric only records the started intent, so the panel is built from that intent to
        // keep its extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FloatBallContentActivity.class.getName(), intent.getComponent().getClassName());
        panel = Robolectric.buildActivity(FloatBallContentActivity.class, intent).setup().get();
        return panel;
    }

    @Override
    protected Fragment shown() {
        // Needs openPanel() first; panel is null until then.
        return panel.getSupportFragmentManager().findFragmentById(R.id.float_fragment);
    }
}
