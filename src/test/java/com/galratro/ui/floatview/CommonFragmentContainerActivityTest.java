package com.galratro.ui.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galratro.core.UnionTestCase;
import com.galratro.core.usercenter.UserManager;
import com.standin.server.UnionServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: change phone, unbinding the old number (DisBindPhoneFragment), then binding a new one. */
public class CommonFragmentContainerActivityTest extends UnionTestCase {
    /**
     * Eleven-digit numbers; OLD shows masked as 138****8000, keeping the first three and last four
     * digits.
     */
    private static final String OLD = "13800138000";
    private static final String NEW = "13900139000";
    private static final String NUMBER = "zk_float_btn_account_bind_phone_number";
    private static final String GET_CODE = "zk_float_btn_account_bind_phone_get_code";
    private static final String CODE = "zk_float_btn_account_bind_phone_code";
    private static final String SUBMIT = "zk_bind_btn_submit";

    @Before
    public void start() throws Exception {
        startGame();
    }

    private Activity openChangePhone() throws Exception {
        UnionServer.addAccount("player1", "secret1", OLD);
        login("player1", "secret1");
        Intent intent = new Intent(game, CommonFragmentContainerActivity.class).putExtra("tel", OLD);
        return Robolectric.buildActivity(CommonFragmentContainerActivity.class, intent).setup().get();
    }

    /** Submits the code sent to the old number and waits for the bind screen. */
    private void unbind(final Activity screen) throws Exception {
        // GET_CODE has already been tapped before unbind runs; this only waits until the server
        // has sent the old number's code.
        waitFor(() -> UnionServer.lastSmsCode(OLD) != null);
        type(screen, CODE, UnionServer.lastSmsCode(OLD));
        tap(screen, SUBMIT);
        // The submit label changing to 确认换绑 is the sign that the screen has moved on to binding a
        // new number.
        waitFor(() -> "确认换绑".equals(text(screen, SUBMIT)));
    }

    @Test
    public void changePhoneUnbindsTheOldNumberAndBindsTheNewOne() throws Exception {
        Activity screen = openChangePhone();
        EditText number = (EditText) view(screen, NUMBER);
        assertEquals("138****8000", number.getText().toString());
        // The old number is shown but cannot be edited.
        assertFalse(number.isFocusable());
        tap(screen, GET_CODE);
        unbind(screen);
        type(screen, NUMBER, NEW);
        code(screen, GET_CODE, CODE, NEW);
        tap(screen, SUBMIT, "换绑手机成功");
        assertTrue(screen.isFinishing());
        assertEquals(NEW, UnionServer.telOf("player1"));
        assertEquals(NEW, UserManager.getInstance().getUserInfo().getTel());
    }

    @Test
    public void emptyWrongAndMalformedInputStopWithTheirToasts() throws Exception {
        Activity screen = openChangePhone();
        tap(screen, SUBMIT, "请先获取验证码～");
        tap(screen, GET_CODE);
        tap(screen, SUBMIT, "请输入验证码～");
        type(screen, CODE, "000000");
        tap(screen, SUBMIT, "验证码错误");
        unbind(screen);

        tap(screen, SUBMIT, "请输入手机号～");
        // Ten digits, one short of a mobile number, so GET_CODE refuses it with a toast and the
        // next submit still asks for a code first.
        type(screen, NUMBER, "1390013900");
        tap(screen, GET_CODE, "手机号码不正确～");
        tap(screen, SUBMIT, "请先获取验证码～");
        type(screen, NUMBER, NEW);
        tap(screen, GET_CODE);
        tap(screen, SUBMIT, "请输入验证码～");
        type(screen, CODE, "000000");
        tap(screen, SUBMIT, "验证码错误");
        // After every rejected step the screen is still open and the server still holds OLD.
        assertFalse(screen.isFinishing());
        assertEquals(OLD, UnionServer.telOf("player1"));
    }
}
