// Stand-in for the U8 SDK framework's IUser: the user plugin named by U8_USER_PLUGIN.
package com.u8.sdk;

public interface IUser {

    void login();

    void switchLogin();

    void submitExtraData(UserExtraData data);
}
