/*
 * Runs the whole start under Robolectric and prints each step instead of asserting. A listener on
 * the NaNo host prints every result, login and logout. The splash is built and the main looper is
 * idled until it has started the game activity, which is then built from that same intent so the
 * game's init runs. The game's calls then follow in order: login, a role report (read back from
 * SQGameSDK's record), a pay, and an exit whose confirm dialog is answered.
 */
package com.dormezo.zk8.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dormezo.zk8.SdkTestCase;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.VerifyToken;
import com.unity3d.player.UnityPlayerActivity;
import com.xz.gamesdk.SQGameSDK;
import com.zk.chameleon.channel.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start example (not a test): the app starts from its launcher, the splash opens the Unity game
 * stand-in, which starts the NaNo host and its plug-in; then the game's part, each result printed.
 * Run with: mvn -B -ntp -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends SdkTestCase {

    @Test
    public void start() {
        // One shared host instance; the listener set on it receives the results of every call made
        // below.
        NaNoSDK host = NaNoSDK.getInstance();
        host.setSDKListener(new NaNoSDK.INaNoSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("host result: code " + code + " (" + msg.trim() + ")");
            }

            @Override
            public void onLoginResult(VerifyToken token) {
                System.out.println("login: access token " + token.getAccessToken()
                        + ", extra data " + token.getExtraData());
            }

            @Override
            public void onLogout() {
                System.out.println("logout");
            }
        });

        // The launcher opens the splash; after its frames (500 ms each, plus 1) it opens the game.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper 1501 ms runs every delayed post due by then, so the splash has
        // started the next activity before it is read.
        ShadowLooper.idleMainLooper(1501, TimeUnit.MILLISECONDS);
        // Robolectric hands back and removes the last started intent; it is null when the splash
        // started nothing, and the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opened " + next.getComponent().getClassName());
        // Printed without a newline so that the init output, produced while the game activity is
        // set up, ends this line.
        System.out.print("init: ");
        // Built from the splash's intent so the game receives whatever extras the splash set;
        // setup runs create, start and resume.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();

        // The login result reaches onLoginResult or onResult of the listener above.
        host.getUser().login();

        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setServerID(1);
        role.setServerName("S1");
        role.setRoleID("10001");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        host.getUser().submitExtraData(role);
        // Reading back SQGameSDK's submitted list shows whether the host's report actually reached
        // that SDK, and in what fields.
        for (com.xz.gamesdk.bean.UserExtraData d : SQGameSDK.getInstance().getSubmittedExtraData()) {
            System.out.println("role report reached SQGameSDK: role " + d.roleId + " " + d.roleName + ", level "
                    + d.roleLevel + ", server " + d.serverId + " " + d.serverName + ", time " + d.updateTime);
        }

        PayParams order = new PayParams();
        order.setOrderNo("ORDER-1");
        order.setPrice(600);
        order.setProductName("60 gems");
        // Left without a newline so the pay outcome printed by the listener finishes this line.
        System.out.print("pay: ");
        host.getPay().pay(order);

        host.getUser().exit();
        // Exit opens a confirm dialog; this is the latest one shown, and it is null if exit showed
        // none.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The text is read before the click, since the click may dismiss the dialog.
        String answer = dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the game's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // isFinishing being false means the positive answer left the game activity running.
        System.out.println("exit: answered " + answer + ", game still running: " + !game.isFinishing());
    }
}
