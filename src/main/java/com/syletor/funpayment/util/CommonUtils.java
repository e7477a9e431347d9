/*
 * Shared constants for the payment module: parameter and response key names, trade status strings,
 * result colors and labels, server endpoint addresses, request codes and an RSA public key string.
 * A few fields are mutable statics (the window and activity flags, the endpoint URLs and
 * SERVICE_KEY), so they act as process-wide state that any class can read or reassign without
 * synchronization. The WeChat endpoint fields get their final values from the static initializer.
 */
package com.syletor.funpayment.util;

public class CommonUtils {
	
	/**
	 * As a static final compile-time constant, its value is inlined into classes that read it, so
	 * changing it needs those classes recompiled.
	 */
	public static final boolean isDebug = false;
	
	public final static String BUNDLE_KEY = "GameDetails";
	
	/**
	 * Several keys share a value, such as SIGN and POST_MAP_SIGN, so they address the same entry;
	 * TOTALFEE and TOTAL_FEE differ, as totalFee versus total_fee.
	 */
	public static final String USERID = "userId";
	public static final String PRODUCTID = "productId";
	public static final String TOTALFEE = "totalFee";
	public static final String TRADENO = "tradeNo";
	public static final String TRADESTATUS = "tradeStatus";
	public static final String RESULTCODE = "resultCode";
	public static final String GMT_PAYMENT = "gmtPayment";
	public static final String NOTIFY_TIME = "notifyTime";
	public static final String KEY = "key";
	public static final String SIGN = "sign";
	public static final String ERRORCODE = "errorCode";
	public static final String ERRORDES = "errorDes";
	public static final String OUTTRADENO = "outTradeNo";
	public static final String PARTNERID = "partnerId";
	public static final String PAYTYPE = "payType";
	public static final String NOTIFY_URL = "notifyUrl";
	public static final String CHANNEL = "channel";
	public static final String ORDERTIME = "orderTime";
	public static final String QRCODE = "qrCode";
	public static final String MAC = "mac";
	public static final String SUBJECT = "subject";
	public static final String BODY = "body";
	/**
	 * A charset name, not a key name, despite sitting among the keys.
	 */
	public static final String ENCODING = "UTF-8";

	public static final String SMALLPICURL = "smallPicUrl";
	public static final String PICURL = "picUrl";
	public static final String PARTNER_ORDER_ID = "partnerOrderId";
	
	/**
	 * Mutable flags, false when the class loads, that any class can set or clear.
	 */
	public static boolean isPaywindow = false;
	public static boolean isPayactivity = false;
	
	public static boolean isWxActivity = false;
	
	public static final String TRADE_CLOSED = "TRADE_CLOSED";
	public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
	public static final String TRADE_WAIT = "TRADE_WAIT";
	
	public static final String POST_MAP_SIGN = "sign";
	public static final String POST_MAP_DEVICE_NAME = "device_name";
	public static final String POST_MAP_DEVICESID_ID = "device_serial_no";
	public static final String POST_IxteBex = "IxteBex";
	
	public static final String RETURN_RESULT="result";
	public static final String RETURN_DEVICE_ID="device_id";
	public static final String RETURN_PASSWORD="password";
	public static final String RETURN_DEVICEINFO="deviceInfo";
	public static final String RETURN_ERRCODE="errorcode";
	public static final String RETURN_ERRORMSG="errormsg";
	
	public static final int RETURN_ERRCODE_SUCCESS=0;

	public static final int REQUESTCODE_OTT = 20000;
	
	public static final String TOTAL_FEE = "total_fee";
	
	public static final String COLLECTACTIVITY_ACTION = "com.priravel.ixtebex.activity.CollectActivity";
	public static final String RECORDACTIVITY_ACTION = "com.priravel.ixtebex.activity.RecordActivity";
	
	/**
	 * Each *_ALPHA color repeats its base RGB with a 7f alpha prefix in #AARRGGBB form, so
	 * #7fed5401 is #ed5401 at 127 of 255, about half opacity.
	 */
	public static final String DEFEATED_COLOR_ALPHA = "#7fed5401";
	public static final String DEFEATED_COLOR = "#ed5401";
	
	public static final String AWAIT_COLOR_ALPHA = "#7fffffff";
	public static final String AWAIT_COLOR = "#ffffff";
	
