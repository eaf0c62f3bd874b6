/*
 * Activity whose shown member is a static hook needing no instance. It writes straight into
 * UserManager's user object, so the change shows wherever that user is read.
 */
package com.galratro.ui.floatview;

import android.app.Activity;

import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.usercenter.UserManager;

/**
 * The account screen of the float view. Only the hook the re-binding flow calls is kept here.
 */
public class AccountActivity extends Activity {

    /**
     * Records a newly bound phone number on the logged-in user; does nothing when nobody is logged
     * in.
     */
    public static void setBindPhoneData(String tel) {
        UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.setTel(tel);
        }
    }
}
