/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the sign helper's ordering.
 */
package com.xz.gamesdk.util;

import java.util.Map;
import java.util.TreeMap;

public class Arrays {

    /** The map's values in the order of their keys, joined as one string (null as ""). */
    public static String sort(Map<String, String> map) {
        StringBuilder joined = new StringBuilder();
        for (String value : new TreeMap<>(map).values()) {
            if (value != null) {
                joined.append(value);
            }
        }
        return joined.toString();
    }
}
