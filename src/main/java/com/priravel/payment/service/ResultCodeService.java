/*
 * Polls the payment server for an order's outcome when started with one of two actions and a
 * GameDetails extra. The action picks the query: a Volley ResultCode request, or a form post
 * through HttpRequest on the WX path. Each poll is a one-shot TimerTask that runs 5 s after
 * scheduling. Responses and failures feed doOnSuccess or doOnFail, which reschedule until the
 * trade succeeds or 24 polls have run; then notifyTradeState broadcasts the result and cancels the
 * timer. mGameDetails, action and count are shared by the intent worker thread, the timer thread
 * and the request callbacks.
 */
package com.priravel.payment.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.priravel.payment.httputils.JsonReqBase;
import com.priravel.payment.httputils.ResultCode;
import com.syletor.funpayment.model.GameDetails;
import com.syletor.funpayment.model.JsonUtils;
import com.syletor.funpayment.model.OrderDetails;
import com.syletor.funpayment.util.CommonUtils;
import com.syletor.funpayment.util.network.HttpRequest;
import com.syletor.funpayment.util.network.OnCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeService extends IntentService {
    private static final String TAG = ResultCodeService.class.getSimpleName();
    /**
     * Upper bound on polls per started order. With a 5 s delay each, that is about 24 × 5 s = 120
     * s plus request time before the last result is broadcast.
     */
    private static final int TIMER_COUNT=24;
    private static final int TIME_DELAY = 5000; // 5s
    private static final int TIME_PERIOD = 5000; // 5s
    private Timer mTimer;
    private TimerTask mTask;
    private GameDetails mGameDetails;
    /**
     * Polls scheduled since the last intent. Each intent resets it to 0 and startTimer increments
     * it, so the first poll runs with count 1.
     */
    private int count=0;
    /**
     * The last handled action. queryService and OnFail branch on it when the timer and callbacks
     * run later.
     */
    private String action;

    public ResultCodeService() {
        super(TAG);
        mTask = new TimerTask() {
            @Override
            public void run() {
                queryService(mGameDetails);
            }
        };
    }

    public ResultCodeService(String name) {
        super(name);
        mTask = new TimerTask() {
            @Override
            public void run() {
                queryService(mGameDetails);
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "-------onCreate---------");
        initTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "-------onStartCommand---------");
        Log.i(TAG, "action = "+intent.getAction());
        Log.i(TAG, "onStartCommand\u00a0threadname\u00a0=\u00a0" + Thread.currentThread().getName() + ","
                + Thread.currentThread().getId());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent (Intent intent) {
        if (intent != null) {
            try {
                action = intent.getAction();
                Log.i(TAG, "-------onHandleIntent---------");
                Log.i(TAG, "action = " + action);
                Log.i(TAG, "onHandleIntent\u00a0threadname\u00a0=\u00a0" + Thread.currentThread().getName() + ","
                        + Thread.currentThread().getId());
                if ("com.priravel.payment.activity.PaymentWindowActivity".equals(action)) {
                    Log.d(TAG, "action is " + action);
                    mGameDetails = (GameDetails) intent.getSerializableExtra("GameDetails");
                    Log.d(TAG, "mGameDetails is null " + (mGameDetails == null ? "yes" : "no"));
                    if (mGameDetails != null) {
                    	count = 0;
                        startTimer();
                    }
                }else if("com.priravel.payment.activity.PaymentWxActivity".equals(action)){
                	mGameDetails = (GameDetails) intent.getSerializableExtra("GameDetails");
                	if (mGameDetails != null) {
                    	count = 0;
                        startTimer();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the Timer thread. The window action sends a ResultCode POST built from the order's
     * keys and user id, with OnSuccess and OnFail as its callbacks. The WX action posts the order
     * id instead, and any other action sends nothing, which ends the cycle.
     */
    private void queryService(GameDetails gameDetails) {
        Log.d(TAG, "queryService");
        if("com.priravel.payment.activity.PaymentWindowActivity".equals(action)){ 
        	new ResultCode(JsonUtils.createResultCodeJson(gameDetails, gameDetails.getPublicKey(),gameDetails.getServicePublicKey(),gameDetails.getUserId()),
                	CommonUtils.URL_PUBLIC_PAYMENT_RESULT_CODE,
                	Request.Method.POST,gameDetails.getPrivateKey(),new OnSuccess(),new OnFail()).doJsonRequest();
        }else if("com.priravel.payment.activity.PaymentWxActivity".equals(action)){
        	requestWX(gameDetails);
        }
    }
    
	/**
	 * Posts the order number as the form field orderId. When it is empty nothing is sent, so
	 * neither doOnSuccess nor doOnFail runs for this poll.
	 */
	private void requestWX(GameDetails gameDetails) {
		Map<String, Object> data = new HashMap<>();
		Log.i(TAG, "orderId = "+gameDetails.getOrderDetails().getOutTradeNo());
		data.put("orderId", gameDetails.getOrderDetails().getOutTradeNo());
		if (!TextUtils.isEmpty(gameDetails.getOrderDetails().getOutTradeNo())) {
			try {
				HttpRequest.post(CommonUtils.URL_PUBLIC_PAYMENT_RESULT_CODE_WX).form(data).body(new OnCallBack() {

					@Override
					public void onSuccess(Object object) {
						 Log.i(TAG, "--------count=" + count);
						Log.i(TAG, "onSucess = " + object.toString());
						JSONObject obj;
						try {
							obj = new JSONObject(object.toString());
							String code = obj.optString("code");
							// Code "1" marks the trade successful and "0" marks it waiting; any
							// other code leaves the status unchanged. In every case doOnSuccess
							// then decides whether to poll again.
							if (code.equals("1")) {
								mGameDetails.getOrderDetails().setTradeStatus("TRADE_SUCCESS");
							} else if (code.equals("0")) {
								mGameDetails.getOrderDetails().setTradeStatus("TRADE_WAIT");
							}
							doOnSuccess();
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(TAG, e.getMessage());
							doOnFail();
						}

					}

					@Override
					public void onFailed(String error) {
						Log.e(TAG, "onFailed = " + error);
						doOnFail();
					}
				});
			} catch (HttpRequest.HttpRequestException e) {
				e.printStackTrace();
				doOnFail();
			}
		}
	}

    class OnSuccess implements JsonReqBase.SuccessCallback {

        @Override
        public void onSuccess (int cmdid, Object success) {
            // Only GET_RESULT replies are handled. A null OrderDetails from the decoder is treated
            // as a failed poll.
            if (cmdid == CommonUtils.GET_RESULT) {
                if (success != null) {
                    OrderDetails orderDetails = (OrderDetails) success;
                    mGameDetails.setOrderDetails(orderDetails);
                    Log.i(TAG, "--------count=" + count);
                    doOnSuccess();
                } else {
                    doOnFail();
                }
            }
        }
    }

    class OnFail implements JsonReqBase.FailCallback {

        @Override
        public void onFail (int cmdid, Object fail) {
            // Errors are acted on only for the window action, the one that sends ResultCode
            // requests.
            if (cmdid == CommonUtils.GET_RESULT) {
            	if("com.priravel.payment.activity.PaymentWindowActivity".equals(action)){
            		doOnFail();
                }
            }
        }

    }
    
    /**
     * Worked trace: the first poll runs with count 1, and each unsuccessful reply below 24
     * schedules another and raises count. After the 24th poll count is 24, so the current state is
     * broadcast even if the trade is still waiting.
     */
    private void doOnSuccess(){
    	if(isSuccess()){
    		notifyTradeState();
    	}else if (count>0&&count<TIMER_COUNT) {
             startTimer(); // 如果超时前还没结果，则继续获取
         }else{
         	notifyTradeState();
         }
    }
    
    /**
     * Same bounds as doOnSuccess, without the success check. A count of 0 (no poll started) also
     * falls through to broadcasting.
     */
    private void doOnFail(){
    	if (count>0&&count<TIMER_COUNT) {
            startTimer(); // 如果超时前还没结果，则继续获取
        }else{
        	notifyTradeState();
        }
    }

    /**
     * Stops polling first, then sends two broadcasts. The first is limited to this package and
     * carries the whole GameDetails under CommonUtils.GET_RESULT_CODE; the second uses the action
     * GET_RESULT_CODE_TRUE.
     */
    private void notifyTradeState() {
        stopTimer();
        Bundle bundle = new Bundle();
        bundle.putSerializable("GameDetails", mGameDetails);
        Intent it = new Intent();
        it.putExtras(bundle);
        it.setAction(CommonUtils.GET_RESULT_CODE);
        it.setPackage(getPackageName());
        sendBroadcast(it);

        // broadcast the trade result
        Intent intent = new Intent();
         intent.setAction("GET_RESULT_CODE_TRUE");
         
         // Order ids and user fields are added only for TRADE_SUCCESS. Every other case, including
         // missing details, sends just false.
         if (mGameDetails != null && mGameDetails.getOrderDetails() != null) {
        	 String tradeStatus = mGameDetails.getOrderDetails().getTradeStatus();
        	 if ("TRADE_SUCCESS".equals(tradeStatus)) {
        		 intent.putExtra("boolean", true);
        		 intent.putExtra("outTradeNo", mGameDetails.getOrderDetails().getOutTradeNo());
        		 intent.putExtra("partnerOrderId", mGameDetails.getPartnerOrderId());
        		 intent.putExtra("partnerId", mGameDetails.getPartnerId());
        		 intent.putExtra("productId", mGameDetails.getProductId());
        		 intent.putExtra("userId", mGameDetails.getUserId());
        	 } else {
        		 intent.putExtra("boolean", false);
        	 }
         } else {
        	 intent.putExtra("boolean", false);
         }
         sendBroadcast(intent);
    }

    private void initTimer() {
        if (null == mTimer) {
            mTimer = new Timer();
        }
    }

    /**
     * A java.util.TimerTask can be scheduled only once, so each poll needs a new task object;
     * scheduling the old one again would throw IllegalStateException.
     */
    private void newTask() {
        mTask = new TimerTask() {
            @Override
            public void run() {
                queryService(mGameDetails);
            }
        };
    }

    private void startTimer() {
        newTask();
        // One-shot schedule: the next poll is queued only from a response handler, so polls follow
        // one another instead of running at a fixed rate.
        mTimer.schedule(mTask, TIME_DELAY);
        count++;
    }

    private void stopTimer() {

        if (mTask != null) {
        	Log.i(TAG, "mTask != null");
            mTask.cancel();
            mTask = null;
        }else{
        	Log.i(TAG, "mTask == null");
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Reads the status set by OnSuccess or requestWX. It expects mGameDetails to be non-null.
     */
    private boolean isSuccess() {
        boolean isSuccess = false;
        if (mGameDetails.getOrderDetails() != null
                && "TRADE_SUCCESS".equals(mGameDetails.getOrderDetails().getTradeStatus())) {
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public IBinder onBind(Intent intent) {
	  Log.i(TAG, "--------onBind---------");
      return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
    	Log.i(TAG, "--------onDestroy---------");
        super.onDestroy();
    }
}
