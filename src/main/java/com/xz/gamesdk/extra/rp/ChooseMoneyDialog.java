/*
 * Dialog that offers two withdrawal amounts, min and max, checks the chosen one against the
 * balance and posts a cash request. On success it dismisses itself, shows the server message and
 * passes the response's is_cash value to an optional listener. Balance and amounts come from the
 * caller as strings and are parsed as floats only when commit is clicked. Clicking an amount row
 * swaps the two check icons and records that amount.
 */
package com.xz.gamesdk.extra.rp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.ui.dialog.BaseDialog;
import com.xz.gamesdk.ui.dialog.ProgressDialog;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChooseMoneyDialog extends BaseDialog {
    private TextView minTv, maxTv;
    private ImageView minIv, maxIv;

    /**
     * chooseMoney always holds either min or max. initData sets it to min, and each row click
     * replaces it.
     */
    private String balance, min, max, chooseMoney;

    public interface OnClickCommitListener {
        void onClickCommit(int isCash);
    }

    private OnClickCommitListener onClickCommitListener;

    public ChooseMoneyDialog(Context context, String balance, String min, String max) {
        super(context);
        this.balance = balance;
        this.min = min;
        this.max = max;
    }

    protected void initView() {
        setContentView(KR.layout.dialog_sq_choose_money);
        minTv = getView(KR.id.tv_scm_min);
        minIv = getView(KR.id.iv_scm_min);
        maxTv = getView(KR.id.tv_scm_max);
        maxIv = getView(KR.id.iv_scm_max);
    }

    protected void initListener() {
        setOnClick(getView(KR.id.rl_scm_min));
        setOnClick(getView(KR.id.rl_scm_max));
        setOnClick(getView(KR.id.btn_scm_commit));
    }

    protected void initData() {
        // Each amount is shown as the caller's string with the yuan suffix appended, so 10 becomes
        // 10元.
        minTv.setText(min + "元");
        maxTv.setText(max + "元");
        chooseMoney = min;
    }

    @Override
    protected void processClick(View view) {
        int id = view.getId();
        if (id == getViewId(KR.id.rl_scm_min)) {
            minIv.setVisibility(View.VISIBLE);
            maxIv.setVisibility(View.GONE);
            chooseMoney = min;
        } else if (id == getViewId(KR.id.rl_scm_max)) {
            minIv.setVisibility(View.GONE);
            maxIv.setVisibility(View.VISIBLE);
            chooseMoney = max;
        } else if (id == getViewId(KR.id.btn_scm_commit)) {
            // Example: with balance 5.5 and max 10, 10 > 5.5, so a toast appears and nothing is
            // posted. An amount equal to the balance passes. A string that is not numeric throws
            // NumberFormatException here.
            if (Float.parseFloat(chooseMoney) > Float.parseFloat(balance)) {
                ToastUtils.show("当前金额不足，请选择合适的额度提现");
                return;
            }
            commit();
        }
    }

    private void commit() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SQGameSDK.getInstance().userBean.uid);
        // role_id is always sent as an empty string.
        map.put("role_id", "");
        map.put("game_id", gameParams.gameId);
        map.put("money", chooseMoney);
        map.put("time", CommonUtils.getCurrentTime());
        // As in the bind dialog, the sign covers every field added above but not itself, so any
        // field added after this line stays unsigned.
        map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + Arrays.sort(map)));

        // This post overload also receives a ProgressDialog built on the dialog's context.
        OkHttpUtils.getInstance().post(Api.RED_CASH, map, new ProgressDialog(context), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                dismiss();
                ToastUtils.show(responseBean.msg);

                // The value is read from the response's jsonObj and handed to the listener
                // unchanged.
                int isCash = responseBean.jsonObj.optInt("is_cash");
                if (onClickCommitListener != null) {
                    onClickCommitListener.onClickCommit(isCash);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the dialog stays open and keeps the current choice, so the user can
                // pick again.
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * A later call replaces any earlier listener; with none set, success only dismisses and shows
     * a toast.
     */
    public void setOnClickCommitListener(OnClickCommitListener onClickCommitListener) {
        this.onClickCommitListener = onClickCommitListener;
    }
}
