/*
 * Hosts the SDK's login and registration screens as fragments under a three-tab radio bar, showing
 * one fragment at a time. onCreate reads the register type, then initVariable builds the user
 * info, views and fragments, and initView picks the first fragment from the "FragmentType" extra;
 * this order matters because initView uses what initVariable creates. onNewIntent and tab clicks
 * later switch fragments through switchFragment, while adapterRadioBtn swaps the tab icons to
 * match. Fragments report login results through getUnionCallBack, which forwards them to
 * UnionSDK.sLoginInnerCallback and closes the activity on success.
 */
package com.galratro.ui2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.db.UserDao;
import com.galratro.core.interfaces.UnionCallBack;
import com.zk.chameleon.channel.res.UIManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.core.utils.UiUtil;
import com.galratro.ui.base.BaseFragment;
import com.galratro.ui.base.BaseFragmentActivity;
import com.galratro.ui2.fragment.AccountLoginFragment;
import com.galratro.ui2.fragment.OneKeyRegisterFragment;
import com.galratro.ui2.fragment.OnekeyLoginFragment;
import com.galratro.ui2.fragment.PhoneLoginFragment;
import com.galratro.ui2.fragment.PhoneRegister2Fragment;

import java.io.File;
import java.io.FileOutputStream;

public class FragmentContainerActivity extends BaseFragmentActivity
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup tabGroup;
	private RadioButton oneKeyLoginTabRbtn, accountLoginTabRbtn, phoneLoginTabRbtn;
	private FragmentManager fragmentManager;
	/**
	 * Tracks the visible fragment so switchFragment can hide it and skip switching to the fragment
	 * already shown.
	 */
	private Fragment curFragment;
	/**
	 * phoneRegisterFragment is only created when the register type is "phone"; it stays null
	 * otherwise, and every use of it sits behind an isRegisterPhone check.
	 */
	private BaseFragment oneKeyRegisterFragment, phoneRegisterFragment;
	private OnekeyLoginFragment onekeyLoginFragment;
	private AccountLoginFragment accountLoginFragment;
	private PhoneLoginFragment phoneLoginFragment;
	private View content;
	private UserInfo mUserInfo;

	private UnionCallBack<LoginResponse> mUnionCallBack;
	/**
	 * Set once in onCreate before initVariable runs, because initVariable relabels the first tab
	 * and creates the phone fragment from it.
	 */
	private Boolean isRegisterPhone;
	public static boolean isOneKeyRegister = false;
	private LinearLayout llContainerFragment;
	public static final String USER_INFO = "user_info";

	/**
	 * Success forwards the result and then finishes the activity, clearing the static
	 * one-key-register flag; failure only forwards, so the screen stays open for another try.
	 */
	private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
		@Override
		public void onSuccess(LoginResponse result) {
			mUnionCallBack.onSuccess(result);
			finish();
			if (isOneKeyRegister) {
				isOneKeyRegister = false;
			}
		}

		@Override
		public void onFailure(String error) {
			mUnionCallBack.onFailure(error);
		}
	};

	/**
	 * Maps type codes to tab icons: 0, 6 and 7 all mark the one-key tab as checked, 8 the account
	 * tab and 9 the phone tab. Any other code leaves the icons unchanged.
	 */
	private void adapterRadioBtn(int fragmentType) {
		switch (fragmentType) {
			case 0:
			case 6:
			case 7:
				setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zk_res2_rbtn_quick_checked", false);
				setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zk_res2_rbtn_account_normal", false);
				setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zk_res2_rbtn_phone_normal", true);
				break;
			case 8:
				setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zk_res2_rbtn_quick_normal", false);
				setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zk_res2_rbtn_account_checked", false);
				setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zk_res2_rbtn_phone_normal", true);
				break;
			case 9:
				setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zk_res2_rbtn_quick_normal", false);
				setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zk_res2_rbtn_account_normal", false);
				setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zk_res2_rbtn_phone_checked", true);
				break;
			default:
				break;
		}
	}

	/**
	 * setCompoundDrawables draws with the bounds set here, so they are set explicitly: 18 x 18 dp
	 * for most icons, and 12.56 x 18 dp for the narrower phone icon.
	 */
	private void setRadioBtnCompoundDrawable(RadioButton btn, String drawableName, boolean isPhoneRb) {
		Drawable drawable = getResources().getDrawable(UIManager.getDrawable(this, drawableName));
		if (!isPhoneRb) {
			drawable.setBounds(0, 0, UiUtil.dp2px(this, 18), UiUtil.dp2px(this, 18));
		} else {
			drawable.setBounds(0, 0, UiUtil.dp2px(this, 12.56f), UiUtil.dp2px(this, 18));
		}
		btn.setCompoundDrawables(null, drawable, null, null);
	}

	private void switchFragment(Fragment fragment) {
		// isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so older devices skip this guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (isDestroyed()) return;
		}
		if (curFragment == fragment) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (curFragment != null) {
			transaction.hide(curFragment);
		}
		// A fragment's first display adds it to the container with commitAllowingStateLoss. Later
		// displays only show the already added fragment with a plain commit.
		if (!fragment.isAdded()) {
			transaction.add(UIManager.getID(FragmentContainerActivity.this, "zk_res2_flyt_fragment_container"),
					fragment).commitAllowingStateLoss();
		} else {
			transaction.show(fragment).commit();
		}
		// Updated right away even though the commit runs later, so the next switch hides this
		// fragment.
		curFragment = fragment;
	}

	public RadioButton getLoginTabRbtn() {
		return accountLoginTabRbtn;
	}

	public UnionCallBack<LoginResponse> getUnionCallBack() {
		return loginResponseUnionCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onCreate");
		super.onCreate(savedInstanceState);
		setContentView(UIManager.getLayout(this, "zk_res2_activity_container_fragment"));
		// A register type of "phone" makes the first tab lead to phone registration instead of
		// one-key register or login.
		isRegisterPhone = SdkInfo.getInstance().getRegisterType().equals("phone");
		initVariable();
		initView();
		initListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.d(getComponentName() + " onNewIntent");
		super.onNewIntent(intent);
		// A missing extra gives -1 here, so the current tab is kept. In initView the default is 0
		// instead, which opens the first tab.
		int fragmentType = intent.getIntExtra("FragmentType", -1);
		if (fragmentType == -1) {
			return;
		}
		switch (fragmentType) {
			case 0:
				tabGroup.check(oneKeyLoginTabRbtn.getId());

				if (isRegisterPhone) {
					switchFragment(phoneRegisterFragment);
				} else if (mUserInfo.getPassword().isEmpty()) {
					switchFragment(oneKeyRegisterFragment);
				} else {
					switchFragment(onekeyLoginFragment);
				}
				break;
			case 6:

				tabGroup.check(oneKeyLoginTabRbtn.getId());
				switchFragment(onekeyLoginFragment);
				break;

			case 7:
				tabGroup.check(oneKeyLoginTabRbtn.getId());
				switchFragment(oneKeyRegisterFragment);
				break;
			case 8:
				tabGroup.check(accountLoginTabRbtn.getId());
				switchFragment(accountLoginFragment);
				// The account extra is passed on after the switch, so the fragment is already part
				// of the transaction.
				accountLoginFragment.setAccount(intent.getStringExtra("account"));
				break;
			case 9:
				tabGroup.check(phoneLoginTabRbtn.getId());
				switchFragment(phoneLoginFragment);
				break;
		}
		// Called for every type, including unknown ones, where adapterRadioBtn does nothing.
		adapterRadioBtn(fragmentType);
	}

	@Override
	protected void initVariable() {
		// The static callback is captured once at creation, and loginResponseUnionCallBack uses it
		// later.
		mUnionCallBack = UnionSDK.sLoginInnerCallback;
		// A UserInfo passed in the intent takes priority. Otherwise one is rebuilt from UserDao,
		// and the password is only filled in when a current account exists.
		mUserInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO);
		if (mUserInfo == null) {
			mUserInfo = new UserInfo();
			UserDao userDao = UserDao.getInstance(getApplicationContext());
			// "cur" 键保存的是当前账号
			String userAccount = userDao.findPassword(UserDao.CURRENT);
			if (!userAccount.isEmpty()) {
				mUserInfo.setUserAccount(userAccount);
				// 将用户账号对应的密码设置给具体的用户
				mUserInfo.setPassword(userDao.findPassword(userAccount));
			}
		}

		// The root content view is hidden in onPause and shown again in onResume.
		content = findViewById(android.R.id.content);
		tabGroup = (RadioGroup) findViewById(UIManager.getID(this, "zk_res2_group_tab"));
		oneKeyLoginTabRbtn = (RadioButton) findViewById(
				UIManager.getID(this, "zk_res2_rbtn_tab_one_key_login"));
		accountLoginTabRbtn = (RadioButton) findViewById(
				UIManager.getID(this, "zk_res2_rbtn_tab_account_login"));
		phoneLoginTabRbtn = (RadioButton) findViewById(
				UIManager.getID(this, "zk_res2_rbtn_tab_phone_login"));
		llContainerFragment = (LinearLayout) findViewById(
				UIManager.getID(this, "zk_res2_ll_container_fragment"));
		if (isRegisterPhone) {
			oneKeyLoginTabRbtn.setText(UIManager.getString(this,"zk_res2_phone_register"));
			phoneRegisterFragment = new PhoneRegister2Fragment();
		}
		fragmentManager = getSupportFragmentManager();

		oneKeyRegisterFragment = new OneKeyRegisterFragment();
		onekeyLoginFragment = new OnekeyLoginFragment();
		accountLoginFragment = new AccountLoginFragment();
		phoneLoginFragment = new PhoneLoginFragment();
		// Turns on the remember-password preference every time the activity is created.
		PreferenceUtil.putBoolean(this.getApplicationContext(),"is_remember_password",true);
	}

	@Override
	protected void initView() {
		int fragmentType = getIntent().getIntExtra("FragmentType", 0);
		switch (fragmentType) {
			case 0:
				tabGroup.check(oneKeyLoginTabRbtn.getId());
				if (!isRegisterPhone) {
					if (mUserInfo.getPassword().isEmpty()) {
						switchFragment(oneKeyRegisterFragment);
					} else {
						switchFragment(onekeyLoginFragment);
					}
				} else {
					switchFragment(phoneRegisterFragment);
				}
				break;
			case 8:
				tabGroup.check(accountLoginTabRbtn.getId());
				switchFragment(accountLoginFragment);
				break;
			case 9:
				tabGroup.check(phoneLoginTabRbtn.getId());
				switchFragment(phoneLoginFragment);
				break;
			case 7:
				tabGroup.check(oneKeyLoginTabRbtn.getId());
				switchFragment(oneKeyRegisterFragment);
				break;
			case 6:
				tabGroup.check(oneKeyLoginTabRbtn.getId());
				switchFragment(onekeyLoginFragment);
				break;
			default:
				break;
		}

		adapterRadioBtn(fragmentType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		content.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListener() {
		oneKeyLoginTabRbtn.setOnClickListener(this);
		accountLoginTabRbtn.setOnClickListener(this);
		phoneLoginTabRbtn.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Checking the button explicitly fires onCheckedChanged, which hides the keyboard.
		tabGroup.check(id);
		if (id == phoneLoginTabRbtn.getId()) {
			adapterRadioBtn(9);
			switchFragment(phoneLoginFragment);
			// Hands the account held by the one-key login fragment over to the phone login form.
			String userAccount = onekeyLoginFragment.getUserAccount();
			if (!userAccount.isEmpty()) {
				phoneLoginFragment.setAccount(userAccount);
				//置空，不影响下次一键登录
				onekeyLoginFragment.setUserAccount("");
			}
		} else if (id == accountLoginTabRbtn.getId()) {
			adapterRadioBtn(8);
			switchFragment(accountLoginFragment);
		} else if (id == oneKeyLoginTabRbtn.getId()) {
			// Code 0 gives the same icon set as types 6 and 7.
			adapterRadioBtn(0);
			if (!isRegisterPhone) {
				if (mUserInfo.getPassword().isEmpty()) {
					switchFragment(oneKeyRegisterFragment);
				} else {
					switchFragment(onekeyLoginFragment);
				}
			} else {
				switchFragment(phoneRegisterFragment);
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		content.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard whenever the checked tab changes.
		imm.hideSoftInputFromWindow(group.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.d("FragmentContainerActivity: " + requestCode + "-----" + resultCode + "-----" + intent);
		// Only successful results are handled. Request codes 10 and 11 both close the activity,
		// and other codes are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 10:
				finish();
				break;
			case 11:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 保存当前界面截图到相机目录
	 */
	public boolean saveAccountToCamera(String pwd) {
		// Stays false unless external storage is mounted, compress reports success and no
		// exception is thrown.
		boolean isSuccess = false;  //程序执行结果
		//如果手机存在SD卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The file is named after the current time in milliseconds with a ".png" suffix. The
			// folder is created when it is missing.
			String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
			File file = new File(path, System.currentTimeMillis() + ".png");
			File fileDir = new File(path);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			//获得当前界面的View
			View view = llContainerFragment;
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap bitmap = view.getDrawingCache();

			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					// PNG is lossless, so the quality value of 90 has no effect. The result of
					// compress becomes the return value.
					isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
				} finally {
					// The stream is closed in finally, so it is released even when compress or
					// flush throws.
					out.close();
				}
				// Asks the media scanner to index the new file so it shows up in the gallery. This
				// is sent whenever writing did not throw.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * The body is empty and super is never called, so the back key does not close the login
	 * screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
