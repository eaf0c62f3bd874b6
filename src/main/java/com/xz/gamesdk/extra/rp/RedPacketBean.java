package com.xz.gamesdk.extra.rp;

public class RedPacketBean {

    public String remark;  //内容
    public String is_get;  //是否领取
    public String money;   //红包金额
    public String conditionType; //领取条件
    public String conditionValue;
    /**
     * The adapter's row label follows status. Only 1 can be claimed.
     */
    public int status;  // 0=未达到 1=可领取 2=已领取
}
