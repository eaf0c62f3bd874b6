/*
 * Stand-in for the NaNo host's pay plug-in interface.
 */
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.PayParams;

public interface IPay {

    boolean isSupportMethod(String methodName);

    void onPrePay();

    void pay(PayParams params);
}
