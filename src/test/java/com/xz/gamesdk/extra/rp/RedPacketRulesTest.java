/*
 * Robolectric tests for the rules and error paths behind the red-packet jobs: when the entry is
 * wired, how the header and withdraw colour follow account state, how paging stops and retries,
 * and how claims, binding and withdrawing are accepted or refused. Each call to enter opens a
 * fresh screen that reads the current server and SDK state, so one test can change state and enter
 * again. progress compares request counts to prove that a refused action sent nothing.
 */
package com.xz.gamesdk.extra.rp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.standin.server.SqServer;
import com.standin.server.StandInServer;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.ui.dialog.BindIdDialog;
import com.xz.gamesdk.ui.view.MyFloatView;
import com.xz.gamesdk.util.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The rules and error paths the red-packet jobs rest on. */
public class RedPacketRulesTest extends RpTestCase {

    @Test
    public void floatViewWithoutTheEntryIsLeftAlone() {
        Activity game = loginGame();
        // A float view without the red-packet entry gets no click wiring, so nothing is started.
        new RedPacketPlugin().setViewClick(game, new FrameLayout(game), new MyFloatView(game));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void headerRuleIconAlipayLineAndWithdrawStyle() throws Exception {
        Activity game = loginGame();
        // With the rule turned off the icon is hidden; with no Alipay bound the line shows the
        // unbound string resource.
        SqServer.setRule(false, "");
        RedPacketActivity act = enter(game);
        assertEquals(View.GONE, view(act, "iv_srp_rule").getVisibility());
        assertEquals(act.getString(act.getResources().getIdentifier("sq_rp_alipay_unbound", "string",
                act.getPackageName())), text(act, "tv_srp_alipay_info"));
        // The withdraw colour is traced through unbound (orange), bound (white), auth required
        // (orange), auth given (white) and balance 1.00 (orange).
        assertEquals(ORANGE, color(act));
        SqServer.setAlipay("pay@example.com", "张三");
        assertEquals(WHITE, color(enter(game)));
        SQGameSDK.getInstance().needAuth = 1;
        assertEquals(ORANGE, color(enter(game)));
        SQGameSDK.getInstance().userBean.auth = true;
        assertEquals(WHITE, color(enter(game)));
        SqServer.setBalance("1.00");
        assertEquals(ORANGE, color(enter(game)));
    }

    @Test
    public void listLoadsOnePageAtATimeAndStopsAtAShortList() throws Exception {
        Activity game = loginGame();
        // After one scroll and settle exactly one request is sent, and the list ends at 13 rows.
        SqServer.setRowWithoutCondition(13);
        final ListView lv = view(enter(game), "lv_srp_list");
        int sent = progress();
        scrollToEnd(lv);
        settle(lv);
        assertEquals(sent + 1, progress());
        waitFor(() -> !busy());
        assertEquals(13, lv.getCount());

        // A three-row list is already complete, so scrolling sends no request.
        SqServer.setListSize(25);
        SqServer.setRowWithoutCondition(3);
        ListView shortList = view(enter(game), "lv_srp_list");
        assertEquals(3, shortList.getCount());
        sent = progress();
        scrollToEnd(shortList);
        assertEquals(sent, progress());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        final ListView lv = view(enter(loginGame()), "lv_srp_list");
        // With the server down the page request fails; after a restart the same scroll asks again
        // and page two loads, giving 20 rows.
        StandInServer.stop();
        scrollToEnd(lv);
        waitFor(() -> !busy());
        StandInServer.start(StandInServer.port());
        scrollToEnd(lv);
        waitFor(() -> !busy());
        assertEquals(20, lv.getCount());
    }

    @Test
    public void withdrawAfterTheBalanceFailedToLoad() throws Exception {
        SqServer.setBalance("2.00");
        Activity game = loginGame();
        // The server is down before the screen opens, so the balance and Alipay load fails; the
        // screen is built by hand from the started intent.
        StandInServer.stop();
        view(game, "sq_float_ball").performClick();
        view(game, "tv_sf_redpacket").performClick();
        final RedPacketActivity act = Robolectric.buildActivity(RedPacketActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The SQ HTTP client is private; its dispatcher is read by reflection so the test can wait
        // until the failed call has finished and the main looper is idle.
        Field f = OkHttpUtils.class.getDeclaredField("client");
        f.setAccessible(true);
        final Dispatcher sq = ((OkHttpClient) f.get(OkHttpUtils.getInstance())).dispatcher();
        waitFor(() -> sq.runningCallsCount() == 0 && shadowOf(getMainLooper()).isIdle());
        // Restarted only after the failure was handled, so the bind request below reaches the
        // server.
        StandInServer.start(StandInServer.port());
        view(act, "tv_srp_withdraw").performClick();
        final BindAlipayDialog bind = (BindAlipayDialog) ShadowDialog.getLatestDialog();
        ((EditText) view(bind, "et_sba_account")).setText("pay@example.com");
        ((EditText) view(bind, "et_sba_name")).setText("张三");
        view(bind, "btn_sba_commit").performClick();
        // Binding reloads the account, so the 2.00 balance appears and the next withdraw opens the
        // amount dialog.
        waitFor(() -> !bind.isShowing() && "2.00".equals(text(act, "tv_srp_money")));
        view(act, "tv_srp_withdraw").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseMoneyDialog);
    }

    @Test
    public void onlyClaimableRowsClaimAndARefusedClaimKeepsTheRow() throws Exception {
        final ListView lv = view(enter(loginGame()), "lv_srp_list");
        // The first claim succeeds; clicking the claimed row 0 and the unreached row 2 then sends
        // nothing and shows no toast.
        view(lv, 0).performClick();
        waitFor(() -> "已领取".equals(row(lv, 0)) && !busy());
        ShadowToast.reset();
        int sent = progress();
        view(lv, 0).performClick();
        view(lv, 2).performClick();
        assertEquals(sent, progress());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With server role level 0, the claim is refused: a toast is shown, row 1 stays claimable,
        // and the balance keeps the 0.50 from row 0.
        SqServer.setRoleLevel(0);
        view(lv, 1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !busy());
        assertEquals("未达到领取条件", ShadowToast.getTextOfLatestToast());
        assertEquals("领取", row(lv, 1));
        assertEquals("0.50", SqServer.getBalance());
    }

    @Test
    public void bindingThenChoosingTheAmount() throws Exception {
        SqServer.setBalance("2.00");
        final RedPacketActivity act = enter(loginGame());
        view(act, "tv_srp_withdraw").performClick();
        final BindAlipayDialog bind = (BindAlipayDialog) ShadowDialog.getLatestDialog();
        // An empty account, then an empty name, are each refused by a toast before any request,
        // and the dialog stays open.
        view(bind, "btn_sba_commit").performClick();
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view(bind, "et_sba_account")).setText("pay@example.com");
        view(bind, "btn_sba_commit").performClick();
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isShowing());
        ((EditText) view(bind, "et_sba_name")).setText("张三");
        view(bind, "btn_sba_commit").performClick();
        waitFor(() -> text(act, "tv_srp_alipay_info").startsWith("支付宝：pay@example.com") && !bind.isShowing());
        assertEquals("张三", SqServer.getAlipayName());

