/*
 * Runs a real-name check. It shows the name and ID number from the host activity's intent inside
 * two label texts, then sends the name and ID the user typed, with the intent's access token, to
 * AccountManager.getUserCertifyInfo. initVariable must run before initView and initListener,
 * because both use the views and intent values it fills in. The shared finishCallBack reports the
 * outcome. On success it forwards the submitted values to the static
 * UnionSDK.sCertifyResultCallback, sets a preference flag and closes the activity. On failure it
 * shows the error and a tip text.
 */
package com.galratro.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galratro.core.UnionSDK;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.core.utils.UiUtil;
import com.galratro.ui.base.BaseFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证的fragment
 */
public class CitizenCertificationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cast to Activity in the callbacks, so the host must be an Activity.
     */
    private Context mContext;
    private View currentView;

    private EditText certifyNameEtx;
    private EditText certifyIDEtx;
    private TextView certifyNameTv;
    private TextView certifyIDTv;
    private TextView certifyTipTv;
    private Button certifySureBtn;
    private AccountManager mAccountManager;

    private String accessToken, demoName, demoID;
    /**
     * Filled at submit time so the success callback reports exactly the name and ID that were
     * sent.
     */
    private String inputID, inputName;

    @Override
    protected void initView() {
        // The label's own layout text acts as the format pattern. With a pattern such as "ID: %s"
        // and demoID "123", the label becomes "ID: 123". A missing intent extra is formatted as
        // the text null.
        String idCardText = String.format(certifyIDTv.getText().toString(), demoID);
        String nameText = String.format(certifyNameTv.getText().toString(), demoName);
        certifyIDTv.setText(idCardText);
        certifyNameTv.setText(nameText);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        currentView = inflater.inflate(UIManager.getLayout(mContext, "zk_res2_fragment_certification"), container, false);
        return currentView;
    }

    @Override
    protected void initListener() {
        certifySureBtn.setOnClickListener(this);
    }

    @Override
    protected void initVariable() {
        certifyNameEtx = (EditText) currentView.findViewById(UIManager.getID(mContext, "zk_res2_etx_certify_name"));
        certifyIDEtx = (EditText) currentView.findViewById(UIManager.getID(mContext, "zk_res2_etx_certify_id"));
        certifyNameTv = (TextView) currentView.findViewById(UIManager.getID(mContext, "zk_res2_tv_certify_name"));
        certifyIDTv = (TextView) currentView.findViewById(UIManager.getID(mContext, "zk_res2_tv_certify_id"));
        certifySureBtn = (Button) currentView.findViewById(UIManager.getID(mContext, "zk_res2_btn_certify_sure"));
        certifyTipTv = (TextView) currentView.findViewById(UIManager.getID(mContext, "zk_res2_tv_certify_bottom_tip"));

        mAccountManager = new AccountManager();
        // The extras come from the host activity's intent, so getActivity() must be non-null when
        // initVariable runs.
        accessToken = getActivity().getIntent().getStringExtra("access_token");
        demoName = getActivity().getIntent().getStringExtra("name");
        demoID = getActivity().getIntent().getStringExtra("idcard");

        // Built once here and reused by every submit, since prepareRequestCertifyServer always
        // passes this same instance.
        finishCallBack = new UnionCallBack() {
            @Override
            public void onSuccess(Object result) {
                UiUtil.showShortToastOnUiThread(mContext, "实名成功～");
                if (UnionSDK.sCertifyResultCallback != null){
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("idcard", inputID);
                        jo.put("name", inputName);
                        if (UnionSDK.sCertifyResultCallback != null){
                            UnionSDK.sCertifyResultCallback.onSuccess(jo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                PreferenceUtil.putBoolean(mContext, "is_sdk_showed", true);
                ((Activity) mContext).finish();
            }

            @Override
            public void onFailure(String error) {
                UiUtil.showShortToastOnUiThread(mContext, error);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String tip = mContext.getString(UIManager.getString(mContext, "zk_res2_certify_error_tip"));
                        certifyTipTv.setText(tip);

                    }
                });
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == certifySureBtn.getId()) {
            prepareRequestCertifyServer();
        }
    }

    UnionCallBack finishCallBack;

    // 请求认证服务器
    private void prepareRequestCertifyServer() {
        inputID = certifyIDEtx.getText().toString();
        inputName = certifyNameEtx.getText().toString();
        // An empty field stops here with a toast and no request. Whitespace-only text counts as
        // non-empty and is sent.
        if (TextUtils.isEmpty(inputID) || TextUtils.isEmpty(inputName)) {
            UiUtil.showShortToastOnUiThread(mContext, "输入内容不能为空");
        } else {
            requestCertifyServer(finishCallBack);
        }
    }


    /**
     * 请求认证服务器
     */
    private void requestCertifyServer(UnionCallBack callBack) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The fields are read again. Because this runs right after prepareRequestCertifyServer, it
        // gives the same text as inputName and inputID.
        paramsMap.put("name", certifyNameEtx.getText().toString());
        paramsMap.put("idcard", certifyIDEtx.getText().toString());
        mAccountManager.getUserCertifyInfo(accessToken, paramsMap, callBack);
    }

}
