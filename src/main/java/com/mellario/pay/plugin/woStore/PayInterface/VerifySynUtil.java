/*
 * Sends a payment report to a URL taken from the application's manifest meta-data and logs the
 * server's answer. getInstance keeps one instance bound to the application context.
 * startSynFakeConfirm reads the URL through getVerifyUrl on the calling thread, then form-encodes
 * the four fields with encode and posts them on a new thread, so the caller never waits for the
 * network. A failure only writes a warning to the log, and nothing is returned to the caller.
 */
package com.mellario.pay.plugin.woStore.PayInterface;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports failed or cancelled SMS payments to the pay server's verify address (manifest
 * meta-data PAY_VERIFY_URL).
 */
public class VerifySynUtil
{
    private static final String tag = VerifySynUtil.class.getSimpleName();
    private static final String META_VERIFY_URL = "PAY_VERIFY_URL";

    private static VerifySynUtil instance = null;

    private final Context context;

    private VerifySynUtil(Context context)
    {
        // Keeps the application context when there is one, so the singleton does not hold an
        // activity that may be destroyed; otherwise it uses the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized VerifySynUtil getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new VerifySynUtil(context);
        }
        return instance;
    }

    /**
     * Posts desc, orderId, price and payPoint (form, url-encoded) on a worker thread and logs the answer.
     */
    public void startSynFakeConfirm(final String desc, final String orderId, final String price,
        final String payPoint)
    {
        // The URL is read before the worker starts; a missing or empty value returns here, and no
        // thread is started.
        final String verifyUrl = getVerifyUrl();
        if (verifyUrl == null || verifyUrl.isEmpty())
        {
            PLog.w(tag, "no " + META_VERIFY_URL + " in the manifest, result not reported");
            return;
        }
        new Thread()
        {
            @Override
            public void run()
            {
                HttpURLConnection conn = null;
                try
                {
                    // Each value is URL-encoded, and null is sent as an empty value; for example,
                    // desc "a b" becomes desc=a+b.
                    String body = "desc=" + encode(desc) + "&orderId=" + encode(orderId) + "&price="
                        + encode(price) + "&payPoint=" + encode(payPoint);
                    conn = (HttpURLConnection) new URL(verifyUrl).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();

                    int code = conn.getResponseCode();
                    // Codes 400 and above carry their body on the error stream, which may be null,
                    // hence the check below.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    if (in != null)
                    {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = in.read(buffer)) != -1)
                        {
                            answer.write(buffer, 0, len);
                        }
                        in.close();
                    }
                    PLog.i(tag, "verify " + code + " : " + answer.toString("UTF-8"));
                }
                catch (Exception e)
                {
                    // Any exception, including a connect or read timeout after 10 seconds, is only
                    // logged.
                    PLog.w(tag, "verify failed : ", e);
                }
                finally
                {
                    if (conn != null)
                    {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    private String getVerifyUrl()
    {
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(META_VERIFY_URL) != null)
            {
                // String.valueOf returns a non-string meta-data value, such as a number, as text;
                // a missing bundle or key gives null.
                return String.valueOf(meta.get(META_VERIFY_URL));
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            PLog.w(tag, "read meta-data failed : ", e);
        }
        return null;
    }

    private static String encode(String value) throws Exception
    {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
