/*
 * Wraps the WeChat SDK to launch payments and react to auth responses. onCreate must run before
 * pay or getIWXAPI, because it creates the IWXAPI with the app id from RalnevexSDK and registers
 * it. pay checks that WeChat is installed and its API level reaches a threshold, builds a PayReq
 * from the orderInfo object and sends it. onSuccess therefore means only that the request was
 * handed to WeChat, not that payment completed. onRespGetAuth turns an auth response's error code
 * into a toast.
 */
package com.u8.sdk.third;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.utils.ConfigurationTools;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.u8.sdk.RalnevexSDK;
import com.u8.sdk.U8SDK;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChat implements ThirdSDKInterface{
	
	private IWXAPI wxApi;
	

	private static WeChat _instance = null;
	/**
	 * Creates the single instance the first time it is asked for; ThirdSDKConfig.init registers
	 * this same object.
	 */
	public static WeChat getInstance(){
		if(_instance == null){
			_instance = new WeChat();
		}
		
		return _instance;
	}
	
	@Override
	public void pay(JSONObject orderExtension, RalnevexPayListener listener) {
		// A missing app fails with a message but no toast, unlike the version check below.
		if (!wxApi.isWXAppInstalled()){
			if(listener!=null){
				listener.onFailed("请先安装微信！");
			}
		}else {
			// 微信支持支付的最低API版本
			boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
			if(!isPaySupported){
				Toast.makeText(RalnevexBaseGlobal.getContext(), "微信版本不支持支付", Toast.LENGTH_SHORT).show();
				if(listener!=null)
					listener.onFailed("微信版本不支持支付！");
				// Returning here skips building the request entirely.
				return;
			}
			try {
				JSONObject json = orderExtension.optJSONObject("orderInfo");
				PayReq req = new PayReq();
				// Each getString throws JSONException when its key is missing, which the catch
				// below passes to onFailed; all keys are lowercase except packageValue.
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.packageValue = json.getString("packageValue");
				req.sign = json.getString("sign");
				// onSuccess follows immediately after sending, without waiting for WeChat's reply.
				wxApi.sendReq(req);
				if(listener!=null)
					listener.onSuccess();
			} catch (JSONException e) {
				e.printStackTrace();
				if(listener!=null)
					listener.onFailed(e.getMessage());
			}
		}	
	}

	@Override
	public void onApplicationCreate() {
		
	}

	@Override
	public void onCreate() {
		String appid = RalnevexSDK.getInstance().getWxAppId();
		wxApi = WXAPIFactory.createWXAPI(U8SDK.getInstance().getContext(), appid, false);
		Log.e("devtag","wecaht  onCreate = " +appid);
		wxApi.registerApp(appid);//微信SDK注册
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
	public int getShowRes() {
		return ConfigurationTools.getIdByName("ralnevex_pay_type_btn_wechat", "drawable");
	}

	@Override
	public ThirdSDKName getSDKName() {
		return ThirdSDKName.Wechat;
	}
	
	/**
	 * Null until onCreate has run.
	 */
	public IWXAPI getIWXAPI(){
		return wxApi;
	}
	
	/**
	 * On success no toast appears because result stays null; cancel and denial get fixed messages,
	 * and any other code gets a generic one.
	 */
	public void onRespGetAuth(BaseResp res){
		String result = null;
		switch (res.errCode) {
		case BaseResp.ErrCode.ERR_OK: {
			Bundle param = new Bundle();
			Bundle resbody = new Bundle();
			res.toBundle(resbody);
			// Round-trips the response through a Bundle to read it as SendAuth.Resp, which exposes
			// state and code.
			SendAuth.Resp sp = new SendAuth.Resp(resbody);
			Log.v("onRespGetAuth", sp.state);
			param.putString("code", sp.code);
		}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "用户取消！";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "权限拒绝！";
			break;
		default:
			result = "未知错误！！";
			break;
		}
		if(result != null){
			Toast.makeText(RalnevexBaseGlobal.getContext(), result, Toast.LENGTH_LONG).show();
		}
	}

}
