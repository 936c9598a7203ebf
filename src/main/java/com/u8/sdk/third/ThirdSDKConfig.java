/*
 * Static registry mapping each ThirdSDKName to its singleton channel object. init must run before
 * any lookup or iteration, otherwise the map is empty; it registers Alipay, WeChat and Zimon under
 * the names their getSDKName returns. getThirdSDKByName logs and returns null for names never
 * registered, such as Wenhui or Yifutong. foreachThirdSDK passes every non-null registered object
 * to an observer.
 */
package com.u8.sdk.third;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 第三方相关CPSDK配置列表
 */
public class ThirdSDKConfig {
	private static String TAG = ThirdSDKConfig.class.getSimpleName();
	/**
	 * Keyed by the name each object reports, so a repeated put replaces the earlier object.
	 */
	private static HashMap<ThirdSDKName,ThirdSDKInterface> mapSDKObjs = new HashMap<ThirdSDKName, ThirdSDKInterface>();

	/** 遍历所有的SDK */
	public static void foreachThirdSDK(ForeachSDKSObserver ob){
		// HashMap iteration order is unspecified, so observers must not rely on channel order.
		for(Iterator<Map.Entry<ThirdSDKName, ThirdSDKInterface>> iter = mapSDKObjs.entrySet().iterator(); iter.hasNext(); )
		{
		  	Map.Entry<ThirdSDKName, ThirdSDKInterface> entry = iter.next();

		    ThirdSDKInterface sdk = entry.getValue();
		    if(sdk != null)
		    {
		    	ob.onEachSDK(sdk);
		    }
		}
	}
	

	/** 根据SDK类名获得SDK对象 */
	public static ThirdSDKInterface getThirdSDKByName(ThirdSDKName sdkName){
		ThirdSDKInterface sdk = null;
		if(mapSDKObjs.containsKey(sdkName))
		{
			sdk = mapSDKObjs.get(sdkName);
		}
		else
		{
			sdk = null;
			Log.d(TAG, "getThirdSDKByName is null " + sdkName);
		}
		
		return sdk;
	}

	/** 初始化所有的第三方SDK */
	public static void init(){
		ThirdSDKInterface alipaySdk = AliPay.getInstance();
		mapSDKObjs.put(alipaySdk.getSDKName(), alipaySdk);

		ThirdSDKInterface wechatSdk = WeChat.getInstance();
		mapSDKObjs.put(wechatSdk.getSDKName(), wechatSdk);
		
		ThirdSDKInterface zimonSdk = Zimon.getInstance();
		mapSDKObjs.put(zimonSdk.getSDKName(), zimonSdk);
		
	}



	public interface ForeachSDKSObserver{
		void onEachSDK(ThirdSDKInterface sdk);
	}
}
