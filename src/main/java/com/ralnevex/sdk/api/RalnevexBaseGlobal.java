/*
 * Holds process-wide static state for the SDK: the context, the current activity, the listener and
 * two flags. Other code sets these through the setters and reads them through the getters. It also
 * shows long toasts through a handler, so a caller on any thread can request one. The context must
 * be set before a toast message is handled, because the toast is built from getContext().
 */
package com.ralnevex.sdk.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnevex.sdk.listener.NativeOutListener;

public class RalnevexBaseGlobal {
    private static Context context;
    private static Activity activity;
    private static boolean isRegisterBattery = false;
    private static boolean isWakeLock = false;
    private static NativeOutListener nativeOutListener;

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return context;
    }

    public static NativeOutListener getNativeOutListener() {
        return nativeOutListener;
    }

    public static boolean isRegisterBattery() {
        return isRegisterBattery;
    }

    public static boolean isWakeLock() {
        return isWakeLock;
    }

    public static void setActivity(Activity activity) {
        RalnevexBaseGlobal.activity = activity;
    }

    public static void setContext(Context context) {
        RalnevexBaseGlobal.context = context;
    }

    public static void setNativeOutListener(NativeOutListener nativeOutListener) {
        RalnevexBaseGlobal.nativeOutListener = nativeOutListener;
    }

    public static void setRegisterBattery(boolean isRegisterBattery) {
        RalnevexBaseGlobal.isRegisterBattery = isRegisterBattery;
    }

    public static void setWakeLock(boolean isWakeLock) {
        RalnevexBaseGlobal.isWakeLock = isWakeLock;
    }

    private static final int MSG_WHAT_TOAST = 100;

    @SuppressLint("HandlerLeak")
    private static Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_WHAT_TOAST: {
                    Toast.makeText(getContext(), (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    };

    /**
     * Posts the text as a message instead of showing it directly, so the toast is built and shown
     * when the handler's thread processes its queue.
     */
    public static void toastOnHandler(String text) {
        Message msg = myHandler.obtainMessage();
        msg.what = MSG_WHAT_TOAST;
        msg.obj = text;
        myHandler.sendMessage(msg);
    }
}
