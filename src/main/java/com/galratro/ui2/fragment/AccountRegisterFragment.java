/*
 * Registration screen that logs the user in after a successful sign-up. A register tap needs the
 * agreement box checked and valid input, then calls AccountManager.register. On success it hides
 * the progress dialog, reports the register event to two analytics helpers, and logs in with the
 * same UserInfo. The login result goes to UnionSDK's static inner login callback. On success, the
 * host activity is finished with RESULT_OK. initVariable reads widgets from the view inflated in
 * onCreateView, so it must run after it.
 */
package com.galratro.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.JrttUtil;
import com.galratro.core.utils.KsUtil;
import com.galratro.core.utils.UiUtil;
import com.galratro.ui.base.BaseFragment;

/**
 * 注册fragment
 * 调用账号注册接口,注册成功后自动登录
 */
public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private EditText accountEtx, passwordEtx;
    private TextView agreementTv;
    private CheckBox agreementChk;
    private Button registerBtn;
    private Context mContext;
    private AccountManager mAccountManager;

    @Override
    protected void initListener() {
        registerBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
    }

    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(
                UIManager.getID(mContext,"zk_res2_etx_account"));
        passwordEtx = (EditText) view.findViewById(
                UIManager.getID(mContext,"zk_res2_etx_pwd"));
        agreementChk = (CheckBox) view.findViewById(
                UIManager.getID(mContext,"zk_res2_chk_agreement"));
        agreementTv = (TextView) view.findViewById(
                UIManager.getID(mContext,"zk_res2_tv_protocol"));
        registerBtn = (Button) view.findViewById(UIManager.getID(mContext,"zk_res2_btn_reg"));
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == registerBtn.getId())
            register();
        else if (id == agreementTv.getId())
            InvokeUi.invokeFragmentCommonContainer(mContext, 12);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext,"zk_res2_fragment_account_register"),
                container,false);
        return view;
    }

    private void register() {
        // The agreement check comes before input validation. Without it, only a toast is shown and
        // no request is made.
        if (agreementChk.isChecked()) {
            final String account = accountEtx.getText().toString();
            final String password = passwordEtx.getText().toString();
            if (UiUtil.validateInput(getActivity(), account, password)) {
                // Final so the anonymous callback can reuse it. The automatic login then uses
                // exactly the credentials that were registered.
                final UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(account);
                userInfo.setPassword(password);
                UiUtil.showProgressDialog(getActivity());
                mAccountManager.register(userInfo, new UnionCallBack() {
                    @Override
                    public void onFailure(String message) {
                        // Both paths close the progress dialog opened above before doing anything
                        // else. Failure text goes through the UI-thread toast variant.
                        UiUtil.hideProgressDialog(mContext);
                        UiUtil.showShortToastOnUiThread(mContext, message);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        UiUtil.hideProgressDialog(mContext);
                        // 向分析工具上报注册事件
                        JrttUtil.setRegister(mContext);
                        KsUtil.setRegister();
                        // Login type 1 is the same value the login screen passes. The outcome goes
                        // to the shared field callback below, not to the host activity's callback.
                        mAccountManager.login(mContext, userInfo, 1,
                                loginResponseUnionCallBack);
                    }
                });
            }
        } else {
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }
    }

    /**
     * Created together with the fragment and used for every automatic login this screen starts.
     */
    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onFailure(String msg) {
            UnionSDK.sLoginInnerCallback.onFailure(msg);
        }

        @Override
        public void onSuccess(LoginResponse data) {
            UnionSDK.sLoginInnerCallback.onSuccess(data);

            // The host from onAttach: getActivity would give null once the user has left the screen.
            final Activity activity = (Activity) mContext;
            // Posting to the UI thread makes setResult and finish run there, whatever thread
            // delivers the result. The cast requires the attached context to be an Activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        }
    };
}
