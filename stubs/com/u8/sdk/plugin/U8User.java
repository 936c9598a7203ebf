// Stand-in for the U8 SDK framework's U8User: creates the user plugin named by U8_USER_PLUGIN
// and hands the calls on to it.
package com.u8.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.IUser;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

public class U8User {

    private static final String TAG = "U8SDK";
    private static final U8User instance = new U8User();

    private IUser plugin;

    private U8User() {
    }

    public static U8User getInstance() {
        return instance;
    }

    /** Creates the plugin class named in the settings with its (Activity) constructor. */
    public void init() {
        U8SDK sdk = U8SDK.getInstance();
        String name = sdk.getSDKParams() == null ? null : sdk.getSDKParams().getString("U8_USER_PLUGIN");
        if (name == null) {
            Log.e(TAG, "no U8_USER_PLUGIN in the settings");
            return;
        }
        try {
            plugin = (IUser) Class.forName(name.trim()).getConstructor(Activity.class).newInstance(sdk.getContext());
        } catch (Exception e) {
            Log.e(TAG, "cannot create the user plugin " + name, e);
        }
    }

    public void login() {
        if (plugin == null) {
            Log.e(TAG, "login: no user plugin");
            return;
        }
        plugin.login();
    }

    public void switchLogin() {
        if (plugin == null) {
            Log.e(TAG, "switchLogin: no user plugin");
            return;
        }
        plugin.switchLogin();
    }

    public void submitExtraData(UserExtraData data) {
        if (plugin == null) {
            Log.e(TAG, "submitExtraData: no user plugin");
            return;
        }
        plugin.submitExtraData(data);
    }
}
