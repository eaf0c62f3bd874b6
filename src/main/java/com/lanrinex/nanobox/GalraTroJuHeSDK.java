/*
 * Bridges the host NaNoSDK to the ZKChannelInterface channel library through a singleton that is
 * created on first use. initSDK(SDKParams) reads the game id, starts channel initialisation and
 * registers a lifecycle forwarder; login, pay, role reports, exit and login-verification results
 * are then routed to the channel. A single SDKState field gates login and pay, and only the
 * successful init callback lifts it to StateInited, so initialisation must finish before either
 * proceeds. Outcomes reach the host as numeric codes through NaNoSDK.onResult, onLoginResult and
 * onLogout.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.LoginResult;
import com.lanrinex.nanobox.verify.VerifyToken;
import com.galratro.core.common.bean.RoleInfo;
import com.zk.chameleon.channel.ZKChannelAccountActionListener;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelPayInfo;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;
import com.zk.chameleon.channel.ZKChannelUserInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GalraTroJuHeSDK {

	/**
	 * Declaration order matters because isInited compares ordinals, so StateLogin and StateLogined
	 * also count as initialised; StateIniting is never assigned in this class.
	 */
	static enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	};

	/**
	 * Created by the first getInstance call and returned unchanged afterwards.
	 */
	private static GalraTroJuHeSDK instance = null;
	private SDKState state = SDKState.StateDefault;

	/*
		充值结果异步通知
		作用：用来接受支付结果异步通知回调
	*/
	private static final String NOTIFY_URL = "https://notify.example/api/notify/platform_mark/mazkjhe";

	/**
	 * Game id read from the ZK_OgameId parameter and sent with every role report in
	 * submitExtraData; it stays 0 until initSDK(SDKParams) runs.
	 */
	private int ogameId;

	private GalraTroJuHeSDK() {

	}

	public static GalraTroJuHeSDK getInstance() {
		if (instance == null)
			instance = new GalraTroJuHeSDK();

		return instance;
	}

	private void parseSDKParams(SDKParams params) {
		ogameId = params.getInt("ZK_OgameId");
	}

	/**
	 * Starts channel initialisation, whose result arrives later through the callback: 1 to the
	 * host on success, 2 on failure.
	 */
	private void initSDK(final Activity activity) {
		NaNoLog.d("NaNoSDK", "执行了初始化");

		ZKChannelInterface.init(activity, new ZKChannelUnionCallBack<Object>() {

			@Override
			public void onFailure(int code, String msg) {
				// Failure leaves state at StateDefault, so later login and pay calls keep
				// answering code 2.
				NaNoSDK.getInstance().onResult(2, " sdk init fail");

			}

			@Override
			public void onSuccess(Object object) {
				// State is set before the host is told, so a login or pay started from the host's
				// success handling already passes isInited.
				state = SDKState.StateInited;
				NaNoSDK.getInstance().onResult(1, " sdk init success");
			}
		});

		// Each override fetches the activity from NaNoSDK at call time rather than capturing the
		// one passed in. Configuration, save-state, start and window-focus events only call super
		// and reach the channel library no further.
		ActivityCallbackAdapter activityCallbackAdapter = new ActivityCallbackAdapter() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				ZKChannelInterface.onActivityResult(NaNoSDK.getInstance().getActivity(), requestCode, resultCode, data);
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
			}

			@Override
			public void onCreate(Bundle savedInstanceState) {
				ZKChannelInterface.onCreate(NaNoSDK.getInstance().getActivity(), savedInstanceState);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				ZKChannelInterface.onDestroy(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				ZKChannelInterface.onNewIntent(NaNoSDK.getInstance().getActivity(), intent);
			}

			@Override
			public void onPause() {
				super.onPause();
				ZKChannelInterface.onPause(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				super.onRequestPermissionResult(requestCode, permissions, grantResults);
				// The channel's permission handler is called without an activity argument.
				ZKChannelInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}

			@Override
			public void onRestart() {
				super.onRestart();
				ZKChannelInterface.onRestart(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onResume() {
				super.onResume();
				ZKChannelInterface.onResume(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				super.onSaveInstanceState(outState);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onStop() {
				super.onStop();
				ZKChannelInterface.onStop(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
			}
		};

		// Registration with the host is what lets the overrides above receive lifecycle events at
		// all.
		NaNoSDK.getInstance().setActivityCallback(activityCallbackAdapter);

	}

	private boolean isInited() {
		// Example: StateLogin has ordinal 3 and StateInited has 2, so a login in progress still
		// counts as initialised, while StateDefault (0) does not.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	/**
	 * Parameters are parsed first so that ogameId is already set when channel initialisation
	 * begins.
	 */
	public void initSDK(SDKParams params) {
		parseSDKParams(params);
		initSDK(NaNoSDK.getInstance().getActivity());
	}

	/**
	 * On channel confirmation the activity is finished and the process ends with System.exit(0). A
	 * failure callback does nothing and the game keeps running; exceptions thrown while starting
	 * the exit are only logged.
	 */
	public void exitSDK(final Activity activity) {
		try {
			ZKChannelInterface.exit(activity, new ZKChannelUnionCallBack<Object>() {

				@Override
				public void onFailure(int code, String msg) {
				}

				@Override
				public void onSuccess(Object t) {
					activity.finish();
					System.exit(0);
				}

			});
		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}

	}

	/**
	 * Refuses with code 2 before init and with code 0 when there is no network, leaving state
	 * unchanged in both cases. Otherwise it marks StateLogin and starts channel login, whose
	 * success payload is turned into a VerifyToken for host-side verification.
	 */
	public void login(final Activity activity) {
		if (!isInited()) {
			NaNoSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}

		if (!SDKTools.isNetworkAvaiable(activity)) {
			NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}

		state = SDKState.StateLogin;
		try {
			ZKChannelInterface.login(activity, new ZKChannelUnionCallBack() {

				@Override
				public void onFailure(int code, String msg) {

					NaNoSDK.getInstance().onResult(5, "sdk login failed:");
				}

				@Override
				public void onSuccess(Object object) {
					JSONObject jsonObject = (JSONObject) object;
					// The channel's code field becomes the access token, and the channel app id
					// travels alongside it as JSON in the extra data.
					String code = jsonObject.optString("code");
					try {
						String appid=ZKChannelInterface.getZKAPPID(activity);
						NaNoLog.d("渠道appid---"+appid);
						VerifyToken vToken=new VerifyToken();

						//添加其他字段数据
						JSONObject extraData=new JSONObject();
						try {
							extraData.put("appid", appid);
						} catch (JSONException e) {

							// If the put fails, the trace is printed and the token is sent with
							// extra data that lacks appid.
							e.printStackTrace();
						}

						//写入相关字段到目标验签字段中
						vToken.setExtraData(extraData.toString());
						vToken.setAccessToken(code);
						// StateLogined is set only once the token is built. If building it throws,
						// the host hears a failed login (5) instead.
						state = SDKState.StateLogined;
						NaNoSDK.getInstance().onLoginResult(vToken);
					} catch (Exception e) {
						NaNoLog.d("渠道appid---"+"Can't Read the appid from manifest");
						e.printStackTrace();
						NaNoSDK.getInstance().onResult(5, "sdk login failed:");
					}
				}
			}, new ZKChannelAccountActionListener() {

				@Override
				public void onAccountLogout() {
					// Logouts started by the channel are relayed to the host's onLogout; this
					// class's state field is left as it is.
					NaNoSDK.getInstance().onLogout();
				}
			});
		} catch (Exception e) {
			// A synchronous exception here is only logged: state stays StateLogin and the host
			// gets no result code.
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * 登出
	 * @param activity
	 */
	public void logout(Activity activity) {
		// Only the channel is asked to log out; state is not reset, so login and pay still count
		// as initialised afterwards.
		ZKChannelInterface.logout(activity);

	}

	public void submitExtraData(Activity activity, UserExtraData userExtraData) {
		try {
			// Data type 3 reports entering the game (RoleInfo type 0) and type 4 reports a
			// level-up (type 1); any other type sends nothing. Apart from that type, both branches
			// build the same RoleInfo, with the server marked as non-test and the group name left
			// empty.
			if (userExtraData.getDataType() == 3) {
				RoleInfo infoRoleInfo = new RoleInfo();
				infoRoleInfo.setServerName(userExtraData.getServerName());
				infoRoleInfo.setServerID(userExtraData.getServerID());
				infoRoleInfo.setRoleName(userExtraData.getRoleName());
				infoRoleInfo.setRole_id_s(userExtraData.getRoleID());
				// A non-numeric role level makes parseInt throw NumberFormatException; the catch
				// below logs it and nothing is reported.
				infoRoleInfo.setRoleLevel(Integer.parseInt(userExtraData.getRoleLevel()));
				infoRoleInfo.setIs_test_server(0);
				infoRoleInfo.setRole_cts(userExtraData.getRoleCreateTime());
				infoRoleInfo.setGroupName("");
				// Appending an empty string turns the vip and money values into their string form.
				infoRoleInfo.setVipLevel(userExtraData.getVip() + "");
				infoRoleInfo.setGameCoin(userExtraData.getMoneyNum() + "");
				infoRoleInfo.setType(0);// 0进入游戏,1升级

				ZKChannelInterface.logReprot(this.ogameId, infoRoleInfo);

			} else if (userExtraData.getDataType() == 4) {
				RoleInfo infoRoleInfo = new RoleInfo();
				infoRoleInfo.setServerName(userExtraData.getServerName());
				infoRoleInfo.setServerID(userExtraData.getServerID());
				infoRoleInfo.setRoleName(userExtraData.getRoleName());
				infoRoleInfo.setRole_id_s(userExtraData.getRoleID());
				infoRoleInfo.setRoleLevel(Integer.parseInt(userExtraData.getRoleLevel()));
				infoRoleInfo.setIs_test_server(0);
				infoRoleInfo.setRole_cts(userExtraData.getRoleCreateTime());
				infoRoleInfo.setGroupName("");
				infoRoleInfo.setVipLevel(userExtraData.getVip() + "");
				infoRoleInfo.setGameCoin(userExtraData.getMoneyNum() + "");
				infoRoleInfo.setType(1);// 0进入游戏,1升级

				ZKChannelInterface.logReprot(this.ogameId, infoRoleInfo);
				NaNoLog.d("ogameId" + this.ogameId);
			}

		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}

	}


	/**
	 * Null params are ignored without any result. Otherwise the same init and network checks as
	 * login apply, with codes 2 and 0, and the channel result maps to 10 for success and 11 for
	 * failure.
	 */
	public void pay(final Activity activity, PayParams params) {
		if (params == null) {
			return;
		}
		if (!isInited()) {
			NaNoSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}

		if (!SDKTools.isNetworkAvaiable(activity)) {
			NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}

		try {
			ZKChannelPayInfo zkChannelInfo = new ZKChannelPayInfo();
			zkChannelInfo.setOutTradeNo(params.getOrderNo());
			zkChannelInfo.setTotalCharge(params.getPrice());
			// The channel is given the fixed notification address for asynchronous payment
			// results.
			zkChannelInfo.setAsyncCallbackUrl(NOTIFY_URL);
			zkChannelInfo.setProductId(params.getProductId());
			zkChannelInfo.setProductName(params.getProductName());
			// Every purchase is sent as a single unit at the full price from PayParams.
			zkChannelInfo.setProductAmount(1);
			zkChannelInfo.setProductDesc(params.getProductDesc());
			zkChannelInfo.setRoleId(params.getRoleId());
			zkChannelInfo.setRoleName(params.getRoleName());
			zkChannelInfo.setServerId(params.getServerId());
			// The order number is sent twice, as the trade number and as the extend field.
			zkChannelInfo.setExtend(params.getOrderNo());
			ZKChannelInterface.buy(activity, zkChannelInfo, new ZKChannelUnionCallBack<Object>() {

				@Override
				public void onFailure(int code, String msg) {
					NaNoSDK.getInstance().onResult(11, "sdk pay fail");
				}

				@Override
				public void onSuccess(Object t) {
					NaNoSDK.getInstance().onResult(10, "sdk pay success");
				}

			});
		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}

	}

	/**
	 * 登录验签接口回调
	 */
	public void onLoginRsp(LoginResult loginResult) {
		// Reads the verified login's raw_data as JSON and passes the data object's access_token,
		// user_id, user_name and show_vip_button to the channel. A null raw_data does nothing; a
		// missing data object throws JSONException, which is only printed; missing inner fields
		// fall back to the optString and optBoolean defaults.
		String jsonDataString = loginResult.getRaw_data();
		if (jsonDataString != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonDataString);
				ZKChannelUserInfo info = new ZKChannelUserInfo();
				info.setAccesstoken(jsonObject.getJSONObject("data").optString("access_token"));
				info.setUserId(jsonObject.getJSONObject("data").optString("user_id"));
				info.setUserAccount(jsonObject.getJSONObject("data").optString("user_name"));
				info.setVip(jsonObject.getJSONObject("data").optBoolean("show_vip_button"));
				ZKChannelInterface.onLoginRsp(info);
				NaNoLog.d("成功进行登录回调上报");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 切换游戏
	 */
	public void jumpToOtherGames() {
		Log.e("TAG", "调用了跳转接口");
		try {
			// The static method is found by reflection, so a channel library without it produces a
			// caught, printed exception rather than a NoSuchMethodError.
			Class<?> cls = Class.forName("com.zk.chameleon.channel.ZKChannelInterface");
			Method m = cls.getMethod("jumpToOtherGames");
			// The null target works because the method is looked up as static.
			m.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 小游戏
	 * @param level
	 */
	public void openMiniGame(final String level) {

		// Posted to the UI thread of NaNoSDK's current activity, so this method returns before the
		// mini-game opens. The level is wrapped in a one-entry map under the key level for the
		// reflective openMiniGame(Map) call.
		NaNoSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NaNoLog.w("调用了打开小游戏");
				Method m;
				try {
					Class<?> cls = Class.forName("com.zk.chameleon.channel.ZKChannelInterface");
					m = cls.getMethod("openMiniGame", Map.class);
					Map<String, String> strMap = new HashMap<String, String>();
					strMap.put("level", level);
					m.invoke(null, strMap);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

}
