/*
 * Creates an account from a phone number, a texted verification code and a password, then logs in
 * with those same details and closes the host activity once the login succeeds. Views are found in
 * initVariable after onCreateView has inflated the layout, and initListener routes clicks on three
 * of them to onClick, which picks an action by view id. Asking for a code locks the button behind
 * a 60-second countdown and sets the flag that register checks. A successful registration leads to
 * AccountManager.login, whose result loginResponseUnionCallBack forwards to
 * UnionSDK.sLoginInnerCallback.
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
import com.galratro.core.utils.ValidatorUtil;
import com.galratro.ui.base.BaseFragment;

/**
 * 手机注册界面
 */
public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, searched by initVariable, so it must be set by onCreateView
     * first.
     */
    private View view;
    /**
     * Kept from onAttach, which runs before onCreateView; every lookup, toast and UI-thread post
     * here, and the closing of the host, depend on it.
     */
    private Context mContext;
    private EditText accountEtx,verifyCodeEtx,passwordEtx;
    private CheckBox agreementChk;
    private TextView agreementTv;
    private Button registerBtn,getVerificationCodeBtn;

    private AccountManager mAccountManager;

    /**
     * Turned on by the first request that passes the number check and never turned off, even when
     * that request fails.
     */
    private boolean isVerifyCodeBtnClick = false;

    /**
     * Counts 60 seconds in 1-second ticks; each tick shows whole seconds left by integer division,
     * so 45200 ms shows 45, and onFinish re-enables the button with the resend label.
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

        // The layout is looked up by name through UIManager, which needs the context from
        // onAttach.
        view = inflater.inflate(UIManager.getLayout(mContext, "zk_res2_fragment_phone_register"), container, false);
        return view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext,"zk_res2_etx_phone"));
        passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext,"zk_res2_etx_pwd"));
        agreementChk = (CheckBox) view.findViewById(UIManager.getID(mContext,"zk_res2_chk_agreement"));
        agreementTv = (TextView) view.findViewById(UIManager.getID(mContext,"zk_res2_tv_protocol"));
        registerBtn = (Button) view.findViewById(UIManager.getID(mContext,"zk_res2_btn_reg"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zk_res2_etx_verify_code"));
        getVerificationCodeBtn = (Button)view.findViewById(UIManager.getID(mContext, "zk_res2_btn_get_verify_code"));

        // Created here, so register and requestVerifyCode depend on initVariable having run; all
        // three server calls share this instance.
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initListener() {
        // Relies on the views found in initVariable, so that method must come first.
        registerBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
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
		// Ids are matched against the views found in initVariable; the protocol label opens
		// another screen through InvokeUi with 12 passed as given.
		if (id == registerBtn.getId()) {
			register();
		} else if (id == agreementTv.getId()) {
			InvokeUi.invokeFragmentCommonContainer(mContext, 12);
		} else if (id == getVerificationCodeBtn.getId()) {
			requestVerifyCode();
		}
    }

    private void register(){
        // With the agreement unticked, nothing else is read or validated.
        if (agreementChk.isChecked()) {
            final String phoneNum = accountEtx.getText().toString();
            final String password = passwordEtx.getText().toString();
            final String verifyCode = verifyCodeEtx.getText().toString();

            // The first failing check shows its toast and ends the attempt: number, code
            // requested, code not empty, password. A valid number with a requested code but an
            // empty code field stops at the empty-code toast before the password is looked at.
            if (!ValidatorUtil.validatePhoneNum(phoneNum)) {
                UiUtil.showShortToast(mContext, "手机号码不正确～");
            } else if (!isVerifyCodeBtnClick) {
                UiUtil.showShortToast(mContext, "请先获取验证码～");
            } else if (TextUtils.isEmpty(verifyCode)) {
                UiUtil.showShortToast(mContext, "请输入验证码～");
            }else if (!ValidatorUtil.validatePassword(password)) {
                UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
            } else {
                // The phone number fills both the telephone and account fields, and the same
                // object, password included, is reused to log in afterwards.
                final UserInfo userInfo = new UserInfo();
                userInfo.setTelNum(phoneNum);
                userInfo.setUserAccount(phoneNum);
                userInfo.setPassword(password);
                userInfo.setVerifyCode(verifyCode);
                // Shown before the asynchronous call; each register outcome hides it.
                UiUtil.showProgressDialog(getActivity());
                mAccountManager.registerByPhone(userInfo,new UnionCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        UiUtil.hideProgressDialog(mContext);
                        // Both register calls happen before the automatic login starts, so they
                        // are made whatever that login returns.
                        JrttUtil.setRegister(mContext);
                        KsUtil.setRegister();
                        //注册成功后马上登录
                        mAccountManager.login(mContext, userInfo, 1, loginResponseUnionCallBack);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        UiUtil.hideProgressDialog(mContext);
                        // Entries and the running countdown are left untouched, so the user can
                        // fix the input and retry.
                        UiUtil.showShortToastOnUiThread(mContext,errMsg);
                    }
                });
            }
        } else {
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }

    }


    /**
     * Written after register but set at construction, so it is already in place when register's
     * success callback needs it.
     */
    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // The SDK-wide callback is told first, before the host is closed.
            UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
            // The host from onAttach: getActivity would give null once the user has left the screen.
            final Activity activity = (Activity) mContext;
            // setResult and finish are posted to the UI thread; RESULT_OK lets the activity that
            // started the host see a normal end.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        }

        @Override
        public void onFailure(String errMsg) {
            // Only the SDK callback hears of the failure; the host stays open though the account
            // now exists.
            UnionSDK.sLoginInnerCallback.onFailure(errMsg);

        }
    };


    private void requestVerifyCode() {
        // Checked first, so an invalid number leaves the button, countdown and flag unchanged.
        String phoneNum = accountEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phoneNum)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else {
            // The button is locked and the countdown started ahead of the network call, stopping a
            // second request while the first is still pending.
            getVerificationCodeBtn.setClickable(false);
        	countDownTimer.start();
            isVerifyCodeBtnClick = true;
            // The purpose string is sent along with the number; success needs nothing because the
            // countdown is already running.
            mAccountManager.requestVerifyCode(phoneNum, "user_register", new UnionCallBack() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(String errMsg) {
                    // The button changes are posted to the UI thread so they work whichever thread
                    // reports the failure.
                    UiUtil.showShortToastOnUiThread(mContext, errMsg);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cuts the countdown short and leaves the same state onFinish would,
                            // so a new request can be made at once.
                            countDownTimer.cancel();
                            getVerificationCodeBtn.setClickable(true);
                            getVerificationCodeBtn.setText("重新发送");
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // A countdown still running would go on holding this screen and setting its button.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
