/*
 * Hosts the Unity player inside a NativeActivity and forwards lifecycle callbacks and input to
 * both the player and the Z9SDK singleton. Unity calls public methods such as BuyStuff and
 * SetPlatformStatName, and replies go back through UnityPlayer.UnitySendMessage to the
 * "MainObject" game object. BuyStuff stores the product id in productID, which the SDK listener
 * reports when it receives result code 12. A one-second timer polls for joysticks while the
 * activity lives and is cancelled in onDestroy before Unity quits.
 */
package com.teldedex.anying.JFYJ;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.z9.sdk.IZ9SDKListener;
import com.z9.sdk.LoginResult;
import com.z9.sdk.PayParams;
import com.z9.sdk.Z9Pay;
import com.z9.sdk.Z9SDK;
import com.z9.sdk.Z9User;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UnityPlayerNativeActivity extends NativeActivity {
	public Activity activity = null;
	public int versionCode = 0;
	public String versionName = "";
	private String price; 
	private String productID;
	protected UnityPlayer mUnityPlayer;
	private String orderID, gameId, toolId, uniqueID;						
	private String gameName, desc;
	/**
	 * Holds the id list from the most recent poll and is replaced on every poll.
	 */
	private ArrayList lastControllers=new ArrayList();	
	protected static final int SHOW_ALERT_DIALOG = 0; 
	private static final String TAG = "AutoUpdate"; 
	private HandlerThread handlerThread;
	private Timer checkRemoteTimer;
	  
	
	// Setup activity layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Comes before super.onCreate and setContentView, because window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Detaches the window surface from NativeActivity so the UnityPlayer view set below can
		// draw into the window.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);
		mUnityPlayer = new UnityPlayer(this);
		// Goes full screen unless Unity's settings set hide_status_bar to false; true is the
		// default when the key is absent.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		StartCheckRemote();

		try {
					Z9SDK.getInstance().setSDKListener(new IZ9SDKListener() {
				@Override
				public void onResult(int code, String message, Intent data) {
					Log.i("AutoUpdate", "code = " + code + ",message = "
							+ message);
					
					if (code==12){
						String Z9OrderID=data.getStringExtra("Z9OrderID");
						data.getStringExtra("CPOrderID");
						UnityPlayer.UnitySendMessage("MainObject", "cbTradeNumber", Z9OrderID);
						UnityPlayer.UnitySendMessage("MainObject", "cbBuyStuff", productID);
					}
					
					UnityPlayer.UnitySendMessage("MainObject", "cbMsg_5", "" + code + " / " + message);					
				}

				@Override
				public void onLoginResult(LoginResult result) {

				}
			});

			Z9SDK.getInstance().init(this);
			Z9SDK.getInstance().onCreate(savedInstanceState);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Sends the manifest channel to Unity, then calls Unity's GetChannelID handler with an empty
	 * argument.
	 */
	public void SetPlatformStatName() {
		UnityPlayer.UnitySendMessage("MainObject", "SetChannelID",
				getMainKey(this));
		UnityPlayer.UnitySendMessage("MainObject", "GetChannelID", "");
	}

	/**
	 * Reads the "Z9_channel" meta-data, and toString turns a non-string value such as a numeric
	 * channel into text. Returns "" when the key is absent, and every outcome is also reported to
	 * Unity on cbMsg_4.
	 */
	public static String getMainKey(Context context) {
		String CHANNEL_KEY = "Z9_channel";
		String packName = context.getPackageName();
		Object key = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					packName, PackageManager.GET_META_DATA);
			Bundle bd = appInfo.metaData;
			if (bd != null && bd.containsKey(CHANNEL_KEY)) {
				key = bd.get(CHANNEL_KEY);
				key = key.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			UnityPlayer.UnitySendMessage("MainObject", "cbMsg_3", e + "");
		}
		UnityPlayer.UnitySendMessage("MainObject", "cbMsg_4", key + "");
		return key + "";
	}

	public void GetUniqueID(String unid) {
		uniqueID = unid;
	}

	// Start timer to check remote if available.
	void StartCheckRemote(){
		// The Timer runs on its own thread, so polling and the messages it sends happen off the UI
		// thread. The first run comes after one second, then one follows every second.
		checkRemoteTimer = new Timer();
		TimerTask checkRemoteTask = new TimerTask() {
		@Override
			public void run() {
				getGameControllerIds();
			}
		};
		checkRemoteTimer.schedule(checkRemoteTask, 1000, 1000);
	}
	
/**
 * 获取所有游手柄ID和名称 
**/
	public ArrayList getGameControllerIds() {
		ArrayList gameControllerDeviceIds = new ArrayList();
		ArrayList deviceNames = new ArrayList();	
		
		int[] deviceIds = InputDevice.getDeviceIds();
		for (int deviceId : deviceIds) {
			InputDevice dev = InputDevice.getDevice(deviceId);
			if (dev == null) {
				continue;
			}
			int sources = dev.getSources();
	
			// Verify that the device has control sticks.
			if (((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
				deviceNames.add(dev.getName());
				if (!gameControllerDeviceIds.contains(deviceId)) {
					gameControllerDeviceIds.add(deviceId);
				}
			}
		}
		
		String tmp="";
		for (int dno = 0; dno < deviceNames.size(); dno++) {
			// Names are joined with a trailing dash, so pads "A" and "B" give "A-B-". The result
			// goes to TestDevice on each poll, even when it is empty.
			tmp+=deviceNames.get(dno).toString()+"-";
		}
		UnityPlayer.UnitySendMessage("MainObject", "TestDevice", tmp);		 
		if (deviceChanged(gameControllerDeviceIds))
		{
			lastControllers=gameControllerDeviceIds;
		}else
		{
			return gameControllerDeviceIds;
		}
		
		// Ids are sent to AndroidUpdateJoy in the same dash-joined form, so ids 5 and 7 give
		// "5-7-".
		tmp="";
		for (int v=0;v<gameControllerDeviceIds.size();v++)
		{ 
			tmp+=gameControllerDeviceIds.get(v).toString()+"-";
		}
		
		UnityPlayer.UnitySendMessage("MainObject", "AndroidUpdateJoy", tmp);
		return gameControllerDeviceIds;
	}
	/* 检测设备是否改变（目前总是返回true） */
	private boolean deviceChanged(ArrayList currArray) {
		return true; 	
	}
	/* 支付方法 */
	
	public void GetAppName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		packageManager = getPackageManager();
		applicationInfo = this.getApplicationInfo();
		// Caches the launcher label in gameName, which BuyStuff passes to the SDK.
		gameName = applicationInfo.loadLabel(packageManager).toString();
	}
	
	/**
	 * productID must be stored before paying, because the listener in onCreate reads it when the
	 * SDK reports code 12. prc is sent as float text, so 6f becomes "6.0", and the notify URL is
	 * left empty.
	 */
	public void BuyStuff(String PID, String GID, String IUID, String OrderID, String descript, float prc,String shortdesc){ 
		productID=PID;
		orderID=OrderID;
		GetAppName();
		PayParams payParams = new PayParams();  
		payParams.setProductId(PID); 
		payParams.setSubject(shortdesc);
		payParams.setTotal_fee(""+prc);
		payParams.setGameName(gameName);
		payParams.setProductName(descript);
		payParams.setBody(descript);
		payParams.setPartnerOrderId(OrderID);
		payParams.setNotifyUrl("");
		pay(payParams);		
	}
	
	private void pay(final PayParams params) {
		try {
			// Runs the payment on the main thread through the SDK. A failure to schedule it is
			// reported on cbMsg_2, but exceptions thrown inside the runnable are not caught here.
			Z9SDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					UnityPlayer.UnitySendMessage("MainObject", "cbMsg_5", "run : pay");
					Z9Pay.getInstance().pay(params);
				}
			});
		} catch (Exception e) {
			UnityPlayer.UnitySendMessage("MainObject", "cbMsg_2", e + " 1 ");
		}
	}

	// ------------------------------------------------------------
	// Login
	private void login() {
		Z9SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Z9User.getInstance().login();
			}
		});
	}
	
	/**
	 * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY.
	 */
	public boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.isEmpty() == false;
	}

	public void CheckUpdate() {
		UnityPlayer.UnitySendMessage("MainObject", "AndroidCallback",
				"CheckUpdate");
	}

	/**
	 * Set by a first Back press and cleared two seconds later, which gives a press-twice-to-exit
	 * window.
	 */
	private boolean isExit = false;
	
	// ------------------------------------------------------------
	//Pay
	private String  outTradeNo;
	private String cpcodeStr;
	private String serialStr;
	
	private void query() {
		Intent localIntent = new Intent();
		localIntent.setAction("com.priravel.payment.broadcastreceiver.StartServiceReceiver");
		localIntent.putExtra("outTradeNo", outTradeNo);
		sendBroadcast(localIntent);
	}

	// Unity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		Log.i("AutoUpdate","keyCode ="+keyCode+",event = "+event.getKeyCode());
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A first Back press only shows the toast and returns true, consuming the key. A
			// second press within 2000 ms finishes the activity and still passes the event to
			// Unity. Other keys go straight to Unity.
			if (isExit == false) {
				isExit = true; 
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				final Timer exitTimer = new Timer();
				exitTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the timer thread, which clears the flag and cancels itself, so
						// each first press creates one short-lived timer.
						isExit = false;
						exitTimer.cancel();
					}
				}, 2000);
				return result;
			}
			finish();
		}
		result = mUnityPlayer.injectEvent(event);

		return result;
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// In each forwarding override below, the SDK is notified before the framework callback.
		Z9SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onRestart() {
		Z9SDK.getInstance().onRestart();
		super.onRestart();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		Z9SDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}


	@Override
	public void onBackPressed() {
		Z9SDK.getInstance().onBackPressed();
		super.onBackPressed();
	}


	@Override
	protected void onDestroy() {
		Z9SDK.getInstance().onDestroy();
		// The poll timer is stopped before Unity quits, so no tick is scheduled after the player
		// shuts down.
		checkRemoteTimer.cancel();
		// Quit Unity
		mUnityPlayer.quit();
		super.onDestroy();
		
	}


	@Override
	protected void onPause() {
		Z9SDK.getInstance().onPause();
		super.onPause();
		// Unity is paused after the framework's onPause, and resumed after onResume below.
		mUnityPlayer.pause();
	}
	
	@Override
	protected void onResume() {
		Z9SDK.getInstance().onResume();
		super.onResume();
		mUnityPlayer.resume();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go directly to Unity. All others take normal dispatch, which
		// reaches onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
}
