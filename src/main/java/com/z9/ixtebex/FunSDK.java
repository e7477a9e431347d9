/*
 * Holds the init state for the payment channel in one lazily created instance. Init first parses
 * config values (cpId, partnerId as the game id, channel and the debug flag). It then registers a
 * broadcast receiver on the activity, hooks activity destruction to unregister it, and marks the
 * state inited. Until that state is reached, payment is refused through Z9SDK.onResult with code
 * 2. Once inited, product data is packed into an intent that starts an external payment activity
 * by action. That activity's outcome comes back as broadcasts, which the receiver turns into
 * Z9SDK.onResult calls.
 */
package com.z9.ixtebex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.z9.sdk.IActivityListener;
import com.z9.sdk.LoginResult;
import com.z9.sdk.PayParams;
import com.z9.sdk.SDKConfigData;
import com.z9.sdk.Z9SDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FunSDK {
	protected static final String TAG = FunSDK.class.getSimpleName();
	
	/**
	 * The declaration order matters because isInited and isLogined compare ordinals, so a value
	 * inserted between these would change which states count as inited.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}
	
	private static FunSDK instance;
	/**
	 * Set to StateIniting and then StateInited by initSDK; cancelling the wait dialog sets it back
	 * to StateDefault.
	 */
	private SDKState state = SDKState.StateDefault;
	
	//sdk参数
	private String channel;//渠道名
	private int cpId;//应用ID
	/**
	 * Filled from the partnerId config key and sent as the partnerId extra of each payment intent;
	 * it stays 0 if that key is never present.
	 */
	private int gameId;//游戏ID
	private String z9Id;
	private String z9Token;
	private boolean loginAfterInit = false;
	private ProgressDialog loadingActivity = null;
	
	/**
	 * Stays true unless the DebugMode config key is present.
	 */
	private boolean debugMode = true;
	
	//constructor
	private FunSDK(){
		
	}
	//get instance
	public static FunSDK getInstance(){
		// Created on the first call and reused afterwards, so FunPay and FunUser share the same
		// state and receiver.
		if (instance == null) {
			instance = new FunSDK();
		}
		return instance;
	}
	
	
	
	/**
	 * Numeric and boolean keys are applied only when present, so a missing key keeps the earlier
	 * or default value. The channel from Z9SDK takes priority, and the config channel is used only
	 * when that one is empty. An exception stops parsing but keeps whatever was assigned before
	 * it.
	 */
	private void parseSDKParams(SDKConfigData params) {
		try {
			Log.e(TAG, "params null is " + (params == null));
			for (Map.Entry<String, String> entry : params.getConfigs().entrySet()) {
				Log.e(TAG, "key= " + entry.getKey() + " and value= " + entry.getValue());
			}
			// getInt is null-checked first because assigning a null Integer to the int field would
			// throw on unboxing.
			if (params.getInt("cpId") != null) {
				cpId = params.getInt("cpId");
			}
			if (params.getInt("partnerId") != null) {
				gameId = params.getInt("partnerId");
			}
			channel = Z9SDK.getInstance().getCurrChannel();
			if(TextUtils.isEmpty(channel)){
				channel = params.getString("channel");	
			}
			if (params.getBoolean("DebugMode") != null) {			
				debugMode = params.getBoolean("DebugMode");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * 外部接入SDK初始化
	 */
	public void initSDK(Activity context, SDKConfigData params) {
		// Parsing runs before initialization so that gameId is set before any payment intent is
		// built.
		parseSDKParams(params);			

		initSDK(context);
	}

	/**
	 * 外部接入SDK登录接口
	 */
	public void login(Activity context, SDKConfigData params) {
		// Parses the config again, then hands over to the private login, which starts
		// initialization if it has not happened yet.
		parseSDKParams(params);			
		login(context);
	}
	
	/**
	 * The state becomes StateIniting before any work. If registration throws, it stays there, so
	 * isInited returns false and pay is refused.
	 */
	private void initSDK(final Activity context) {	
		state = SDKState.StateIniting;
		try {
			this.registerReceiver(context);
			Z9SDK.getInstance().setActivityCallback(new IActivityListener(){

				@Override
				public void onCreate(Bundle savedInstanceState) {
					
				}

				@Override
				public void onBackPressed() {	
				}

				@Override
				public void onDestroy() {
					// Unregisters from the same activity captured at registration, pairing with
					// the registerReceiver call above.
					FunSDK.this.unRegisterReceiver(context);
				}

				@Override
				public void onPause() {
				}

				@Override
				public void onResume() {			
				}

				@Override
				public void onRestart() {
				}

				@Override
				public void onNewIntent(Intent intent) {			
				}

				@Override
				public void onStop() {			
				}

				@Override
				public void onActivityResult(int requestCode, int resultCode,
						Intent data) {
				}			
			});
			
			// Reached only when both the receiver registration and the callback setup finished
			// without an exception.
			state = SDKState.StateInited;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	private BroadcastReceiver mGetServiceMessage = new BroadcastReceiver() {
		@SuppressWarnings({ "unused" })
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// An order-created broadcast is forwarded unchanged with code 10.
			if ("SEND_ORDER_ID".equals(action)) {
				String outTradeNo = intent.getStringExtra("outTradeNo");
				Log.i(TAG, "action = SEND_ORDER_ID,outTradeNo = " + outTradeNo );
				Z9SDK.getInstance().onResult(10, "下单成功", intent);
			} else if ("GET_RESULT_CODE_TRUE".equals(action)) {		
				// A missing boolean extra counts as false, so the broadcast is reported as a
				// failure with code 13.
				boolean bool = intent.getBooleanExtra("boolean", false);
				Log.i(TAG, "   ---     trade is success:" + bool);
				if(bool)
				{
					String partnerId = intent.getStringExtra("partnerId");
					String productId = intent.getStringExtra("productId");
					Log.i(TAG, "   ---     partnerId:" + partnerId);
					Log.i(TAG, "   ---     productId:" + productId);
					
					// Builds a new intent with renamed keys: outTradeNo becomes Z9OrderID,
					// partnerOrderId becomes CPOrderID, and partnerId becomes appId. userId is
					// copied under the same key and pmUserId is set to an empty string.
					Intent gIntent = new Intent();
					gIntent.putExtra("Z9OrderID", intent.getStringExtra("outTradeNo"));
					gIntent.putExtra("CPOrderID", intent.getStringExtra("partnerOrderId"));
					// 应用ID
					gIntent.putExtra("appId", intent.getStringExtra("partnerId"));
					gIntent.putExtra("userId", intent.getStringExtra("userId"));
					gIntent.putExtra("pmUserId", "");
					
					Z9SDK.getInstance().onResult(12, "支付成功", gIntent);
					
				} else {//支付失败				
					Z9SDK.getInstance().onResult(13, "支付失败", intent);
				}
			} else if ("FUN_BOX_RESULT_CODE".equals(action)) {
				// This action is only logged and produces no onResult call.
				String tradeStatus = intent.getStringExtra("tradeStatus");
				String partnerId = intent.getStringExtra("partnerId");
				String productId = intent.getStringExtra("productId");
				String outTradeNo = intent.getStringExtra("outTradeNo");
				
				Log.i("MainActivity", "   ---     tradeStatus:" + tradeStatus); 
				Log.i("MainActivity", "   ---     outTradeNo:" + outTradeNo );
				Log.i("MainActivity", "   ---     partnerId:" + partnerId);
				Log.i("MainActivity", "   ---     productId:" + productId);
			}else if ("IXTEBEX_PAYMENT_FINISH_TRUE".equals(action)){//取消支付
				// This finish broadcast is reported as a failure with code 13, carrying the
				// incoming intent.
				Log.i(TAG, "PaymentOttActivity onDestroy()" );
				Z9SDK.getInstance().onResult(13, "支付失败", intent);
			}
		}
	};

    /**
     * The four actions here must match those checked in onReceive; an action left out of the
     * filter never reaches the receiver.
     */
    private void registerReceiver(Context context) {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("GET_RESULT_CODE_TRUE");
        localIntentFilter.addAction("FUN_BOX_RESULT_CODE");
        localIntentFilter.addAction("SEND_ORDER_ID");
        localIntentFilter.addAction("IXTEBEX_PAYMENT_FINISH_TRUE");
        context.registerReceiver(this.mGetServiceMessage, localIntentFilter);
	}

	private void unRegisterReceiver(Context context) {
		// Android throws IllegalArgumentException when the receiver is not registered on this
		// context.
		context.unregisterReceiver(this.mGetServiceMessage);
	}
    
	/**
	 * Combines the stored z9Id and z9Token with the given channel values and a JSON extra holding
	 * ext set to u8. If the JSON cannot be built, extra stays an empty string. Concatenating with
	 * an empty string turns a null channel into the text null.
	 */
	private LoginResult encodeLoginResult(String channelId, String channelToken) {		
		String newChannel = ""+this.getChannel();
		String extra = "";
		
		JSONObject json = new JSONObject();
		try {
			json.put("ext", "u8");
			extra = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 4: 登录类型
		LoginResult loginRet = new LoginResult(4, z9Id, z9Token, newChannel, channelId, channelToken, extra);		
		return loginRet;
	}
	
	private void login(Activity context) {
		// Before StateInited, it sets loginAfterInit and runs initialization first.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInit = true;
			initSDK(context);
			return;
		}
	}
	
	private Object decodePayParams(PayParams payParams) {
		Object jsonParams = payParams; 
		return jsonParams;
	}
	
	public void pay(Activity context, PayParams data) {
		// Before init, it reports code 2 with a null intent and starts no activity.
		if (!isInited()) {	
			Z9SDK.getInstance().onResult(2, "The sdk is not inited.", null);
			return;
		}	
		setOrderMessage(context, data);
	}
	
	// 向FunBox支付页面传入支付产品数据
    private void setOrderMessage(Context context, PayParams data) {
        // 创建Intent对象  设置Action和category
        Intent localIntent = new Intent();
        // gameId is sent as text, so an unconfigured partnerId arrives as "0".
        localIntent.putExtra("partnerId", String.valueOf(this.gameId));//合作商ID
        localIntent.putExtra("productId", data.getProductId());//产品ID
        localIntent.putExtra("subject", data.getSubject());
        localIntent.putExtra("total_fee", data.getTotal_fee());
        localIntent.putExtra("gameName", data.getGameName());
        localIntent.putExtra("productName", data.getProductName());
        localIntent.putExtra("body", data.getBody());//商品描述
        localIntent.putExtra("partnerOrderId", data.getPartnerOrderId());//CP的订单号
        localIntent.putExtra("notifyUrl", data.getNotifyUrl());
        Log.i(TAG, 
			"---------partnerId="+ this.gameId + 
			"productId="+data.getProductId()+
			"subject="+data .getSubject() +
			"total_fee="+data.getTotal_fee() +
			"gameName="+data.getGameName() + 
			"productName="+data.getProductName());
        // The activity is resolved by this action plus the default category. An installed app must
        // declare a matching intent filter, or startActivity throws ActivityNotFoundException.
        localIntent.setAction("com.example.payment.activity.PaymentWindowActivity");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(localIntent);
    }
    
    public String getChannel(){
    	return this.channel;
    }
    
	public boolean isInited() {
		// StateInited, StateLogin and StateLogined all count as inited.
		if (state.ordinal() >= SDKState.StateInited.ordinal()) {
			return true;
		}
		return false;
	}
	
	public boolean isLogined() {
		// Only StateLogined satisfies this check.
		if (state.ordinal() >= SDKState.StateLogined.ordinal()) {
			return true;
		}
		return false;
	}
	
	private void showWaitDialog(Activity context) {
		// Only one dialog exists at a time. Cancelling it resets the state to StateDefault, so
		// isInited reports false afterwards.
		if (loadingActivity != null) {
			return;
		}
		loadingActivity = new ProgressDialog(context);
		loadingActivity.setIndeterminate(true);
		loadingActivity.setCancelable(true);
		loadingActivity.setMessage("正在初始化，请稍后...");
		loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				state = SDKState.StateDefault;
			}
		});
		loadingActivity.show();
	}

	private void hideWaitDialog(Activity context) {
		if (loadingActivity != null) {
			loadingActivity.dismiss();
			// Clearing the field lets the next showWaitDialog call create a new dialog.
			loadingActivity = null;
		}
	}	
}
