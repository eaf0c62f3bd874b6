package com.galratro.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dormezo.zk8.SdkTestCase;
import com.galratro.core.utils.HttpUtil;
import com.galratro.ui2.activity.FragmentContainerActivity;
import com.lanrinex.nanobox.NaNoSDK;
import com.unity3d.player.UnityPlayerActivity;
import com.zk.chameleon.channel.res.UIManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The game started on the union channel (SQ key taken out), and small screen helpers. */
public abstract class UnionTestCase extends SdkTestCase {
    protected ActivityController<UnityPlayerActivity> gameCtl;
    protected Activity game;

    /** Starts the game with SQ_GAME_KEY removed, so init falls back to the union channel. */
    protected Activity startGame() throws Exception {
        meta().remove("SQ_GAME_KEY");
        gameCtl = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = gameCtl.get();
        settle();
        return game;
    }

    /** The app's meta-data, as init will read it. */
    protected static Bundle meta() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dormezo.zk8").applicationInfo.metaData;
    }

    protected static List<String> results() {
        return NaNoSDK.getInstance().getResults();
    }

    /** Runs the main looper until no request is running and nothing is due. */
    protected static void settle() throws Exception {
        Field f = HttpUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        final Dispatcher d = ((OkHttpClient) f.get(HttpUtil.getInstance())).dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The next activity started, checked to be cls, built and shown. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The plug-in's login; the screen it opens. */
    protected static <T extends Activity> T pluginLogin(Class<T> cls) throws Exception {
        NaNoSDK.getInstance().getUser().login();
        settle();
        return next(cls);
    }

    /** Logs in on the main screen's account tab; the screen is returned. */
    protected static FragmentContainerActivity accountLogin(String name, String password) throws Exception {
        FragmentContainerActivity a = pluginLogin(FragmentContainerActivity.class);
        tap(a, "zk_res2_rbtn_tab_account_login");
        type(a, "zk_res2_etx_account", name);
        type(a, "zk_res2_etx_pwd", password);
        tap(a, "zk_res2_btn_login");
        return a;
    }

    /** The "type" of the next screen started. */
    protected static int nextType() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("type", 0);
    }

    protected static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The view of that id in the fragment shown, else in the activity. */
    protected static View view(Activity a, String id) {
        int res = UIManager.getID(a, id);
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getView().findViewById(res) != null) {
                    return f.getView().findViewById(res);
                }
            }
        }
        return a.findViewById(res);
    }

    protected static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    /** Taps the view and settles. */
    protected static void tap(Activity a, String id) throws Exception {
        view(a, id).performClick();
        settle();
    }
}
