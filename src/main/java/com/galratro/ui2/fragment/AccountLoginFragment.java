/*
 * Account-and-password login screen hosted by FragmentContainerActivity. onAttach keeps the
 * context, and onCreateView inflates the layout into view. initVariable then finds the widgets in
 * that view, and initListener wires them, so the three must run in that order. A login tap first
 * checks two special input pairs, a debug-info dialog and a simulated analytics report, and only
 * when neither matches does it log in through AccountManager. The login result is passed unchanged
 * to the container activity's callback. The other entries open further container screens through
 * InvokeUi.
 */
package com.galratro.ui2.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sdk.invoke.InvokeUi;
import com.galratro.core.common.bean.DeviceInfo;
import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.JrttUtil;
import com.galratro.core.utils.KsUtil;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.UiUtil;
import com.galratro.ui.base.BaseFragment;
import com.galratro.ui2.activity.FragmentContainerActivity;

/**
 * 账号登录fragment
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{
    private View view;
    private Button loginBtn;
    private CheckBox passwordChk;
    private LinearLayout llForgetPassword, llAccountRegister;
    private ImageView ivService;
    private EditText accountEtx,passwordEtx;
    private Context mContext;
    private AccountManager mAccountManager;
    private UnionCallBack<LoginResponse> mUnionCallBack;
    private String account;
    private String password;

    /**
     * Always stores the account. Once initVariable has found the widgets, it also fills the
     * account field and moves the cursor to the password field. Before that point, only the field
     * is stored.
     */
    public void setAccount(String account){
        this.account = account;
        if (accountEtx != null){
            accountEtx.setText(account);
            // Turning off touch focus here keeps the cursor on the password field; the touch
            // listener set in initListener turns it back on when the user taps the account field.
            accountEtx.setFocusableInTouchMode(false);

            passwordEtx.setFocusable(true);
            passwordEtx.setFocusableInTouchMode(true);
            passwordEtx.requestFocus();
        }
    }

    @Override
    protected void initListener() {
        loginBtn.setOnClickListener(this);
        llForgetPassword.setOnClickListener(this);
        llAccountRegister.setOnClickListener(this);
        passwordChk.setOnCheckedChangeListener(this);
        ivService.setOnClickListener(this);

        accountEtx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch is not consumed; the EditText still gets the event
                // and can take focus now that the flag is set again.
                accountEtx.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(
                UIManager.getID(mContext,"zk_res2_etx_account"));
        passwordEtx = (EditText) view.findViewById(
                UIManager.getID(mContext,"zk_res2_etx_pwd"));
        loginBtn = (Button) view.findViewById(UIManager.getID(mContext,"zk_res2_btn_login"));
        passwordChk = (CheckBox) view.findViewById(UIManager.getID(mContext,"zk_res2_chk_password"));
        llForgetPassword = (LinearLayout) view.findViewById(
                UIManager.getID(mContext,"zk_res2_ll_forget_pwd"));
        llAccountRegister = (LinearLayout) view.findViewById(
                UIManager.getID(mContext,"zk_res2_ll_account_register"));
        ivService = (ImageView) view.findViewById(UIManager.getID(mContext,"zk_res2_iv_service"));
        // When the SDK's register type is "phone", the account-register entry is hidden, so its
        // click branch in onClick can't fire.
        if (SdkInfo.getInstance().getRegisterType().equals("phone"))
            llAccountRegister.setVisibility(View.GONE);

        mAccountManager = new AccountManager();
        // The cast requires the host to be FragmentContainerActivity; any other host throws
        // ClassCastException here. That activity's callback receives every login outcome from this
        // screen.
        mUnionCallBack = ((FragmentContainerActivity) getActivity()).getUnionCallBack();
    }

    @Override
    protected void initView() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged; nothing else reacts to it.
        LogUtil.d(requestCode + "-----" + resultCode + "-----" + data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the box is checked, UiUtil makes the password readable; when it is unchecked, the
        // password is masked again.
        if (buttonView.getId() == passwordChk.getId())
            UiUtil.setPasswordVisibility(isChecked,passwordEtx);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == loginBtn.getId()){
            // The && short-circuits, so mediaReports runs only when the debug pair did not match,
            // and login runs only when neither matched. For example, with the debug pair in both
            // fields, only the info dialog opens and no server call is made.
            if(!showApkInfo() && !mediaReports())
                login();
        }
        else if (id == llForgetPassword.getId())
            InvokeUi.invokeFragmentCommonContainer(getActivity(), 16);
        else if (id == llAccountRegister.getId())
            InvokeUi.invokeFragmentCommonContainer(getActivity(), 10, 10);
        else if (id == ivService.getId())
            InvokeUi.invokeFragmentCommonContainer(getActivity(), 13);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zk_res2_fragment_account_login"),
                container, false);
        return view;
    }

    // 执行登录
    private void login() {
        // Reads the fields again at tap time. If validateInput rejects them, nothing is sent.
        account = accountEtx.getText().toString();
        password = passwordEtx.getText().toString();
        if (UiUtil.validateInput(getActivity(),account,password)) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserAccount(account);
            userInfo.setPassword(password);
            UiUtil.showProgressDialog(getActivity());
            // Both outcomes are forwarded untouched to the container's callback; the progress
            // dialog opened above is not closed by this method.
            mAccountManager.login(getActivity(), userInfo, 1,
                    new UnionCallBack<LoginResponse>() {
                @Override
                public void onFailure(String msg) {
                    mUnionCallBack.onFailure(msg);
                }

                @Override
                public void onSuccess(LoginResponse data) {
                    mUnionCallBack.onSuccess(data);
                }
            });
        }
    }

    /**
     * Returns true only when both fields equal the debug literal. It then shows app id, SDK
     * version, app version code, OS version and IMEI in an alert, and the true result makes
     * onClick skip login. It also overwrites the account and password fields as a side effect.
     */
    private boolean showApkInfo() {
        account = accountEtx.getText().toString();
        password = passwordEtx.getText().toString();
        if (account.equals("######000000") && password.equals("######000000")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            StringBuilder sb = new StringBuilder();
            sb.append("AppId = ");
            sb.append(SdkInfo.getInstance().getAppId());
            sb.append("\n");
            sb.append("SdkVersion = ");
            sb.append(SdkInfo.getInstance().getSdkVersion());
            sb.append("\n");
            sb.append("application_version = ");
            sb.append(DeviceInfo.getInstance().getVersionCode());
            sb.append("\n");
            sb.append("SystemVersion = ");
            sb.append(DeviceInfo.getInstance().getSystemVersion());
            sb.append("\n");
            sb.append("IMEI = ");
            sb.append(DeviceInfo.getInstance().getIMEI());
            builder.setMessage(sb.toString());
            builder.setTitle("Debug info");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    // -- 媒体测试(每次执行其他操作之前门进行判断,先执行媒体模拟上报步骤) --
    private Boolean mediaReports() {
        // 虚拟上报流程,账号和密码都要改成######000001
        // 用户点击登录按钮
        account = accountEtx.getText().toString();
        password = passwordEtx.getText().toString();
        // Both conditions must hold: a non-empty media type from SdkInfo, and both fields equal to
        // the second literal. TextUtils.isEmpty also treats null as empty.
        final String sdkTP = SdkInfo.getInstance().getmSDKTP();
        if (sdkTP != null && !TextUtils.isEmpty(sdkTP) && account.equals("######000001")
                && password.equals("######000001")) {
            // Sends the register event to both analytics helpers at once. The purchase report
            // follows later, and the true result stops the real login.
            KsUtil.setRegister();
            JrttUtil.setRegister(mContext);
            UiUtil.showShortToastOnUiThread(mContext, "注册模拟上报成功==当前媒体:" + sdkTP);

            // The handler is bound to the main looper, so the delayed report and its toast run on
            // the UI thread. The delay is 30 * 1000 = 30000 ms.
            Handler handler = new Handler(mContext.getMainLooper());
            // 支付:三十秒之后模拟上报
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KsUtil.setPurchase(6.0);
                    PayInfo payInfo = new PayInfo();
                    payInfo.setOrder_no("temp_123456789");          // 渠道商给cp的单号
                    payInfo.setProduct_name("temp_productName");    // 商品名
                    payInfo.setProduct_id("temp_product_id");       // 产品id
                    payInfo.setProduct_amount(3000);               // 当前价格(分)
                    payInfo.setPay_type(0);                           // 支付类型
                    payInfo.setTotal_charge(600);                   // 总价格(分)
                    payInfo.setCurrency_code("CNY");
                    JrttUtil.setPurchase(payInfo);
                    UiUtil.showShortToastOnUiThread(mContext, "支付模拟上报成功==当前媒体:" + sdkTP);
                }
            }, 30 * 1000);

            return true;
        } else
            return false;
    }
}
