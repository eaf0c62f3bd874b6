/*
 * Shows the player's red-packet balance and a paged list of red packets, and lets them claim
 * packets and start a withdrawal. initData asks for the balance first, and only that first balance
 * response sends the first list request. Later pages are fetched when the list is scrolled to its
 * last row. The balance, list and claim requests each carry uid, an empty role_id, game_id and
 * time, plus a sign hashed from gameParams.key and the sorted map. A withdrawal runs processClick,
 * then the bind dialog if not yet bound, then getRealName, then chooseMoney, which opens the
 * amount dialog only when balance is at least minCash.
 */
package com.xz.gamesdk.extra.rp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xz.gamesdk.NetCallback;
import com.xz.gamesdk.SQGameSDK;
import com.xz.gamesdk.bean.ResponseBean;
import com.xz.gamesdk.ui.activity.BaseActivity;
import com.xz.gamesdk.ui.activity.WebViewActivity;
import com.xz.gamesdk.ui.dialog.BindIdDialog;
import com.xz.gamesdk.ui.dialog.ProgressDialog;
import com.xz.gamesdk.util.Arrays;
import com.xz.gamesdk.util.CommonUtils;
import com.xz.gamesdk.util.EncryptUtils;
import com.xz.gamesdk.util.LogUtils;
import com.xz.gamesdk.util.OkHttpUtils;
import com.xz.gamesdk.util.ResourceUtil;
import com.xz.gamesdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketActivity extends BaseActivity {


    private ListView mListView;
    private RedPacketAdapter adapter;
    /**
     * Shared with the adapter by reference, so rows appended here appear once notifyDataSetChanged
     * is called; getList only appends and never clears it.
     */
    private List<RedPacketBean> listBean = new ArrayList<>();
    private TextView moneyTv,nameTv,withDrawTv,hadCashTv,alipayInfoTv;
    private String minCash,maxCash,ruleUrl;
    /**
     * Index of the last row on screen, updated by onScroll and compared with the adapter's last
     * index when scrolling stops.
     */
    private int visibleLastIndex;
    /**
     * Kept as strings from the list response and parsed on each scroll check; both stay null until
     * a getList response succeeds.
     */
    private String pageTotal,pageSize;
    /**
     * 1-based page number sent by getList; raised before a load-more request and lowered again if
     * that request fails.
     */
    private int page = 1;
    /**
     * True while a load-more request is in flight, so repeated scroll events don't send a second
     * request for the same page.
     */
    private boolean isLoadMore = false;
    /**
     * Set from is_bind on every balance response, and set early when the bind dialog commits.
     */
    private boolean isBindAlipay = false;
    private String balance;
    private ImageView ruleIv;
    /**
     * Shown in alipayInfoTv only when the account is bound.
     */
    private String bindInfo;

    @Override
    protected void initView() {
        setContentView("activity_sq_red_packet");
        mListView = getView("lv_srp_list");
        moneyTv = getView("tv_srp_money");
        nameTv = getView("tv_srp_name");
        withDrawTv = getView("tv_srp_withdraw");
        hadCashTv = getView("tv_srp_had_cash");
        alipayInfoTv = getView("tv_srp_alipay_info");
        ruleIv = getView("iv_srp_rule");
        mListView.setDivider(new ColorDrawable(Color.parseColor("#8E8E93")));
        mListView.setDividerHeight(1);
        adapter = new RedPacketAdapter(this,listBean);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        setOnClick(withDrawTv);
        setOnClick(getView("iv_srp_back"));
        setOnClick(ruleIv);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
                // Acts only when scrolling settles or flings with the last row visible; e.g. first
                // visible 5 plus 6 visible rows gives visibleLastIndex 10, which matches an 11-row
                // list.
                if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && visibleLastIndex == itemsLastIndex) {
                    // A list shorter than one page means there are no more pages; e.g. pageSize 10
                    // with 7 rows stops here.
                    if (listBean.size() < Integer.parseInt(pageSize)) return;
                    // The last page is already loaded; e.g. with pageTotal 3 and page 3 nothing
                    // more is requested.
                    if (page == Integer.parseInt(pageTotal)) return;
                    if (isLoadMore) return;
                    Log.e("aaaa==","加载数据");
                    isLoadMore = true;
                    // Page goes up before the request, so getList sends the next page number; a
                    // failed request takes it back.
                    page++;
                    getList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }

        });

        //领取
        adapter.setOnClickBtnListener(new RedPacketAdapter.OnClickBtnListener() {
            @Override
            public void onClick(final int position) {
                // position is the row index the adapter reported at tap time; only status 1 rows
                // send a request, and taps on status 0 or 2 rows do nothing.
                final RedPacketBean bean = listBean.get(position);
                if (bean.status == 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", SQGameSDK.getInstance().userBean.uid);
                    map.put("role_id", "");
                    map.put("condition_type", bean.conditionType);
                    map.put("condition_value", bean.conditionValue);
                    map.put("game_id", gameParams.gameId);
                    map.put("time", CommonUtils.getCurrentTime());
                    // sign is put last, so it is computed over the other six fields and not over
                    // itself.
                    map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + Arrays.sort(map)));
                    OkHttpUtils.getInstance().post(Api.RED_GETIT, map, new ProgressDialog(RedPacketActivity.this), new NetCallback() {
                        @Override
                        public void onSuccess(ResponseBean response) {
                            ToastUtils.show(response.msg);

                            //is_get 为 1 表示领取红包成功
                            if (response.jsonObj.optInt("is_get") == 1) {
                                // The bean is changed in place, so removing and re-adding it puts
                                // the same object back at the same index; notifyDataSetChanged
                                // then redraws the row in its status 2 style.
                                bean.status = 2;
                                listBean.remove(position);
                                listBean.add(position,bean);
                                adapter.notifyDataSetChanged();
                                // Refreshes the balance after a claim without reloading the list,
                                // since false skips getList.
                                getMoney(false);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // true makes the balance response also load page 1 of the list.
        getMoney(true);
    }

    @Override
    protected void processClick(View v) {
        int id = v.getId();
        if (id == getViewId("tv_srp_withdraw")){
            // 是否绑定支付宝
            if (isBindAlipay) {
                // Already bound, so go straight to the real-name check.
                getRealName();
            } else {
                BindAlipayDialog dialog = new BindAlipayDialog(this);
                dialog.setOnClickCommitListener(new BindAlipayDialog.OnClickCommitListener() {
                    @Override
                    public void onClickCommit() {
                        // Marked bound at once so a second tap skips the dialog, until the
                        // refreshed balance response says otherwise.
                        isBindAlipay = true;
                        getMoney(false);
                        // getMoney is asynchronous, so the amount check in chooseMoney may still
                        // use the balance held from the previous response.
                        getRealName();
                    }
                });
                dialog.show();
            }
        }else if (id == getViewId("iv_srp_back")){
            finish();
        }else if (id == getViewId("iv_srp_rule")){
            // ruleUrl stays null until a balance response arrives.
            startActivity(new Intent(this,WebViewActivity.class).putExtra("web_url",ruleUrl));
        }
    }


    /**
     * Fetches balance, cash limits, bind state and rule link, then restyles the withdraw button.
     * Only initData passes true, so the appending getList runs once and is not repeated on each
     * later refresh.
     */
    private void getMoney(final boolean isFirst) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SQGameSDK.getInstance().userBean.uid);
        map.put("role_id", "");
        map.put("game_id", gameParams.gameId);
        map.put("time", CommonUtils.getCurrentTime());
        map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + Arrays.sort(map)));
        OkHttpUtils.getInstance().post(Api.RED_BALANCE, map, new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                balance = response.jsonObj.optString("balance");
                minCash = response.jsonObj.optString("min_cash");
                maxCash = response.jsonObj.optString("max_cash");
                String hadCash = response.jsonObj.optString("had_cash");
                String isCashing = response.jsonObj.optString("is_cashing");
                bindInfo = response.jsonObj.optString("bind_info");
                isBindAlipay = response.jsonObj.optInt("is_bind") == 1;
                int showRule = response.jsonObj.optInt("show_rule");
                ruleUrl = response.jsonObj.optString("rule_url");

                // The rule icon is only ever shown here and never hidden again.
                if (showRule == 1){
                    ruleIv.setVisibility(View.VISIBLE);
                }
                moneyTv.setText(balance);
                // The button is restyled only when bound and, if the game needs real-name auth,
                // only once the user is authenticated; otherwise it keeps its previous look.
                if (isBindAlipay) {
                    alipayInfoTv.setText(bindInfo);
                    if (SQGameSDK.getInstance().needAuth == 1){
                        if (SQGameSDK.getInstance().userBean.auth) {
                            // Below the minimum gets the style the adapter uses for status 0 and 2
                            // rows, otherwise the status 1 style; e.g. balance 5 and min_cash 10
                            // gives the former.
                            if ( Float.parseFloat(balance) < Float.parseFloat(minCash)){
                                withDrawTv.setTextColor(Color.parseColor("#FFFFFF"));
                                withDrawTv.setBackgroundResource(ResourceUtil.getDrawableId(RedPacketActivity.this,"sq_ic_item_click"));
                            } else {
                                withDrawTv.setTextColor(Color.parseColor("#FF4604"));
                                withDrawTv.setBackgroundResource(ResourceUtil.getDrawableId(RedPacketActivity.this,"sq_ic_item_noclick"));
                            }
                        }
                    } else {
                        if ( Float.parseFloat(balance) < Float.parseFloat(minCash)){
                            withDrawTv.setTextColor(Color.parseColor("#FFFFFF"));
                            withDrawTv.setBackgroundResource(ResourceUtil.getDrawableId(RedPacketActivity.this,"sq_ic_item_click"));
                        } else {
                            withDrawTv.setTextColor(Color.parseColor("#FF4604"));
                            withDrawTv.setBackgroundResource(ResourceUtil.getDrawableId(RedPacketActivity.this,"sq_ic_item_noclick"));
                        }
                    }
                }
                // Reads as withdrawn X yuan, withdrawing Y yuan, with both values exactly as the
                // server sent them.
                String info = "已提现："+hadCash+"元，提现中："+isCashing+"元";
                hadCashTv.setText(info);
                if (isFirst) {
                    getList();
                }
            }


            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    //获取领取红包列表
    private void getList() {
        // Sends the current page; the rows that come back are appended to listBean, so page 1 must
        // be requested only once.
        LogUtils.e("page===" + page);
        Map<String, String> map = new HashMap<>();
        map.put("uid", SQGameSDK.getInstance().userBean.uid);
        map.put("role_id", "");
        map.put("page", page + "");
        map.put("game_id", gameParams.gameId);
        map.put("time", CommonUtils.getCurrentTime());
        map.put("sign", EncryptUtils.encryptMD5ToString(gameParams.key + Arrays.sort(map)));
        OkHttpUtils.getInstance().post(Api.RED_LISTS,map, new ProgressDialog(this), new NetCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                try {
                    // Cleared first so a later scroll can load again even if parsing below fails.
                    isLoadMore = false;
                    // page_total and page_size overwrite the previous values on every page.
                    pageTotal = response.jsonObj.optString("page_total");
                    pageSize = response.jsonObj.optString("page_size");
                    JSONArray list = response.jsonObj.optJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = (JSONObject) list.get(i);
                        RedPacketBean bean = new RedPacketBean();
                        bean.remark = obj.optString("remark");
                        bean.money = obj.optString("money");
                        bean.is_get = obj.optString("is_get");
                        // getString throws when condition_type or condition_value is missing,
                        // unlike optString, and a missing list makes list.length() throw too; the
                        // catch then stops the loop and keeps the rows already added.
                        bean.conditionType = obj.getString("condition_type");
                        bean.conditionValue = obj.getString("condition_value");
                        bean.status = obj.optInt("status");
                        listBean.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Redraws with whatever rows were added before the exception.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed load-more gives its page back, so the next scroll asks for it again.
                if (isLoadMore) page--;
                isLoadMore = false;
            }

            @Override
            public void onError(Exception e) {
                if (isLoadMore) page--;
                isLoadMore = false;
            }
        });

    }


    /**
     * 1.判断游戏是否需要实名认证
     * 2.再判断余额是否足够提现
     */
    private void getRealName() {
        // needAuth 1 means the server must confirm real-name status before the amount dialog; any
        // other value goes straight to chooseMoney.
        if (SQGameSDK.getInstance().needAuth == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", SQGameSDK.getInstance().userBean.uid);
            map.put("token", SQGameSDK.getInstance().userBean.sdkToken);
            // This request uses the config Api class rather than the red-packet one, and sends uid
            // with sdkToken instead of a sign.
            OkHttpUtils.getInstance().post(com.xz.gamesdk.config.Api.VERIFY_BIND_ID,map, new NetCallback() {
                @Override
                public void onSuccess(ResponseBean responseBean) {
                    // A confirmed auth is cached on userBean, so later getMoney calls can restyle
                    // the button; otherwise the bind-ID dialog opens and the withdrawal stops
                    // here.
                    if (responseBean.jsonObj.optInt("real_auth") == 1) {
                        SQGameSDK.getInstance().userBean.auth = true;
                        chooseMoney();
                    } else {
                        BindIdDialog dialog = new BindIdDialog(RedPacketActivity.this);
                        dialog.show();
                    }
                }

                @Override
                public void onFail(int code, String msg) {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            chooseMoney();
        }
    }

    private void chooseMoney() {
        // No balance yet: its request failed, and there is nothing to check the amount against.
        if (balance == null) return;
        // e.g. balance 5 and minCash 10 restyles the button and shows an insufficient-amount toast
        // instead of opening the dialog.
        if (Float.parseFloat(balance) < Float.parseFloat(minCash)){
            withDrawTv.setTextColor(Color.parseColor("#FFFFFF"));
            withDrawTv.setBackgroundResource(ResourceUtil.getDrawableId(this,"sq_ic_item_click"));
            ToastUtils.show("金额不足无法提现");
        } else {
            withDrawTv.setTextColor(Color.parseColor("#FF4604"));
            withDrawTv.setBackgroundResource(ResourceUtil.getDrawableId(this,"sq_ic_item_noclick"));
            // The dialog receives the balance and both limits as the strings from the last balance
            // response.
            ChooseMoneyDialog dialog = new ChooseMoneyDialog(this, balance, minCash, maxCash);
            dialog.setOnClickCommitListener(new ChooseMoneyDialog.OnClickCommitListener() {
                @Override
                public void onClickCommit(int value) {
                    // Only a value of 1 from the dialog refreshes the balance; other values change
                    // nothing here.
                    if (value == 1) {
                        getMoney(false);
                    }
                }
            });
            dialog.show();
        }
    }
}
