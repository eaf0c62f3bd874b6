/*
 * Robolectric tests for each visible job of the red-packet plug-in: opening the screen from the
 * float menu, the header, paging, claiming, withdrawing, the rule page and going back. Each test
 * starts with loginGame, and most open the screen with enter; view, text, row, progress, busy,
 * scrollToEnd and waitFor are inherited. Server state is set through SqServer statics before the
 * screen opens, because the header reads it then. progress counts requests sent and busy shows one
 * still running, which lets tests prove that a request was or wasn't sent.
 */
package com.xz.gamesdk.extra.rp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.standin.server.SqServer;
import com.standin.server.StandInServer;
import com.xz.gamesdk.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the red-packet plug-in, each from the float entry after an SQ login. */
public class RedPacketJobsTest extends RpTestCase {

    @Test
    public void entryOpensTheScreenAndTogglesTheMenu() {
        Activity game = loginGame();
        // The float ball opens the panel; the red-packet entry then starts the screen and hides
        // the panel again.
        view(game, "sq_float_ball").performClick();
        assertEquals(View.VISIBLE, view(game, "sq_float_panel").getVisibility());
        view(game, "tv_sf_redpacket").performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RedPacketActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, view(game, "sq_float_panel").getVisibility());
    }

    @Test
    public void headerShowsTheAccount() throws Exception {
        // Set before enter, because the header loads the account once when the screen opens.
        SqServer.setBalance("2.50");
        SqServer.setHadCash("1.00");
        SqServer.setAlipay("pay@example.com", "张三");
        RedPacketActivity act = enter(loginGame());
        assertEquals("2.50", text(act, "tv_srp_money"));
        // Cash already withdrawn is 1.00; 0.00 is still in progress.
        assertEquals("已提现：1.00元，提现中：0.00元", text(act, "tv_srp_had_cash"));
        assertEquals("支付宝：pay@example.com（张三）", text(act, "tv_srp_alipay_info"));
        assertEquals(View.VISIBLE, view(act, "iv_srp_rule").getVisibility());
        assertEquals(ORANGE, ((TextView) view(act, "tv_srp_withdraw")).getCurrentTextColor());
    }

    @Test
    public void listPagesOnScrollUntilPageTotal() throws Exception {
        RedPacketActivity act = enter(loginGame());
        final ListView lv = view(act, "lv_srp_list");
        // The first page holds ten rows; row 0 can be claimed and row 2 has not reached its
        // condition.
        assertEquals(10, lv.getCount());
        assertEquals("领取", row(lv, 0));
        assertEquals("未达到", row(lv, 2));
        // Each scroll to the end loads one more page: 10, then 20, then the last 5 make 25.
        scrollToEnd(lv);
        waitFor(() -> lv.getCount() == 20 && !busy());
        scrollToEnd(lv);
        waitFor(() -> lv.getCount() == 25 && !busy());
        // At 25 rows the page total is reached, so another scroll sends no request.
        int sent = progress();
        scrollToEnd(lv);
        assertEquals(sent, progress());
    }

    @Test
    public void claimTurnsTheRowAndRefreshesTheHeader() throws Exception {
        final RedPacketActivity act = enter(loginGame());
        final ListView lv = view(act, "lv_srp_list");
        int sent = progress();
        // Claiming row 0 adds 0.50 on the server; the header shows it once the refresh lands.
        view(lv, 0).performClick();
        waitFor(() -> "0.50".equals(text(act, "tv_srp_money")));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", row(lv, 0));
        // Only the row and header change; the list is not reloaded and stays at ten rows, with
        // exactly one request sent.
        assertEquals(10, lv.getCount());
        assertEquals(sent + 1, progress());
        assertEquals("0.50", SqServer.getBalance());
    }

    @Test
    public void withdrawSendsTheChosenAmount() throws Exception {
        SqServer.setBalance("2.00");
        SqServer.setAlipay("pay@example.com", "张三");
        final RedPacketActivity act = enter(loginGame());
        // With Alipay bound, withdraw opens the amount dialog; committing its default 1.00 moves
        // that sum from the 2.00 balance into cashing.
        view(act, "tv_srp_withdraw").performClick();
        ChooseMoneyDialog dialog = (ChooseMoneyDialog) ShadowDialog.getLatestDialog();
        view(dialog, "btn_scm_commit").performClick();
        waitFor(() -> text(act, "tv_srp_had_cash").endsWith("提现中：1.00元"));
        assertEquals("1.00", text(act, "tv_srp_money"));
        assertEquals("1.00", SqServer.getCashing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ruleIconOpensTheRulePage() throws Exception {
        RedPacketActivity act = enter(loginGame());
        view(act, "iv_srp_rule").performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The rule page is the local server's /sq/rule, passed to WebViewActivity as the web_url
        // extra.
        assertEquals("http://127.0.0.1:" + StandInServer.port() + "/sq/rule", started.getStringExtra("web_url"));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        RedPacketActivity act = enter(loginGame());
        view(act, "iv_srp_back").performClick();
        assertTrue(act.isFinishing());
    }
}
