/*
 * Covers the customer service screen, type 13, whose rows are filled from the service info that
 * UnionSDK init loads. The first test uses the info loaded at game start, which has one phone and
 * one QQ, so the second rows stay hidden. The second test sets two of each on UnionServer, runs
 * init again and waits for its callback before opening the screen, because the screen shows
 * whatever init last loaded.
 */
package com.galratro.ui2.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galratro.core.UnionSDK;
import com.galratro.core.UnionTestCase;
import com.galratro.core.interfaces.UnionCallBack;
import com.standin.server.UnionServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 4: customer service (13), filled from the service info UnionSDK init loads. */
public class FeedBackFragmentTest extends UnionTestCase {

    @Before
    public void start() throws Exception {
        startGame();
    }

    @Test
    public void serviceRowsShowTheInfoAndOpenTheDialerOrQq() throws Exception {
        // With the default info there is one number of each kind, so the second phone row and the
        // second QQ row are GONE.
        Activity service = open(13);
        assertEquals("客服中心", text(service, "zk_res2_title"));
        assertEquals("400-000-0000", text(service, "zk_res2_feedback_tv_tel_1"));
        assertEquals("800000001", text(service, "zk_res2_feedback_tv_qq_1"));
        assertEquals("09:00-18:00", text(service, "zk_res2_feedback_tv_time"));
        assertEquals(View.GONE, view(service, "zk_res2_feedback_ll_tel_2").getVisibility());
        assertEquals(View.GONE, view(service, "zk_res2_feedback_ll_qq_2").getVisibility());
        // Tapping a phone row starts ACTION_DIAL with the row's number as a tel: URI, so the user
        // still has to place the call.
        tap(service, "zk_res2_feedback_ll_tel_1");
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        tap(service, "zk_res2_feedback_ll_qq_1");
        assertTrue(shadowOf(service).getNextStartedActivity().getDataString()
                .startsWith("mqqwpa://im/chat?chat_type=crm&uin=800000001&"));

        // With checkActivities on, the QQ intent has no handler, and the screen shows the
        // install-hint toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(service, "zk_res2_feedback_ll_qq_1", "请确认已安装QQ 或 升级到最新版本的QQ");
    }

    @Test
    public void twoNumbersOfEachShowTheSecondRows() throws Exception {
        // QQ numbers come first, then phone numbers, then the hours, which is how the asserts
        // below pair them.
        UnionServer.setServiceInfo(asList("10001", "10002"), asList("400-1", "400-2"), "10:00-22:00");
        // A one-element array lets init's callback hand its Boolean result back to the test.
        final boolean[] loaded = {false};
        UnionSDK.getInstance().init(game, new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                loaded[0] = ok;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // waitFor polls until init reports success, so the screen opens with the new info.
        waitFor(() -> loaded[0]);
        Activity service = open(13);
        assertEquals("400-1", text(service, "zk_res2_feedback_tv_tel_1"));
        assertEquals("10001", text(service, "zk_res2_feedback_tv_qq_1"));
        assertEquals("10:00-22:00", text(service, "zk_res2_feedback_tv_time"));
        assertEquals(View.VISIBLE, view(service, "zk_res2_feedback_ll_tel_2").getVisibility());
        assertEquals(View.VISIBLE, view(service, "zk_res2_feedback_ll_qq_2").getVisibility());
        tap(service, "zk_res2_feedback_ll_tel_2");
        assertEquals("tel:400-2", shadowOf(service).getNextStartedActivity().getDataString());
        tap(service, "zk_res2_feedback_ll_qq_2");
        assertTrue(shadowOf(service).getNextStartedActivity().getDataString().contains("uin=10002&"));
    }
}
