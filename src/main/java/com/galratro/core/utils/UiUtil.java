/*
 * Keeps the SDK's single progress dialog in a static field, alongside the toasts and input checks
 * the screens use. showProgressDialog dismisses any dialog still shown before recording the new
 * one. The hide methods clear that record and dismiss the dialog on the main thread. The validate
 * methods toast only the first rule that fails, checking emptiness before format, and leave it to
 * the caller to stop on false.
 */
package com.galratro.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

/**
 * UI helpers of the union SDK: the one progress dialog, toasts, and the input checks the screens
 * run before a request. Each check toasts its reason and returns false.
 */
public class UiUtil {

    /**
     * The progress dialog now shown, or null. There is at most one per process.
     */
    private static ProgressDialog sProgressDialog;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows a progress dialog over context (an Activity), replacing one still shown. Call it on the
     * main thread.
     */
    public static void showProgressDialog(Context context) {
        // Dismissing first keeps at most one dialog and drops the reference to the old one.
        dismissProgressDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        // Not cancelable, so it stays until a hide call.
        dialog.setCancelable(false);
        dialog.show();
        sProgressDialog = dialog;
    }

    /**
     * Hides the progress dialog, if any. From another thread the work is posted to the main thread.
     */
    public static void hideProgressDialog(Context context) {
        // A main-thread caller dismisses at once; callers on other threads post the dismissal.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissProgressDialog();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and posts otherwise.
     */
    public static void hideProgressDialogOnUiThread(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private static void dismissProgressDialog() {
        // The field is cleared before dismissing, so a second call finds null and does nothing; a
        // dialog no longer showing is simply forgotten.
        ProgressDialog dialog = sProgressDialog;
        sProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the password in plain text or hides it, and keeps the cursor at the end.
     */
    public static void setPasswordVisibility(boolean visible, EditText editText) {
        // Both modes keep TYPE_CLASS_TEXT and swap only the variation.
        if (visible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setSelection(editText.getText().length());
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast from the main looper; callable from any thread.
     */
    public static void showShortToastOnUiThread(final Context context, final String msg) {
        // Posting always defers, even on the main thread, so the toast appears after the current
        // work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showShortToast(context, msg);
            }
        });
    }

    /**
     * An account must be given and the password must have 6 or more characters.
     */
    public static boolean validateInput(Context context, String account, String password) {
        // TextUtils.isEmpty treats null and "" alike, so both get the account toast.
        if (TextUtils.isEmpty(account)) {
            showShortToast(context, "请输入账号～");
            return false;
        }
        // e.g. "12345" fails and "123456" passes.
        if (!ValidatorUtil.validatePassword(password)) {
            showShortToast(context, "密码不能少于6位哦～");
            return false;
        }
        return true;
    }

    public static boolean validateTel(Context context, String tel) {
        // Emptiness is checked first so it gets its own message; "12345" then fails the format
        // check.
        if (TextUtils.isEmpty(tel)) {
            showShortToast(context, "请输入手机号～");
            return false;
        }
        if (!ValidatorUtil.validatePhoneNum(tel)) {
            showShortToast(context, "手机号码不正确～");
            return false;
        }
        return true;
    }

    public static boolean validateSmsCode(Context context, String code) {
        // Only emptiness is checked; any non-empty code passes.
        if (TextUtils.isEmpty(code)) {
            showShortToast(context, "请输入验证码～");
            return false;
        }
        return true;
    }
}
