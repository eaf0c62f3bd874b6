/*
 * Binds a phone number to the current account. The user first asks for a verification code for a
 * valid number, which locks the send button behind a 60-second countdown. Then number and code are
 * submitted together with the access token and user id taken from the host activity's intent.
 * isVerifyCodeBtnClick lets binding go ahead only after a code request was sent. The checkbox
 * stores its state in a preference on every change. A successful bind shows a toast and finishes
 * the host activity, and onDestroy stops the countdown.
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
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.db.UserDao;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.core.utils.UiUtil;
import com.galratro.core.utils.ValidatorUtil;
import com.galratro.ui.base.BaseFragment;

/**
 * 绑定手机号码
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{
    private View view;
    private EditText accountEtx, verifyCodeEtx;
    private Button bindPhoneBtn, getVerificationCodeBtn;
    private CheckBox mChkNextRemind;
    private Context mContext;
    private AccountManager mAccountManager;
    /**
     * Set true when a code request is sent and never cleared in this class, so it stays true even
     * after that request fails.
     */
    private boolean isVerifyCodeBtnClick = false;
    private String accessToken,uid;

    @Override
    protected void initListener() {
        bindPhoneBtn.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
        mChkNextRemind.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(
                UIManager.getID(mContext,"zk_res2_etx_phone"));
        verifyCodeEtx = (EditText) view.findViewById(
                UIManager.getID(mContext,"zk_res2_etx_verify_code"));
        bindPhoneBtn = (Button) view.findViewById(
                UIManager.getID(mContext,"zk_res2_btn_bind_phone"));
        getVerificationCodeBtn = (Button) view.findViewById(
                UIManager.getID(mContext,"zk_res2_btn_get_verify_code"));
        mChkNextRemind = (CheckBox) view.findViewById(
                UIManager.getID(mContext,"zk_res2_chk_next_remind"));
        mAccountManager = new AccountManager();

        // Both values come from the extras of the intent that started the host activity; a missing
        // extra yields null, which is passed on to bindTel as is.
        accessToken = getActivity().getIntent().getStringExtra("access_token");
        uid = getActivity().getIntent().getStringExtra("user_id");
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes on every toggle, so the stored value is always the box's latest state.
        PreferenceUtil.putBoolean(mContext,"is_remind_bind_phone", isChecked);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == bindPhoneBtn.getId())
            bindPhone();
        else if (id == getVerificationCodeBtn.getId())
            requestVerifyCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext,"zk_res2_fragment_bind_phone"),
                container, false);
        return view;
    }

    // 绑定手机号码
    private void bindPhone() {
        String phone = accountEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        // Checks run in this order: empty number, then number format, then whether a code was
        // requested, then empty code. The first that fails shows its toast and stops. For example,
        // a valid number with a typed code but no send tap gets the "get code first" toast.
        if (phone.isEmpty())
            UiUtil.showShortToast(mContext, "请输入手机号～");
        else if (!ValidatorUtil.validatePhoneNum(phone))
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        else if (!isVerifyCodeBtnClick)
            UiUtil.showShortToast(mContext, "请先获取验证码～");
        else if (TextUtils.isEmpty(verifyCode))
            UiUtil.showShortToast(mContext, "请输入验证码～");
        else {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserAccount(UserDao.getInstance(mContext).findPassword(UserDao.CURRENT));
            userInfo.setTelNum(phone);
            userInfo.setVerifyCode(verifyCode);
            userInfo.setToken(accessToken);
            userInfo.setUid(uid);
            // Both callbacks use UI-thread toasts. On success, the cast requires the attached
            // context to be an Activity so it can be finished.
            mAccountManager.bindTel(userInfo, new UnionCallBack() {
                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                }

                @Override
                public void onSuccess(Object data) {
                    UiUtil.showShortToastOnUiThread(mContext, "绑定手机号码成功");
                    ((Activity) mContext).finish();
                }
            });
        }
    }

    // 获取手机号验证码
    private void requestVerifyCode() {
        String phone = accountEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phone))
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        else {
            // The button is disabled and the countdown started before the server answers, so
            // repeated taps can't send again within 60 s. Only the failure path undoes this early.
            getVerificationCodeBtn.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(phone);
            userInfo.setUnionEvent("phone_bind");
            mAccountManager.requestVerifyCode(userInfo, new UnionCallBack() {
                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(mContext, msg);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countDownTimer.cancel();
                            getVerificationCodeBtn.setClickable(true);
                            getVerificationCodeBtn.setText("重新发送");
                        }
                    });
                }

                @Override
                public void onSuccess(Object data) {
                }
            });
        }
    }

    /**
     * Runs 60000 ms with a tick about every 1000 ms, and onFinish makes the button clickable
     * again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59400 ms left shows as 59.
            getVerificationCodeBtn.setText(millisUntilFinished/1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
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
