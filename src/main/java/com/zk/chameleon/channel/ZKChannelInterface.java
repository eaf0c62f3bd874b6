/*
 * This static facade is how the game reaches the current channel. It holds one ChannelAPI in
 * _channelAPI, set by loadChannelImp during application start and possibly replaced during init.
 * init prepares SdkInfo and DeviceInfo, starts the channel, and sets isInit on success. Until
 * then, buy, logout and onLoginRsp throw, and login does nothing. Channel results arrive as
 * numeric codes on IDispatcherCb, and most are posted to the UI thread and mapped to
 * ZKChannelUnionCallBack success or failure. Lifecycle calls are forwarded, most only when a
 * channel is loaded.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.UserExtraData;
import com.galratro.core.common.bean.DeviceInfo;
import com.galratro.core.common.bean.RoleInfo;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.utils.TimeUtil;
import com.zk.chameleon.channel.channel.GalraTroChanneAPI;
import com.zk.chameleon.channel.channel.GalraTroJHSQChannelAPI;
import com.zk.chameleon.channel.channel.GalraTroYsdkChanneAPI;
import com.zk.chameleon.channel.exception.GalraTroRuntimeException;

import org.json.JSONObject;

public class ZKChannelInterface {
    
    /**
     * Null until loadChannelImp runs. init, onCreate, onActivityResult and
     * onRequestPermissionsResult use it without a null check, so they need a channel loaded first.
     */
    private static ChannelAPI _channelAPI               = null;
    // 是否已经通过init 初始化过SDK
    private static boolean    isInit = false;
    
    /**
     * @Description: 支付
     */
    public static void buy(final Activity activity,
                           ZKChannelPayInfo payInfo,
                           final ZKChannelUnionCallBack zkChannelUnionCallBack) {
        // Only a successful init sets isInit, so paying before that throws instead of reaching the
        // channel.
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke buy, sdk not init");
        }
        // The payInfo fields are passed in the exact parameter order of ChannelAPI.buy. Swapping
        // two String arguments here would still compile but send wrong values.
        _channelAPI.buy(activity,
                        payInfo.getOutTradeNo(),
                        payInfo.getTotalCharge(),
                        payInfo.getAsyncCallbackUrl(),
                        payInfo.getProductId(),
                        payInfo.getProductName(),
                        payInfo.getProductAmount(),
                        payInfo.getProductDesc(),
                        payInfo.getRoleId(),
                        payInfo.getRoleName(),
                        payInfo.getServerId(),
                        payInfo.getExtend(),
                        new IDispatcherCb() {
                            
                            @Override
                            public void onFinished(final int code, JSONObject jsonObject) {
                                // The result is posted to the activity's UI thread before the
                                // game's callback runs. Code 0 calls onSuccess(0), and any other
                                // code calls onFailure with that code and the fixed text "支付失败".
                                activity.runOnUiThread(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        
                                        if (code == 0) {
                                            zkChannelUnionCallBack.onSuccess(0);
                                        }
                                        else {
                                            zkChannelUnionCallBack.onFailure(code, "支付失败");
                                        }
                                        
                                    }
                                });
                                
                            }
                            
                        });
    }
    
    /**
     * Uses the same init check, channel call and code mapping as the ZKChannelPayInfo overload,
     * with the fields passed one by one.
     */
    public static void buy(final Activity activity,
                           String outTradeNo,
                           int totalCharge,
                           String asyncCallbackUrl,
                           String productId,
                           String productName,
                           int productAmount,
                           String productDesc,
                           String roleId,
                           String roleName,
                           String serverId,
                           String extend,
                           final ZKChannelUnionCallBack zkChannelUnionCallBack) {
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke buy, sdk not init");
        }
        _channelAPI.buy(activity,
                        outTradeNo,
                        totalCharge,
                        asyncCallbackUrl,
                        productId,
                        productName,
                        productAmount,
                        productDesc,
                        roleId,
                        roleName,
                        serverId,
                        extend,
                        new IDispatcherCb() {
                            
                            @Override
                            public void onFinished(final int code, JSONObject jsonObject) {
                                activity.runOnUiThread(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        
                                        if (code == 0) {
                                            zkChannelUnionCallBack.onSuccess(0);
                                        }
                                        else {
                                            zkChannelUnionCallBack.onFailure(code, "支付失败");
                                        }
                                        
                                    }
                                });
                                
                            }
                            
                        });
    }

    /**
     *
     * @Description: 退出SDK
     */
    public static void exit(final Activity activity, final ZKChannelUnionCallBack zkChannelUnionCallBack) {
        // With no channel loaded, exit returns without calling either callback method.
        if (_channelAPI != null) {
            _channelAPI.exit(activity, new IDispatcherCb() {

                @Override
                public void onFinished(final int code, JSONObject jsonObject) {
                    // This runs on whatever thread the channel calls back on; it is not posted to
                    // the UI thread. Code 0 succeeds, code 1 reports failure with "继续游戏", and any
                    // other code calls neither method.
                    if (code == 0) {
                        zkChannelUnionCallBack.onSuccess(0);
                    }
                    else if(code == 1) {
                        zkChannelUnionCallBack.onFailure(1, "继续游戏");
                    }
                }

            });
        }
    }
    public static String getZKAPPID(Context mContext){
        // ZK_APPID from the app's manifest meta-data; throws when it cannot be read.
        Object appId = null;
        try {
            Bundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Manifest meta-data values that are numeric are stored as numbers, so String.valueOf
            // turns an integer such as 12345 into "12345". Missing meta-data or a missing key
            // leaves appId null, which throws below.
            appId = metaData == null ? null : metaData.get("ZK_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appId == null) {
            throw new GalraTroRuntimeException("ZK_APPID is missing from the manifest");
        }
        return String.valueOf(appId);
    }
    
    /**
     * @Description: 初始化
     */
    public static void init(final Activity activity, final ZKChannelUnionCallBack channelUnionCallBack) {
        // These run on every call, including the second run that code 1 triggers.
        SdkInfo.getInstance().init(activity);
        DeviceInfo.getInstance().init(activity);
        _channelAPI.init(activity, new IDispatcherCb() {
            
            @Override
            public void onFinished(final int code, JSONObject jsonObject) {
                // Code 1 installs GalraTroChanneAPI and runs init again with it, reusing the same
                // callback.
                if (code==1){
                    _channelAPI = new GalraTroChanneAPI();
                    init(activity,channelUnionCallBack);
                }else
                activity.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        // Codes 0 and 2 both mark the SDK initialised and report success, and 1008
                        // reports failure. Any other code, say 3, leaves isInit false and calls
                        // neither callback.
                        if (code == 0 || code == 2) {
                            isInit = true;
                            channelUnionCallBack.onSuccess(0);
                        }
                        else if (code == 1008) {
                            channelUnionCallBack.onFailure(1008, "初始化失败");
                        }
                        
                    }
                });
                
            }
            
        });
        
    }
    
    /**
     * True only while the loaded channel is a GalraTroYsdkChanneAPI.
     */
    public static boolean isYSdkInfo(){
        if(_channelAPI instanceof GalraTroYsdkChanneAPI)
            return true;
        else
            return false;
    }

    public static void loadChannelImp() {
        // Always installs GalraTroJHSQChannelAPI; init may replace it later.
        _channelAPI = new GalraTroJHSQChannelAPI();
        Log.d("UnionYSDK", "load channel success");
    }

    /**
     * @Description: 上报角色信息
     */
    public static void logReprot(int type, RoleInfo roleInfo) {
        UserExtraData extraData = new UserExtraData();
        // A missing string role id is filled from the numeric roleID and written back into the
        // caller's roleInfo, so roleID 42 becomes "42".
        if (roleInfo.getRole_id_s() == null) {
            roleInfo.setRole_id_s(String.valueOf(roleInfo.getRoleID()));
        }
        String roleId = roleInfo.getRole_id_s();
        String roleName = roleInfo.getRoleName();
        String roleLevel = String.valueOf(roleInfo.getRoleLevel());
        String serverId = String.valueOf(roleInfo.getServerID());
        String serverName = roleInfo.getServerName();
        extraData.roleId = roleId;
        extraData.roleName = roleName;
        extraData.roleLevel = roleLevel;
        extraData.serverId = serverId;
        extraData.serverName = serverName;
        extraData.updateTime = TimeUtil.unixTimeString();
        // Submits straight to SQGameSDK, not through _channelAPI, and without checking isInit.
        SQGameSDK.getInstance().submitExtraData(extraData);
        Log.d("ZKFX", "logreport");
    }


    /**
     * @Description: 登录
     */
    public static void login(final Activity activity,
                             final ZKChannelUnionCallBack channelUnionCallBack,
                             final ZKChannelAccountActionListener accountActionListener) {
        // Without a completed init, login returns silently, unlike buy and logout, which throw.
        if (isInit) {
            _channelAPI.login(activity, new IDispatcherCb() {
                
                @Override
                public void onFinished(final int code, final JSONObject jsonObject) {
                    activity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            
                            // Code 0 passes the channel's JSON to onSuccess, and code 4 is treated
                            // as an account logout. Any other code is reported through
                            // jsonObject.toString(), which needs a non-null jsonObject.
                            if (code == 0) {
                                channelUnionCallBack.onSuccess(jsonObject);
                            }
                            else if (code == 4){
                                accountActionListener.onAccountLogout();
                            }
                            else {
                                channelUnionCallBack.onFailure(code, jsonObject.toString());
                            }
                        }
                        
                    });
                    
                }
                
            }, new ZKChannelAccountActionListener() {
                
                // Account-logout notices the channel sends through this listener are also moved to
                // the UI thread before they reach the game's listener.
                @Override
                public void onAccountLogout() {
                    activity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            accountActionListener.onAccountLogout();
                        }
                    });
                }
            });
        }
    }
    
    /**
     * @Description: 切换账号，注销
     */
    public static void logout(final Activity act) {
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke logout, sdk not init");
        }
        // The channel's result is ignored, so the caller gets no notice of success or failure.
        _channelAPI.logout(act, new IDispatcherCb() {
            
            @Override
            public void onFinished(final int code, JSONObject jsonObject) {
                
            }
            
        });
    }
    
    public static void onActivityResult(final Activity act, int requestCode, int resultCode, Intent data) {
        _channelAPI.onActivityResult(act, requestCode, resultCode, data);
    }
    
    public static void onCreate(Activity act, Bundle savedInstanceState){
        _channelAPI.onCreate(act, savedInstanceState);
    }
    
    public static void onDestroy(Activity act) {
        if (_channelAPI != null) {
            _channelAPI.onDestroy(act);
        }
    }
    
    public static boolean onLoginRsp(ZKChannelUserInfo userInfo) {
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke onLoginRsp, sdk not init");
        }
        // Returns whatever the loaded channel decides for this user info.
        return _channelAPI.onLoginRsp(userInfo);
    }
    
    public static void onNewIntent(Activity act, Intent intent) {
        if (_channelAPI != null) {
            _channelAPI.onNewIntent(act, intent);
        }
    }
    
    public static void onPause(Activity act) {
        if (_channelAPI != null) {
            _channelAPI.onPause(act);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        _channelAPI.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public static void onRestart(Activity act) {
        if (_channelAPI != null) {
            _channelAPI.onRestart(act);
        }
    }
    
    public static void onResume(Activity act) {
        if (_channelAPI != null) {
            _channelAPI.onResume(act);
        }
    }
    
    public static void onStop(Activity act) {
        if (_channelAPI != null) {
            _channelAPI.onStop(act);
        }
    }

    /**
     * Accepts both outcomes and does nothing with either.
     */
    static final class NoOpCallBack implements UnionCallBack<Boolean> {

        @Override
        public void onFailure(String message) {
        }

        @Override
        public void onSuccess(Boolean result) {
        }
    }
}
