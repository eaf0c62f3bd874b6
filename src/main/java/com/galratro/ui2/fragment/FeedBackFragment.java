/*
 * Shows support contacts: up to two phone numbers, up to two QQ numbers and a service time range,
 * all taken from the FeedbackInfo held by SdkServiceInfoManager. onCreateView inflates the layout
 * into view. initView looks up the rows and fills them, and initListener attaches click handlers
 * to those same rows, so initView must run before initListener. Tapping a phone row opens the
 * dialer with that number. Tapping a QQ row opens a chat link through an ACTION_VIEW intent, and
 * shows a toast if that cannot be started.
 */
package com.galratro.ui2.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galratro.core.common.bean.FeedbackInfo;
import com.galratro.core.manager.SdkServiceInfoManager;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.ui.base.BaseFragment;

import java.util.List;

public class FeedBackFragment extends BaseFragment {

    private Context mContext;

    private TextView zk_feedback_tv_tel_1, zk_feedback_tv_tel_2, zk_feedback_tv_qq_1, zk_feedback_tv_qq_2;
    private LinearLayout zk_res2_feedback_ll_tel_1;
    private LinearLayout zk_res2_feedback_ll_tel_2;
    private LinearLayout zk_res2_feedback_ll_qq_1;
    private LinearLayout zk_res2_feedback_ll_qq_2;

    @Override
    protected void initView() {
        zk_feedback_tv_tel_1 = (TextView) view.findViewById(UIManager.getID(mContext, "zk_res2_feedback_tv_tel_1"));
        zk_feedback_tv_tel_2 = (TextView) view.findViewById(UIManager.getID(mContext, "zk_res2_feedback_tv_tel_2"));
        zk_feedback_tv_qq_1 = (TextView) view.findViewById(UIManager.getID(mContext, "zk_res2_feedback_tv_qq_1"));
        zk_feedback_tv_qq_2 = (TextView) view.findViewById(UIManager.getID(mContext, "zk_res2_feedback_tv_qq_2"));

        zk_res2_feedback_ll_tel_1 = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zk_res2_feedback_ll_tel_1"));
        zk_res2_feedback_ll_tel_2 = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zk_res2_feedback_ll_tel_2"));
        zk_res2_feedback_ll_qq_1 = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zk_res2_feedback_ll_qq_1"));
        zk_res2_feedback_ll_qq_2 = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zk_res2_feedback_ll_qq_2"));

        TextView zk_feedback_tv_time = (TextView) view.findViewById(UIManager.getID(mContext, "zk_res2_feedback_tv_time"));

        // With no FeedbackInfo, every text and row keeps what the layout set.
        FeedbackInfo feedbackInfo = SdkServiceInfoManager.getInstance().getFeedbackInfo();
        if (feedbackInfo!=null){
            List<String> qqs = feedbackInfo.getQq();
            if (qqs!=null){
                int qqsSize = qqs.size();
                // Only sizes 1 and 2 are handled. For 1, only the first text is set. For 2, both
                // texts are set and the second row is made visible. An empty list, or one with
                // three entries, sets nothing, and the second row stays as the layout defines it.
                if (qqsSize==1){
                    zk_feedback_tv_qq_1.setText(qqs.get(0));
                }else if (qqsSize==2){
                    zk_feedback_tv_qq_1.setText(qqs.get(0));
                    zk_feedback_tv_qq_2.setText(qqs.get(1));
                    zk_res2_feedback_ll_qq_2.setVisibility(View.VISIBLE);
                }
            }
            List<String> tels = feedbackInfo.getTel();
            if (tels!=null){
                int telsSize = tels.size();
                if (telsSize==1){
                    zk_feedback_tv_tel_1.setText(tels.get(0));
                }else if (telsSize==2){
                    zk_feedback_tv_tel_1.setText(tels.get(0));
                    zk_feedback_tv_tel_2.setText(tels.get(1));
                    zk_res2_feedback_ll_tel_2.setVisibility(View.VISIBLE);
                }
            }
            // A null or empty range keeps the layout's default time text.
            String timeRange = feedbackInfo.getTime_range();
            if (!TextUtils.isEmpty(timeRange)) {
                zk_feedback_tv_time.setText(timeRange);
            }
        }



    }

    @Override
    protected void initListener() {

        // Each handler reads its label at click time, so a row whose number was never filled
        // passes on the layout's own text.
        zk_res2_feedback_ll_tel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTel(zk_feedback_tv_tel_1.getText().toString());
            }
        });
        zk_res2_feedback_ll_tel_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTel(zk_feedback_tv_tel_2.getText().toString());
            }
        });
        zk_res2_feedback_ll_qq_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQQ(zk_feedback_tv_qq_1.getText().toString());
            }
        });
        zk_res2_feedback_ll_qq_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQQ(zk_feedback_tv_qq_2.getText().toString());
            }
        });

    }

    @Override
    protected void initVariable() {

    }

    /**
     * Assigned in onCreateView. initView finds every child through it, so inflation must come
     * first.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zk_res2_fragment_feedback"), container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.mContext = context;
    }

    private void openQQ(String qq){
        try {
            // The QQ number is placed in the uin parameter of the chat URI.
            final String url = "mqqwpa://im/chat?chat_type=crm&uin="
                    + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            // When no installed app handles the URI, startActivity throws
            // ActivityNotFoundException. It is caught here, and the toast asks the user to install
            // or update QQ.
            e.printStackTrace();
            Toast.makeText(mContext, "请确认已安装QQ 或 升级到最新版本的QQ", Toast.LENGTH_SHORT).show();
        }
    }

    private void openTel(String tel){
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel ));//直接进入拨号界面
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

}
