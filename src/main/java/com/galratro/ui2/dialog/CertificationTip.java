/*
 * Shows a untitled tip dialog that the user can close only through its close image. Its layout and
 * view ids are looked up by name through UIManager. Tapping the info text builds a view intent
 * from a fixed number and starts it. If no installed app can handle that URI, the exception is
 * caught and a short toast is shown instead.
 */
package com.galratro.ui2.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zk.chameleon.channel.res.UIManager;

/**
 * Tip dialog that the user cannot cancel. Every resource lookup and the fallback toast use the
 * context given to setContext, or the activity when the system recreated the tip without one.
 */
public class CertificationTip extends DialogFragment{
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature only works before the dialog has content, so it runs first in
        // onCreateView, before anything is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches no longer close the tip, so the close image's dismiss
        // is the only way out.
        setCancelable(false);
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(UIManager.getLayout(context,"zk_res_dialog_certification_tip"),
                container,false);
        ImageView ivClose = (ImageView) view.findViewById(UIManager.getID(context,"zk_res2_iv_close"));
        TextView tvKefuInfo = (TextView) view.findViewById(UIManager.getID(context,"zk_res2_tv_kefu_info"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvKefuInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQQ("800000000");
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns this so the caller can chain the call on a new instance before showing it; it must
     * be called before onCreateView for the given context to be used.
     */
    public CertificationTip setContext(Context context){
        this.context = context;
        return this;
    }


    /**
     * Puts the number into the uin query parameter of a custom-scheme URI. startActivity throws
     * when no activity resolves that scheme, and the catch turns this into a stack trace and a
     * toast on the stored context.
     */
    private void openQQ(String qq){
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("mqqwpa://im/chat?chat_type=crm&uin=");
            sb.append(qq);
            sb.append("&version=1&src_type=web&web_src=http:://wpa.b.qq.com");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb
                    .toString()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "请确认已安装QQ 或 升级到最新版本的QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
