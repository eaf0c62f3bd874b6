/*
 * A demo channel for the channel layer: init reads three manifest meta-data keys and reports
 * success, login posts a fixed test account through AccountHttpHelper and returns the authorize
 * code, buy only shows the order fields in a dialog, and exit shows which callbacks have been
 * received. Each lifecycle and result override only sets a flag, and exit reads all nine flags
 * back. init stores the Activity that onLoginRsp later toasts on, so init must run before
 * onLoginRsp.
 */
package com.zk.chameleon.channel.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.galratro.core.common.bean.ServiceInfo;
import com.galratro.core.httpServer.AccountHttpHelper;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.server.login.LoginResponse;
import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.JsonMaker;
import com.zk.chameleon.channel.ZKChannelUserInfo;
import com.zk.chameleon.channel.ZKPermissionManager;
import com.welrilio.permission.AbsPermissionListener;

import java.util.List;
import java.util.Map;

public class ZhangeKunDemoChannelAPI extends ChannelAPI {

    /**
     * Set only by init and used by onLoginRsp, which has no Activity parameter; it must be an
     * Activity because showToast casts it.
     */
    private  Context context;

    /**
     * Callback flags read by the exit dialog; each starts as null, is set to true by its callback
     * and is never reset, so the dialog shows null for any callback that has not fired yet.
     */
    private Boolean isOnCreate;
    private Boolean isOnPause;
    private Boolean isOnResume;
    private Boolean isOnStop;
    private Boolean isOnDestroy;
    private Boolean isOnRestart;

    private Boolean isOnActivityResult;
    private Boolean isOnNewIntent ;
    private Boolean isOnRequestPermissionResult;

    // 读取 AndroidManifest 中的 meta-data，读取失败或不存在时返回 null
    private static String getMetaData(Context mContext,String key){
        String metaValue=null;
        PackageManager packageManager=mContext.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // GET_META_DATA is required here, otherwise metaData is not filled in and every key
            // reads as null.
            applicationInfo=packageManager.getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
            if (applicationInfo.metaData!=null){
                Object value = applicationInfo.metaData.get(key);
                if (value != null){
                    // String.valueOf also turns non-string values into text, so an integer 10001
                    // written in the manifest comes back as "10001".
                    metaValue=String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  metaValue;
    }

    /**
     * Casts the context to Activity and posts the toast to its UI thread, so callers on any
     * thread, such as the login callbacks, can use it; a context that is not an Activity throws
     * ClassCastException.
     */
    private void showToast(final Context context, final String msg){

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**sdk购买接口，仅弹窗展示传入的参数
     * @param cpOrderId cp订单号
     * @param totalCharge 单位为分
     * @param asyncCallbackUrl 支付结果回调url
     * @param productId 商品id
     * @param productName 商品名称
     * @param productAmount 商品数量
     * @param productDesc 商品描述
     * @param roleId 角色id
     * @param roleName 角色名
     * @param serverId 服务器id
     * @param extend 该参数已经废弃，透传参数请以get形式传递在支付回调地址中
     * */
    @Override
    public void buy(final Activity context, String cpOrderId, int totalCharge, String asyncCallbackUrl, final String productId, String productName, final int productAmount, String productDesc, String roleId,String roleName , String serverId , String extend, final IDispatcherCb iDispatcherCb) {

        // The values are only shown; nothing in this method sends or checks them.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("cp订单号:"+cpOrderId+"\n" +
                "totalCharge:"+totalCharge+"(必须以分为单位)\n"+
                "\n"+
                "asyncCallbackUrl(支付回调地址):"+asyncCallbackUrl+"\n"+
                "\n"+
                "productId:"+productId+"\n"+
                "\n"+
                "productName:"+productName+"\n"+
                "\n"+
                "productAmount:"+productAmount+"\n"+
                "\n"+
                "productDesc:"+productDesc+"\n"+
                "\n"+
                "roleId:"+roleId+"\n"+
                "\n"+
                "extend:"+extend+"(该参数已经废弃，透传参数请以get形式传递在支付回调地址中)\n"+
                "\n"+
                "roleName:"+roleName+"\n"+
                "\n"+
                "serverId:"+serverId+"\n"+
                "\n");
        // The button only closes the dialog.
        builder.setPositiveButton("参数校验无问题(实际是否到账由我方测试)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }


    /**
     * 退出游戏，弹窗展示各生命周期接口是否被调用，
     * 继续游戏回调 1，退出回调 0。
     */
    @Override
    public void exit(Activity activity, final IDispatcherCb iDispatcherCb) {

        // The callback is reached only through the two buttons below, so nothing is reported until
        // the player presses one.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("oncreate:"+isOnCreate+"\n\n" +
                "onpause:"+isOnPause+"\n\n" +
                "onresume:"+isOnResume+"\n\n" +
                "onstop:"+isOnStop+"\n\n" +
                "onDestory:"+isOnDestroy+"\n\n" +
                "onRestart:"+isOnRestart+"\n\n" +
                "onActivityResult:"+isOnActivityResult+"\n\n" +
                "onNewIntent:"+isOnNewIntent+"\n\n" +
                "onRequestPermissionResult:"+isOnRequestPermissionResult+"\n\n" +
                "");
        builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iDispatcherCb.onFinished(1, null);
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iDispatcherCb.onFinished(0, null);
            }
        });

        builder.create().show();
    }