        final ChooseMoneyDialog choose = (ChooseMoneyDialog) ShadowDialog.getLatestDialog();
        // The amount dialog starts with the 1.00 option selected; picking max moves the check
        // mark.
        assertEquals("1.00元", ((TextView) view(choose, "tv_scm_min")).getText().toString());
        assertEquals(View.VISIBLE, view(choose, "iv_scm_min").getVisibility());
        assertEquals(View.GONE, view(choose, "iv_scm_max").getVisibility());
        view(choose, "rl_scm_max").performClick();
        assertEquals(View.GONE, view(choose, "iv_scm_min").getVisibility());
        assertEquals(View.VISIBLE, view(choose, "iv_scm_max").getVisibility());
        int sent = progress();
        // Max exceeds the 2.00 balance, so commit shows a toast, sends nothing and keeps the
        // dialog open.
        view(choose, "btn_scm_commit").performClick();
        assertEquals("当前金额不足，请选择合适的额度提现", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, progress());
        assertTrue(choose.isShowing());
        view(choose, "rl_scm_min").performClick();
        view(choose, "btn_scm_commit").performClick();
        waitFor(() -> !choose.isShowing() && text(act, "tv_srp_had_cash").endsWith("提现中：1.00元"));
        assertEquals("1.00", SqServer.getCashing());
    }

    @Test
    public void realNameCheckAndTooSmallBalance() throws Exception {
        // When auth is required and the user is not authed, withdraw opens the ID dialog.
        SQGameSDK.getInstance().needAuth = 1;
        SqServer.setBalance("2.00");
        SqServer.setAlipay("pay@example.com", "张三");
        Activity game = loginGame();
        RedPacketActivity act = enter(game);
        view(act, "tv_srp_withdraw").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindIdDialog);
        assertFalse(SQGameSDK.getInstance().userBean.auth);

        // Once the server reports real-name auth, the user is marked authed and withdraw opens the
        // amount dialog.
        SqServer.setRealAuth(true);
        view(act, "tv_srp_withdraw").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseMoneyDialog);
        assertTrue(SQGameSDK.getInstance().userBean.auth);

        // With a 0.50 balance, withdraw only shows a toast: no new dialog opens and the button is
        // white.
        SqServer.setBalance("0.50");
        final RedPacketActivity poor = enter(game);
        final Object before = ShadowDialog.getLatestDialog();
        view(poor, "tv_srp_withdraw").performClick();
        waitFor(() -> "金额不足无法提现".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WHITE, color(poor));
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    /**
     * Text colour of the withdraw button, which the tests compare with ORANGE and WHITE.
     */
    private static int color(Activity act) {
        return ((TextView) view(act, "tv_srp_withdraw")).getCurrentTextColor();
    }
}
