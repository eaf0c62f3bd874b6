/*
 * Drives FragmentContainerActivity, the main login screen, through its one-key, account and phone
 * tabs by view id, as a user would. Each test sets up server accounts or metadata before
 * startGame, then reaches the screen through a plugin login or an account login. It then checks
 * toasts, UnionServer's records, the passwords UserDao saved, the ad SDK report events and the
 * game's callback list. results() keeps the game's callbacks in order, so an index such as get(1)
 * or get(3) counts the callbacks that earlier steps of the same test produced.
 */
package com.galratro.ui2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.galratro.core.UnionTestCase;
import com.galratro.core.db.UserDao;
import com.kwai.monitor.log.TurboAgent;
import com.sdk.invoke.InvokeUi;
import com.standin.server.UnionServer;
import com.zk.chameleon.channel.res.UIManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The main login screen's tabs as a user taps them. */
public class FragmentContainerActivityTest extends UnionTestCase {

    /**
     * Only the latest toast is compared, so each check must come right after the step that raised
     * it.
     */
    private static void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the top compound drawable (index 1 of left, top, right, bottom) of a tab button and
     * returns the name of the resource it came from, which tells whether the checked or the
     * unchecked icon is showing.
     */
    private static String icon(Activity a, String tab) {
        return a.getResources().getResourceEntryName(shadowOf(
                ((RadioButton) view(a, tab)).getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void oneKeyRegisterSavesTheShotReportsAndLogsIn() throws Exception {
        // Set before startGame so the media is kuaishou for the whole run; the TurboAgent
        // assertion below depends on it.
        UnionServer.setSdkTp("kuaishou");
        // External storage must report mounted for the credentials screenshot to be written;
        // exactly one file is then expected in DCIM/Camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startGame();
        FragmentContainerActivity a = pluginLogin(FragmentContainerActivity.class);
        // The screen proposes a name and a password itself; the test reads both back to compare
        // them with what the server stored.
        String name = text(a, "zk_res2_tx_one_key_register_account");
        String password = text(a, "zk_res2_etx_one_key_register_pwd");
        ((CheckBox) view(a, "zk_res2_chk_agreement")).setChecked(true);
        tap(a, "zk_res2_btn_at_once_register");
        // The save is not done when tap returns, so waitFor polls until the saved-to-album toast
        // is the latest one.
        waitFor(() -> "账号密码已截图保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(password, UnionServer.passwordOf(name));
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list().length);
        assertTrue(TurboAgent.getEvents().contains("register()"));
        // GameReportHelper must hold exactly the register event followed by the login event, in
        // that order.
        assertEquals(Arrays.asList("register(normal, true)", "login(, true)"), GameReportHelper.getEvents());
        // Index 1: one callback comes before the login result in this test.
        assertTrue(results().get(1).startsWith("onLoginResult("));
        assertTrue(a.isFinishing());
    }

    @Test
    public void oneKeyRegisterNeedsTheAgreementAndAFreeName() throws Exception {
        startGame();
        FragmentContainerActivity a = pluginLogin(FragmentContainerActivity.class);
        // Before any tap, the one-key tab is selected and shows its checked icon.
        assertEquals("zk_res2_rbtn_quick_checked", icon(a, "zk_res2_rbtn_tab_one_key_login"));
        ((CheckBox) view(a, "zk_res2_chk_password")).setChecked(true);
        // Ticking the show-password box switches the password field to visible-password text
        // input, which is the combined flag value checked here.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((TextView) view(a, "zk_res2_etx_one_key_register_pwd")).getInputType());
        String name = text(a, "zk_res2_tx_one_key_register_account");
        // With the agreement box unticked, the tap stops at the agreement toast and nothing
        // reaches the server, so the proposed name still has no password.
        tap(a, "zk_res2_btn_at_once_register");
        toast("必须同意用户协议哦～");
        assertNull(UnionServer.passwordOf(name));
        // Taking the proposed name on the server makes the second attempt fail with the
        // account-exists toast, and no dialog is left showing after the refusal.
        UnionServer.addAccount(name, "taken1", "");
        ((CheckBox) view(a, "zk_res2_chk_agreement")).setChecked(true);
        tap(a, "zk_res2_btn_at_once_register");
        toast("账号已存在");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(a, "zk_res2_tv_protocol");
        // The protocol link starts the common container with type 12 and the service icon starts
        // it with type 13, as read back by nextType.
        assertEquals(12, nextType());
        tap(a, "zk_res2_iv_service");
        assertEquals(13, nextType());
        // Only the one earlier callback exists, so no attempt in this test logged in.
        assertEquals(1, results().size());
    }

    @Test
    public void oneKeyLoginUsesTheSavedPasswordAndFallsBackToTheAccountTab() throws Exception {
        UnionServer.addAccount("alice", "secret1", "13800000001");
        startGame();
        // After the account login, UserDao holds the password under the account name and the
        // account name under the key cur.
        accountLogin("alice", "secret1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("secret1", UserDao.getInstance(game).findPassword("alice"));
        assertEquals("alice", UserDao.getInstance(game).findPassword("cur"));
        // alice has a phone and is not certified, so her login goes on to certification, type 17.
        assertEquals(17, nextType());
        // Reopening the main screen prefills the account field from the saved current account, and
        // logging in without typing anything succeeds, which gives the third callback.
        InvokeUi.invokeMain(game, null);
        FragmentContainerActivity a = next(FragmentContainerActivity.class);
        assertEquals("alice", text(a, "zk_res2_etx_account"));
        tap(a, "zk_res2_btn_login");
        assertTrue(a.isFinishing());
        assertEquals(3, results().size());

        // The server is reset and alice is recreated with another password, so the password saved
        // on the device is now stale.
        UnionServer.reset();
        UnionServer.addAccount("alice", "changed1", "13800000001");
        InvokeUi.invokeMain(game, null);
        a = next(FragmentContainerActivity.class);
        // The user switches to the phone tab and back before logging in; the one-key login then
        // fails with the wrong-password toast because the saved password no longer matches.
        tap(a, "zk_res2_rbtn_tab_phone_login");
        tap(a, "zk_res2_rbtn_tab_one_key_login");
        tap(a, "zk_res2_btn_login");
        toast("密码错误");
        // The failure reaches the game as onResult with code 5, at index 3, after the three
        // earlier callbacks.
        assertEquals("onResult(5, sdk login failed:)", results().get(3));
        // After the failure the screen falls back to the account tab: its forget-password row is
        // shown and its tab carries the checked icon.
        assertTrue(view(a, "zk_res2_ll_forget_pwd").isShown());
        assertEquals("zk_res2_rbtn_account_checked", icon(a, "zk_res2_rbtn_tab_account_login"));
        tap(a, "zk_res2_rbtn_tab_phone_login");
        // The phone tab is prefilled with the saved account name even though it is not a number.
        assertEquals("alice", text(a, "zk_res2_etx_phone"));
        assertEquals("zk_res2_rbtn_phone_checked", icon(a, "zk_res2_rbtn_tab_phone_login"));
    }

    @Test
    public void accountTabChecksLinksAndDebugTriggers() throws Exception {
        UnionServer.setSdkTp("kuaishou");
        startGame();
        FragmentContainerActivity a = pluginLogin(FragmentContainerActivity.class);
        tap(a, "zk_res2_rbtn_tab_account_login");
        // The account tab checks in a fixed order: an empty account, then a password under six
        // characters (12345 has five), then an account the server does not know.
        tap(a, "zk_res2_btn_login");
        toast("请输入账号～");
        type(a, "zk_res2_etx_account", "nobody");
        type(a, "zk_res2_etx_pwd", "12345");
        tap(a, "zk_res2_btn_login");
        toast("密码不能少于6位哦～");
        type(a, "zk_res2_etx_pwd", "123456");
        tap(a, "zk_res2_btn_login");
        toast("账号不存在");
        // The first debug credential, typed as both account and password, opens a dialog whose
        // message starts with the AppId line instead of logging in.
        type(a, "zk_res2_etx_account", "######000000");
        type(a, "zk_res2_etx_pwd", "######000000");
        tap(a, "zk_res2_btn_login");
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("AppId = 1001\n"));
        // The second debug credential fakes a register report for the current media and records
        // the register event in GameReportHelper.
        type(a, "zk_res2_etx_account", "######000001");
        type(a, "zk_res2_etx_pwd", "######000001");
        tap(a, "zk_res2_btn_login");
        toast("注册模拟上报成功==当前媒体:kuaishou");
        assertEquals("register(normal, true)", GameReportHelper.getEvents().get(0));
        // Thirty seconds of main-looper time let the delayed reports run; TurboAgent then holds
        // register and pay(6.0), and GameReportHelper's second event is the purchase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(TurboAgent.getEvents().containsAll(Arrays.asList("register()", "pay(6.0)")));
        assertEquals("purchase(游戏商品, temp_productName, temp_product_id, 3000, 0, CNY, true, 6)", GameReportHelper.getEvents().get(1));
        // Still two callbacks, so neither debug credential logged in.
        assertEquals(2, results().size());
        tap(a, "zk_res2_ll_forget_pwd");
        assertEquals(16, nextType());
        tap(a, "zk_res2_iv_service");
        assertEquals(13, nextType());
        tap(a, "zk_res2_ll_account_register");
        // The account-register row starts the register screen for a result with request code 10,
        // and feeding RESULT_OK back finishes the main screen.
        assertEquals(10, shadowOf(a).getNextStartedActivityForResult().requestCode);
        shadowOf(a).receiveResult(shadowOf(a).peekNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneTabCodeCountdownAndLogin() throws Exception {
        UnionServer.addAccount("carol", "secret3", "13900000003");
        startGame();
        FragmentContainerActivity a = pluginLogin(FragmentContainerActivity.class);
        tap(a, "zk_res2_rbtn_tab_phone_login");
        // Ten digits, one fewer than a mobile number has, so both the code button and login stop
        // at the bad-number toast.
        type(a, "zk_res2_etx_phone", "1390000000");
        tap(a, "zk_res2_btn_get_verify_code");
        toast("手机号码不正确～");
        tap(a, "zk_res2_btn_login");
        toast("手机号码不正确～");
        // A valid number with no code requested stops at the get-code-first toast.
        type(a, "zk_res2_etx_phone", "13900000009");
        tap(a, "zk_res2_btn_login");
        toast("请先获取验证码～");
        View code = view(a, "zk_res2_btn_get_verify_code");
        tap(a, "zk_res2_btn_get_verify_code");
        // The server refuses a number bound to no account, and the button stays clickable and
        // reads resend, so no countdown started.
        toast("该手机号未绑定账号");
        assertTrue(code.isClickable());
        assertEquals("重新发送", text(a, "zk_res2_btn_get_verify_code"));
        type(a, "zk_res2_etx_phone", "13900000003");
        tap(a, "zk_res2_btn_login");
        // A bound number with an empty code field makes login ask for the code.
        toast("请输入验证码～");
        tap(a, "zk_res2_btn_get_verify_code");
        // A successful request disables the button; one second later it shows 59 seconds left, so
        // the countdown began at 60.
        assertFalse(code.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", text(a, "zk_res2_btn_get_verify_code"));
        type(a, "zk_res2_etx_verify_code", "x");
        tap(a, "zk_res2_btn_login");
        // A wrong code is refused by the server and the screen stays open.
        toast("验证码错误");
        // Sixty more seconds end the countdown and re-enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(code.isClickable());
        tap(a, "zk_res2_ll_forget_pwd");
        assertEquals(16, nextType());
        tap(a, "zk_res2_iv_service");
        assertEquals(13, nextType());
        tap(a, "zk_res2_ll_phone_register");
        // The phone-register row uses request code 11, where the account row uses 10.
        assertEquals(11, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // The code the server last sent to this number lets the login through.
        type(a, "zk_res2_etx_verify_code", UnionServer.lastSmsCode("13900000003"));
        tap(a, "zk_res2_btn_login");
        assertTrue(results().get(2).startsWith("onLoginResult("));
        assertTrue(a.isFinishing());
        // A phone login stores an empty string under cur, unlike an account login, which stores
        // the account name.
        assertEquals("", UserDao.getInstance(a).findPassword("cur"));
    }

    @Test
    public void phoneRegisterTabWhenTheRegisterTypeIsPhone() throws Exception {
        // ZK_REGISTER_TYPE set to phone before startGame turns the one-key tab into a
        // phone-register tab with that label and hides the register row on the account tab.
        meta().putString("ZK_REGISTER_TYPE", "phone");
        startGame();
        FragmentContainerActivity a = pluginLogin(FragmentContainerActivity.class);
        assertEquals(a.getString(UIManager.getString(a, "zk_res2_phone_register")), text(a, "zk_res2_rbtn_tab_one_key_login"));
        tap(a, "zk_res2_rbtn_tab_account_login");
        assertEquals(View.GONE, view(a, "zk_res2_ll_account_register").getVisibility());
        // A new intent with FragmentType 0 makes the register button appear once settle has run
        // the pending work.
        a.onNewIntent(new Intent().putExtra("FragmentType", 0));
        settle();
        assertTrue(view(a, "zk_res2_btn_reg").isShown());
        // The register button checks in this order: agreement, then a requested code, then a typed
        // code, then password length.
        tap(a, "zk_res2_rbtn_tab_one_key_login");
        tap(a, "zk_res2_btn_reg");
        toast("必须同意用户协议哦～");
        ((CheckBox) view(a, "zk_res2_chk_agreement")).setChecked(true);
        type(a, "zk_res2_etx_phone", "13700000007");
        tap(a, "zk_res2_btn_reg");
        toast("请先获取验证码～");
        tap(a, "zk_res2_btn_get_verify_code");
        tap(a, "zk_res2_btn_reg");
        toast("请输入验证码～");
        type(a, "zk_res2_etx_verify_code", UnionServer.lastSmsCode("13700000007"));
        type(a, "zk_res2_etx_pwd", "12345");
        tap(a, "zk_res2_btn_reg");
        toast("密码不能少于6位哦～");
        type(a, "zk_res2_etx_pwd", "secret7");
        tap(a, "zk_res2_btn_reg");
        // The number becomes both the account name and its bound phone, the game gets a login
        // result, and the screen finishes with RESULT_OK.
        assertEquals("secret7", UnionServer.passwordOf("13700000007"));
        assertEquals("13700000007", UnionServer.telOf("13700000007"));
        assertTrue(results().get(1).startsWith("onLoginResult("));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneRegisterStillLogsInWhenTheScreenIsRecreatedMeanwhile() throws Exception {
        meta().putString("ZK_REGISTER_TYPE", "phone");
        startGame();
        FragmentContainerActivity a = pluginLogin(FragmentContainerActivity.class);
        ((CheckBox) view(a, "zk_res2_chk_agreement")).setChecked(true);
        type(a, "zk_res2_etx_phone", "13700000007");
        code(a, "zk_res2_btn_get_verify_code", "zk_res2_etx_verify_code", "13700000007");
        type(a, "zk_res2_etx_pwd", "secret7");
        view(a, "zk_res2_btn_reg").performClick();
        a.recreate(); // the screen turns while the sign-up and its login are out
        // settle runs the sign-up and login after the recreate; the login result must still reach
        // the game although the screen that started it was destroyed.
        settle();
        assertTrue(results().get(1).startsWith("onLoginResult("));
    }
}
