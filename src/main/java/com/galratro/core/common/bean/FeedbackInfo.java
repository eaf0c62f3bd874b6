/*
 * Holds the customer-service contacts that UnionSDK.init fills from the service_info answer and
 * stores in SdkServiceInfoManager.
 */
package com.galratro.core.common.bean;

import java.util.List;

/**
 * Customer service contacts from the union server: chat (QQ) numbers, phone numbers and the hours
 * they answer.
 */
public class FeedbackInfo {

    /**
     * Filled by init, which passes empty lists rather than null when the server omits a key.
     */
    private List<String> qq;
    private List<String> tel;
    private String time_range;

    public List<String> getQq() {
        return qq;
    }

    public void setQq(List<String> qq) {
        this.qq = qq;
    }

    public List<String> getTel() {
        return tel;
    }

    public void setTel(List<String> tel) {
        this.tel = tel;
    }

    public String getTime_range() {
        return time_range;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }
}
