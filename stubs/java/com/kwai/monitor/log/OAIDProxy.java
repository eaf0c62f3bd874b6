/*
 * Stand-in for the Kuaishou monitor's OAID source: the app supplies the device's OAID on request.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
