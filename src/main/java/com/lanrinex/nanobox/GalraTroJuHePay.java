/*
 * Payment adapter that reports support for every method name and does nothing before payment. It
 * hands each PayParams, with the Activity given at construction, to the GalraTroJuHeSDK
 * singleton's pay.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.PayParams;

public class GalraTroJuHePay implements IPay {
    private Activity activity;
    
    
    public GalraTroJuHePay(Activity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public boolean isSupportMethod(String methodString) {
        return true;
    }


    @Override
    public void onPrePay() {
        
    }

    @Override
    public void pay(PayParams params) {
        GalraTroJuHeSDK.getInstance().pay(activity, params);
    }

}
