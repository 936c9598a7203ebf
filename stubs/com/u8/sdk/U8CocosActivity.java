// Stand-in for the U8 SDK framework's U8CocosActivity: the game activity base that initialises
// U8SDK and hands each lifecycle event to the activity callback.
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class U8CocosActivity extends Cocos2dxActivity {

    private IActivityCallback callback() {
        return U8SDK.getInstance().getActivityCallback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        U8SDK.getInstance().init(this);
        if (callback() != null) {
            callback().onCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callback() != null) {
            callback().onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (callback() != null) {
            callback().onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback() != null) {
            callback().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (callback() != null) {
            callback().onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callback() != null) {
            callback().onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback() != null) {
            callback().onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (callback() != null) {
            callback().onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callback() != null) {
            callback().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (callback() != null) {
            callback().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (callback() != null) {
            callback().onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callback() != null) {
            callback().onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
