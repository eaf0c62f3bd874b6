/*
 * Shows a one-tap registration screen that pre-fills a server-supplied account and password,
 * registers them once the agreement box is checked, and then logs in with them. The host must be a
 * FragmentContainerActivity: it supplies the login callback in initVariable and saves the account
 * image after registration. Server callbacks hide the progress dialog and post widget updates back
 * to the UI thread through runOnUiThread. initVariable must run before initView, because
 * getRegisterInfo writes into the fields it sets.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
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
 * 一键注册Fragment
 */
public class OneKeyRegisterFragment extends BaseFragment
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  private Context mContext;
  private View view;
  private Button registerBtn;
  private AccountManager mAccountManager;
  private EditText accountEtx;
  private EditText passwordEtx;
  private CheckBox passwordChk;
  private CheckBox agreementChk;
  private TextView agreementTv;
  private ImageView ivService;

  /**
   * Login callback taken from the host activity; the final login after registration reports
   * through it.
   */
  private UnionCallBack<LoginResponse> unionCallBack;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(UIManager.getLayout(mContext,"zk_res2_fragment_one_key_register"), container, false);
    return view;
  }

  @Override protected void initView() {
    // Fetching registration details as soon as the view is ready fills both fields without user
    // input.
    getRegisterInfo();
  }

  @Override protected void initVariable() {
    accountEtx = (EditText) view.findViewById(UIManager.getID(mContext,"zk_res2_tx_one_key_register_account"));
    passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext,"zk_res2_etx_one_key_register_pwd"));
    agreementChk = (CheckBox) view.findViewById(UIManager.getID(mContext,"zk_res2_chk_agreement"));
    agreementTv = (TextView) view.findViewById(UIManager.getID(mContext,"zk_res2_tv_protocol"));
    registerBtn = (Button) view.findViewById(UIManager.getID(mContext,"zk_res2_btn_at_once_register"));
    passwordChk = (CheckBox) view.findViewById(UIManager.getID(mContext,"zk_res2_chk_password"));
    ivService = (ImageView) view.findViewById(UIManager.getID(mContext,"zk_res2_iv_service"));
    mAccountManager = new AccountManager();

    // This cast fails if the host activity is not a FragmentContainerActivity.
    unionCallBack = ((FragmentContainerActivity) getActivity()).getUnionCallBack();
  }

  @Override protected void initListener() {
    registerBtn.setOnClickListener(this);
    passwordChk.setOnCheckedChangeListener(this);
    agreementTv.setOnClickListener(this);
    ivService.setOnClickListener(this);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    LogUtil.d("buttonView.getId() = " + compoundButton.getId() + checked);
    if (compoundButton.getId() == passwordChk.getId()) {
      // Toggling the password checkbox switches the password field between visible and masked.
      UiUtil.setPasswordVisibility(checked, passwordEtx);
    }
  }

  private void getRegisterInfo() {
    UiUtil.showProgressDialog(mContext);
    mAccountManager.getRegisterInfo(new UnionCallBack<UserInfo>() {
      @Override public void onSuccess(final UserInfo userInfo) {
        UiUtil.hideProgressDialog(mContext);
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            accountEtx.setText(userInfo.getUserAccount());
            passwordEtx.setText(userInfo.getPassword());
            // Places the cursor after the last password character; for example, an 8-character
            // password puts it at index 8.
            passwordEtx.setSelection(userInfo.getPassword().length());
          }
        });
      }

      @Override public void onFailure(final String msg) {
        UiUtil.hideProgressDialog(mContext);
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            UiUtil.showShortToast(mContext, msg);
          }
        });
      }
    });
  }

  private void register() {
    // Without the agreement box checked, nothing is sent and only a toast is shown.
    if (agreementChk.isChecked()) {
      final String account = accountEtx.getText().toString();
      final String password = passwordEtx.getText().toString();

      // validateInput decides whether the account and password are acceptable before any request
      // is made.
      if (UiUtil.validateInput(getActivity(), account, password)) {
        final UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(account);
        userInfo.setPassword(password);

        UiUtil.showProgressDialog(mContext);

        mAccountManager.register(userInfo, new UnionCallBack() {
          @Override public void onSuccess(Object result) {
            UiUtil.hideProgressDialog(mContext);
            // After a successful registration, the account image is saved, both register trackers
            // are notified, and then the same account and password are used to log in through the
            // host's callback.
            saveAccountToCamera(account);

            JrttUtil.setRegister(mContext);
            KsUtil.setRegister();

            mAccountManager.login(mContext, userInfo, 1, unionCallBack);
          }

          @Override public void onFailure(String msg) {
            UiUtil.hideProgressDialog(mContext);
            // Uses the UI-thread toast variant because this callback may not run on the main
            // thread.
            UiUtil.showShortToastOnUiThread(mContext, msg);
          }
        });
      }
    } else {
      UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
    }
  }

  /**
   * 将账号密码保存到相册中
   *
   * @param account 账号
   */
  private void saveAccountToCamera(final String account) {
    // The worker thread immediately posts back to the UI thread, where the host activity saves the
    // image. The toast appears only if that save returns true.
    new Thread(new Runnable() {
      @Override public void run() {




        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override public void run() {
            if (((FragmentContainerActivity) mContext).saveAccountToCamera(account)) {
              UiUtil.showShortToast(mContext, "账号密码已截图保存至相册");
            }
          }
        });





      }
    }).start();
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();
    if (id == registerBtn.getId()) {
      register();
    } else if (id == agreementTv.getId()) {
      // The numbers 12 and 13 are passed straight through to InvokeUi to choose which common
      // container screen opens.
      InvokeUi.invokeFragmentCommonContainer(mContext, 12);
    } else if (id == ivService.getId()) {
      InvokeUi.invokeFragmentCommonContainer(getActivity(), 13);
    }
  }
}
