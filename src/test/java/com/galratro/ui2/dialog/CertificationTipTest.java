/*
 * Shows CertificationTip as a dialog fragment on the game activity and checks its back handling,
 * its close icon, its QQ service line and how it survives a recreate. show() adds the tip under
 * the tag tip and idles the main looper, so the fragment transaction has run before getDialog is
 * read. tapIn idles after each click so that any activity it starts or toast it shows is recorded.
 */
package com.galratro.ui2.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.galratro.core.UnionTestCase;
import com.zk.chameleon.channel.res.UIManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the certification tip dialog. */
public class CertificationTipTest extends UnionTestCase {

    @Before
    public void start() throws Exception {
        startGame();
    }

    /**
     * The tip is given the game as its context before show, so resource ids resolve against the
     * game.
     */
    private Dialog show() {
        CertificationTip tip = new CertificationTip().setContext(game);
        tip.show(game.getFragmentManager(), "tip");
        shadowOf(getMainLooper()).idle();
        return tip.getDialog();
    }

    private void tapIn(Dialog dialog, String id) {
        dialog.findViewById(UIManager.getID(game, id)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tipIgnoresBackClosesByItsIconAndOpensQqChat() {
        Dialog dialog = show();
        // Back is ignored, so the dialog is still showing afterwards.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        tapIn(dialog, "zk_res2_tv_kefu_info");
        // The service line starts a QQ chat intent addressed to the service uin.
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString()
                .startsWith("mqqwpa://im/chat?chat_type=crm&uin=800000000&"));
        tapIn(dialog, "zk_res2_iv_close");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTipTheSystemRecreatesShowsAgain() {
        show();
        // After the game activity is recreated, its fragment manager restores the tip under the
        // same tag and the dialog shows again.
        gameCtl.recreate();
        shadowOf(getMainLooper()).idle();
        CertificationTip tip = (CertificationTip) gameCtl.get().getFragmentManager().findFragmentByTag("tip");
        assertTrue(tip.getDialog().isShowing());
    }

    @Test
    public void withoutQqTheServiceLineShowsTheInstallHint() {
        // checkActivities(true) makes starting an activity that has no handler fail, as when QQ is
        // not installed, so the line falls back to the install-hint toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapIn(show(), "zk_res2_tv_kefu_info");
        assertEquals("请确认已安装QQ 或 升级到最新版本的QQ", ShadowToast.getTextOfLatestToast());
    }
}
