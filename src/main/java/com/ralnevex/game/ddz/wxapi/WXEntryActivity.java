/*
 * Receives WeChat SDK callbacks. On creation and on each new intent it hands its intent to the
 * IWXAPI from the WechatShare singleton, which calls back onReq or onResp. An authorization
 * response is forwarded to WechatShare. A share response is reported to the native layer as a JSON
 * command and shown as a toast. The activity then closes.
 */
package com.ralnevex.game.ddz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralnevex.sdk.adapter.WechatShare;
import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.nativeio.MapTool;
import com.ralnevex.sdk.nativeio.NativeOut;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private WechatShare weChatSDK ;
	/**
	 * Stays null when WechatShare.getInstance() returns null; both entry points then skip
	 * handleIntent, and no callback arrives.
	 */
	private IWXAPI api;
	private String TAG="WXEntryActivity1";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate : WXEntryActivity");

        weChatSDK = WechatShare.getInstance();
		if (weChatSDK != null) {
			api = weChatSDK.getIWXAPI();
		} else {
			Log.i(TAG, "onCreate : weChatSDK is null");
		}

		if (api != null) {
			api.handleIntent(this.getIntent(), this);
		} else {
			Log.i(TAG, "onCreate : api is null");
		}
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent() return the new one; otherwise the first
        // intent would be handled again.
        this.setIntent(intent);
        Log.i(TAG, "onNewIntent : WXEntryActivity");
        if (api != null) {
            api.handleIntent(this.getIntent(), this);
        } else {
        	  Log.i(TAG, "onNewIntent : weChatSDK is null");
        }
    }
	@Override
	public void onReq(BaseReq req) {
		Log.i(TAG, "onReq = " + req);
	}

	@Override
	public void onResp(BaseResp resp) {
		         Log.e(TAG, "onResp type : " + resp.getType()+" == errorCode "+resp.errCode);
			       // Type 1 passes the whole response to WechatShare; weChatSDK is non-null here
			       // because api is only set when it is.
			       if (resp.getType() == 1) {
					   // 第一步授权
					   weChatSDK.onRespGetAuth(resp);
			       }
			       else if(resp.getType() == 2){//微信分享
			    	 // Only ERR_OK is reported as success; cancel, denial and every other code
			    	 // send share_failed_ret.
			    	 if(resp.errCode==BaseResp.ErrCode.ERR_OK)  {//分享成功
			    	     try
			    	     {			    	  
				    		 MapTool map_out=new MapTool();
				    		 map_out.setCmd(NativeOut.nativeOutProtocol.share_success_ret);
				    		 // A JSONException from building the command is printed and swallowed,
				    		 // so the toast below still appears.
				    		 NativeOut.onCallNativeFunction( map_out.getJsonstr());
			    	     }
			    	     catch (JSONException e)
			    	     {
				    		 e.printStackTrace();
			    	     }				    	     
			    	 }	
			    	 else
			    	 {
			    	     try
			    	     {
				    		 MapTool map_out=new MapTool();
				    		 map_out.setCmd(NativeOut.nativeOutProtocol.share_failed_ret);
				    		 NativeOut.onCallNativeFunction( map_out.getJsonstr());
			    	     }
			    	     catch (JSONException e)
			    	     {
				    		 e.printStackTrace();
			    	     }				    	 
			    	 }
		    		    String result;
		    		    // The toast text is chosen per code, so ERR_USER_CANCEL shows a cancel
		    		    // message while the native side just gets share_failed_ret.
		    		    switch (resp.errCode) {
		    		        case BaseResp.ErrCode.ERR_OK:
		    		            result = "分享成功";
		    		            break;
		    		        case BaseResp.ErrCode.ERR_USER_CANCEL:
		    		            result = "分享取消";
		    		            break;
		    		        case BaseResp.ErrCode.ERR_AUTH_DENIED:
		    		            result = "分享被拒绝";
		    		            break;
		    		        default:
		    		            result = "发送返回";
		    		            break;
		    		    }
		    		    // Uses the global context, so the toast is not tied to this activity,
		    		    // which finishes on the next line.
		    		    Toast.makeText(RalnevexBaseGlobal.getContext(), result, Toast.LENGTH_LONG).show();
			    	   
			     }			
		       // Runs for every response type; types other than 1 and 2 are only logged before the
		       // activity closes.
		       finish();
	}

}
