/*
 * Wraps the WeChat SDK for login responses and sharing. getInstance builds one shared instance on
 * first use, creating and registering the API object with an app id read from manifest metadata.
 * share checks that the app is installed, parses a JSON parameter string and sends a text, image
 * or web page message to a chat or to the timeline. onRespGetAuth shows a toast when an auth
 * response reports failure.
 */
package com.ralnevex.sdk.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.utils.BitmapUtil;
import com.ralnevex.sdk.utils.ConfigurationTools;
import com.ralnevex.sdk.utils.Utils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WechatShare {
	private static final String WECHAT_APP_ID="WECHAT_APP_ID";
	private static final String SHARE_TYPE_WEB = "web";
	private static final String SHARE_TYPE_TEXT = "text";
	private static final String SHARE_TYPE_IMAGE = "image";
	
	/**
	 * Edge length in pixels of the square thumbnail made for image shares.
	 */
	private static final int THUMB_SIZE = 100;
	
    private IWXAPI api;
    
    private static WechatShare _instance= null;
    
    public static void  Share(){
    	
    }
    /**
     * The app id and activity are read only on the first call, so later changes to either have no
     * effect on the cached API object.
     */
    public static WechatShare getInstance(){
    	if(_instance == null ){
        	_instance = new WechatShare();
			String appId = ConfigurationTools.getMetaData(RalnevexBaseGlobal.getContext(), WECHAT_APP_ID);
    		_instance.api = WXAPIFactory.createWXAPI(RalnevexBaseGlobal.getActivity(), appId, false);
    		_instance.api.registerApp(appId);
    	}
    	return _instance;
    }
    /**
     * Shows a long toast and returns false when WeChat is not installed, so share stops before
     * parsing anything.
     */
    private boolean isInstalledWechat() {
		if (!api.isWXAppInstalled()) {
              Toast.makeText(RalnevexBaseGlobal.getContext(), "请先安装微信！", Toast.LENGTH_LONG).show();
              return false;
          }
		return true;
	}
    
    public IWXAPI getIWXAPI(){
    	return api;
    }
    
    
    /**
     * Only the failure codes set errorStr. On success the auth code is read from the response and
     * no toast is shown.
     */
    public void onRespGetAuth(BaseResp baseResp){
        String errorStr = null;
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK: {

                Bundle data = new Bundle();
                Bundle respBundle = new Bundle();
                // The generic response goes through a Bundle so its auth-specific code and state
                // fields can be read.
                baseResp.toBundle(respBundle);
                SendAuth.Resp sendAuthResp = new SendAuth.Resp(respBundle);

                Log.v("onRespGetAuth",sendAuthResp.state);
                data.putString("code", sendAuthResp.code);
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                errorStr = "用户取消！";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                errorStr = "权限拒绝！";
                break;
            default:
                errorStr = "未知错误！！";
                break;
        }

        if(errorStr != null){
            Toast.makeText(RalnevexBaseGlobal.getContext(), errorStr, Toast.LENGTH_LONG).show();
        }
    }
    
 
	/**
	 * type must be web, text or image. Any other value sends nothing and logs isOk as false. The
	 * method returns without sending if WeChat is missing, the JSON does not parse or a bitmap
	 * does not decode.
	 */
	public void share(boolean isShareToTimeline, String type, String param) {
		if(!isInstalledWechat()){
			return;
		}
        JSONObject p = Utils.parseJson(param);
        if(p==null){
        	Log.v("WeChat","json is null " + param);
        	return;
        }
        
		boolean isOk = false;
		if (type.equals(SHARE_TYPE_TEXT)) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = p.optString("content");

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = p.optString("content");
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;
			// Timeline posts to the user's feed, and otherwise the message goes to a chat session.
			req.scene = isShareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			
			isOk =  api.sendReq(req);

		} else if (type.equals(SHARE_TYPE_IMAGE)) {
			 String imgPath = p.optString("imgPath");
			 if (imgPath == null){
				 Log.v("WeChat","imgPath is null " + param);
				 return;
			 }
			 Bitmap bmp = BitmapFactory.decodeFile(imgPath);
			 if(bmp == null ){
				 Log.v("WeChat","bitmap is null " + param);
				 return;
			 }
			WXImageObject imgObj = new WXImageObject(bmp);		
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			
			// The full bitmap is sent as the image, and a 100 by 100 scaled copy becomes the
			// thumbnail. Scaling ignores aspect ratio, so a 400 by 200 image gives a squashed
			// thumbnail.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
			// Recycled only after both the image object and the thumbnail bytes have been built
			// from it.
			bmp.recycle();

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = isShareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			isOk= api.sendReq(req);
			
		} else if (type.equals(SHARE_TYPE_WEB)) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = p.optString("url");
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = p.optString("title");
			msg.description = p.optString("desc");
			// Unlike the image case, this thumbnail is used at its file's own size. A missing or
			// unreadable file cancels the whole share.
			Bitmap thumbBmp = BitmapFactory.decodeFile(p.optString("thumbPath"));
			if(thumbBmp == null){
				Log.v("WeChat","bitmap is null " + p.optString("thumbPath"));
				return;
			}
			msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = isShareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			isOk =api.sendReq(req);
		} 
		Log.v("WeChat","isOk " + isOk);
	}
	
	/**
	 * Joins the tag and the current milliseconds, so "text" at 12345 ms gives "text12345". Two
	 * requests in the same millisecond with the same tag get the same id. A null type gives only
	 * the milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
}
