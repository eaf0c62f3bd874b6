/*
 * Tests the helpers other code relies on. It checks the JSON login responses JsonMaker builds,
 * including which inputs throw or yield null. It checks that the channel and core permission
 * managers keep one PermissionUtil per name, and which request strategy each gets. It checks
 * UIManager's resource lookup by name and its dp conversions at xhdpi. It also checks that
 * IRegisterCallback's no-argument onComplete reaches the two-argument form.
 */
package com.zk.chameleon.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dormezo.zk8.SdkTestCase;
import com.github.gzuliyujiang.oaid.IRegisterCallback;
import com.welrilio.permission.AbsPermissionListener;
import com.welrilio.permission.PermissionUtil;
import com.welrilio.permission.RequestStrategy;
import com.zk.chameleon.channel.res.UIManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** Job 12: the helpers the jobs rest on. */
public class ChannelToolsTest extends SdkTestCase {

    /**
     * fail's AssertionError is not caught here, so a run that returns normally fails the test. Any
     * exception other than NullPointerException propagates.
     */
    private static void npe(Runnable r) {
        try {
            r.run();
            fail("no NullPointerException");
        } catch (NullPointerException expected) {
            // as written
        }
    }

    @Test
    public void jsonMakerBuildersCheckTheirInput() throws Exception {
        assertEquals("{\"code\":\"c1\"}", JsonMaker.makeLoginResponse("c1").toString());
        assertEquals("{\"code\":\"c1\",\"account\":\"ann\"}", JsonMaker.makeLoginResponse("c1", "ann").toString());
        npe(new Runnable() {
            // The test pins that an empty code, and below a null account, end in a
            // NullPointerException.
            public void run() {
                JsonMaker.makeLoginResponse("");
            }
        });
        npe(new Runnable() {
            public void run() {
                JsonMaker.makeLoginResponse("c1", null);
            }
        });
        // Key order is checked too, because Android's JSONObject prints keys in insertion order. A
        // null user id and null others leave their keys out, and guest true is written as 1.
        JSONObject guest = JsonMaker.makeLoginResponse(null, "ann", "s1", "sq", true, null);
        assertEquals("{\"user_name\":\"ann\",\"session_id\":\"s1\",\"channel\":\"sq\",\"guest\":1}", guest.toString());
        assertEquals(0, JsonMaker.makeLoginResponse("u1", "ann", "s1", "sq", false, "x").getInt("guest"));
        assertEquals("x", JsonMaker.makeLoginResponse("u1", "ann", "s1", "sq", false, "x").getString("others"));
        // A null session id or a null channel gives null instead of an object.
        assertNull(JsonMaker.makeLoginResponse("u1", "ann", null, "sq", false, null));
        assertNull(JsonMaker.makeLoginResponse("u1", "ann", "s1", null, false, null));
    }

    @Test
    public void permissionManagersKeepOneUtilPerName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AbsPermissionListener listener = new AbsPermissionListener() {
            public void onGrantedPermission(int requestCode, String permission) {
            }

            public void onDeniedPermission(int requestCode, String permission) {
            }

            public void onDeniedPermissionAndDonAsk(List<String> permissions, int requestCode) {
            }
        };
        ZKPermissionManager zk = ZKPermissionManager.getSingleInstance();
        com.galratro.core.permission.ZKPermissionManager core =
                com.galratro.core.permission.ZKPermissionManager.getSingleInstance();
        // The three-argument form leaves a NEVERPASS util with the channel manager. Under the same
        // name, the core manager holds one with DEFAULT.
        zk.createPermission("t3-three", context, listener);
        PermissionUtil first = zk.getPermissiom("t3-three");
        // The strategy is private, so it is read by reflection.
        Field strategy = PermissionUtil.class.getDeclaredField("strategy");
        strategy.setAccessible(true);
        assertEquals(RequestStrategy.NEVERPASS, strategy.get(first));
        assertEquals(RequestStrategy.DEFAULT, strategy.get(core.getPermissiom("t3-three")));
        // Creating under the same name again replaces the entry with a new instance.
        zk.createPermission("t3-three", context, listener);
        assertNotSame(first, zk.getPermissiom("t3-three"));
        // The four-argument form registers only with the channel manager, as the null from core
        // below shows.
        zk.createPermission("t3-four", context, listener, RequestStrategy.DEFAULT);
        assertNotNull(zk.getPermissiom("t3-four"));
        assertNull(core.getPermissiom("t3-four"));
        assertNull(zk.getPermissiom("t3-none"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void uiManagerFindsResourcesByNameAndScales() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("dalan_uc_transparent", c.getResources().getResourceEntryName(UIManager.getColor(c, "dalan_uc_transparent")));
        assertEquals("sq_float_menu", c.getResources().getResourceEntryName(UIManager.getLayout(c, "sq_float_menu")));
        assertEquals("tv_sf_redpacket", c.getResources().getResourceEntryName(UIManager.getID(c, "tv_sf_redpacket")));
        // A name with no resource gives 0 from both lookups, so their sum is 0.
        assertEquals(0, UIManager.getLayout(c, "no_such_layout") + UIManager.getString(c, "no_such_string"));
        // xhdpi has a density of 2.0, so 10 dp is 20 px. Going back, 15 px is 7.5 dp and comes out
        // as 8, while 14 px gives exactly 7.
        assertEquals(20, UIManager.dip2px(c, 10));
        assertEquals(8, UIManager.px2dip(c, 15));
        assertEquals(7, UIManager.px2dip(c, 14));
    }

    @Test
    public void registerCallbackOldFormForwardsAnEmptyId() {
        // The array lets the anonymous callback hand its arguments back to the test.
        final String[] got = new String[2];
        new IRegisterCallback() {
            @Override
            public void onComplete(String oaid, Exception error) {
                got[0] = oaid;
                got[1] = String.valueOf(error);
            }
        }.onComplete();
        assertEquals("", got[0]);
        // String.valueOf on a null Exception gives "null", so this shows the forwarded error was
        // null.
        assertEquals("null", got[1]);
    }
}
