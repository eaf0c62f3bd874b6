/*
 * Helpers for red-packet screen tests that walk the player's path. loginGame builds the Unity game
 * activity and logs in through NaNoSDK, which shows the float menu; enter must follow it. enter
 * taps the float ball and its red-packet entry, then builds the started RedPacketActivity from the
 * intent Robolectric recorded. It waits until exactly one more ProgressDialog has been shown and
 * none is still showing, so the first list request has finished. The view, row and text helpers
 * look views up by resource name, and scrollToEnd and settle drive the list's scroll listener by
 * hand.
 */
package com.xz.gamesdk.extra.rp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormezo.zk8.SdkTestCase;
import com.lanrinex.nanobox.NaNoSDK;
import com.unity3d.player.UnityPlayerActivity;
import com.xz.gamesdk.ui.dialog.ProgressDialog;
import com.xz.gamesdk.util.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The red-packet screen reached as a player reaches it: the game, an SQ login, the float entry. */
public abstract class RpTestCase extends SdkTestCase {
    static final int WHITE = 0xFFFFFFFF, ORANGE = 0xFFFF4604;

    /** The game activity after NaNo init and an SQ login (its float menu shown). */
    Activity loginGame() {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        NaNoSDK.getInstance().getUser().login();
        return game;
    }

    /** Taps the float menu's entry and opens the started screen; returns once its first list page came. */
    RedPacketActivity enter(Activity game) throws Exception {
        // The count is taken before the taps so the wait can tell the one new dialog apart from
        // any shown earlier. For example, with 2 already shown it waits for 3.
        final int before = progress();
        view(game, "sq_float_ball").performClick();
        view(game, "tv_sf_redpacket").performClick();
        // Robolectric only records a started activity, so the screen is built here from that
        // recorded intent.
        RedPacketActivity act = Robolectric.buildActivity(RedPacketActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // A dialog count of before + 1 alone would also match while the request is still running,
        // so the wait also needs no dialog showing.
        waitFor(() -> progress() == before + 1 && !busy());
        return act;
    }

    static <T extends View> T view(Activity act, String name) {
        return act.findViewById(ResourceUtil.getId(act, name));
    }

    static <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), name));
    }

    static String text(Activity act, String name) {
        return ((TextView) view(act, name)).getText().toString();
    }

    /** The label of list row i, which must be on screen. */
    static String row(ListView lv, int i) {
        return ((TextView) view(lv, i)).getText().toString();
    }

    static View view(ListView lv, int i) {
        // getChildAt counts only the rows on screen, so the position is shifted by the first
        // visible one. Row 12 with row 10 first on screen is child 2. A row off screen gives a
        // null child here.
        View row = lv.getChildAt(i - lv.getFirstVisiblePosition());
        return row.findViewById(ResourceUtil.getId(lv.getContext(), "tv_srp_item_click"));
    }

    /** How many wait dialogs requests have shown (getList, getIt and cash each show one). */
    static int progress() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dismissed dialogs too, so this counts every wait dialog shown
            // so far, not just the open ones.
            n += d instanceof ProgressDialog ? 1 : 0;
        }
        return n;
    }

    static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Unlike progress, this looks only at dialogs still on screen.
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Scrolls so the last row shows, and the scroll comes to rest. */
    static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        // Running the main looper lets the layout and posted work queued by setSelection happen
        // before the scroll is declared over.
        shadowOf(lv.getContext().getMainLooper()).idle();
        settle(lv);
    }

    static void settle(ListView lv) {
        // Robolectric sends no scroll-state changes of its own, so the idle state is sent to the
        // screen's listener directly. This throws if the list has no listener.
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
