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
import com.lordevan.zshysdk.util.ResourceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 7 (customer service from the first-login screen) and OtherLoginMethodFragment, which nothing opens. */
public class LoginSideScreensTest extends LoginScreenTestBase {

    @Test
    public void customerServiceShowsQqAndOpensQqChat() {
        server.linkQq = "12345";
        openLogin();
        tap("title_customer_right_iv");
        waitScreen(ForgetPwdFragment.class);
        assertEquals(str("please_contact_customer_service") + "12345", text("please_call_customer_service_tv"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap("please_call_customer_service_tv");
        waitUntil(() -> ShadowToast.showedToast("请检查是否安装客户端"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tap("please_call_customer_service_tv");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1",
                shadowOf(login).getNextStartedActivity().getDataString());

        tap("title_back_layout");
        waitScreen(FirstLoginFragment.class);
    }

    @Test
    public void customerServiceWithoutQqFromInitShowsTheDefault() {
        openLogin();
        tap("title_customer_right_iv");
        waitScreen(ForgetPwdFragment.class);
        assertEquals(str("please_contact_customer_service") + str("customer_service_number"),
                text("please_call_customer_service_tv"));
        assertEquals(str("customer_service_number"), SdkConfig.customerServiceNumber);
    }

    @Test
    public void otherLoginMethodRoutesItsThreeTaps() {
        openLogin();
        FragmentSwitcher.replaceFragment(login.getSupportFragmentManager(), new OtherLoginMethodFragment(),
                ResourceUtils.getResourceId("content_fl", "id"));
        waitScreen(OtherLoginMethodFragment.class);

        tap("phone_login_iv");
        waitScreen(PhoneLoginFragment.class);
        tap("next_step_btn");
        toast("phone_number_can_not_be_empty");
        tap("title_back_layout");
        waitScreen(OtherLoginMethodFragment.class);

        tap("yy_account_login_iv");
        waitScreen(YyAccountRegisterOrLoginFragment.class);
        assertEquals(View.VISIBLE, view("forget_pwd_tv").getVisibility());
        tap("register_or_login_btn");
        toast("please_enter_correct_account");
        login.getSupportFragmentManager().popBackStack();
        waitScreen(OtherLoginMethodFragment.class);

        tap("no_bind_phone_tv");
        waitScreen(ForgetPwdFragment.class);
        tap("title_back_layout");
        waitScreen(OtherLoginMethodFragment.class);
    }
}
