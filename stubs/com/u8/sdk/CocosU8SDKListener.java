// Stand-in for the U8 SDK framework's CocosU8SDKListener: the SDK listener of a
// U8CocosActivity; the base only logs the login result.
package com.u8.sdk;

import android.util.Log;

import com.u8.sdk.verify.UToken;

public class CocosU8SDKListener {

    private final U8CocosActivity activity;

    public CocosU8SDKListener(U8CocosActivity activity) {
        this.activity = activity;
    }

    public void onAuthResult(UToken authResult) {
        Log.d("U8SDK", activity.getClass().getSimpleName() + " onAuthResult " + authResult);
    }
}
