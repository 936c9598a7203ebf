// Stand-in for the U8 SDK framework's IApplicationListener: the application proxy that
// U8Application creates from the settings file and hands the application events to.
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
