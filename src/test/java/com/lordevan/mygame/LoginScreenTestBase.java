package com.lordevan.mygame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevan.zshysdk.login.LoginActivity;
import com.lordevan.zshysdk.util.ResourceUtils;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Drives the SDK's login screens (LoginActivity's content_fl) from the app's start. */
abstract class LoginScreenTestBase extends AppTestBase {

    protected MainActivity game;
    protected ActivityController<LoginActivity> loginController;
    protected LoginActivity login;

    /** The app's start up to the LoginActivity that the game's login opens. */
    protected LoginActivity openLogin() {
        game = startGame();
        loginController = startNext(game, LoginActivity.class);
        login = loginController.get();
        idle();
        return login;
    }

    protected static String str(String name) {
        return ResourceUtils.getString(ResourceUtils.getResourceId(name, "string"));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment screen() {
        return login.getSupportFragmentManager().findFragmentById(ResourceUtils.getResourceId("content_fl", "id"));
    }

    protected void waitScreen(Class<? extends Fragment> cls) {
        waitUntil(() -> cls.isInstance(screen()) && screen().getView() != null);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String id) {
        return (T) screen().getView().findViewById(ResourceUtils.getResourceId(id, "id"));
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void tap(String id) {
        view(id).performClick();
        idle();
    }

    /** Waits for the toast of the named string (a background reply may bring it), then forgets the toasts. */
    protected void toast(String name) {
        waitUntil(() -> ShadowToast.showedToast(str(name)));
        ShadowToast.reset();
    }

    /** The uid the game's login callback received. */
    protected String gameUid() {
        return ReflectionHelpers.getField(game, "uid");
    }
}
