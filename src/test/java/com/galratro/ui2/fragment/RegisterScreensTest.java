/*
 * Covers account register (10), phone register (11) and the protocol page (12). Screens opened
 * with openFromMain sit on the main screen and were started for a result, so a test can pass the
 * register screen's result back and check that main closes. Screens opened with open() stand alone
 * and are used for the input checks. The recreate test shows that a sign-up still logs the game in
 * when its screen is rebuilt before the server answers.
 */
package com.galratro.ui2.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;

import com.bytedance.applog.GameReportHelper;
import com.galratro.core.UnionTestCase;
import com.galratro.core.db.UserDao;
import com.galratro.ui2.activity.FragmentCommonContainerActivity;
import com.galratro.ui2.activity.FragmentContainerActivity;
import com.lanrinex.nanobox.NaNoSDK;
import com.sdk.invoke.InvokeUi;
import com.standin.server.UnionServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 1 to 3: account register (10), phone register (11), protocol (12). */
public class RegisterScreensTest extends UnionTestCase {
    private static final String TEL = "13800138000";

    /**
     * main and requestCode are set only by openFromMain and read by assertMainClosesOnTheResultOf,
     * so that check is valid only after openFromMain in the same test.
     */
    private FragmentContainerActivity main;
    private int requestCode;

    @Before
    public void start() throws Exception {
        startGame();
    }

    /** The game's login shows the main screen, which opens a register screen for a result. */
    private Activity openFromMain(int type) {
        NaNoSDK.getInstance().getUser().login();
        main = next(FragmentContainerActivity.class);
        // The type is passed as both arguments; the request code is read back from the started
        // activity rather than assumed.
        InvokeUi.invokeFragmentCommonContainer(main, type, type);
        // peek leaves the started activity queued, so next can still take it.
        requestCode = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        return next(FragmentCommonContainerActivity.class);
    }

