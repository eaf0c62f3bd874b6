/*
 * Resets a password with an SMS code. Tapping the code button checks the phone number, locks the
 * button behind a 60-second countdown and calls AccountManager.requestVerifyCode with the event
 * forgot_password. The sure button then checks the phone, code and new password and calls
 * AccountManager.forgetPassword. isVerifyCodeBtnClick links the two steps, so submitting is
 * refused until a code has been requested. On success the activity finishes and
 * FragmentContainerActivity starts with FragmentType 8 and the phone number as account.
 * initVariable must run before initListener, which uses the buttons it finds.
 */
package com.galratro.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.utils.UiUtil;
import com.galratro.core.utils.ValidatorUtil;
import com.galratro.ui.base.BaseFragment;
import com.galratro.ui2.activity.FragmentContainerActivity;

/**
 * 忘记密码中的找回密码界面
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Set in onAttach and cast to Activity in the callbacks, so the host must be an Activity.
     */
    private Context mContext;

    private View view;

    private EditText accountEtx;
    private EditText passwordEtx;
    private EditText verifyCodeEtx;
    private Button sureBtn;
    private Button getVerificationCodeBtn;
    private AccountManager mAccountManager;
    /**
     * Becomes true once a code request passes phone validation. It stays true afterwards, even if
     * that request fails.
     */
    private boolean isVerifyCodeBtnClick = false;

    @Override
    protected void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zk_res2_fragment_forget_pwd"), container, false);

        return view;
    }

    @Override
    protected void initListener() {
        sureBtn.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
    }

    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zk_res2_etx_phone"));
        passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zk_res2_etx_pwd"));
        sureBtn = (Button) view.findViewById(UIManager.getID(mContext, "zk_res2_btn_sure"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zk_res2_etx_verify_code"));
        getVerificationCodeBtn = (Button) view.findViewById(UIManager.getID(mContext, "zk_res2_btn_get_verify_code"));
        mAccountManager = new AccountManager();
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
        if (id == sureBtn.getId()) {
            forgetPwd();
        } else if (id == getVerificationCodeBtn.getId()) {
            requestVerifyCode();
        }

    }


    /**
     * 忘记密码
     */
    private void forgetPwd() {
        final String account = accountEtx.getText().toString();
        String password = passwordEtx.getText().toString();
        String vCode = verifyCodeEtx.getText().toString();


        // The checks run in this order, and the first one that fails shows its toast and stops.
        // For example, a valid phone with a typed code but no earlier code request gets the "get a
        // code first" toast, and the password is never checked.
        if (!ValidatorUtil.validatePhoneNum(account)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
        } else if (TextUtils.isEmpty(vCode)) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
        } else if (!ValidatorUtil.validatePassword(password)) {
            UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
        } else {
            // The dialog is shown before the request and hidden in both callbacks, so it is
            // cleared on every outcome.
            UiUtil.showProgressDialog(mContext);
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(account);
            userInfo.setNewPassword(password);
            userInfo.setVerifyCode(vCode);
            mAccountManager.forgetPassword(userInfo, new UnionCallBack() {
                @Override
                public void onSuccess(Object result) {
                    UiUtil.hideProgressDialog(mContext);
                    UiUtil.showShortToastOnUiThread(mContext, "修改成功,请重新登录");

                    ((Activity) mContext).finish();
                    Intent intent = new Intent(mContext, FragmentContainerActivity.class);
                    intent.putExtra("FragmentType", 8);
                    // Passes the phone number on as account for the next screen.
                    intent.putExtra("account", account);
                    mContext.startActivity(intent);
                }

                @Override
                public void onFailure(String error) {
                    UiUtil.hideProgressDialog(mContext);
                    UiUtil.showShortToastOnUiThread(mContext, error);

                }
            });

        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        String telNum = accountEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(telNum)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else {
            // The button is locked and the countdown started before the request goes out, so
            // further taps cannot send another request while this one is pending.
            getVerificationCodeBtn.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(telNum);
            userInfo.setUnionEvent("forgot_password");
            mAccountManager.requestVerifyCode(userInfo, new UnionCallBack() {
                // Nothing happens on success; the countdown keeps the button locked until it ends.
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onFailure(String error) {
                    UiUtil.showShortToastOnUiThread(mContext, error);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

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
     * Counts down 60 s in 1 s steps. onTick shows whole seconds left by integer division, so 45999
     * ms shows 45. One timer is created with the fragment and restarted by each code request.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getVerificationCodeBtn.setText("" + millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Unlocks the button after the full minute, unless a failed request has already
            // cancelled the timer and unlocked it.
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
        }
    };

    @Override
    public void onDestroy() {
        // A countdown still running would go on holding this screen and setting its button.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
