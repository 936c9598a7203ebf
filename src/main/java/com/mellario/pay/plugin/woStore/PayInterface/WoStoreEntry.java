/*
 * Connects the host's pay interface to a carrier billing SDK, reached through
 * Utils.getInstances(). checkPayInfo accepts only strings tagged "1035#", and initPay sets the SDK
 * up. startPay runs realPay, first waiting three seconds if the SDK is not yet initialised.
 * realPay has dealPayInfo parse the request into the instance fields, adds values from PayXmlInfo,
 * and starts the SDK payment. The SDK's result callback turns the outcome into a key=value string
 * and a Bundle, and posts both to the caller's Handler.
 */
package com.mellario.pay.plugin.woStore.PayInterface;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mellario.pay.maxture.interfaces.MaxturePayExit;
import com.mellario.pay.maxture.interfaces.MaxturePayInterface;
import com.mellario.pay.maxture.tools.PayXmlInfo;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WoStoreEntry extends MaxturePayInterface
{
    /**
     * Holds the simple name of MaxturePayInterface, not of this class, so log lines from here
     * carry that name.
     */
    private static final String tag = MaxturePayInterface.class.getSimpleName();
    
    /**
     * Amount in yuan, which dealPayInfo gets by dividing the request amount by 100; the result
     * callback multiplies it by 100 again for PAY_PRICE.
     */
    private Float mPrice = null;
    private String mSkyPayPoint = null;
    /**
     * Never cleared between payments, so a local id is only generated while this is still empty;
     * the server format replaces it on every call that carries one.
     */
    private String mSkyOrderId = null;


    private String mUniPayPoint = null;
    private String mUniCompany = null;
    
    //定义输入输出字段,以key-value方式写入
    //输入key
    public static final String KEY_PAYID = "payid";
    public static final String KEY_FEECODE = "feecode";//String  计费代码
    public static final String KEY_SPCODE = "spcode";//String  运营商编码
    public static final String KEY_SMSID = "smsid";//int
    public static final String KEY_PAYCHL = "paychannel";//String

	//计费插件支付方式
	public static final String KEY_PAYMETHOD = "paymethod";

    //输出key
    public static final String MSG_CODE = "msg_code";
    public static final String PAY_STATUS = "pay_status";
    public static final String ERROR_CODE = "error_code";
    public static final String PAY_PRICE = "pay_price";
    
    public static final int MSG_TO_APP = 1000;    
    public static final int ShowPluginResult_NO = 0;
    public static final int ShowPluginResult_YES = 1;
    
    public static final int ERRCODE_PAYFAILED = 591;//支付失败
    public static final int ERRCODE_PAYCANCEL = 592;//取消支付

    /**
     * Leading tag that checkPayInfo requires on every pay string this plugin accepts.
     */
    public static final String CurPayType = "1035";
    public static final String CurPaySpCode = "418";

    @Override 
    public boolean checkPayInfo(String payInfo)
    {
        boolean ret = false;
        if (payInfo != null && payInfo.startsWith(CurPayType + "#"))
        {
            ret = true;
        }
        return ret;
    }

    @Override
    public String getAbility(Context context)
    {
        // "03" stays when the asset cannot be opened, because the IOException is only printed;
        // "00" is returned only if the asset opens and reports zero bytes available.
        String ability = "03";
        // 通过资源文件判断
        AssetManager assetManager = context.getAssets();
        String resource_name = "unicom_resource.dat";
        try
        {
            InputStream is = assetManager.open(resource_name);
            if (is == null || is.available() == 0)
            {
                // 空文件
                ability = "00";
            }
            if (is != null)
            {
                is.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        return ability;
    }

    /**
     * 初始化接口。
     */
    @Override
    public void initPay(Context context)
    {
    	PLog.i(tag, "initPay");

        // 在外部存储中创建标识文件closeunicomconfirm.dat
        try
        {
            // Empty marker file at the root of external storage, created only when no regular file
            // already sits at that path; its content is never written.
            File file = new File(Environment.getExternalStorageDirectory() +
            		File.separator + "closeunicomconfirm.dat");
            if (!file.exists() || !file.isFile())
            {
            	PLog.i(tag, "创建标识文件");
                file.createNewFile();
            }
            
            PLog.i(tag, "标识文件已经存在");
		} catch (IOException e)
		{
			PLog.w(tag, "unzip close unicom confirm file failed!!!");
		}
        
        // Runs even if creating the marker file failed, because that IOException is caught above.
        Utils.getInstances().initSDK(context, 0);
    }

    @Override
    public void startPay(final Activity activity, final String payInfo, final Handler handler)
    {    	
		// new Handler() binds to the calling thread's Looper, so startPay must be called from a
		// thread that has one, normally the main thread. The 3000 ms wait is fixed and does not
		// check that init has finished.
		if (!Utils.getInstances().isInit())
		{
			PLog.i(tag, "startPay : init first, delay 3000ms");
			// 未初始化时先初始化，延迟3秒后再发起支付
			initPay(activity);

            new Handler().postDelayed(new Runnable() { 
                public void run() {
                	PLog.i(tag, "delay 3000ms completed");
        			realPay(activity, payInfo, handler);
                } 
            }, 3000);
		}else
		{
			PLog.i(tag, "startPay : direct realpay");
			realPay(activity, payInfo, handler);
		}
    }
    
	private void realPay(final Activity activity, final String payInfo,
			final Handler handler)
	{
        PLog.i(tag, "realPay start!");
        
        try
        {
            // Parse errors are only logged, so payment goes ahead with whatever the fields already
            // hold, including values left from an earlier call.
            dealPayInfo(activity, payInfo);
        }
        catch (Exception e)
        {
            PLog.w(tag, "dealPayInfo err : ", e);
        }

        mUniPayPoint = PayXmlInfo.getUniPayCode(mSkyPayPoint);
        mUniCompany = PayXmlInfo.getStrCompay();
        // A configured company name takes priority; the fixed name is used only when PayXmlInfo
        // returns null or an empty string.
        if (mUniCompany == null || mUniCompany.isEmpty())
    	{
        	PLog.i(tag, "mUniCompany is normal static ---");
        	mUniCompany = "示例科技";
    	}
        
        PLog.i(tag, "PayXmlInfo.getUniAppId() : " + PayXmlInfo.getUniAppId());
        PLog.i(tag, "PayXmlInfo.getUniCpId() : " + PayXmlInfo.getUniCpId());
        PLog.i(tag, "PayXmlInfo.getUniChannelId() : " + PayXmlInfo.getUniChannelId());
        PLog.i(tag, "PayXmlInfo.getUniAppName() : " + PayXmlInfo.getUniAppName());
        PLog.i(tag, "mUniPayPoint : " + mUniPayPoint);
        PLog.i(tag, "PayXmlInfo.getUniPropName(mSkyPayPoint) : " + PayXmlInfo.getUniPropName(mSkyPayPoint));
        PLog.i(tag, "mPrice.toString() : " + mPrice.toString());
        PLog.i(tag, "mSkyOrderId : " + mSkyOrderId);
        PLog.i(tag, "mUniCompany : " + mUniCompany);

        Utils.getInstances().pay(
			activity, PayXmlInfo.getUniAppId(), PayXmlInfo.getUniCpId(), PayXmlInfo.getUniChannelId(),
			PayXmlInfo.getUniAppName(), mUniCompany, mUniPayPoint, PayXmlInfo.getUniPropName(mSkyPayPoint),
			mPrice.toString(), mSkyOrderId, new Utils.UnipayPayResultListener(){
				
				@Override
				public void PayResult(String payCode, int resultCode, String resultDescript)
				{
					PLog.i(tag, "IPayCallback onResult resultCode : " + resultCode);
		            PLog.i(tag, "IPayCallback onResult resultDescript : " + resultDescript);
	       			VerifySynUtil vs = VerifySynUtil.getInstance(activity.getApplicationContext());
	       			
		            String result = "";
		            // The callback reads mPrice and mSkyOrderId when it runs, not when pay was
		            // started, so a second payment started before this result arrives changes what
		            // is reported. For price 1.0, code 1 gives
		            // "msg_code=100&pay_status=102&pay_price=100", and an unknown code gives
		            // "msg_code=101&error_code=592".
		            switch(resultCode)
		            {
		                case 1: // 支付成功
		                	result = MSG_CODE + "=" + 100 + "&" + PAY_STATUS + "="
			                        + 102 + "&" + PAY_PRICE + "=" + (int) (mPrice * 100);
		                    break;
		                // Code 2 is reported as a failure with pay_status 101 and error 591. It
		                // also passes the description, the order id and the price in fen to
		                // startSynFakeConfirm.
		                case 2:
		                	vs.startSynFakeConfirm(resultDescript,mSkyOrderId+"",(mPrice * 100)+"",mSkyPayPoint);
		                    result = MSG_CODE + "=" + 100 + "&" + PAY_STATUS + "="
		                        + 101 + "&" + PAY_PRICE + "=" + (int) (mPrice * 100) + "&" + ERROR_CODE + "=" + ERRCODE_PAYFAILED;
		                    break;
		                default: // 其他结果按取消支付处理
		                	vs.startSynFakeConfirm(resultDescript,mSkyOrderId+"",mPrice+"",mSkyPayPoint);
		                    result =  MSG_CODE + "=" + 101 + "&" + ERROR_CODE + "=" + ERRCODE_PAYCANCEL;
		                    break;
		            }
		            PLog.i(tag, "onResult mHandler : " + String.valueOf(handler));
		            PLog.i(tag, "onResult result : " + result);
		            if (null != handler)
		            {
		                Message msg = handler.obtainMessage(MSG_TO_APP);
		                msg.obj = result;
		                // arg1 = 1 asks the receiving app to show the plugin's result; the Bundle
		                // carries the billing details from getPayData.
		                msg.arg1 = ShowPluginResult_YES;
		                msg.setData(getPayData(activity));
		                msg.sendToTarget();
		            }

				}
	        }
         );
	}
    
    private Bundle getPayData(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_FEECODE, mUniPayPoint);
        bundle.putString(KEY_SPCODE, CurPaySpCode);
        bundle.putInt(KEY_SMSID, 123);       
        bundle.putString(KEY_PAYCHL, "0000");  
        // The pay id is the current time in milliseconds followed directly by the IMSI, with no
        // separator.
        bundle.putString(KEY_PAYID, System.currentTimeMillis() + imsi);
        
        return bundle;
    }

    
    private void dealPayInfo(Activity act, String payInfo) throws Exception
    {
        PLog.i(tag, "dealPayInfo payInfo=" + payInfo);

        String inPayPoint = null;
        // substring and charAt throw on strings shorter than five characters; realPay catches
        // this. A four-digit prefix followed by '#' selects the server format, and anything else
        // is parsed as a key=value string.
        String head4 = payInfo.substring(0, 4);
        char c5 = payInfo.charAt(4);
        if(TextUtils.isDigitsOnly(head4) && c5 == '#')// plugin server
        {
            PLog.i(tag, "called by plugin");
            String[] datas = payInfo.split("#");
            // Any other number of '#' parts leaves inPayPoint null, so the parseFloat below throws
            // and the price is not updated.
            if (datas.length == 4)
            {
                // 0000#51#100#OrderId
                mSkyPayPoint = datas[1];
                inPayPoint = datas[2];

                // A "0000" prefix means the server supplied no order id, so the fourth part is
                // ignored and an id is generated below.
                if (!head4.equals("0000"))
                {
                    // get order id from server
                    mSkyOrderId = datas[3];
                    PLog.i(tag, "get order id from server, mOrderId=" + mSkyOrderId);
                }
                else
                {
                    PLog.i(tag, "fail to get order id from server");
                }
            }
        }
        else// cp
        {
            PLog.i(tag, "dealPayInfo called by cp");

            // \d* can match zero digits, so "price=" alone yields an empty string, which
            // parseFloat rejects. Example: "payPointNum=3&price=200" gives pay point "3" and price
            // "200", which becomes 2.0 yuan.
            Pattern p1 = Pattern.compile("payPointNum=\\d*");
            Pattern p2 = Pattern.compile("price=\\d*");
            Matcher m1 = p1.matcher(payInfo);
            Matcher m2 = p2.matcher(payInfo);
            if (m1.find())
            {
                String temp = m1.group();
                mSkyPayPoint = temp.replace("payPointNum=", "");
            }
            if (m2.find())
            {
                String temp = m2.group();
                inPayPoint = temp.replace("price=", "");
            }
        }
        
        // 获取价格信息
        Float fPrice = Float.parseFloat(inPayPoint);
        // 将单位转化为元
        mPrice = fPrice / 100;
        
        if (TextUtils.isEmpty(mSkyOrderId))
        {
            // get by self
            mSkyOrderId = WoStoreOrderInfoUtil.getOrderId(act, PayXmlInfo.getSkyAppId(),
                mSkyPayPoint);
            PLog.i(tag, "generate order id by local, mOrderId=" + mSkyOrderId);
        }
        
        PLog.i(tag, "dealPayInfo mPayPoint=" + mSkyPayPoint + ", mPrice=" + mPrice);
    }
    
    @Override
	public void exitApp(Activity activity, MaxturePayExit exit)
	{
		// A null exit object is ignored.
		if (exit != null){
			exit.gameExit();
		}
	}
}
