/*
 * Covers the certification screen, type 17, reached by logging in an uncertified account that has
 * a phone. The success test installs its own UnionSDK.sCertifyResultCallback to capture the JSON
 * result, then checks the server, the in-memory user and the is_sdk_showed preference. The other
 * test walks through empty input and a server refusal before it succeeds.
 */
package com.galratro.ui2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galratro.core.UnionSDK;
import com.galratro.core.UnionTestCase;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.ui2.activity.FragmentCommonContainerActivity;
import com.standin.server.UnionServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Job 7: certification (17), which UnionSDK opens after a login of an uncertified user with a phone. */
public class CitizenCertificationFragmentTest extends UnionTestCase {
    /**
     * An eighteen-character ID number that both success paths submit.
     */
    private static final String ID = "110101199001011234";

    @Before
    public void start() throws Exception {
        startGame();
    }

    private Activity loginToCertify() throws Exception {
        UnionServer.addAccount("player1", "secret1", "13800138000");
        login("player1", "secret1");
        return next(FragmentCommonContainerActivity.class);
    }

    @Test
    public void certificationCertifiesTellsTheCallbackAndCloses() throws Exception {
        Activity certify = loginToCertify();
        assertEquals("实名认证", text(certify, "zk_res2_title"));
        assertEquals("姓名：", text(certify, "zk_res2_tv_certify_name"));
        // A one-element array lets the anonymous callback store the result for the asserts below.
        final JSONObject[] told = {null};
        // The static callback is replaced before submitting, so this test's callback receives the
        // name and idcard fields.
        UnionSDK.sCertifyResultCallback = new UnionCallBack() {
            @Override
            public void onSuccess(Object result) {
                told[0] = (JSONObject) result;
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        type(certify, "zk_res2_etx_certify_name", "张三");
        type(certify, "zk_res2_etx_certify_id", ID);
        tap(certify, "zk_res2_btn_certify_sure", "实名成功～");
        assertTrue(certify.isFinishing());
        assertEquals("张三", told[0].getString("name"));
        assertEquals(ID, told[0].getString("idcard"));
        // Success also stores true under is_sdk_showed.
        assertTrue(PreferenceUtil.getBoolean(game, "is_sdk_showed", false));
        assertTrue(UnionServer.isCertified("player1"));
        assertTrue(UserManager.getInstance().getUserInfo().isCertified());
    }

    @Test
    public void emptyInputAndRefusalKeepTheScreenAndSuccessClosesWithoutACallback() throws Exception {
        Activity certify = loginToCertify();
        type(certify, "zk_res2_etx_certify_name", "张三");
        // Either field left empty gives the same empty-input toast.
        tap(certify, "zk_res2_btn_certify_sure", "输入内容不能为空");
        type(certify, "zk_res2_etx_certify_name", "");
        type(certify, "zk_res2_etx_certify_id", ID);
        tap(certify, "zk_res2_btn_certify_sure", "输入内容不能为空");
        // While the server refuses, the screen stays open, shows the failure tip under the form,
        // and the account stays uncertified.
        UnionServer.setRefuseCertify(true);
        type(certify, "zk_res2_etx_certify_name", "张三");
        tap(certify, "zk_res2_btn_certify_sure", "实名认证失败，请核对信息");
        assertEquals("认证失败，请核对姓名和身份证号后重试", text(certify, "zk_res2_tv_certify_bottom_tip"));
        assertFalse(certify.isFinishing());
        assertFalse(UnionServer.isCertified("player1"));
        UnionServer.setRefuseCertify(false);
        // The same input succeeds once the refusal is lifted, and the screen closes; this test
        // installs no certify callback.
        tap(certify, "zk_res2_btn_certify_sure", "实名成功～");
        assertTrue(certify.isFinishing());
    }
}
