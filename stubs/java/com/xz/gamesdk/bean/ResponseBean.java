/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): one server reply that had state 1.
 */
package com.xz.gamesdk.bean;

import org.json.JSONObject;

public class ResponseBean {
    /** The reply's "msg". */
    public String msg;
    /** The reply's "data" object; empty, never null, when the reply has none. */
    public JSONObject jsonObj;
}
