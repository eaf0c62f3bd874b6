/*
 * Covers the bind phone screen, type 14, reached by logging in an account that has no phone and
 * taking the next FragmentCommonContainerActivity. The tests cover a successful bind, the order of
 * input checks, and the back path, which leads to certification unless the user is already
 * certified. Ticking the remind box writes a preference that the next login obeys.
 */
package com.galratro.ui2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galratro.core.UnionTestCase;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.ui2.activity.FragmentCommonContainerActivity;
import com.standin.server.UnionServer;

import org.junit.Before;
import org.junit.Test;

/** Job 5: bind phone (14), which UnionSDK opens after a login without a bound phone. */
public class BindPhoneFragmentTest extends UnionTestCase {
    /**
     * A valid eleven-digit mobile number, used by every test.
     */
    private static final String TEL = "13800138000";

    @Before
    public void start() throws Exception {
        startGame();
    }

    private Activity loginToBind() throws Exception {
        // The empty phone is what sends the login to the bind screen.
        UnionServer.addAccount("player1", "secret1", "");
        login("player1", "secret1");
        return next(FragmentCommonContainerActivity.class);
    }

    @Test
    public void bindPhoneBindsTheNumberToTheLoggedInUser() throws Exception {
        Activity bind = loginToBind();
        assertEquals("绑定手机", text(bind, "zk_res2_title"));
        type(bind, "zk_res2_etx_phone", TEL);
        code(bind, "zk_res2_btn_get_verify_code", "zk_res2_etx_verify_code", TEL);
        // After the success toast, the number is set both on the server account and on the
        // in-memory user.
        tap(bind, "zk_res2_btn_bind_phone", "绑定手机号码成功");
        assertTrue(bind.isFinishing());
        assertEquals(TEL, UnionServer.telOf("player1"));
        assertEquals(TEL, UserManager.getInstance().getUserInfo().getTel());
    }

    @Test
    public void bindPhoneChecksInOrderAndShowsTheServersRefusal() throws Exception {
        Activity bind = loginToBind();
        // Checks run in order: empty phone, then a ten-digit number that both buttons reject, then
        // no code requested, then an empty code, then a wrong code that only the server rejects.
        tap(bind, "zk_res2_btn_bind_phone", "请输入手机号～");
        type(bind, "zk_res2_etx_phone", "1380013800");
        tap(bind, "zk_res2_btn_bind_phone", "手机号码不正确～");
        tap(bind, "zk_res2_btn_get_verify_code", "手机号码不正确～");
        type(bind, "zk_res2_etx_phone", TEL);
        tap(bind, "zk_res2_btn_bind_phone", "请先获取验证码～");
        tap(bind, "zk_res2_btn_get_verify_code");
        tap(bind, "zk_res2_btn_bind_phone", "请输入验证码～");
        type(bind, "zk_res2_etx_verify_code", "000000");
        tap(bind, "zk_res2_btn_bind_phone", "验证码错误");
        assertFalse(bind.isFinishing());
        // The server still holds an empty phone, so the refusal bound nothing.
        assertEquals("", UnionServer.telOf("player1"));
    }

    @Test
    public void backOpensCertificationAndTheRemindBoxStopsTheNextReminder() throws Exception {
        Activity bind = loginToBind();
        tap(bind, "zk_res2_chk_next_remind");
        // Ticking the box stores false under is_remind_bind_phone.
        assertFalse(PreferenceUtil.getBoolean(game, "is_remind_bind_phone", true));
        tap(bind, "zk_res2_back");
        assertTrue(bind.isFinishing());
        Intent certify = shadowOf(bind).getNextStartedActivity();
        // Back finishes the screen and starts certification, type 17, carrying the logged-in
        // user's access token.
        assertEquals(17, certify.getIntExtra("type", 0));
        assertEquals(UserManager.getInstance().getUserInfo().getAccess_token(), certify.getStringExtra("access_token"));

        // With the reminder off, the next login goes straight to certification instead of to the
        // bind screen.
        login("player1", "secret1");
        assertEquals(17, shadowOf(game).getNextStartedActivity().getIntExtra("type", 0));
        // Once the user is certified, back on a freshly opened bind screen starts nothing.
        UserManager.getInstance().getUserInfo().setCertified(true);
        Activity again = open(14);
        tap(again, "zk_res2_back");
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
