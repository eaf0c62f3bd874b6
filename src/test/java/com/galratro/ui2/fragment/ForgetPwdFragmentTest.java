/*
 * Covers the forget password screen, type 16. The first test builds the main screen from the
 * intent that the game's login started and opens forget password from its account tab. It resets
 * the password with an SMS code, delivers the forget screen's outgoing intent back to that same
 * main screen as a new intent, and then logs in. The second test opens the screen directly and
 * walks through its input checks.
 */
package com.galratro.ui2.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;

import com.galratro.core.UnionTestCase;
import com.galratro.ui2.activity.FragmentCommonContainerActivity;
import com.galratro.ui2.activity.FragmentContainerActivity;
import com.lanrinex.nanobox.NaNoSDK;
import com.standin.server.UnionServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 6: forget password (16), opened from the main screen's account tab. */
public class ForgetPwdFragmentTest extends UnionTestCase {
    private static final String TEL = "13800138000";

    @Before
    public void start() throws Exception {
        startGame();
    }

    @Test
    public void newPasswordLogsInOnTheAccountTabAndTheOldOneFails() throws Exception {
        UnionServer.addAccount("player1", "oldpass", TEL);
        // The login starts the main screen as the game's next activity; building it from that
        // intent keeps a controller, so newIntent can reach the same instance later.
        NaNoSDK.getInstance().getUser().login();
        ActivityController<FragmentContainerActivity> main = Robolectric.buildActivity(
                FragmentContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        tap(main.get(), "zk_res2_rbtn_tab_account_login");
        tap(main.get(), "zk_res2_ll_forget_pwd");
        Activity forget = next(FragmentCommonContainerActivity.class);
        assertEquals("找回密码", text(forget, "zk_res2_title"));
        type(forget, "zk_res2_etx_phone", TEL);
        code(forget, "zk_res2_btn_get_verify_code", "zk_res2_etx_verify_code", TEL);
        type(forget, "zk_res2_etx_pwd", "newpass");
        tap(forget, "zk_res2_btn_sure", "修改成功,请重新登录");
        assertTrue(forget.isFinishing());
        assertEquals("newpass", UnionServer.passwordOf("player1"));

        // Idling the looper lets the main screen handle the new intent and switch to the account
        // tab.
        main.newIntent(shadowOf(forget).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        Activity tab = main.get();
        assertTrue(((RadioButton) view(tab, "zk_res2_rbtn_tab_account_login")).isChecked());
        // The account field is prefilled with the phone number used for the reset.
        assertEquals(TEL, text(tab, "zk_res2_etx_account"));
        type(tab, "zk_res2_etx_pwd", "oldpass");
        // The old password no longer logs in.
        tap(tab, "zk_res2_btn_login", "密码错误");
        type(tab, "zk_res2_etx_pwd", "newpass");
        tap(tab, "zk_res2_btn_login");
        // Login completes later, so the test waits for the screen to finish.
        waitFor(tab::isFinishing);
        // Index 2: two callbacks came earlier in this test.
        assertTrue(results().get(2).startsWith("onLoginResult("));
    }

    @Test
    public void forgetPasswordChecksInOrderAndShowsTheServersRefusal() throws Exception {
        UnionServer.addAccount("player1", "oldpass", TEL);
        Activity forget = open(16);
        // The number starts with 2, so it is not a valid mobile number, and both buttons reject
        // it.
        type(forget, "zk_res2_etx_phone", "23800138000");
        tap(forget, "zk_res2_btn_sure", "手机号码不正确～");
        tap(forget, "zk_res2_btn_get_verify_code", "手机号码不正确～");
        type(forget, "zk_res2_etx_phone", "13900139000");
        tap(forget, "zk_res2_btn_sure", "请先获取验证码～");
        // A number bound to no account is refused when a code is requested.
        tap(forget, "zk_res2_btn_get_verify_code", "该手机号未绑定账号");
        type(forget, "zk_res2_etx_phone", TEL);
        tap(forget, "zk_res2_btn_sure", "请输入验证码～");
        // Password length is checked before the code reaches the server, so short (five letters)
        // gets the length toast, and the wrong code is refused only once the password passes.
        type(forget, "zk_res2_etx_verify_code", "000000");
        type(forget, "zk_res2_etx_pwd", "short");
        tap(forget, "zk_res2_btn_sure", "密码不能少于6位哦～");
        type(forget, "zk_res2_etx_pwd", "newpass");
        tap(forget, "zk_res2_btn_sure", "验证码错误");
        assertFalse(forget.isFinishing());
        // The server still holds the old password after all the refusals.
        assertEquals("oldpass", UnionServer.passwordOf("player1"));
    }
}
