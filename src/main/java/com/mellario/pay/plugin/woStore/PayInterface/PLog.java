/*
 * Forwards info and warning messages, with or without a throwable, to android.util.Log unchanged
 * and under the caller's tag.
 */
package com.mellario.pay.plugin.woStore.PayInterface;

import android.util.Log;

/**
 * The plug-in's log, onto android.util.Log.
 */
public class PLog
{
    public static void i(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg)
    {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr)
    {
        Log.w(tag, msg, tr);
    }
}
