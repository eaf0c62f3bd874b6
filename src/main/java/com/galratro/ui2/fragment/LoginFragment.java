/*
 * Shows a login screen that logs in with an account name, typed or picked from a dropdown of
 * stored accounts, and sends the saved-password marker instead of a typed password. Views and
 * widget ids are resolved by name through UIManager using the Context stored in onAttach.
 * initVariable finds the widgets and creates the DAO and AccountManager, so it must run before
 * initView and initListener use them. Clicks are routed by view id to the dropdown, to login, or
 * to the other-login screen, and login results go to UnionSDK.sLoginInnerCallback.
 */
package com.galratro.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.db.UserDao;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.core.utils.UiUtil;
import com.galratro.ui.base.BaseFragment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 登录Fragment
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

  private EditText accountEtx;
  private LinearLayout accountLlyt;
  private Button enterGameBtn;
  private TextView tvOtherLogin;

  /**
   * Set in onAttach and used for every resource lookup. It is also cast to Activity, so the host
   * must be an Activity and attachment must come before onCreateView.
   */
  private Context mContext;
  private AccountManager mAccountManager;
  private View view;

  private PopupWindow popupWindow;
  private UserDao userDao;
  /**
   * Reloaded from the DAO each time the dropdown opens; AccountAdapter reads its rows and its
   * count from this list.
   */
  private List<UserInfo> userInfos;
  private ListView accountLv;
  /**
   * Tracks whether the dropdown is open. chooseAccount, onItemClick and onHiddenChanged each set
   * it when they open or close the popup.
   */
  private Boolean isPopupWindowShow = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(UIManager.getLayout(mContext, "zk_res2_fragment_login"), container,
        false);
    return view;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Closing the dropdown when the fragment is hidden keeps it off other screens. Resetting the
    // flag makes the next row click open the dropdown rather than try to close it.
    if (hidden) {
      if (popupWindow != null) {
        if (popupWindow.isShowing()) {
          popupWindow.dismiss();
          isPopupWindowShow = false;
        }
      }
    }
  }

  @Override
  protected void initView() {
    // Pre-fills the account field with what userDao.findPassword returns for UserDao.CURRENT.
    // userDao is set in initVariable, so that must have run first.
    accountEtx.setText(userDao.findPassword(UserDao.CURRENT));
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    int id = v.getId();
    if (id == accountLlyt.getId()) {
      chooseAccount();
    } else if (id == enterGameBtn.getId()) {
      login();
    } else if (id == tvOtherLogin.getId()) {
      // Opens the main SDK screen and finishes this activity, so the login screen is not left
      // underneath.
      InvokeUi.invokeMain(mContext, null);
      ((Activity) mContext).finish();
    }
  }

  /**
   * 选择账号
   */
  private void chooseAccount() {
    // A second click while the dropdown is open closes it instead of building another one.
    if (popupWindow != null && isPopupWindowShow) {
      isPopupWindowShow = false;
      popupWindow.dismiss();
    } else {
      // 隐藏键盘
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(accountLlyt.getWindowToken(), 0);

      userInfos = userDao.findAllByTimeOrder();

      View view = getActivity().getLayoutInflater()
          .inflate(UIManager.getLayout(mContext,"zk_res2_lv_account"), null);
      accountLv = (ListView) view.findViewById(UIManager.getID(mContext,"zk_res2_lv_account"));
      accountLv.setVerticalScrollBarEnabled(false);
      accountLv.setAdapter(new AccountAdapter());
      accountLv.setOnItemClickListener(this);

      // Popup height is counted in rows of accountLlyt's height: 3 rows, or fewer when there are
      // fewer than 4 accounts, plus 2 pixels per row. For example, a row height of 120 and 6
      // accounts gives 3*120+2*3 = 366, 2 accounts give 244, and no accounts give 0.
      double size = 3;
      if (userInfos.size() < 4) {
        size = userInfos.size();
      }

      popupWindow = new PopupWindow(view, accountLlyt.getWidth(),
          (int) ((size * accountLlyt.getHeight()) + 2 * size));

      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
      int[] location = new int[2];
      accountLlyt.getLocationOnScreen(location);
      // With TOP|LEFT the offsets are screen coordinates. y is the row's bottom minus 1, so the
      // dropdown overlaps the row by one pixel and lines up with its left edge.
      popupWindow.showAtLocation(accountLlyt, Gravity.TOP | Gravity.LEFT, location[0],
          location[1] + accountLlyt.getHeight() - 1);
      isPopupWindowShow = true;
    }
  }

  /**
   * 登录
   */
  private void login() {
    UserInfo userInfo = new UserInfo();
    userInfo.setUserAccount(accountEtx.getText().toString());
    // Only the account comes from the input; the password is the saved-password marker.
    userInfo.setPassword(AccountManager.SAVED_PASSWORD);

    UiUtil.showProgressDialog(getActivity());

    mAccountManager.login(getActivity(), userInfo, 1, new UnionCallBack<LoginResponse>() {

      @Override
      public void onSuccess(LoginResponse result) {
        // On success the result goes to the SDK's static login callback, and the host activity is
        // finished.
        UnionSDK.sLoginInnerCallback.onSuccess(result);
        ((Activity) mContext).finish();
      }

      @Override
      public void onFailure(String msg) {
        // On failure only the callback is told, and the screen stays open for another attempt.
        UnionSDK.sLoginInnerCallback.onFailure(msg);
      }
    });
  }

  @Override
  protected void initVariable() {
    accountEtx =
        (EditText) view.findViewById(UIManager.getID(mContext, "zk_res2_etx_account"));
    enterGameBtn =
        (Button) view.findViewById(UIManager.getID(mContext, "zk_res2_btn_login"));
    tvOtherLogin = (TextView) view.findViewById(UIManager.getID(mContext, "zk_res2_other_login"));
    accountLlyt =
        (LinearLayout) view.findViewById(UIManager.getID(mContext, "zk_res2_llyt_login_account"));
    userDao = UserDao.getInstance(getActivity());
    mAccountManager = new AccountManager();

    // Stores true for is_remember_password every time the fragment is set up.
    PreferenceUtil.putBoolean(mContext, "is_remember_password", true);
  }

  @Override
  protected void initListener() {
    accountLlyt.setOnClickListener(this);
    enterGameBtn.setOnClickListener(this);
    tvOtherLogin.setOnClickListener(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Reads the account from the tapped row's text, which getView filled from userInfos at that
    // position.
    TextView tvItem = (TextView) view.findViewById(UIManager.getID(mContext,"zk_res2_tv_item"));
    accountEtx.setText(tvItem.getText());
    popupWindow.dismiss();
    isPopupWindowShow = false;
  }

  private class AccountAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return userInfos.size();
    }

    @Override
    public Object getItem(int position) {
      return userInfos.get(position).getUserAccount();
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A fresh row is inflated on every call; convertView is not reused.
      View view = getActivity().getLayoutInflater()
          .inflate(UIManager.getLayout(mContext,"zk_res2_tv_lv_account_item"), null);
      TextView tvItem = (TextView) view.findViewById(UIManager.getID(mContext,"zk_res2_tv_item"));
      tvItem.setText(userInfos.get(position).getUserAccount());
      view.setBackgroundResource(UIManager.getDrawable(mContext,"zk_selector_lv_item_account"));
      return view;
    }
  }


  @Override
  public void onDestroyView() {
    // If this class is a support-library Fragment, its private mChildFragmentManager is set to
    // null by reflection before the base teardown. A missing or inaccessible field throws
    // RuntimeException. A missing support class only prints a stack trace, and super.onDestroyView
    // still runs.
    try {
      Class clazz = Class.forName("android.support.v4.app.Fragment");
      if (clazz.isAssignableFrom(getClass())) {
        LogUtil.d("onDestroyView");
        try {
          Field f = android.support.v4.app.Fragment.class.getDeclaredField("mChildFragmentManager");
          f.setAccessible(true);
          f.set(this, null);
        } catch (NoSuchFieldException e) {
          throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    super.onDestroyView();
  }


}
