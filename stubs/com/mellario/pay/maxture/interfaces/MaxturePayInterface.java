// Stand-in for the SMS pay framework's MaxturePayInterface: what a pay plug-in (such as WoStoreEntry) provides.
package com.mellario.pay.maxture.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public abstract class MaxturePayInterface {

	/** Whether this plug-in can pay the given pay info. */
	public abstract boolean checkPayInfo(String payInfo);

	/** The plug-in's ability code. */
	public abstract String getAbility(Context context);

	public abstract void initPay(Context context);

	/** Pays; the result comes to the handler as a message. */
	public abstract void startPay(Activity activity, String payInfo, Handler handler);

	public abstract void exitApp(Activity activity, MaxturePayExit exit);
}
