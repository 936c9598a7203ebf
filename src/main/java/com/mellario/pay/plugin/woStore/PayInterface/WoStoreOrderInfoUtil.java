package com.mellario.pay.plugin.woStore.PayInterface;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes order ids locally when the pay info carries none.
 */
public class WoStoreOrderInfoUtil
{
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * A new order id: app id + pay point + current millis + a 4-digit counter, letters and digits only.
     */
    public static String getOrderId(Activity activity, String appId, String payPoint)
    {
        // Wraps to 0 after 9999, e.g. appId "a-1", payPoint "07", millis 123456, n 5 give
        // "a107123456" + "0005".
        int n = counter.getAndIncrement() % 10000;
        return lettersAndDigits(appId) + lettersAndDigits(payPoint) + System.currentTimeMillis()
            + String.format("%04d", n);
    }

    private static String lettersAndDigits(String s)
    {
        return s == null ? "" : s.replaceAll("[^A-Za-z0-9]", "");
    }
}
