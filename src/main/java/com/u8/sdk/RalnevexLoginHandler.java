/*
 * Singleton that handles account login and registration over HTTP. register and loginByAccount
 * each build their own form fields, then share loginOrRegister. That method adds common device
 * fields, posts the form asynchronously with OkHttp, and handles the JSON reply on OkHttp's
 * background thread. On success it passes a token/uid JSON to U8SDK, closes the login activity,
 * and stores new credentials in RalnevexDB, which getAccountAndPassword later reads. It reports
 * every failure through onLoginFailed and the activity's dismissDialog.
 */
package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.db.RalnevexDB;
import com.ralnevex.sdk.nativeio.MapTool;
import com.ralnevex.sdk.nativeio.NativeOut;
import com.ralnevex.sdk.system.Location;
import com.ralnevex.sdk.utils.RSACoder;
import com.ralnevex.sdk.utils.SystemInfo;
import com.ralnevex.sdk.utils.UserInfo;
import com.ralnevex.sdk.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RalnevexLoginHandler {

    private static final String TAG = RalnevexLoginHandler.class.getName();
    private static RalnevexLoginHandler _instance = null;

    public static RalnevexLoginHandler getInstance() {

        // Lazy creation without locking, so the first calls should come from a single thread.
        if ( _instance == null ) {
            _instance = new RalnevexLoginHandler();
            return _instance;
        }

        return _instance;
    }
    /**
     * Shows a toast and sends the login_failed_ret command to the native side. Callers dismiss the
     * dialog themselves.
     */
    private void onLoginFailed(String msg){
        RalnevexBaseGlobal.toastOnHandler("登录失败 : "+msg);
        try {
            MapTool mapobj = new MapTool();
            mapobj.setCmd( NativeOut.nativeOutProtocol.login_failed_ret);	
            NativeOut.onCallNativeFunction(mapobj.getJsonstr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public String[] getAccountAndPassword() {
    	RalnevexDB db = RalnevexDB.getDB(RalnevexBaseGlobal.getContext());
    	ArrayList<String[]> arrList = null;
        if (db.isDBOK()) {
        	
        	arrList = db.getAll();
        }
        
        if (arrList == null || arrList.size() == 0) {
        	return null;
        }
        
        // Returns the first stored row as {account, password}, or null when the database is not
        // ready or holds no rows.
        return arrList.get(0);
    }
    
    public void register(){
    	
    	Activity context = U8SDK.getInstance().getContext();
		String modelName = DeviceUtils.getModelName();
		String deviceId = DeviceUtils.getDeviceId(context);
		
		// A fixed id is sent when the device id cannot be read, so registration still has an imei
		// field.
		if (deviceId == null)
    		deviceId = "zhongke-pad";

		FormBody.Builder builder = new FormBody.Builder()
				.add("imei", deviceId)
				.add("deviceName", modelName)
				.add("regChannel", RalnevexSDK.getInstance().getChannel())
				.add("address", Location.getInstance().getCNBylocation(context));

    	loginOrRegister(RalnevexSDK.getInstance().getRegistUrl(),builder); 
         	
    }

	public void loginByAccount(String userId, String password) {

	    	FormBody.Builder builder = new FormBody.Builder()
	    			.add("passportId", userId)
	    			.add("psw", RSACoder.encryptByPublic(password))
	    			.add("channel", RalnevexSDK.getInstance().getChannel());

		loginOrRegister(RalnevexSDK.getInstance().getLoginUrl(),builder);
	}

    private void loginOrRegister(String url,FormBody.Builder builder){
    	try {
    		Log.v(TAG,"loginOrRegister url : " + url);
    		Activity context = U8SDK.getInstance().getContext();	    		
    		String mac = DeviceUtils.getMac(context);

			// Common fields are added to the caller's builder after its own fields; several of
			// them are fixed placeholder strings.
			FormBody formBody = builder
    				.add("appId", RalnevexSDK.getInstance().getAppID())
    				.add("clientId", "clientId")
    				.add("phoneType", "phoneType")
    				.add("mac", mac)
    				.add("idfa", "idfa")
    				.add("ip", SystemInfo.getInstance().getNetIp()).build();
    		
    		Log.v(TAG,"params : ");
    		for (int i = 0; i < formBody.size(); i++) {
    			// 密码字段不写入日志
    			Log.v(TAG,formBody.encodedName(i) + " : " + ("psw".equals(formBody.name(i)) ? "***" : formBody.encodedValue(i)));
			}

    		final Request request = new Request.Builder()
    	    		.url(url)
    	    		.post(formBody)
    	    		.build();
    		
    		OkHttpClient mOkHttpClient = new OkHttpClient();
    		Call call = mOkHttpClient.newCall(request);
    		call.enqueue(new Callback() {  
		     @Override   
		     public void onFailure(Call call, IOException e) {  
		         e.printStackTrace();
		         onLoginFailed("无网络");
		         // Runs on OkHttp's thread, and activity must already be set by setActivity.
		         activity.dismissDialog(false);
		     }  
		    
		     @Override   
		     public void onResponse(Call call, Response response) throws IOException {  
		         // 注意这里不是主线程
		    	 Log.v(TAG,"loginOrRegister response : " + response);
		         try {
		        	 String resp = response.body().string();
		        	 // 响应中含有token和密码，不写入日志
		        	 JSONObject json = new JSONObject(resp);
		        	 Log.v(TAG,"loginOrRegister JSONObject received");		        	 
		        	 JSONObject jo = json.optJSONObject("data");

		        	 // state 1 means success. Any other state shows data.error_msg, or an empty
		        	 // message when data is missing.
		        	 if(json.optInt("state") == 1){
			        	 
			        	 int userId = jo.optInt("uid");
			        	 String psw = jo.optString("pswtext");
			        	 
			        	 String accessToken = jo.optString("token");

			        	 String loginResult = encodeLoginResult(accessToken,userId+"");
			        	 U8SDK.getInstance().onLoginResult(loginResult);
			        	 
			        	 // The activity closes before the credentials are saved, so the stored
			        	 // account updates even after the screen is gone.
			        	 activity.dismissDialog(true);
			        	 
			        	 // Saves only when the uid or the password differs from the cached
			        	 // UserInfo; a null cached password always counts as changed.
			        	 if (UserInfo.getInstance().getUserId() != userId
			        			 || UserInfo.getInstance().getPassWord() == null || !UserInfo.getInstance().getPassWord().equals(psw)	) {
			        		// 登录成功，账号有变化时写入数据库
			    	    	RalnevexDB db = RalnevexDB.getDB(RalnevexBaseGlobal.getContext());
			    	        if (db.isDBOK()) {

			    	        	db.doAction("insert", userId+"", psw);
			    	        }
			    	        
			    	        UserInfo.getInstance().setUserId(userId);
			    	        UserInfo.getInstance().setPassWord(psw);
		        		}
		        	 
			        	// Registration is detected by comparing the URL that was posted with the
			        	// registration URL, and only then is extra data type 2 submitted on the
			        	// main thread.
			        	if (url.equals(RalnevexSDK.getInstance().getRegistUrl())) {
			        		U8SDK.getInstance().runOnMainThread(new Runnable() {
			    				@Override
			    				public void run() {   					
			    					Utils.SubmitExtraData(2);
			    				}
			    			});
						}
		        	 
		        	} else {
		        		String tipStr = "";
		        		if (jo != null) {
		        			tipStr = jo.optString("error_msg"); 
		        		}
		        		onLoginFailed(tipStr);
		        		activity.dismissDialog(false);
		        	}		        	 
				} catch (Exception e) {
					e.printStackTrace();
					onLoginFailed(e.getMessage());
					activity.dismissDialog(false);
				}
		    		           
		     }  

    		});
    	} catch (Exception e){
    		
    	}
    }
    
    
	/**
	 * Example: token "abc" and id "42" give {"token":"abc","uid":"42"}. If a put fails, the fields
	 * added up to that point are still returned.
	 */
	private String encodeLoginResult(String accessToken, String ssoid) {
		JSONObject json = new JSONObject();
		try {
			json.put("token", accessToken);
			json.put("uid", ssoid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json.toString();
	}
	
	private RalnevexLoginActivity activity;
	
	public void setActivity(RalnevexLoginActivity act) {

		activity = act;
	}  
}
