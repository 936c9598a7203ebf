/*
 * Starts an Alipay payment for an order on a worker thread and reports the outcome to a listener.
 * pay stores the listener in a field shared with mHandler, runs PayTask.pay on a new thread, takes
 * the resultStatus value out of the semicolon-separated result, and posts it to mHandler. mHandler
 * turns that status into onSuccess, a pending-confirmation toast, or onFailed. Only one listener
 * is held, so a second pay call before the first finishes replaces it; the lifecycle hooks do
 * nothing.
 */
package com.u8.sdk.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ralnevex.sdk.utils.ConfigurationTools;
import com.u8.sdk.U8SDK;

import org.json.JSONObject;

public class AliPay implements ThirdSDKInterface{

	private static final int SDK_PAY_FLAG = 1;
	
	private RalnevexPayListener listener;

	private static AliPay _instance = null;

	/**
	 * Creates the single instance the first time it is asked for; ThirdSDKConfig.init registers
	 * this same object.
	 */
	public static AliPay getInstance(){
		if(_instance == null){
			_instance = new AliPay();
		}
		
		return _instance;
	}

	private Activity getContext(){
		return U8SDK.getInstance().getContext();
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs the instance, and the toast and listener calls below run there rather than
	 * on the pay thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Null when no resultStatus segment was found; null matches neither code and ends
				// in onFailed.
				String resultStatus = (String) msg.obj;
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					if(listener!=null)
						listener.onSuccess();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// The pending-confirmation case shows only a toast and calls neither
						// listener method.
						Toast.makeText(getContext(), "支付结果确认中", Toast.LENGTH_LONG).show();
					} else {
						if(listener!=null)
							listener.onFailed(null);
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Takes the text between the first "key={" and the last "}", e.g. "resultStatus={9000}" gives
	 * prefix length 14 and returns "9000".
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(),content.lastIndexOf("}"));
	}

	@Override
	public void onApplicationCreate() {
		
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void pay(final JSONObject orderExtension,RalnevexPayListener listener) {
		this.listener = listener;
		
		Runnable payRunnable = new Runnable() {

			public void run() {
				PayTask alipay = new PayTask(getContext());
				// optString yields an empty string rather than null when payInfo is absent.
				String orderInfo = orderExtension.optString("payInfo");
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);
				Log.v("Alipay","pay result = " + result);
				// An empty result is reported from the worker thread directly instead of going
				// through mHandler.
				if(!TextUtils.isEmpty(result)){
					String [] results = result.split(";");
					String status = null;
					// If several segments start with resultStatus, the last one wins.
					for(String str:results){
						if(str.startsWith("resultStatus")){
							status = getValue(str, "resultStatus");
						}
					}
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = status;
					mHandler.sendMessage(msg);
				}else{
					if(listener!=null)
						listener.onFailed(null);
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public int getShowRes() {
		return ConfigurationTools.getIdByName("ralnevex_pay_type_btn_alipay", "drawable");
	}

	@Override
	public ThirdSDKName getSDKName() {
		return ThirdSDKName.Alipay;
	}

	

	
}
