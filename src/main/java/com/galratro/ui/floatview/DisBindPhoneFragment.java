/*
 * Runs the step that removes the phone number currently bound to the account. The number comes
 * from the host activity's intent and is shown read-only. The code button validates it, disables
 * itself behind a 60-second countdown and asks the server for an SMS code. Submit checks the
 * input, then calls AccountManager.disBindTel. On success it passes the server's string and the
 * phone to the host's setExBindPhoneFragment. onAttach supplies mContext and onCreateView supplies
 * view, and initView needs both before initListener can use the buttons it finds.
 */
package com.galratro.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.UiUtil;
import com.galratro.core.utils.ValidatorUtil;
import com.galratro.ui.base.BaseFragment;

public class DisBindPhoneFragment extends BaseFragment{
	private Button btn_code,zk_bind_btn_submit;
    private EditText etx_phone_number;
    private EditText etx_code;
    private String phone;
    /**
     * Set to true only after a code request passes phone validation, and never set back to false,
     * not even when that request fails; submit refuses to go on while it is false.
     */
    private boolean isVerifyCodeBtnClick = false;
    private View view ;
    
    private AccountManager mAccountManager;
	
    /**
     * Cast to Activity in several places, and on success to CommonFragmentContainerActivity, so
     * unbinding only completes inside that activity.
     */
    protected Context mContext;

	@Override
	protected void initVariable() {
	
	}

	@Override
	protected void initView() {
		// Reads the inflated layout, so this must run after onCreateView; each id is looked up by
		// resource name through UIManager.
		btn_code=(Button) view.findViewById(UIManager.getID(mContext, "zk_float_btn_account_bind_phone_get_code"));
		zk_bind_btn_submit=(Button) view.findViewById(UIManager.getID(mContext, "zk_bind_btn_submit"));
        etx_phone_number = (EditText) view.findViewById(UIManager.getID(mContext, "zk_float_btn_account_bind_phone_number"));
        etx_code = (EditText) view.findViewById(UIManager.getID(mContext, "zk_float_btn_account_bind_phone_code"));
        initData();
	}

	private void initData() {
		mAccountManager = new AccountManager();
		
		// The number to unbind comes from the intent extra "tel", not from the text field, and is
		// what gets sent to the server.
		phone = ((Activity) mContext).getIntent().getStringExtra("tel");
		
		// The field shows the result of ValidatorUtil.ellipsesTel while phone keeps the full
		// value, and turning off focus stops the user editing the shown number.
		etx_phone_number.setText(ValidatorUtil.ellipsesTel(phone));
		etx_phone_number.setFocusable(false);
	}
	
	 /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        if (!UiUtil.validateTel(mContext, phone)) {
            return;
        }

        // The button is disabled and the countdown starts before the server answers, so repeated
        // taps cannot send parallel requests; onFailure reverts this through resetGetSMSCode.
        btn_code.setClickable(false);
        countDownTimer.start();
        isVerifyCodeBtnClick = true;

        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phone);
        userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());
        // The event "phone_disbind" marks this as an unbind code request; the exchange screen
        // sends "phone_bind" through the same AccountManager method.
        userInfo.setUnionEvent("phone_disbind");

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
     * Counts 60 seconds in 1-second ticks, and integer division turns the remaining milliseconds
     * into whole seconds, e.g. 59987 / 1000 = 59; onFinish re-enables the button.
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
        // Cancelling first stops a later tick from overwriting the resend label set below.
        countDownTimer.cancel();
    	btn_code.setClickable(true);
    	btn_code.setText("重新发送");
    }

    public void disBindTel(){
   	
    String code = etx_code.getText().toString();
    // This message shows only when both phone and code are empty; otherwise checks go on in order:
    // a code was requested, the phone is valid, the SMS code is valid.
    if (phone.isEmpty() && code.isEmpty()) {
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
    mAccountManager.disBindTel(userInfo, new UnionCallBack<String>() {
        @Override
        public void onSuccess(final String object) {
            // Both the server result and the phone are handed to the host activity on the UI
            // thread, and the host decides what screen follows.
            final CommonFragmentContainerActivity activity=(CommonFragmentContainerActivity) mContext;
			
			activity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	activity.setExBindPhoneFragment(object,phone);
			    }
			});
           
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
        // Every other method uses this stored context, including inflation in onCreateView, which
        // the framework calls after onAttach.
        this.mContext=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(UIManager.getLayout(mContext, "zk_fragment_disbind_phone"), container, false);     
        return view;
    }

    @Override
	protected void initListener() {
	    btn_code.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	            requestVerifyCode();
	        }
	    });
	    
	    zk_bind_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				disBindTel();
			}
		});
	}

    @Override
    public void onDestroy() {
        // A countdown still running would go on holding this screen and setting its button.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
