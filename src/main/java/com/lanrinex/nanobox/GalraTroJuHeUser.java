/*
 * Forwards login, logout, exit, role data, game switching and mini-game opening to the
 * GalraTroJuHeSDK singleton, using the Activity given at construction. Constructing it starts SDK
 * initialisation with NaNoSDK's parameters, so an instance must exist before login can succeed.
 * After host verification, onPostAuth passes results with onWhat 1 on to the SDK's onLoginRsp.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.LoginResult;

/**
 * 张坤聚合平台
 */
public class GalraTroJuHeUser extends NaNoUserAdapter {
	private Activity mActivity = null;
	/**
	 * isSupportMethod returns true only for these four exact, case-sensitive names; pay is not
	 * among them.
	 */
	private String[] supportMethodStrings = { "login", "logout", "exit", "submitExtraData" };

	public GalraTroJuHeUser(Activity activity) {
		mActivity = activity;
		GalraTroJuHeSDK.getInstance().initSDK(NaNoSDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		boolean isSupport = false;
		for (String string : supportMethodStrings) {
			if (string.equals(methodName)) {
				isSupport = true;
				break;
			}
		}
		return isSupport;
	}

	@Override
	public void login() {
		GalraTroJuHeSDK.getInstance().login(mActivity);
	}

	@Override
	public void logout() {
		GalraTroJuHeSDK.getInstance().logout(mActivity);

	}

	@Override
	public void exit() {
		GalraTroJuHeSDK.getInstance().exitSDK(mActivity);

	}

	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		GalraTroJuHeSDK.getInstance().submitExtraData(mActivity, userExtraData);

	}

	@Override
	public void onPostAuth(int onWhat, LoginResult loginResult) {
		super.onPostAuth(onWhat, loginResult);
		if (onWhat == 1) {
			GalraTroJuHeSDK.getInstance().onLoginRsp(loginResult);
		}

	}
	
	/**
	 * 切换游戏
	 */
	public void jumpToOtherGames()
	{
		GalraTroJuHeSDK.getInstance().jumpToOtherGames();
	}
	
	
	/**
	 * 小游戏 传参确认打开哪个小游戏
	 */
	public void openMiniGame(String level)
	{
		GalraTroJuHeSDK.getInstance().openMiniGame(level);
	}

}