    /** The register screen's result reaches the main screen, which closes on RESULT_OK. */
    private void assertMainClosesOnTheResultOf(Activity reg) {
        // The register screen's own result code is passed, so main closes only if that screen set
        // RESULT_OK.
        main.onActivityResult(requestCode, shadowOf(reg).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void accountRegisterRegistersLogsInAndClosesTheMainScreen() throws Exception {
        Activity reg = openFromMain(10);
        assertEquals("账号注册", text(reg, "zk_res2_title"));
        // The agreement is ticked first, because without it registration stops at the agreement
        // toast.
        tap(reg, "zk_res2_chk_agreement");
        type(reg, "zk_res2_etx_account", "player1");
        type(reg, "zk_res2_etx_pwd", "secret1");
        tap(reg, "zk_res2_btn_reg");
        // Registration and its login complete later, so the test waits for the screen to finish.
        waitFor(reg::isFinishing);
        assertEquals("secret1", UnionServer.passwordOf("player1"));
        assertTrue(GameReportHelper.getEvents().contains("register(normal, true)"));
        // A successful registration stores the account under cur in UserDao, as an account login
        // does.
        assertEquals("player1", UserDao.getInstance(game).findPassword("cur"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(results().get(1).startsWith("onLoginResult("));
        assertMainClosesOnTheResultOf(reg);
    }

    @Test
    public void accountRegisterWantsTheAgreementThenInputAndShowsARefusal() throws Exception {
        // taken already exists with secret1, and the last assert shows that the refusal did not
        // overwrite it.
        UnionServer.addAccount("taken", "secret1", "");
        Activity reg = open(10);
        type(reg, "zk_res2_etx_account", "taken");
        type(reg, "zk_res2_etx_pwd", "12345");
        // Order of checks: the agreement first, then an empty account, then password length (12345
        // fails it), and the taken name only at the server.
        tap(reg, "zk_res2_btn_reg", "必须同意用户协议哦～");
        tap(reg, "zk_res2_chk_agreement");
        tap(reg, "zk_res2_btn_reg", "密码不能少于6位哦～");
        type(reg, "zk_res2_etx_account", "");
        tap(reg, "zk_res2_btn_reg", "请输入账号～");
        type(reg, "zk_res2_etx_account", "taken");
        type(reg, "zk_res2_etx_pwd", "secret2");
        tap(reg, "zk_res2_btn_reg", "账号已存在");
        assertFalse(reg.isFinishing());
        assertEquals("secret1", UnionServer.passwordOf("taken"));
    }

    @Test
    public void phoneRegisterRegistersTheNumberAsAccountAndLogsIn() throws Exception {
        Activity reg = openFromMain(11);
        assertEquals("手机注册", text(reg, "zk_res2_title"));
        tap(reg, "zk_res2_chk_agreement");
        type(reg, "zk_res2_etx_phone", TEL);
        code(reg, "zk_res2_btn_get_verify_code", "zk_res2_etx_verify_code", TEL);
        type(reg, "zk_res2_etx_pwd", "secret1");
        tap(reg, "zk_res2_btn_reg");
        waitFor(reg::isFinishing);
        // The number becomes the account name, and the server binds it as that account's phone.
        assertEquals(TEL, UnionServer.telOf(TEL));
        assertEquals("secret1", UnionServer.passwordOf(TEL));
        assertTrue(results().get(1).startsWith("onLoginResult("));
        assertMainClosesOnTheResultOf(reg);
    }

    @Test
    public void phoneRegisterChecksInOrderAndTheCodeButtonCountsDownOrResets() throws Exception {
        // owner already holds TEL, so requesting a code for TEL is refused as already bound to
        // another account.
        UnionServer.addAccount("owner", "secret1", TEL);
        Activity reg = open(11);
        Button button = (Button) view(reg, "zk_res2_btn_get_verify_code");
        tap(reg, "zk_res2_btn_reg", "必须同意用户协议哦～");
        tap(reg, "zk_res2_chk_agreement");
        // Ten digits starting with 2, which both the register button and the code button reject.
        type(reg, "zk_res2_etx_phone", "2380013800");
        tap(reg, "zk_res2_btn_reg", "手机号码不正确～");
        tap(reg, "zk_res2_btn_get_verify_code", "手机号码不正确～");
        type(reg, "zk_res2_etx_phone", TEL);
        tap(reg, "zk_res2_btn_reg", "请先获取验证码～");
        tap(reg, "zk_res2_btn_get_verify_code", "该手机号已绑定其他账号");
        // Even after five seconds the button is clickable and reads resend, so a refused request
        // starts no countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(button.isClickable());
        assertEquals("重新发送", button.getText().toString());

        // A number that is not bound gets a code: the button locks and reads 60 seconds, then 59
        // after one second of looper time.
        type(reg, "zk_res2_etx_phone", "13900139000");
        tap(reg, "zk_res2_btn_get_verify_code");
        assertFalse(button.isClickable());
        assertEquals("60秒后重发", button.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", button.getText().toString());
        // With the code field empty the code toast comes first; once a code is typed, the
        // five-character password fails before any server check.
        type(reg, "zk_res2_etx_verify_code", "");
        tap(reg, "zk_res2_btn_reg", "请输入验证码～");
        type(reg, "zk_res2_etx_verify_code", "000000");
        type(reg, "zk_res2_etx_pwd", "12345");
        tap(reg, "zk_res2_btn_reg", "密码不能少于6位哦～");
        // Sixty more seconds end the countdown: the button is clickable again and reads resend.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isClickable());
        assertEquals("重新发送", button.getText().toString());
    }

    /** Registers while the screen turns (it is recreated) before the sign-up and its login answer. */
    private static void registerAndTurn(Activity reg) throws Exception {
        view(reg, "zk_res2_btn_reg").performClick();
        reg.recreate();
        // settle comes only after recreate, so the sign-up and login answers reach a screen that
        // has already been rebuilt.
        settle();
    }

    @Test
    public void registerScreensRecreatedMeanwhileStillLogIn() throws Exception {
        Activity reg = openFromMain(10);
        tap(reg, "zk_res2_chk_agreement");
        type(reg, "zk_res2_etx_account", "player1");
        type(reg, "zk_res2_etx_pwd", "secret1");
        registerAndTurn(reg);
        assertTrue(results().get(1).startsWith("onLoginResult("));

        // Clears the activities the first registration started, so they do not linger in the queue
        // for the second half.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        reg = open(11);
        tap(reg, "zk_res2_chk_agreement");
        type(reg, "zk_res2_etx_phone", TEL);
        code(reg, "zk_res2_btn_get_verify_code", "zk_res2_etx_verify_code", TEL);
        type(reg, "zk_res2_etx_pwd", "secret1");
        registerAndTurn(reg);
        // Index 2: the second registration adds its login result after the first one at index 1.
        assertTrue(results().get(2).startsWith("onLoginResult("));
    }

    @Test
    public void protocolLinkOpensTheAgreementPage() throws Exception {
        Activity reg = open(10);
        tap(reg, "zk_res2_tv_protocol");
        Activity page = next(FragmentCommonContainerActivity.class);
        assertEquals("用户协议", text(page, "zk_res2_title"));
        // The agreement page loads a fixed URL into the screen's WebView.
        assertEquals("https://sdkh5.vendor.example/page/agreement.html",
                shadowOf((WebView) view(page, "zk_res2_common_webview")).getLastLoadedUrl());
    }
}
