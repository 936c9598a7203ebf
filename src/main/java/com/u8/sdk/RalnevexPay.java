/*
 * Pay adapter that hands every payment request to RalnevexSDK.
 */
package com.u8.sdk;

import android.app.Activity;

import com.ralnevex.sdk.utils.SystemInfo;

public class RalnevexPay implements IPay {
    public RalnevexPay(Activity context) {
        SystemInfo.getInstance().setContext(context);
    }


    @Override
    public boolean isSupportMethod(String methodName) {

        // Claims support for every method name.
        return true;
    }

    @Override
    public void pay(PayParams data) {
        RalnevexSDK.getInstance().pay(data);
    }
}