	public static final String SUCCEED_COLOR_ALPHA = "#7f2bc340";
	public static final String SUCCEED_COLOR = "#2bc340";
	
	/**
	 * Chinese display labels meaning transaction pending, transaction successful and transaction
	 * failed.
	 */
	public static final String AWAIT = "交易待定";
	public static final String SUCCEED = "交易成功";
	public static final String FAIL = "交易失败";
	
	//提交订单的url
	public static String URL_PUBLIC_PAYMENT_ORDER="http://pay.boxpay.example/pay/payment/order";
	
	//获取public key的url
	public static String URL_PUBLIC_KEY_PATH="http://pay.boxpay.example/pay/payment/getkey";
	
	//查询交易状态码的url
	public static String URL_PUBLIC_PAYMENT_RESULT_CODE = "http://pay.boxpay.example/pay/client/1/payInfo";	
	
	//获取玩家id
	public static String USERID_POST_URL = "http://pay.boxpay.example/ucenter/device/reg";
	
	//WeChat URL
	public static String URL_PUBLIC_KEY_PATH_WX="http://203.0.113.10/fbwxpay/getkey.php";
	public static String URL_PUBLIC_PAYMENT_ORDER_WX="http://203.0.113.10/fbwxpay/nativ.php";
	/**
	 * Format pattern whose single %s takes the value of the data query parameter.
	 */
	public static String URL_PUBLIC_PAYMENT_WX_QRCODEURL="http://203.0.113.10/fbwxpay/qrcode.php?data=%s";
	public static String URL_PUBLIC_PAYMENT_RESULT_CODE_WX = "http://203.0.113.10/fbwxpay/queryorder.php";
	
	//WeChat 域名地址，覆盖上面的IP地址
	static {
		// Static initializers run in textual order after the field initializers above, so these
		// host-name values replace the IP-based ones before any other class can read the fields.
		URL_PUBLIC_KEY_PATH_WX = "http://wxpay.boxpay.example/fbwxpay/getkey.php";
		URL_PUBLIC_PAYMENT_ORDER_WX = "http://wxpay.boxpay.example/fbwxpay/nativ.php";
		URL_PUBLIC_PAYMENT_WX_QRCODEURL = "http://wxpay.boxpay.example/fbwxpay/qrcode.php?data=%s";
		URL_PUBLIC_PAYMENT_RESULT_CODE_WX = "http://wxpay.boxpay.example/fbwxpay/queryorder.php";
	}
	
	public static final String GET_2D_CODE = "100011";
	public static final String GET_RESULT_CODE = "100012";
	
	public static final int GET_USER_ID = 11111;
	public static final int GET_SERVER_KEY = 22222;
	public static final int GET_DATA = 33333;
	
	public static final int GET_RESULT = 44444;
	
	public static final String FUN_BOX_RESULT_CODE = "FUN_BOX_RESULT_CODE";

	public static final String GET_RESULT_CODE_TRUE = "GET_RESULT_CODE_TRUE";
	public static final String IXTEBEX_PAYMENT_FINISH_TRUE ="IXTEBEX_PAYMENT_FINISH_TRUE";
	
	public static final String PAYMENT_TAG = "payment-tag";
	
    /**
     * Kept as strings so the leading zeros survive, which int values 000 and 001 would lose.
     */
    public static final String PAY_SUCCESS = "000";
	
	public static final String PAY_WAIT = "001";
	
	public static final String PAY_FAIL = "002";
	
    /**
     * Not final, unlike the key constants, so any code can reassign it; its initial value equals
     * KEY.
     */
    public static String SERVICE_KEY = "key";
	
	//rsa 公钥
	
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWNgyYf8cqAaSTiemWjAMO3XxUHeK+Kl2SeXIwKUuFBFG7uQjehrSkyiM+i+otI2YoJzG97gfcrXWSo0MGVlzv/gUYugvug5bOSwMEKzP6CWhDn8XjCGknv921ZWaMkdz7PT0y2YmDHfeVt7p23+y53+nFf60JPikLjJ5cvj69iQIDAQAB";

	public static final String DEFEATED_ORANGE = "#FAA500";
	
	/**
	 * The constant name and its value differ: the string is SEND_ORDER_ID.
	 */
	public static final String SEND_CHUANYUN_ORDER_ID = "SEND_ORDER_ID";
	
	
}
