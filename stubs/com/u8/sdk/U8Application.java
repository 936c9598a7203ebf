// Stand-in for the U8 SDK framework's U8Application: reads assets/developer_config.properties,
// creates the application proxy named by U8_APPLICATION_PROXY_NAME and hands it the events.
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class U8Application extends Application {

    private static final String TAG = "U8SDK";
    private static final String SETTINGS_FILE = "developer_config.properties";

    private Properties settings;
    private IApplicationListener proxy;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        U8SDK.getInstance().setApplication(this);
        IApplicationListener listener = proxy(base);
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        U8SDK.getInstance().setApplication(this);
        U8SDK.getInstance().setSDKParams(new SDKParams(settings(this)));
        IApplicationListener listener = proxy(this);
        if (listener != null) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (proxy != null) {
            proxy.onProxyTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxy != null) {
            proxy.onProxyConfigurationChanged(newConfig);
        }
    }

    /** The settings file, read once (empty when it cannot be read). */
    private Properties settings(Context context) {
        if (settings == null) {
            settings = new Properties();
            try {
                InputStream in = context.getAssets().open(SETTINGS_FILE);
                try {
                    settings.load(new InputStreamReader(in, "UTF-8"));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "cannot read assets/" + SETTINGS_FILE, e);
            }
        }
        return settings;
    }

    /** The proxy named in the settings, created once; null when missing or not creatable. */
    private IApplicationListener proxy(Context context) {
        if (proxy == null) {
            String name = settings(context).getProperty("U8_APPLICATION_PROXY_NAME");
            if (name == null) {
                Log.w(TAG, "no U8_APPLICATION_PROXY_NAME in " + SETTINGS_FILE);
                return null;
            }
            try {
                proxy = (IApplicationListener) Class.forName(name.trim()).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot create the application proxy " + name, e);
            }
        }
        return proxy;
    }
}
