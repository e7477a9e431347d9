/*
 * Carries the data for one payment order and fills it from the extras of an Android Intent, keyed
 * by names from Constants. getGameDetail makes a new instance, rejects a missing partnerId or
 * productId and stamps the device's current time. getOttGameDetail makes one without checks, takes
 * the order time from the caller and rounds the fee to two decimals through adjustment.
 * setOrderMessage refills an existing instance the same way but parses the fee from a string extra
 * and also reads payType. The key fields and orderDetails are set only through their setters.
 */
package com.syletor.funpayment.model;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.syletor.funpayment.Constants;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GameDetails implements Serializable
{
    /**
     * Log tag for the fee and toString output written by getOttGameDetail, setOrderMessage and
     * adjustment.
     */
    private static final String TAG = "GameDetails";

    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 商户号
     */
    public String partnerId;

    /**
     * 游戏编号
     */
    public String gameCode;
    
    public String productId;

    /**
     * 用户编号
     */
    public String userId;

    /**
     * 订单编号
     */
    public String orderId;

    /**
     * 商品主题：商品的名称或标题
     */
    public String subject;

    /**
     * 商品名称
     */
    public String productName;

    /**
     * 下单时间
     */
    public String orderTime;

    /**
     * 总金额，精确到小数点 2 位
     */
    public float total_fee;

    /**
     * 游戏名称
     */
    public String gameName;

    /**
     * 充值所在地
     */
    public String position;
    /**
     * 商品描述
     */
    public String body;

    /**
     * CP 自定义订单号
     */
    public String partnerOrderId;

    /**
     * CP 支付后的异步通知地址
     */
    public String notifyUrl;

    /**
     * 渠道机 id
     */
    public String channelId;

    /**
     * 公钥
     */
    private String publicKey;

    /**
     * 私钥
     */
    private String privateKey;

    /**
     * 服务端生成的公钥
     */
    private String servicePublicKey;

    /**
     * OTT支付类型，1支付宝，2微信
     */
    private int payType;
    /**
     * No builder fills this; it stays null until setOrderDetails is called, and toString leaves it
     * out.
     */
    private OrderDetails orderDetails;

    public OrderDetails getOrderDetails()
    {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails orderDetails)
    {
        this.orderDetails = orderDetails;
    }

    /**
     * Builds an order for the non-OTT path, throwing a plain Exception with no message when
     * partnerId or productId fails requireNotEmpty. Nothing is returned in that case, so the
     * caller must catch it. The fee is kept as read, with no two-decimal rounding, and orderTime
     * is formatted from the device clock as "yyyy-MM-dd HH:mm:ss" in 24-hour time.
     */
    public static GameDetails getGameDetail(Intent intent, String userid, String channelId)
            throws Exception
    {
        GameDetails mGameDetail = new GameDetails();
        // partnerId is checked first, so when both values are missing the exception comes from
        // this line and productId is never read.
        mGameDetail.partnerId = requireNotEmpty(intent.getStringExtra(Constants.PARTNERID));
        mGameDetail.gameCode = intent.getStringExtra(Constants.GAMECODE);
        mGameDetail.productId = requireNotEmpty(intent.getStringExtra(Constants.PRODUCTID));
        // getFloatExtra yields the default 0 when the extra is absent or was stored as another
        // type, such as a String, so a free order and a missing fee look the same.
        mGameDetail.total_fee = intent.getFloatExtra(Constants.TOTAL_FEE, 0);
        mGameDetail.userId = userid;
        // 游戏情况下，使用本地系统时间
        mGameDetail.orderTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date())
                .toString();
        mGameDetail.subject = intent.getStringExtra(Constants.SUBJECT);
        mGameDetail.gameName = intent.getStringExtra("gameName");
        mGameDetail.productName = intent.getStringExtra("productName");
        mGameDetail.body = intent.getStringExtra(Constants.BODY);
        mGameDetail.partnerOrderId = intent.getStringExtra(Constants.PARTNER_ORDER_ID);
        mGameDetail.notifyUrl = intent.getStringExtra(Constants.NOTIFY_URL);
        mGameDetail.channelId = channelId;
        return mGameDetail;
    }

    /**
     * Rejects null, the empty string and the literal texts "NULL" and "null". Other spellings such
     * as "Null", or a string of spaces, pass through unchanged because TextUtils.isEmpty only
     * tests for null or zero length.
     */
    private static String requireNotEmpty(String string) throws Exception
    {
        if (TextUtils.isEmpty(string) || "NULL".equals(string)
                || "null".equals(string))
        {
            throw new Exception();
        }
        else
        {
            return string;
        }
    }

    /**
     * Unlike getGameDetail, nothing here is validated: partnerId or productId may be null,
     * gameCode is never read, and the order time is whatever the caller passes.
     */
    public static GameDetails getOttGameDetail(Intent intent, String userid, String orderTime,
            String channelId) throws Exception
    {
        GameDetails mGameDetail = new GameDetails();
        mGameDetail.partnerId = intent.getStringExtra(Constants.PARTNERID);
        mGameDetail.productId = intent.getStringExtra(Constants.PRODUCTID);
        mGameDetail.userId = userid;
        mGameDetail.orderTime = orderTime;
        mGameDetail.subject = intent.getStringExtra(Constants.SUBJECT);
        mGameDetail.total_fee = intent.getFloatExtra(Constants.TOTAL_FEE, 0);
        // Rounds to two decimals and stores the result back as a float. For example, 3.14159 is
        // formatted as "3.14" and parsed back to 3.14.
        mGameDetail.total_fee = adjustment(mGameDetail.total_fee);
        mGameDetail.gameName = intent.getStringExtra("gameName");
        mGameDetail.productName = intent.getStringExtra("productName");
        mGameDetail.body = intent.getStringExtra(Constants.BODY);
        mGameDetail.partnerOrderId = intent.getStringExtra(Constants.PARTNER_ORDER_ID);
        mGameDetail.notifyUrl = intent.getStringExtra(Constants.NOTIFY_URL);
        mGameDetail.channelId = channelId;
        Log.d(TAG, mGameDetail.toString());
        return mGameDetail;
    }

    /**
     * Overwrites the order fields of this existing instance, leaving gameCode, orderId, channelId,
     * position and the key fields as they were.
     */
    public void setOrderMessage(Intent intent, String userid, String orderTime)
    {
        partnerId = intent.getStringExtra(Constants.PARTNERID);
        productId = intent.getStringExtra(Constants.PRODUCTID);
        userId = userid;
        this.orderTime = orderTime;
        subject = intent.getStringExtra(Constants.SUBJECT);
        // The fee must arrive as a String extra here. If it is absent, Float.valueOf(null) throws
        // NullPointerException; non-numeric text throws NumberFormatException. Neither is caught,
        // so either one leaves the fields before this line already overwritten.
        total_fee = adjustment(Float.valueOf(intent.getStringExtra(Constants.TOTAL_FEE)));
        gameName = intent.getStringExtra("gameName");
        productName = intent.getStringExtra("productName");
        body = intent.getStringExtra(Constants.BODY);
        partnerOrderId = intent.getStringExtra(Constants.PARTNER_ORDER_ID);
        notifyUrl = intent.getStringExtra(Constants.NOTIFY_URL);
        // A missing payType extra gives 0, which matches neither OTT_MODE_ZFB nor OTT_MODE_WX.
        setPayType(intent.getIntExtra("payType", 0));
        Log.d(TAG, this.toString());
    }

    /**
     * Rounds to two decimals by formatting with "#0.00" and parsing the text back. The first
     * attempt uses the default locale. In a locale whose decimal separator is a comma, 1.5 formats
     * as "1,50", which Float.valueOf rejects. The catch then rebuilds the text from
     * String.valueOf, which always uses a dot, and reformats it with Locale.US as "1.50", giving
     * 1.5. The returned float only approximates two decimals; 1.50 comes back as 1.5.
     */
    public static float adjustment(float total_fee)
    {
        Log.i(TAG, "--total_fee=" + total_fee);
        try
        {
            DecimalFormat df = new DecimalFormat("#0.00");
            String format_fee = df.format(total_fee);
            Log.i(TAG, "--format_fee=" + format_fee);
            total_fee = Float.valueOf(format_fee);
        }
        catch (Exception e)
        {
            String total_fee_string = String.valueOf(total_fee);
            int index = total_fee_string.indexOf(".");
            total_fee_string = total_fee_string.substring(0, index + 1)
                    + total_fee_string.substring(index + 1).replace(".", "0");
            Log.i(TAG, "--total_fee=" + total_fee_string);
            DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            total_fee = Float.valueOf(df.format(Float.valueOf(total_fee_string)));
        }
        Log.i(TAG, "--total_fee=" + total_fee);
        return total_fee;
    }

    @Override
    public String toString()
    {
        // Leaves out gameCode, orderId, payType, orderDetails and all three key fields, so the
        // Log.d calls that print this object do not show them.
        return "GameDetails [TAG=" + TAG + ", partnerId=" + partnerId + ", productId=" + productId
                + ", userId=" + userId + ", subject=" + subject + ", orderTime=" + orderTime
                + ", total_fee=" + total_fee + ", gameName=" + gameName + ", productName="
                + productName + ", position=" + position + ", notifyUrl=" + notifyUrl + ", body="
                + body + ", partnerOrderId=" + partnerOrderId + ", channelId=" + channelId + "]";
    }

    /**
     * 商户号
     */
    public String getPartnerId()
    {
        return partnerId;
    }

    public void setPartnerId(String partnerId)
    {
        this.partnerId = partnerId;
    }

    /**
     * @return 订单编号
     */
    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * 游戏编号
     */
    public String getGameCode()
    {
        return gameCode;
    }

    public void setGameCode(String gameCode)
    {
        this.gameCode = gameCode;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getOrderTime()
    {
        return orderTime;
    }

    public void setOrderTime(String orderTime)
    {
        this.orderTime = orderTime;
    }

    public float getTotal_fee()
    {
        return total_fee;
    }

    public void setTotal_fee(float total_fee)
    {
        this.total_fee = total_fee;
    }

    public String getGameName()
    {
        return gameName;
    }

    public void setGameName(String gameName)
    {
        this.gameName = gameName;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getPosition()
    {
        return position;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public String getNotifyUrl()
    {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl)
    {
        this.notifyUrl = notifyUrl;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getPartnerOrderId()
    {
        return partnerOrderId;
    }

    public void setPartnerOrderId(String partnerOrderId)
    {
        this.partnerOrderId = partnerOrderId;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public String getPublicKey()
    {
        return publicKey;
    }

    public void setPublicKey(String apkPublicKey)
    {
        this.publicKey = apkPublicKey;
    }

    public String getPrivateKey()
    {
        return privateKey;
    }

    public void setPrivateKey(String apkPrivateKey)
    {
        this.privateKey = apkPrivateKey;
    }

    public String getServicePublicKey()
    {
        return servicePublicKey;
    }

    public void setServicePublicKey(String servicePublicKey)
    {
        this.servicePublicKey = servicePublicKey;
    }
    
    /**
     * Only setOrderMessage fills this from an Intent; instances from getGameDetail or
     * getOttGameDetail keep 0 unless setPayType is called.
     */
    public int getPayType()
    {
        return payType;
    }

    public void setPayType(int payType)
    {
        this.payType = payType;
    }
}
