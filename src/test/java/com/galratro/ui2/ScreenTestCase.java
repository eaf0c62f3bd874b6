package com.galratro.ui2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormezo.zk8.SdkTestCase;
import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.server.account.AccountManager;
import com.galratro.ui2.activity.FragmentCommonContainerActivity;
import com.lanrinex.nanobox.NaNoSDK;
import com.sdk.invoke.InvokeUi;
import com.standin.server.UnionServer;
import com.unity3d.player.UnityPlayerActivity;
import com.zk.chameleon.channel.res.UIManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The game runs on the union channel (the SQ SDK left unconfigured), as NaNo loads the plug-in;
 * the screens are opened as the program opens them and tapped by id name.
 */
public abstract class ScreenTestCase extends SdkTestCase {
    protected Activity game;

    @Before
    public void startGame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dormezo.zk8").applicationInfo.metaData.remove("SQ_GAME_ID");
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        waitFor(() -> gameHeard().contains("onResult(1,  sdk init success)"));
    }

    protected static List<String> gameHeard() {
        return NaNoSDK.getInstance().getResults();
    }

    /**
     * The game logs in (its login screen is left unopened) and the user logs in as the login screens
     * do, through UnionSDK's inner callback; UnionSDK may then open 14 or 17.
     */
    protected void login(String name, String password) throws Exception {
        int heard = gameHeard().size();
        NaNoSDK.getInstance().getUser().login();
        shadowOf(game).getNextStartedActivity();
        UserInfo user = new UserInfo();
        user.setUserAccount(name);
        user.setPassword(password);
        new AccountManager().login(game, user, 1, UnionSDK.sLoginInnerCallback);
        waitFor(() -> gameHeard().size() > heard);
    }

    /** Starts the activity from last started, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected FragmentCommonContainerActivity open(int type) {
        InvokeUi.invokeFragmentCommonContainer(game, type);
        return next(game, FragmentCommonContainerActivity.class);
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity a, String id) {
        return (V) a.findViewById(UIManager.getID(a, id));
    }

    protected static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    protected static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    protected static void tap(Activity a, String id) {
        view(a, id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps and waits for the toast (a server's reply may bring it). */
    protected static void tap(Activity a, String id, final String toast) throws Exception {
        ShadowToast.reset();
        tap(a, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code with the code button, and types the one the server sent. */
    protected static void code(Activity a, String button, String codeField, String tel) throws Exception {
        String old = UnionServer.lastSmsCode(tel);
        tap(a, button);
        waitFor(() -> UnionServer.lastSmsCode(tel) != null && !UnionServer.lastSmsCode(tel).equals(old));
        type(a, codeField, UnionServer.lastSmsCode(tel));
    }
}
