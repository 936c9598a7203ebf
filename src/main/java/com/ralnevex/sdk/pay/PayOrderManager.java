/*
 * Obtains an order ID from the server for an in-game purchase, then starts payment through U8Pay.
 * getOrderInfo takes product fields from the caller's JSON and user, role and server IDs from
 * UserInfo, signs them with RSA, and sends them by HTTP GET to the order URL or its mock URL. With
 * no listener, a reply with state 1 and a data object goes to payByOrderInfo on the UI thread, and
 * any failure shows a toast and sends pay_failed_ret to the native side. With a listener, the
 * listener gets the raw reply or the failure instead.
 */
package com.ralnevex.sdk.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.http.HttpRequest;
import com.ralnevex.sdk.listener.HttpRequestListener;
import com.ralnevex.sdk.nativeio.MapTool;
import com.ralnevex.sdk.nativeio.NativeOut;
import com.ralnevex.sdk.utils.Constant;
import com.ralnevex.sdk.utils.SystemInfo;
import com.ralnevex.sdk.utils.UserInfo;
import com.ralnevex.sdk.utils.Utils;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.utils.EncryptUtils;
import com.u8.sdk.utils.RSAUtils;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderManager {

	private static final String TAG = PayOrderManager.class.getName();
	
	private static final int MSG_WHAT_TOAST = 100;
	
	/**
	 * Built without a Looper, so it posts to the looper of the thread that first calls
	 * getInstance, and failure toasts raised from HTTP callbacks are shown there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == MSG_WHAT_TOAST) {
				Toast.makeText(RalnevexBaseGlobal.getContext(), (CharSequence)msg.obj, Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Created lazily with no locking, so the first getInstance call should come from a thread that
	 * has a looper, normally the main thread, for myHandler to work.
	 */
	private static PayOrderManager _instance = null;
	
	public static PayOrderManager getInstance(){
		if(_instance==null){
			_instance = new PayOrderManager();
		}
		return _instance;
	}
	
	/**
	 * Default failure path when getOrderInfo has no listener. The toast goes through myHandler
	 * because this runs from network callbacks. A JSON error while building the native command
	 * only skips the native notice.
	 */
	private void onGetOrderFailed() {
		Message message = myHandler.obtainMessage();
		message.what = MSG_WHAT_TOAST;
		message.obj = "获取订单号失败";
		myHandler.sendMessage(message);
		
		try {
			MapTool mapTool = new MapTool();
			mapTool.setCmd(NativeOut.nativeOutProtocol.pay_failed_ret);
			NativeOut.onCallNativeFunction(mapTool.getJsonstr());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void getOrderInfo(JSONObject jsonParams) {
		getOrderInfo(jsonParams, null, null);
	}
	
	@SuppressLint("DefaultLocale")
	public void getOrderInfo (final JSONObject jsonParams, String payType, final PayOrderListener listener) {

		int userID = UserInfo.getInstance().getU8UserId();
		final String productID = jsonParams.optString("id");
		final String productName = jsonParams.optString("name");
		final String productDesc = jsonParams.optString("desc");
		// Price is read in whole units and sent in hundredths, e.g. price 6 gives money 600. An
		// absent or non-numeric price gives 0.
		final int money = jsonParams.optInt("price") * 100;
		final String roleID = "" + UserInfo.getInstance().getRoleId();
		final String roleName = jsonParams.optString("roleName");
		final String serverID = UserInfo.getInstance().getServerId() + "";
		final String extension = new JSONObject().toString();
				
		String signType = "rsa";
		String sign = null;
		
		String SECRET_KEY = SDKTools.getMetaData(U8SDK.getInstance().getContext(), "U8_SECRET_KEY");
		String PRIVATE_KEY = SDKTools.getMetaData(U8SDK.getInstance().getContext(), "U8_PRIVATE_KEY");
		
		// The five fields are joined as key=value pairs with &, and the secret key is appended
		// right after serverID, e.g. userID=5&productID=a1&money=600&roleID=7&serverID=2 followed
		// by the key. The whole string is URL-encoded before signing, so any change to field order
		// or encoding changes the signature.
		StringBuilder builder = new StringBuilder();
		builder.append("userID=").append(userID).append("&")
			   .append("productID=").append(productID).append("&")
			   .append("money=").append(money).append("&")
			   .append("roleID=").append(roleID).append("&")
			   .append("serverID=").append(serverID);
		builder.append(SECRET_KEY);
		
		try {
			String toSign = URLEncoder.encode(builder.toString(), "UTF-8");
			// signType is set to rsa above, so the signature is SHA1WithRSA over the encoded text,
			// using the private key from the manifest meta-data. If encoding throws, sign stays
			// null and is sent as null.
			if(signType.equalsIgnoreCase("md5")){
				sign = EncryptUtils.md5(toSign).toLowerCase();
			}else  if(signType.equalsIgnoreCase("rsa")){
				sign = RSAUtils.sign(toSign, PRIVATE_KEY, "UTF-8", "SHA1WithRSA");
			}
			Log.e("liuchengbao", "sign " + sign);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		String getOrderUrl = Constant.HTTP_REQUEST_GET_ORDERID;
		if (SystemInfo.getInstance().isPayMock()) {
			getOrderUrl = Constant.HTTP_REQUEST_GET_ORDERID_MOCK;
		}
		
		// Names, description and extension are URL-encoded because they may hold non-ASCII text.
		// payType is sent only when the caller gives it.
		Bundle bundle = new Bundle();
		
		bundle.putInt("userID", userID);
		
		bundle.putString("productID", productID);
		try {
			bundle.putString("productName", URLEncoder.encode(productName, "UTF-8"));
			bundle.putString("productDesc", URLEncoder.encode(productDesc, "UTF-8"));
			bundle.putInt("money", money);
			bundle.putString("roleID", roleID);
			bundle.putString("roleName", URLEncoder.encode(roleName, "UTF-8"));
			bundle.putString("serverID", serverID);
			bundle.putString("serverName", URLEncoder.encode("serverName", "UTF-8"));
			bundle.putString("extension", URLEncoder.encode(extension, "UTF-8"));
			if (payType != null) {
				bundle.putString("payType", payType);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		bundle.putString("signType", signType);
		bundle.putString("sign", sign);
		
		HttpRequest.get(getOrderUrl, bundle, new HttpRequestListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				if (listener == null) {
					onGetOrderFailed();
				} else {
					listener.onFailed();
				}
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				if (listener == null) {
					onGetOrderFailed();
				} else {
					listener.onFailed();
				}
			}
			
			@Override
			public void onException(Exception e) {
				if (listener == null) {
					onGetOrderFailed();
				} else {
					listener.onFailed();
				}
			}
			
			@Override
			public void onSuccess(String response) {
				
				// Without a listener, the reply must have state 1 and a data object. Otherwise, or
				// if parsing throws, the default failure path runs.
				if (listener == null) {
					try {
						Log.d(TAG, "response = " + response);
						JSONObject json = Utils.parseJson(response);
						final JSONObject data = json.optJSONObject("data");
						if(json.getInt("state")!=1 || data == null){
							onGetOrderFailed();
							return;
						}
						
						// Passes the server's orderID and the notifyUrl from data.extension, or an
						// empty URL when that object is missing.
						RalnevexBaseGlobal.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String payNotifyUrl = "";		//支付结果异步回调url
								JSONObject extension = data.optJSONObject("extension");
								if (extension != null) {
									payNotifyUrl = extension.optString("notifyUrl");
								}
								payByOrderInfo(jsonParams, data.optString("orderID"), payNotifyUrl);
							}
						});
					} catch(Exception e){
						e.printStackTrace();
						onGetOrderFailed();
					}
				} else {
					listener.onSuccess(response);
				}
			}
		  });
	}
	
	/**
	 * Builds PayParams for one item at ratio 1 and passes them to U8Pay on the main thread. The
	 * price here is the raw price field, e.g. 6, not the hundredths value sent when ordering.
	 */
	public void payByOrderInfo(final JSONObject jsonParams, final String orderID, final String payNotifyUrl){
		final String productID = jsonParams.optString("id");
		final String productName = jsonParams.optString("name");
		final String productDesc = jsonParams.optString("desc");
		final int money = jsonParams.optInt("price");
		final String roleID = "" + UserInfo.getInstance().getRoleId();
		final String roleName = jsonParams.optString("roleName");
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				PayParams payParams = new PayParams();
				
				payParams.setBuyNum(1);
				payParams.setCoinNum(1);//虚拟货币的数量
				payParams.setOrderID(orderID);
				payParams.setPrice(money);
				payParams.setProductDesc(productDesc);
				payParams.setProductId(productID);
				payParams.setProductName(productName);
				payParams.setRatio(1);//人民币显示与游戏内部货币显示比例
				payParams.setRoleId(roleID);
				payParams.setRoleName(roleName);
				payParams.setPayNotifyUrl(payNotifyUrl);
				// The extension carries the notify URL and the caller's full product JSON, so both
				// travel with the payment.
				JSONObject json = new JSONObject();
				try {
					json.put("notifyUrl", payNotifyUrl);
					json.put("jsonParams", jsonParams);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				
				payParams.setExtension(json.toString());
				U8Pay.getInstance().pay(payParams);			
			}
		});
	}
}
