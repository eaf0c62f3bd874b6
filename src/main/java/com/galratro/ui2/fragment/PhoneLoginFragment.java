/*
 * Signs a user in with a phone number and a texted verification code, then passes the server's
 * answer to the hosting activity. onAttach keeps the context, onCreateView inflates the layout,
 * initVariable finds the views and initListener wires five of them to onClick, which dispatches by
 * view id. A code request locks its button behind a 60-second countdown and marks the code as
 * requested, and login will not proceed until that mark is set and the number and code pass their
 * checks. The countdown is stopped early when a code request fails and when the fragment is
 * destroyed.
 */
package com.galratro.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sdk.invoke.InvokeUi;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.UiUtil;
import com.galratro.core.utils.ValidatorUtil;
import com.galratro.ui.base.BaseFragment;
import com.galratro.ui2.activity.FragmentContainerActivity;

/**
 * 手机号码登陆界面
 */
public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Root of the inflated layout; initVariable searches it, so onCreateView must have run first.
     */
    private View view;
    /**
     * Saved in onAttach, which Android calls before onCreateView; layout and id lookups, toasts
     * and the UI-thread post in requestVerifyCode all use it.
     */
    private Context mContext;
    private EditText accountEtx, verifyCodeEtx;
    private Button loginBtn, getVerificationCodeBtn;
    private LinearLayout llForgetPassword, llPhoneRegister;
    /**
     * Set by the first request that passes the number check and never cleared, so after one
     * request login accepts a code even if that request later failed.
     */
    private boolean isVerifyCodeBtnClick = false;
    private ImageView ivService;

    /**
     * Holds the number given to setAccount; login overwrites it with whatever the phone field
     * shows at click time.
     */
    private String account;

    //用户管理
    private AccountManager mAccountManager;
    /**
     * Taken from the host activity in initVariable; login forwards both outcomes of the server
     * call to it unchanged.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;

    /**
     * Keeps the number and, once initVariable has found the phone field, writes it there with the
     * cursor placed after the last digit; before that only the field value is kept.
     */
    public void setAccount(String account) {
        this.account = account;
        if (null != accountEtx) {
            accountEtx.setText(account);
            accountEtx.setSelection(account.length());
        }
    }

    /**
     * Runs 60 seconds in 1-second ticks. Each tick shows whole seconds left by integer division,
     * for example 59400 ms gives 59. onFinish makes the button clickable again and shows the
     * resend label.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by name through UIManager with the context from onAttach.
        view = inflater.inflate(UIManager.getLayout(mContext, "zk_res2_fragment_phone_login"), container, false);

        return view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zk_res2_etx_phone"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zk_res2_etx_verify_code"));
        loginBtn = (Button) view.findViewById(UIManager.getID(mContext, "zk_res2_btn_login"));
        llForgetPassword = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zk_res2_ll_forget_pwd"));
        llPhoneRegister = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zk_res2_ll_phone_register"));
        getVerificationCodeBtn = (Button) view.findViewById(UIManager.getID(mContext, "zk_res2_btn_get_verify_code"));
        ivService = view.findViewById(UIManager.getID(mContext, "zk_res2_iv_service"));

        mAccountManager = new AccountManager();
        // The cast requires the host to be a FragmentContainerActivity; any other host fails here
        // with a ClassCastException.
        mUnionCallBack = ((FragmentContainerActivity) getActivity()).getUnionCallBack();
    }

    @Override
    protected void initListener() {
        // Uses the fields set in initVariable, so that method must run before this one or these
        // calls hit null.
        loginBtn.setOnClickListener(this);
        llForgetPassword.setOnClickListener(this);
        llPhoneRegister.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
        ivService.setOnClickListener(this);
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
		// Compares against the views found in initVariable; a click from any other view falls
		// through with no action.
		if (id == loginBtn.getId()) {
			login();
		} else if (id == llForgetPassword.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), 16);
		} else if (id == llPhoneRegister.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), 11, 11);
		} else if (id == getVerificationCodeBtn.getId()) {
			requestVerifyCode();
		} else if (id == ivService.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), 13);
		}
    }

    /**
     * 登录
     */
    private void login() {
        // Read from the field at click time, so the number sent is what is on screen now, not the
        // one given to setAccount.
        account = accountEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();

        // Checks run in order and stop at the first failure, each with its own toast: number
        // format, then whether a code was requested, then an empty code.
        if (!ValidatorUtil.validatePhoneNum(account)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
        } else {
            // Only the number and code go into the request; the 1 passed to login is sent as
            // given.
            UserInfo user = new UserInfo();
            user.setTelNum(account);
            user.setVerifyCode(verifyCode);
            UiUtil.showProgressDialog(getActivity());
            mAccountManager.login(getActivity(), user, 1, new UnionCallBack<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    // Both results go straight to the host's callback, so what follows success or
                    // failure is decided there.
                    mUnionCallBack.onSuccess(loginResponse);
                }

                @Override
                public void onFailure(String errMsg) {
                    mUnionCallBack.onFailure(errMsg);
                }
            });
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // The number is checked before the button or timer is touched, so an invalid number leaves
        // the button clickable and the flag unchanged.
        String phoneNum = accountEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phoneNum)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else {
            // The button is locked and the countdown started before the network call, so repeated
            // taps cannot send a second request while the first is pending.
            getVerificationCodeBtn.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;
            mAccountManager.requestVerifyCode(phoneNum, "user_login", new UnionCallBack() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(String errMsg) {
                    // The view changes are posted to the UI thread so they run correctly whichever
                    // thread reports the failure.
                    UiUtil.showShortToastOnUiThread(mContext, errMsg);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stops the countdown early and restores the state onFinish would
                            // leave, so the user can ask again at once.
                            countDownTimer.cancel();
                            getVerificationCodeBtn.setClickable(true);
                            getVerificationCodeBtn.setText("重新发送");
                        }
                    });
                }
            });
        }
    }

    /**
     * Empty, and no compound button in this fragment is given this listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onDestroy() {
        // A countdown still running would go on holding this screen and setting its button.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
