/*
 * Dialog that collects an Alipay account and real name and posts them, along with the game and
 * user ids, to the bind endpoint. initView looks up the two inputs and initListener registers the
 * commit button. A click on that button reaches processClick, which calls commit. After a
 * successful request the dialog dismisses itself, shows the server message and notifies an
 * optional listener.
 */
package com.xz.gamesdk.extra.rp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.ui.dialog.BaseDialog;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BindAlipayDialog extends BaseDialog {
    private EditText accountEt, nameEt;

    public interface OnClickCommitListener {
        void onClickCommit();
    }

    /**
     * Optional; when it is null, a successful bind only dismisses and shows a toast.
     */
    private OnClickCommitListener onClickCommitListener;

    public BindAlipayDialog(Context context) {
        super(context);
    }

    protected void initView() {
        setContentView(KR.layout.dialog_sq_bind_alipay);
        accountEt = getView(KR.id.et_sba_account);
        nameEt = getView(KR.id.et_sba_name);
    }

    protected void initListener() {
        setOnClick(getView(KR.id.btn_sba_commit));
    }

    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        int id = view.getId();
        // Ids are compared through getViewId because KR holds resource names, not integer ids.
        if (id == getViewId(KR.id.btn_sba_commit)) {
            commit();
        }
    }

    private void commit() {
        String account = accountEt.getText().toString();
        String name = nameEt.getText().toString();
        // Only emptiness is checked, so whitespace-only input passes and is sent as typed.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("支付宝账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("真实姓名不能为空");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameParams.gameId);
        map.put("uid", SQGameSDK.getInstance().userBean.uid);
        // role_id is always sent as an empty string.
        map.put("role_id", "");
        map.put("name", name);
        map.put("account", account);
        map.put("time", CommonUtils.getCurrentTime());
        // The sign is computed after every other field is in the map and before sign itself is
        // added. It therefore covers game_id, uid, role_id, name, account and time. A field added
        // after this line would not be signed.
        map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + Arrays.sort(map)));

        OkHttpUtils.getInstance().post(Api.RED_BINDALI, map, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Reached only on success. A failure leaves the dialog open with the server
                // message shown, so the input can be corrected.
                dismiss();
                ToastUtils.show(responseBean.msg);
                if (onClickCommitListener != null) {
                    onClickCommitListener.onClickCommit();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Must be set before the user commits; a later call replaces the previous listener.
     */
    public void setOnClickCommitListener(OnClickCommitListener onClickCommitListener) {
        this.onClickCommitListener = onClickCommitListener;
    }
}
