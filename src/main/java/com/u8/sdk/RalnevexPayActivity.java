/*
 * Payment screen that reads the order JSON from its launch intent, shows the item count, and
 * builds one button for each payment channel in "merchandises" that has a registered third-party
 * SDK. A click opens a progress dialog, asks PayOrderManager for order info, and on a good reply
 * passes the "extension" object to that channel's SDK on the UI thread. Each failure branch of the
 * order reply, and both callbacks of payListener, end in dismissDialog. dismissDialog closes the
 * dialog and either finishes the screen or shows a failure toast. The dialog field is shared
 * between the click handler and dismissDialog.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.pay.PayOrderListener;
import com.ralnevex.sdk.pay.PayOrderManager;
import com.ralnevex.sdk.utils.ConfigurationTools;
import com.ralnevex.sdk.utils.Utils;
import com.u8.sdk.third.RalnevexPayListener;
import com.u8.sdk.third.ThirdSDKConfig;
import com.u8.sdk.third.ThirdSDKInterface;
import com.u8.sdk.third.ThirdSDKName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RalnevexPayActivity extends Activity {

    // 商品类型
    public static final int Unknown = -1;
    /**
     * Product type codes compared with the "productType" of jsonData. Only Yueka and
     * CardCountRemaining change the displayed type label here.
     */
    public static final int GoldBean = 1;// 金豆
    public static final int Diamond = 2;// 钻石
    public static final int Lottery = 3;// 奖券
    public static final int Rmb = 4;// 人民币
    public static final int Phonebill = 6;// 话费
    public static final int Yueka = 7;// 月卡
    public static final int CardCountRemaining = 8;// 计次
    public static final int DiamondReturnBill = 9;// 钻石返话费

    /**
     * Log lines from this screen are tagged with the PayOrderManager class name.
     */
    private final static String TAG = PayOrderManager.class.getName();

    /**
     * RalnevexSDK.pay stores the order extension string under this extra key, and onCreate parses
     * it.
     */
    public static final String INTENT_KEY_DATA = "data";

    /**
     * Created by each pay button click and closed in dismissDialog. It stays null until the first
     * click.
     */
    private ProgressDialog dialog;

    /**
     * The inner "jsonParams" object. It supplies num, productType and merchandises, and the whole
     * object is sent to getOrderInfo.
     */
    private JSONObject jsonData;

    /**
     * Handed to the chosen SDK's pay call. Both callbacks route the final result into
     * dismissDialog.
     */
    private RalnevexPayListener payListener = new RalnevexPayListener() {

        @Override
        public void onSuccess() {
            dismissDialog(true, null);
        }

        @Override
        public void onFailed(String failReason) {
            dismissDialog(false, failReason);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, view and string ids are looked up by resource name at runtime through
        // ConfigurationTools.
        setContentView(ConfigurationTools.getIdByName("ralnevex_pay_activity", "layout"));
        // Only the nested object is kept, so {"jsonParams":{"num":"30"}} leaves jsonData as
        // {"num":"30"}.
        jsonData = Utils.parseJson(getIntent().getStringExtra(INTENT_KEY_DATA)).optJSONObject("jsonParams");

        ((TextView) findViewById(ConfigurationTools.getIdByName("ralnevex_pay_shop_count", "id"))).setText(jsonData.optString("num"));
        // Monthly card (7) and count-based (8) products relabel the type text with the day string.
        // Every other type keeps the label from the layout.
        switch (jsonData.optInt("productType")) {
            case Yueka:
            case CardCountRemaining://包时长
                ((TextView) findViewById(ConfigurationTools.getIdByName("ralnevex_pay_shop_type", "id"))).setText(ConfigurationTools.getIdByName("ralnevex_day", "string"));
                break;
        }
        // Back closes the screen without starting any order request.
        findViewById(ConfigurationTools.getIdByName("ralnevex_pay_btn_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        generatePayButtons();
    }

    private void generatePayButtons() {
        JSONArray merchandises = jsonData.optJSONArray("merchandises");
        LinearLayout layout = (LinearLayout) findViewById(ConfigurationTools.getIdByName("ralnevex_pay_type_layout", "id"));
        // Each entry's "payType" maps to a ThirdSDKName and then to a registered SDK. An entry
        // with no registered SDK gets no button, and a JSONException skips only that entry.
        for (int i = 0; i < merchandises.length(); i++) {
            try {
                ThirdSDKName sdkName = ThirdSDKName.fromString(((JSONObject) merchandises.get(i)).optString("payType"));
                final ThirdSDKInterface sdk = ThirdSDKConfig.getThirdSDKByName(sdkName);
                if (sdk != null) {
                    Button btn = new Button(this);
                    btn.setBackgroundResource(sdk.getShowRes());
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog is shown before the order request starts. Whichever
                            // callback ends the flow dismisses this same field.
                            dialog = ProgressDialog.show(RalnevexPayActivity.this, null, getString(ConfigurationTools.getIdByName("ralnevex_is_paying", "string")));
                            // The whole jsonParams object and the chosen SDK's name string go into
                            // the order request.
                            PayOrderManager.getInstance().getOrderInfo(jsonData, sdk.getSDKName().toString(), new PayOrderListener() {

                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        Log.d(TAG, "response = " + response);
                                        final JSONObject json = Utils.parseJson(response);
                                        final JSONObject data = json.optJSONObject("data");
                                        // Only state 1 with a non-null data object goes on. Any
                                        // other reply, such as state 0, shows the generic order
                                        // failure.
                                        if (json.getInt("state") == 1 && data != null) {
                                            // The payment step is posted to the UI thread of the
                                            // activity that RalnevexBaseGlobal returns.
                                            RalnevexBaseGlobal.getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Log.d(TAG, "response = start pay " + sdk);
                                                    JSONObject extension = data.optJSONObject("extension");
                                                    if (extension != null) {
                                                        // The extension's result must be 1 to start the SDK
                                                        // payment. The SDK then reports back through
                                                        // payListener.
                                                        if(extension.optInt("result") == 1){
                                                            sdk.pay(extension, payListener);
                                                        }else{
                                                            dismissDialog(false, "获取订单失败");
                                                        }
                                                    } else {
                                                        dismissDialog(false, "扩展字段为空");
                                                    }
                                                }
                                            });
                                        } else {
                                            dismissDialog(false, "获取订单失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dismissDialog(false, e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    // The request failure carries no reason, so the toast shows
                                    // only the base failure text.
                                    dismissDialog(false, null);
                                }
                            });
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Every button after the first gets a 10dp left gap converted to pixels, so at
                    // density 3.0 the gap is 30 pixels.
                    if (i > 0) {
                        params.leftMargin = (int) (10 * DeviceUtils.getDensity(this));
                    }
                    layout.addView(btn, params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects dialog to have been set by a pay button click. On failure it shows the base text,
     * with " : reason" added when a reason is given, for example the base text followed by " :
     * 扩展字段为空".
     */
    public void dismissDialog(boolean isSuccess, String failedReason) {
        dialog.dismiss();
        if (isSuccess) {
            finish();
        } else {
            String msg = getString(ConfigurationTools.getIdByName("ralnevex_pay_failed", "string"));
            if (failedReason != null) {
                msg += (" : " + failedReason);
            }
            RalnevexBaseGlobal.toastOnHandler(msg);
        }
    }
}
