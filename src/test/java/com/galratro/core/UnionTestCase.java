/*
 * Drives the game through the union channel in Robolectric. startGame removes SQ_GAME_KEY from the
 * app meta-data and launches UnityPlayerActivity, so init falls back to the union channel.
 * pluginLogin, accountLogin and login then log in through NaNoSDK, and open launches a common
 * container screen. next checks and builds the next started activity. Screens are driven through
 * view ids looked up by name via UIManager, and settle and the tap variants wait until HTTP calls
 * and the main looper are quiet before a test checks anything.
 */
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
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.utils.HttpUtil;
import com.galratro.ui2.activity.FragmentCommonContainerActivity;
import com.galratro.ui2.activity.FragmentContainerActivity;
import com.lanrinex.nanobox.NaNoSDK;
import com.sdk.invoke.InvokeUi;
import com.standin.server.UnionServer;
import com.unity3d.player.UnityPlayerActivity;
import com.zk.chameleon.channel.res.UIManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The game started on the union channel (SQ key taken out), as NaNo loads the plug-in; the screens
 * are opened as the program opens them and tapped by id name.
 */
public abstract class UnionTestCase extends SdkTestCase {
    /**
     * Both are set by startGame; login and open start from game, so startGame must run first.
     */
    protected ActivityController<UnityPlayerActivity> gameCtl;
    protected Activity game;

    /** Starts the game with SQ_GAME_KEY removed, so init falls back to the union channel. */
    protected Activity startGame() throws Exception {
        // Removed before the activity is built, so init reads meta-data without the SQ key.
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
        // HttpUtil keeps its OkHttpClient in a private field named client, read by reflection to
        // reach the dispatcher that counts running and queued calls.
        Field f = HttpUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        final Dispatcher d = ((OkHttpClient) f.get(HttpUtil.getInstance())).dispatcher();
        // Quiet means both counts are zero and the main looper has nothing due; waitFor idles the
        // looper each round, so callbacks posted by finished calls run before the next check.
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The next activity started, checked to be cls, built and shown. */
    protected static <T extends Activity> T next(Class<T> cls) {
        // getNextStartedActivity takes the intent off Robolectric's list, so each call moves to
        // the following start; with none pending it returns null and this method throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The started intent is reused so the built activity sees its extras, such as "type" or
        // USER_INFO.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The plug-in's login; the screen it opens. */
    protected static <T extends Activity> T pluginLogin(Class<T> cls) throws Exception {
        NaNoSDK.getInstance().getUser().login();
        // Lets the login's requests finish before the started screen is taken.
        settle();
        return next(cls);
    }

    /** Logs in on the main screen's account tab; the screen is returned. */
    protected static FragmentContainerActivity accountLogin(String name, String password) throws Exception {
        FragmentContainerActivity a = pluginLogin(FragmentContainerActivity.class);
        // The account tab is tapped first so the account and password fields are the visible ones
        // that view finds.
        tap(a, "zk_res2_rbtn_tab_account_login");
        type(a, "zk_res2_etx_account", name);
        type(a, "zk_res2_etx_pwd", password);
        tap(a, "zk_res2_btn_login");
        return a;
    }

    /**
     * The game logs in (its login screen is left unopened) and the user logs in as the login screens
     * do, through UnionSDK's inner callback; UnionSDK may then open 14 or 17.
     */
    protected void login(String name, String password) throws Exception {
        // Counts the results NaNoSDK has recorded so far, so the wait below ends once a new result
        // arrives.
        int heard = results().size();
        NaNoSDK.getInstance().getUser().login();
        // Takes the login screen the game started off the list, so a later next sees only screens
        // opened after this.
        shadowOf(game).getNextStartedActivity();
        UserInfo user = new UserInfo();
        user.setUserAccount(name);
        user.setPassword(password);
        // Logs in directly with AccountManager and hands the reply to UnionSDK's inner login
        // callback, as the login screens do.
        new AccountManager().login(game, user, 1, UnionSDK.sLoginInnerCallback);
        waitFor(() -> results().size() > heard);
    }

    /** The screen of that type, opened from the game. */
    protected FragmentCommonContainerActivity open(int type) {
        // game is an Activity, so start adds no new-task flag.
        InvokeUi.invokeFragmentCommonContainer(game, type);
        return next(FragmentCommonContainerActivity.class);
    }

    /** The "type" of the next screen started. */
    protected static int nextType() {
        // Takes the next started intent off the list and returns its "type" extra, or 0 if it has
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("type", 0);
    }

    protected static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The view of that id in the fragment shown, else in the activity. */
    protected static View view(Activity a, String id) {
        // UIManager turns the id name into a resource id at run time.
        int res = UIManager.getID(a, id);
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                // Only visible fragments are searched, so a view with the same id in a hidden
                // fragment is skipped; the first visible match wins, and the activity is searched
                // only when none has it.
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

    /** Taps and waits for the toast (a server's reply may bring it). */
    protected static void tap(Activity a, String id, final String toast) throws Exception {
        // Cleared first so that a toast from an earlier step cannot end the wait.
        ShadowToast.reset();
        tap(a, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code with the code button, and types the one the server sent. */
    protected static void code(Activity a, String button, String codeField, String tel) throws Exception {
        // The code already sent, if any, so the wait ends only when a newer one has arrived and an
        // old code is never typed.
        String old = UnionServer.lastSmsCode(tel);
        tap(a, button);
        waitFor(() -> UnionServer.lastSmsCode(tel) != null && !UnionServer.lastSmsCode(tel).equals(old));
        type(a, codeField, UnionServer.lastSmsCode(tel));
    }
}
