/*
 * Checks how FragmentCommonContainerActivity can be left: by the back key, and by the title bar's
 * back on certification (type 17). Every test starts the game first. The logout test reaches
 * certification by logging in an account that has a phone, and then takes the next
 * FragmentCommonContainerActivity that was started.
 */
package com.galratro.ui2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galratro.core.UnionTestCase;
import com.galratro.core.usercenter.UserManager;
import com.standin.server.UnionServer;

import org.junit.Before;
import org.junit.Test;

/** Job 8 and job 7's ways out: the back key, and the title bar's back on certification (17). */
public class FragmentCommonContainerActivityTest extends UnionTestCase {

    @Before
    public void start() throws Exception {
        startGame();
    }

    @Test
    public void backKeyIsIgnoredOnLoginAndCertificationAndClosesOtherScreens() {
        // Types 15 and 17 are each opened fresh, and each must survive onBackPressed with
        // isFinishing still false.
        for (int type : new int[]{15, 17}) {
            Activity screen = open(type);
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
        }
        // Type 13 is the contrast case: the same back press finishes it.
        Activity service = open(13);
        service.onBackPressed();
        assertTrue(service.isFinishing());
    }

    @Test
    public void titleBackOnCertificationLogsOutToTheGame() throws Exception {
        UnionServer.addAccount("player1", "secret1", "13800138000");
        login("player1", "secret1");
        Activity certify = next(FragmentCommonContainerActivity.class);
        tap(certify, "zk_res2_back");
        assertTrue(certify.isFinishing());
        assertNull(UserManager.getInstance().getUserInfo());
        // The last entry is checked rather than a fixed index, because the login earlier in the
        // test already added callbacks to results().
        assertEquals("onLogout()", results().get(results().size() - 1));
    }
}
