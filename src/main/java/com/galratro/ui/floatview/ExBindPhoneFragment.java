/*
 * Runs the second step of changing the bound phone: the user types a new number, requests an SMS
 * code for it and submits. Tapping the code button copies the trimmed field text into phone and
 * then sends the request, with the same 60-second countdown as the unbind screen. On submit,
 * exBindTel sends the new number, its code and the access token together with the old number and
 * old code given earlier through setDisBindCode. On success it shows a toast, finishes the host
 * activity and passes the new number to AccountActivity.setBindPhoneData.
 */
package com.galratro.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.UiUtil;
import com.galratro.ui.base.BaseFragment;

public class ExBindPhoneFragment extends BaseFragment{
	private Button btn_code,zk_bind_btn_submit;
    private EditText etx_phone_number;
    private EditText etx_code;
    private String phone;
    /**
     * Becomes true once a code request passes validation and is never cleared, not even when that
     * request fails.
     */
    private boolean isVerifyCodeBtnClick = false;
    private View view;
    private AccountManager mAccountManager;
    protected Context mContext;
    /**
     * Both stay empty strings unless setDisBindCode is called before submit, and exBindTel sends
     * whatever they hold.
     */
    private String oldPhone="";//老手机号
    private String disBindCode="";//老手机验证码
    


	@Override
	protected void initVariable() {
	}

	@Override
	protected void initView() {
		btn_code=(Button) view.findViewById(UIManager.getID(mContext, "zk_float_btn_account_bind_phone_get_code"));
		zk_bind_btn_submit=(Button) view.findViewById(UIManager.getID(mContext, "zk_bind_btn_submit"));
        etx_phone_number = (EditText) view.findViewById(UIManager.getID(mContext, "zk_float_btn_account_bind_phone_number"));
        etx_code = (EditText) view.findViewById(UIManager.getID(mContext, "zk_float_btn_account_bind_phone_code"));
        
        
        // The number field is made editable and focused, and the soft keyboard is toggled so it
        // shows when hidden.
        etx_phone_number.setFocusable(true);
        etx_phone_number.setFocusableInTouchMode(true);
        etx_phone_number.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mContext        
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);     
        initData();
	}

	private void initData() {
		mAccountManager = new AccountManager();
	}
	
	 /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // phone is the value the click listener copied from the field just before this call.
        if (!UiUtil.validateTel(mContext, phone)) {
            return;
        }

        btn_code.setClickable(false);
        countDownTimer.start();
        isVerifyCodeBtnClick = true;

        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phone);
        userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());
        // Same request path as unbinding, but the event "phone_bind" marks it as a code for the
        // new number.
        userInfo.setUnionEvent("phone_bind");

        mAccountManager.requestVerifyCodeDisBind(userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(String errorMsg) {
                UiUtil.showShortToastOnUiThread(mContext, errorMsg);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetGetSMSCode();
                    }
                });
            }
        });
    }

    /**
     * 60 seconds in 1-second ticks; e.g. 42310 ms left shows 42 because of integer division, and
     * onFinish makes the button usable again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_code.setText( millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
        	btn_code.setClickable(true);
        	btn_code.setText("重新发送");
        }
    };

    private void resetGetSMSCode() {
        // Cancelled first so no pending tick replaces the resend label.
        countDownTimer.cancel();
    	btn_code.setClickable(true);
    	btn_code.setText("重新发送");
    }

    public void exBindTel(){
   	
    // The code is read at submit time, but phone keeps the value from the last code request, so
    // edits to the field after that request are not sent.
    String code = etx_code.getText().toString();
    // phone stays null until the code button has been pressed
    if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)) {
    	UiUtil.showShortToast(mContext, "请输入手机号～");
        return;
    }

    if (!isVerifyCodeBtnClick) {
    	UiUtil.showShortToast(mContext, "请先获取验证码～");
        return;
    }

    if (!UiUtil.validateTel(mContext, phone)) {
        return;
    }

    if (!UiUtil.validateSmsCode(mContext, code)) {
        return;
    }

    UserInfo userInfo = new UserInfo();
    userInfo.setTelNum(phone);
    userInfo.setVerifyCode(code);
    userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());

    //调用服务
    mAccountManager.exBindTel(oldPhone, disBindCode, userInfo, new UnionCallBack() {
        @Override
        public void onSuccess(Object object) {
        	// The toast, finishing the activity and storing the new number all happen inside the
        	// callback, in that order.
        	UiUtil.showShortToastOnUiThread(mContext, "换绑手机成功");
        	((Activity) mContext).finish();
        	AccountActivity.setBindPhoneData(phone);
        }

        @Override
        public void onFailure(String errorMsg) {
        	UiUtil.showShortToastOnUiThread(mContext, errorMsg);
        }
    });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zk_fragment_exbind_phone"), container, false);     
        return view;
    }

    @Override
	protected void initListener() {
	    btn_code.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	// The number is read again on every tap, so each request uses the field's current
	        	// trimmed text.
	        	phone=etx_phone_number.getText().toString().trim();
	            requestVerifyCode();
	        }
	    });
	    
	    zk_bind_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exBindTel();
			}
		});
	}
	
	/**
	 * The code comes first and the old number second, the reverse of the field order shown above;
	 * they should be set before the user submits.
	 */
	public void setDisBindCode(String disBindCode,String oldPhone){
		this.disBindCode=disBindCode;
		this.oldPhone = oldPhone;
	}

    @Override
    public void onDestroy() {
        // A countdown still running would go on holding this screen and setting its button.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
