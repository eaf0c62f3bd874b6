/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the notice that real-name verification is
 * needed first.
 */
package com.xz.gamesdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class BindIdDialog extends Dialog {

    public BindIdDialog(Context context) {
        super(context);
        setTitle("实名认证");
        TextView message = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText("请先完成实名认证后再提现");
        setContentView(message);
    }
}
