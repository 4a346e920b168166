/*
 * Walks side routes of LoginActivity. One is the customer-service screen reached from the
 * first-login title bar, shown with a QQ number from init and with the default number from
 * resources. The other is OtherLoginMethodFragment, put into the content frame directly, whose
 * three taps each lead to a screen and back. Taps and waits go through the LoginTestBase helpers,
 * which read the fragment in R.id.content_fl.
 */
package com.lordevan.mygame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lordevan.zshysdk.login.first.FirstLoginFragment;
import com.lordevan.zshysdk.login.phone.PhoneLoginFragment;
import com.lordevan.zshysdk.login.second.other.OtherLoginMethodFragment;
import com.lordevan.zshysdk.login.yyaccount.ForgetPwdFragment;
import com.lordevan.zshysdk.login.yyaccount.YyAccountRegisterOrLoginFragment;
import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.FragmentSwitcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Customer service from the first-login screen, and OtherLoginMethodFragment, which nothing opens. */
public class LoginSideScreensTest extends LoginTestBase {

    @Test
    public void customerServiceShowsQqAndOpensQqChat() {
        server.linkQq = "12345";
        openLogin();
        tap(R.id.title_customer_right_iv);
        waitFor(ForgetPwdFragment.class);
        // The QQ number from the init reply is appended to the contact prompt.
        assertEquals(str(R.string.please_contact_customer_service) + "12345", text(R.id.please_call_customer_service_tv));

        // With activity checks on there is nothing to handle the QQ chat link, and the SDK shows a
        // toast instead. With checks off, the same tap records the chat intent, whose data carries
        // uin=12345.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.please_call_customer_service_tv);
        waitToast("请检查是否安装客户端");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tap(R.id.please_call_customer_service_tv);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1",
                shadowOf(login).getNextStartedActivity().getDataString());

        tap(R.id.title_back_layout);
        waitFor(FirstLoginFragment.class);
    }

    @Test
    public void customerServiceWithoutQqFromInitShowsTheDefault() {
        openLogin();
        tap(R.id.title_customer_right_iv);
        waitFor(ForgetPwdFragment.class);
        assertEquals(str(R.string.please_contact_customer_service) + str(R.string.customer_service_number),
                text(R.id.please_call_customer_service_tv));
        // Without linkQq from the server, SdkConfig itself holds the resource's number, not only
        // the screen.
        assertEquals(str(R.string.customer_service_number), SdkConfig.customerServiceNumber);
    }

    @Test
    public void otherLoginMethodRoutesItsThreeTaps() {
        openLogin();
        // Placed with FragmentSwitcher so that back from each target screen returns here.
        FragmentSwitcher.replaceFragment(login.getSupportFragmentManager(), new OtherLoginMethodFragment(), R.id.content_fl);
        waitFor(OtherLoginMethodFragment.class);

        tap(R.id.phone_login_iv);
        waitFor(PhoneLoginFragment.class);
        tapToast(R.id.next_step_btn, str(R.string.phone_number_can_not_be_empty));
        tap(R.id.title_back_layout);
        waitFor(OtherLoginMethodFragment.class);

        tap(R.id.yy_account_login_iv);
        waitFor(YyAccountRegisterOrLoginFragment.class);
        // The forgotten-password link is visible on the account screen when reached this way.
        assertEquals(View.VISIBLE, view(R.id.forget_pwd_tv).getVisibility());
        tapToast(R.id.register_or_login_btn, str(R.string.please_enter_correct_account));
        // This screen is left by popping the fragment back stack rather than by a title tap.
        login.getSupportFragmentManager().popBackStack();
        waitFor(OtherLoginMethodFragment.class);

        tap(R.id.no_bind_phone_tv);
        waitFor(ForgetPwdFragment.class);
        tap(R.id.title_back_layout);
        waitFor(OtherLoginMethodFragment.class);
    }
}
