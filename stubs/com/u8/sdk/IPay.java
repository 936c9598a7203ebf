// Stand-in for the U8 SDK framework's IPay: the pay plugin named by U8_PAY_PLUGIN.
package com.u8.sdk;

public interface IPay {

    boolean isSupportMethod(String methodName);

    void pay(PayParams data);
}
