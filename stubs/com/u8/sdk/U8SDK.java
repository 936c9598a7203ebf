// Stand-in for the U8 SDK framework's U8SDK: holds the application, the settings, the current
// activity, the activity callback and the SDK listener, and turns the login result into a UToken.
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class U8SDK {

    private static final String TAG = "U8SDK";
    private static final U8SDK instance = new U8SDK();

    private Application application;
    private SDKParams sdkParams;
    private Activity context;
    private IActivityCallback activityCallback;
    private CocosU8SDKListener listener;

    private U8SDK() {
    }

    public static U8SDK getInstance() {
        return instance;
    }

    /** Set by U8Application before its proxy hears of any event. */
    void setApplication(Application application) {
        this.application = application;
    }

    /** Set by U8Application from assets/developer_config.properties. */
    void setSDKParams(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public Application getApplication() {
        return application;
    }

    /** The activity given to init. */
    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /** Keeps the activity, then creates the user and pay plugins named in the settings. */
    public void init(Activity activity) {
        this.context = activity;
        U8User.getInstance().init();
        U8Pay.getInstance().init();
    }

    /** Runs at once when on the main thread, else posts to the main looper. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    IActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void setSDKListener(CocosU8SDKListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the login result {"token":..,"uid":..} (on any thread) and gives the listener, on the
     * main thread, a UToken: user id = uid, passport {"status":0,"token":..,"uid":..} when the
     * token is there, else {"status":1,"message":..}.
     */
    public void onLoginResult(String result) {
        int userID = 0;
        JSONObject passport = new JSONObject();
        try {
            JSONObject json = new JSONObject(result);
            userID = json.optInt("uid");
            String token = json.optString("token");
            if (token.length() > 0) {
                passport.put("status", 0);
                passport.put("token", token);
                passport.put("uid", json.optString("uid"));
            } else {
                passport.put("status", 1);
                passport.put("message", "no token in the login result");
            }
        } catch (JSONException e) {
            Log.e(TAG, "onLoginResult: bad login result", e);
            try {
                passport = new JSONObject();
                passport.put("status", 1);
                passport.put("message", "bad login result");
            } catch (JSONException ignored) {
                // put with a String key and a String or int value does not fail
            }
        }
        final UToken token = new UToken(userID, passport.toString());
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    Log.w(TAG, "onLoginResult: no SDK listener set, dropped " + token);
                    return;
                }
                listener.onAuthResult(token);
            }
        });
    }
}