    /**
     * 初始化渠道 SDK，检查 meta-data 配置后回调成功。
     */
    @Override
    public void init(final Activity context, IDispatcherCb iDispatcherCb){
        this.context = context;

        // demo 中只简单创建了权限请求
        AbsPermissionListener absPermissionListener = new AbsPermissionListener() {
            @Override
            public void onGrantedPermission(int requestCode, String permission) {

            }

            @Override
            public void onDeniedPermission(int requestCode, String permission) {
            }

            @Override
            public void onDeniedPermissionAndDonAsk(List<String> permission, int requestCode) {
            }

            @Override
            public void afterRequestProcess(int requestCode) {
                super.afterRequestProcess(requestCode);

            }
        };

        // Registers the empty listener under the key "common" with the singleton
        // ZKPermissionManager.
        ZKPermissionManager.getSingleInstance().createPermission("common",context,absPermissionListener);

        // A missing key only shows a toast; init goes on and still reports success below.
        String zkappid = getMetaData(context,"ZK_APPID");
        String zkappkey = getMetaData(context,"ZK_APPKEY");
        String channel = getMetaData(context,"ZK_Channel");
        if (zkappid == null){
            showToast(context,"请配置metadata中的 ZK_APPID");
        }
        if (zkappkey == null){
            showToast(context,"请配置metadata中的 ZK_APPKEY");
        }
        if (channel == null){
            showToast(context,"请配置metadata中的 ZK_Channel" );
        }

        showToast(context,"初始化成功");
        // Code 0 is sent whether or not all three meta-data keys were found.
        iDispatcherCb.onFinished(0, null);

    }


    /**
     * 登入渠道，使用测试账号登录，成功回调 0 及登录结果，失败回调 4。
     */
    @Override
    public void login(final Activity activity, final IDispatcherCb iDispatcherCb, IAccountActionListener iAccountActionListener) {

        // Starts from the shared public parameters and adds the account fields before signing; the
        // map returned by putSignAndExtraData replaces the local one and is what gets sent.
        Map<String,Object> map = ServiceInfo.getServerPublicParams();
        map.put("login_password","YOUR_LOGIN_PASSWORD");
        map.put("login_username","demo_user_0001");
        map.put("scope","base");
        map = ServiceInfo.putSignAndExtraData(map);
        AccountHttpHelper.getInstance().login(map, new UnionCallBack<LoginResponse>() {
            @Override
            public void onFailure(String data) {
                showToast(activity,"sdk登录失败:"+data);
                // Code 4 reports the failure; no data is passed with it.
                iDispatcherCb.onFinished(4, null);

            }

            @Override
            public void onSuccess(LoginResponse data) {
                showToast(activity,"sdk登录成功");
                // The authorize code is wrapped by JsonMaker.makeLoginResponse and passed to the
                // dispatcher with code 0.
                String token = data.getAuthorizeCode();
                iDispatcherCb.onFinished(0, JsonMaker.makeLoginResponse(token));

            }
        });


    }

    /**
     * 二次验证
     * @param channelUserInfo 渠道用户信息
     */
    @Override
    public boolean onLoginRsp(ZKChannelUserInfo channelUserInfo){
        // Uses the context stored by init, and the access token must not be null because its
        // length is read next.
        showToast(context,"二次验证token："+channelUserInfo.getAccesstoken());
        // Only a token of exactly 40 characters counts as a match; any other length shows the hint
        // to check the token source with the server side.
        if (channelUserInfo.getAccesstoken().length() == 40){
            showToast(context,"双方登录成功");
        }else{
            showToast(context,"请询问服务端人员 token 是否来自小瓜服务端的二次验证接口");
        }


        // Returns false in both branches.
        return false;
    }


    /**
     * 渠道登出接口
     */
    @Override
    public void logout(Activity activity, IDispatcherCb iDispatcherCb) {
    // Only shows a toast.
    showToast(activity,"登出");
    }

    /**
     * Like every override below, this only records that the call happened, for the exit dialog.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        isOnActivityResult = true;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        isOnCreate = true;

    }

    @Override
    public void onDestroy(Activity activity) {
        isOnDestroy= true;
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        isOnNewIntent = true;
    }

    @Override
    public void onPause(Activity activity) {
        isOnPause = true;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass handles the result first, then the flag is set.
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        isOnRequestPermissionResult = true;
    }

    @Override
    public void onRestart(Activity activity) {
        isOnRestart = true;
    }

    @Override
    public void onResume(Activity activity) {
        isOnResume = true;
    }

    @Override
    public void onStop(Activity activity) {
        isOnStop = true;
    }
}
