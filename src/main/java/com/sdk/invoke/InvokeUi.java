/*
 * Builds intents for the union SDK's two container screens and starts them from any context. Every
 * path ends in start, except the request-code variant given an Activity, which calls
 * startActivityForResult so the screen's result comes back.
 */
package com.sdk.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratro.core.common.bean.UserInfo;
import com.galratro.ui2.activity.FragmentCommonContainerActivity;
import com.galratro.ui2.activity.FragmentContainerActivity;

/**
 * Opens the union SDK's screens. A context that is not an Activity starts them in a new task.
 */
public class InvokeUi {

    /**
     * Opens the main login/register screen; userInfo, when given, is handed over as
     * FragmentContainerActivity.USER_INFO.
     */
    public static void invokeMain(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        if (userInfo != null) {
            // The extra is set only when a user is given, so the screen otherwise gets no
            // USER_INFO at all.
            intent.putExtra(FragmentContainerActivity.USER_INFO, userInfo);
        }
        start(context, intent);
    }

    /**
     * Opens FragmentCommonContainerActivity showing the fragment of the given type.
     */
    public static void invokeFragmentCommonContainer(Context context, int type) {
        start(context, commonContainerIntent(context, type));
    }

    /**
     * Like invokeFragmentCommonContainer(Context, int), but an Activity gets the result back in
     * onActivityResult under requestCode.
     */
    public static void invokeFragmentCommonContainer(Context context, int type, int requestCode) {
        Intent intent = commonContainerIntent(context, type);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A non-Activity context cannot receive onActivityResult, so requestCode is dropped
            // and the screen opens without a result.
            start(context, intent);
        }
    }

    private static Intent commonContainerIntent(Context context, int type) {
        Intent intent = new Intent(context, FragmentCommonContainerActivity.class);
        // UnionTestCase.nextType reads this "type" extra back, as 0 when it is absent.
        intent.putExtra("type", type);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Android refuses to start an activity from a non-Activity context unless the activity
            // opens a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
