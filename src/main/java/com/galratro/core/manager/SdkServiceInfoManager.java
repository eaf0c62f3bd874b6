/*
 * Process-wide holder for the customer service contacts. It is one lazily created instance whose
 * field is written once the contacts are loaded and read by the code that shows them. Readers see
 * null until setFeedbackInfo runs.
 */
package com.galratro.core.manager;

import com.galratro.core.common.bean.FeedbackInfo;

/**
 * Keeps the service info UnionSDK.init loads from the union server.
 */
public class SdkServiceInfoManager {

    private static SdkServiceInfoManager instance;

    private FeedbackInfo feedbackInfo;

    private SdkServiceInfoManager() {
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized SdkServiceInfoManager getInstance() {
        if (instance == null) {
            instance = new SdkServiceInfoManager();
        }
        return instance;
    }

    /**
     * The customer service contacts, or null while none were loaded.
     */
    public FeedbackInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }
}
