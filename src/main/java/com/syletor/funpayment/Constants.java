/*
 * Holds build-time switches, server endpoint addresses and the Intent extra key names that payment
 * code shares. Every member is static, so callers read them through the class name without making
 * an instance. GameDetails reads an incoming order's fields with the key names below, so a key
 * renamed here must also be renamed wherever the Intent is built. GET_SOURCE is the only field not
 * declared final, so it can be reassigned while the program runs.
 */
package com.syletor.funpayment;

public class Constants
{

    /**
     * 是否启用调试
     */
    public final static boolean isDebug = false;
    /**
     * 是否启用原生代码调试
     */
    public final static boolean isDebugNative = false;
    /**
     * 是否允许更新升级
     */
    public final static boolean isAllowUpdate = true;
    

    /**
     * The values 1 and 2 match the codes GameDetails documents for its payType field, where 0
     * means no payType extra was supplied.
     */
    public final static int OTT_MODE_ZFB =1;
    public final static int OTT_MODE_WX =2;
    /**
     * 获得源代码的地址
     */
    public static String GET_SOURCE = "http://api.v3.gamepay.example/v3.1/cp/class";

    /**
     * 下载的扩展名
     */
    public static final String EXT = "jar";

    /**
     * jar 宿主类的名字
     */
    public static final String SOURCENAME = "IFunPayImpl";
    

    /**
     * 提示语
     */
    public static final String NOTE_WORD = "http://203.0.113.10:10001/api_channel/prompt";
    
    /**
     * 防沉迷验证
     */
    public static final String CHILD_CLOCK_VALIDATE = "http://203.0.113.10:10001/api_channel/chlock/v";

    /**
     * 防沉迷查询
     */
    public static final String CHILD_CLOCK_STATE = "http://203.0.113.10:10001/api_channel/chlock/state";

    /**
     * 防沉迷关闭
     */
    public static final String CHILD_CLOCK_CLOSE = "http://203.0.113.10:10001/api_channel/chlock/close";

    /**
     * 账号登陆
     */
    public static final String ACCOUNT_LOGIN = "http://203.0.113.10:10001/api_channel/user/normalLogin";

    /**
     * 统一下单接口
     */
    public static final String UNICOM_ORDER = "http://203.0.113.10:9300/chinaunicom_pay/pay/addorderinfo/";

    /**
     * 统一充值接口
     */
    public static final String UNICOM_PAYMENT = "http://203.0.113.10:9300/chinaunicom_pay/pay/recharge/";

    /**
     * 用户鉴权接口地址
     */
    public static final String UNICOM_IDENTIFY = "http://203.0.113.10:9300/chinaunicom_pay/pay/authuser/";

    /**
     * 查询用户额度地址
     */
    public static final String UNICOM_LIMIT = "http://203.0.113.10:9300/chinaunicom_pay/pay/amount/";
    
    /**
     * 充值获取订单号地址
     */
    public static final String GET_ORDER = "http://api.v3.gamepay.example/v3.1/cp/order";
    
    /**
     * 充值回调地址
     */
    public static final String PAY_CALLBACK = "http://api.v3.gamepay.example/v3.1/cp/request";
    
    /**
     * 提交订单接口
     */
    public static final String TOPWAY_PAYMENT = "http://192.168.199.208:8181/tianwei_pay/pay/api";
    
    /**
     * 获取key
     */

    public static final String PUBLIC_KEY = "http://192.168.199.208:8181/tianwei_pay/pay/getkey";
    
    /**
     * 参数的键名
     */
    
    public static final String PARTNERID = "partnerId";
    
    /**
     * Only GameDetails.getGameDetail reads this key; the OTT builders getOttGameDetail and
     * setOrderMessage leave gameCode unset.
     */
    public static final String GAMECODE = "gameCode";
    
    public static final String PRODUCTID = "productId";
    
    public static final String USERID = "userId";
    
    public static final String ORDERID = "orderId";
    
    public static final String SUBJECT = "subject";
    
    public static final String TOTALFEE = "totalFee";
    
    public static final String ORDERTIME = "orderTime";
    
    /**
     * Read as a plain string by all three GameDetails builders, with no check that it holds a
     * usable address.
     */
    public static final String NOTIFY_URL = "notifyUrl";
    
    public static final String BODY = "body";
    
    public static final String PARTNER_ORDER_ID = "partnerOrderId";
    
    public static final String ACTION_FUN_BOX_RESULT_CODE = "com.syletor.action.sp.FUN_BOX_PAY_RESULT";
    
    public static final String RESULT_CODE = "resultCode";
    
    /**
     * GameDetails reads the fee under this key, not under TOTALFEE. getGameDetail and
     * getOttGameDetail expect it stored as a float extra, while setOrderMessage expects a numeric
     * string such as "12.5".
     */
    public static final String TOTAL_FEE = "total_fee";
    
    public static final String VALUE = "value";
    
    public static final String REASON = "reason";
}
