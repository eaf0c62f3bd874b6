/*
 * One-method callback through which each ChannelAPI call reports a numeric code and JSON data.
 */
package com.zk.chameleon.channel;

import org.json.JSONObject;

/**
 * Result of one channel call: a code, and the channel's data, which may be null.
 */
public interface IDispatcherCb {
    void onFinished(int code, JSONObject json);
}
