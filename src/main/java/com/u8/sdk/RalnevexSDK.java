/*
 * Single shared object that stores the channel settings read from SDKParams and links U8SDK's
 * activity lifecycle to the third-party payment SDKs. initSDK(params) stores the ids, keys and
 * URLs, then initializes ThirdSDKConfig and registers an activity callback. That callback forwards
 * create, start, resume, pause, stop and destroy to each SDK. Login and pay each start an activity
 * from U8SDK's context. Pay passes the order's extension string to RalnevexPayActivity under its
 * data key. Logout, user center, exit and game data submission do nothing here.
 */
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.third.ThirdSDKConfig;
import com.u8.sdk.third.ThirdSDKInterface;

public class RalnevexSDK {

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static RalnevexSDK _instance = null;

    private String appID;
    private String appKey;
    private String appSecret;
    private String loginUrl;
    private String registUrl;
    private String channel;
    private String wxAppId;

    public static RalnevexSDK getInstance() {
        if (_instance == null) {
            _instance = new RalnevexSDK();
        }
        return _instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private RalnevexSDK() {
    }


    /**
     * Parameters are stored before the third-party SDKs and the lifecycle callback are set up.
     */
    public void initSDK(SDKParams params) {
        parseSDKParams(params);
        initSDK();
    }

    /**
     * ThirdSDKConfig.init runs before the callback is registered, so the forwarding loops below
     * iterate over the SDKs that init prepares.
     */
    private void initSDK() {
        ThirdSDKConfig.init();
        // Each lifecycle event that has a matching SDK method is forwarded to each SDK through
        // foreachThirdSDK. Restart, permission results, new intents, configuration changes, back
        // presses and activity results are ignored.
        U8SDK.getInstance().setActivityCallback(new IActivityCallback() {

            @Override
            public void onStop() {
                ThirdSDKConfig.foreachThirdSDK(new ThirdSDKConfig.ForeachSDKSObserver() {
                    @Override
                    public void onEachSDK(ThirdSDKInterface sdk) {
                        sdk.onStop();
                    }
                });
            }

            @Override
            public void onStart() {
                ThirdSDKConfig.foreachThirdSDK(new ThirdSDKConfig.ForeachSDKSObserver() {
                    @Override
                    public void onEachSDK(ThirdSDKInterface sdk) {
                        sdk.onStart();
                    }
                });
            }

            @Override
            public void onResume() {
                ThirdSDKConfig.foreachThirdSDK(new ThirdSDKConfig.ForeachSDKSObserver() {
                    @Override
                    public void onEachSDK(ThirdSDKInterface sdk) {
                        sdk.onResume();
                    }
                });
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            }

            @Override
            public void onPause() {
                ThirdSDKConfig.foreachThirdSDK(new ThirdSDKConfig.ForeachSDKSObserver() {
                    @Override
                    public void onEachSDK(ThirdSDKInterface sdk) {
                        sdk.onPause();
                    }
                });
            }

            @Override
            public void onNewIntent(Intent newIntent) {
            }

            @Override
            public void onDestroy() {
                ThirdSDKConfig.foreachThirdSDK(new ThirdSDKConfig.ForeachSDKSObserver() {
                    @Override
                    public void onEachSDK(ThirdSDKInterface sdk) {
                        sdk.onDestroy();
                    }
                });
            }

            @Override
            public void onCreate() {
                ThirdSDKConfig.foreachThirdSDK(new ThirdSDKConfig.ForeachSDKSObserver() {
                    @Override
                    public void onEachSDK(ThirdSDKInterface sdk) {
                        sdk.onCreate();
                    }
                });
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }
        });
    }


    /**
     * Keys are used exactly as written, with mixed casing. The id, URLs and channel use upper-case
     * keys, while the app key, secret and WeChat id use mixed-case keys.
     */
    private void parseSDKParams(SDKParams params) {

        appID = params.getString("RALNEVEX_APPID");
        appKey = params.getString("Ralnevex_AppKey");
        appSecret = params.getString("Ralnevex_Secret");
        registUrl = params.getString("RALNEVEX_REGIST_URL");
        loginUrl = params.getString("RALNEVEX_LOGIN_URL");
        channel = params.getString("RALNEVEX_CHANNEL");
        wxAppId = params.getString("Ralnevex_Wechat_AppId");

        // Only the app id, the two URLs and the channel are logged. The key, secret and WeChat id
        // are not.
        Log.d("yfl","init boruiuser : "+
        "appID  : " + appID +
                ", registUrl : " + registUrl +
                ", loginUrl : " + loginUrl +
                ", channel : " + channel);
    }


    /**
     * Opens RalnevexLoginActivity from U8SDK's stored context and returns nothing.
     */
    public void login() {
        Log.d("yfl","to calling register to server2");
        Intent intent = new Intent(U8SDK.getInstance().getContext(), RalnevexLoginActivity.class);
        U8SDK.getInstance().getContext().startActivity(intent);
    }

    /**
     * Switching account reuses the same login screen.
     */
    public void switchLogin() {
        login();
    }

    public void logout() {
    }

    public void showUserCenter() {
    }

    public void exit() {
    }

    public void submitGameData(UserExtraData data) {
    }

    /**
     * Only the extension string of PayParams is forwarded. The pay screen parses it as JSON and
     * reads its "jsonParams" object.
     */
    public void pay(PayParams data) {
        Intent intent = new Intent(U8SDK.getInstance().getContext(), RalnevexPayActivity.class);
        intent.putExtra(RalnevexPayActivity.INTENT_KEY_DATA, data.getExtension());
        U8SDK.getInstance().getContext().startActivity(intent);
    }

    /**
     * Plain accessors over the values stored by parseSDKParams. The setters overwrite those values
     * after init.
     */
    public String getRegistUrl() {
        return registUrl;
    }

    public void setRegistUrl(String registUrl) {
        this.registUrl = registUrl;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }



}
