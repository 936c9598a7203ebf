/*
 * Adapts the U8 user interface to RalnevexSDK: the constructor initializes the SDK with U8SDK's
 * parameters, and the login, account-switch and game-data calls are forwarded unchanged.
 */
package com.u8.sdk;

import android.app.Activity;

public class RalnevexUser implements IUser {
    public RalnevexUser(Activity context) {
        RalnevexSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }


    @Override
    public void login() {
        RalnevexSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        RalnevexSDK.getInstance().switchLogin();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        RalnevexSDK.getInstance().submitGameData(data);
    }
}
