// Stand-in for the U8 SDK framework's U8Pay: creates the pay plugin named by U8_PAY_PLUGIN and
// hands the pay call on to it.
package com.u8.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;

public class U8Pay {

    private static final String TAG = "U8SDK";
    private static final U8Pay instance = new U8Pay();

    private IPay plugin;

    private U8Pay() {
    }

    public static U8Pay getInstance() {
        return instance;
    }

    /** Creates the plugin class named in the settings with its (Activity) constructor. */
    public void init() {
        U8SDK sdk = U8SDK.getInstance();
        String name = sdk.getSDKParams() == null ? null : sdk.getSDKParams().getString("U8_PAY_PLUGIN");
        if (name == null) {
            Log.e(TAG, "no U8_PAY_PLUGIN in the settings");
            return;
        }
        try {
            plugin = (IPay) Class.forName(name.trim()).getConstructor(Activity.class).newInstance(sdk.getContext());
        } catch (Exception e) {
            Log.e(TAG, "cannot create the pay plugin " + name, e);
        }
    }

    public void pay(PayParams data) {
        if (plugin == null) {
            Log.e(TAG, "pay: no pay plugin");
            return;
        }
        plugin.pay(data);
    }
}
