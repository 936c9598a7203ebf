/*
 * Payment channels, with a lookup from a constant's exact name back to the constant.
 */
package com.u8.sdk.third;

import java.util.HashMap;
import java.util.Map;

public enum ThirdSDKName{
	
	Alipay,		//支付宝
	Wechat,		//微信
	Zimon,		//智明
	Wenhui,		//文汇
	Yifutong;	//易付通
	
	
	
	/*
	 * 下面是用map存放，从字符串到枚举的转换
	 */
    private static final Map<String, ThirdSDKName> stringToEnum = new HashMap<String, ThirdSDKName>();
    static{
        for(ThirdSDKName thirdSDKName:values()){
        	// The default toString is the constant's name, e.g. "Alipay".
        	stringToEnum.put(thirdSDKName.toString(), thirdSDKName);
        }
    }
    
    public static ThirdSDKName fromString(String symbol){
    	// Case-sensitive: "alipay" or any unknown string returns null.
    	return symbol != null ? stringToEnum.get(symbol) : null;
    }
}
