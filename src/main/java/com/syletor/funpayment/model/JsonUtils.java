/*
 * Builds the request bodies and query strings sent to the payment server, and parses and checks
 * its replies. Outgoing requests carry a "sign" made by RSA-encrypting a key=value&... string with
 * the server public key and Base64-encoding the ciphertext. Incoming replies are checked the other
 * way: their Base64 "sign" is RSA-decrypted with the client private key and compared character for
 * character with a string rebuilt from the parsed fields. A mismatch or any exception yields null.
 * All methods are static and share no state beyond the log tag.
 */
package com.syletor.funpayment.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.priravel.payment.utils.Utils;
import com.syletor.funpayment.util.CommonUtils;
import com.syletor.funpayment.util.rsa.encrypt.Base64Utils;
import com.syletor.funpayment.util.rsa.encrypt.CryptAES;
import com.syletor.funpayment.util.rsa.encrypt.RSAUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：处理Json的工具类
 */
public class JsonUtils {

	private static final String TAG = "JsonUtils";
	
	/** 获得二维码信息 */
	public static OrderDetails get2DCodeMessage(JSONObject response, String privateKey){
		// Parsing comes first, so a non-success resultCode or a missing required field already
		// yields null and the signature is never examined.
		OrderDetails orderDetails = getOrderDetailsEntity(response);
		if (orderDetails != null) {
			try {
				String sign = response.getString("sign");
				byte[] bytes = Base64Utils.decode(sign);
				Log.i(TAG, "---sign"+sign);
				// A wrong key or corrupt Base64 throws here and lands in the catch, which also
				// returns null.
				byte[] result = RSAUtils.decryptByPrivateKey(bytes, privateKey);
				String s = new String(result);
				if(!isEqual2DCode(orderDetails, s)){
					orderDetails = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				orderDetails = null;
			}
		}
		return orderDetails;
	}
	
	/** 验证二维码信息是否签息过 */
	public static boolean isEqual2DCode(OrderDetails od, String sign) {
		// Rebuilds the signed string in the fixed order tradeNo, outTradeNo, picUrl, smallPicUrl;
		// reordering or adding a field makes every check fail, and a null field is appended as the
		// text "null".
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("tradeNo=");
		sBuilder.append(od.getTradeNo());
		sBuilder.append("&outTradeNo=");
		sBuilder.append(od.getOutTradeNo());
		sBuilder.append("&picUrl=");
		sBuilder.append(od.getPicUrl());
		sBuilder.append("&smallPicUrl=");
		sBuilder.append(od.getSmallPicUrl());
		return sBuilder.toString().equals(sign);
	}
	/** 获得订单实体类 */
	public static OrderDetails getOrderDetailsEntity(JSONObject response) {
		OrderDetails gd = new OrderDetails();
		try {
			// getString throws when resultCode is absent, which the catch turns into null.
			String resultCode = response.getString("resultCode");
			if ("success".equals(resultCode)) {
				// Only tradeNo uses optString, so a missing tradeNo becomes an empty string while
				// any other missing field makes the whole result null.
				gd.setTradeNo(response.optString("tradeNo"));
				gd.setOutTradeNo(response.getString("outTradeNo"));
				gd.setPicUrl(response.getString("picUrl"));
				gd.setSmallPicUrl(response.getString("smallPicUrl"));
				gd.setErrorDes(response.getString("errorDes"));
				gd.setResultCode(response.getString("resultCode"));
				gd.setTradeStatus("交易待定");
			} else {
				gd = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			gd = null;
		}
		return gd;
	}
	//解析下单结果：
	public static OrderDetails getOrderDetails(JSONObject json){
		// Every field is optional here: missing keys become empty strings, a non-null object is
		// always returned, and no signature is checked.
		OrderDetails gd = new OrderDetails ();
		try{
			gd.setOutTradeNo(json.optString("orderId"));
			gd.setAppid(json.optString("appid"));
			gd.setCode_url(json.optString("code_url"));
			gd.setTradeStatus("交易待定");
		}catch(Exception e){
			e.printStackTrace();
		}
		return gd;
	}
	/** 获得服务器端公钥 */
	public static GameDetails getServiceKey(JSONObject json) {
		// Returns null when the SERVICE_KEY entry is missing, so callers must check before using
		// the key.
		GameDetails gd = new GameDetails();
		try {
			gd.setServicePublicKey(json.getString(CommonUtils.SERVICE_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
			gd = null;
		}
		return gd;
	}
	/** 支付参数参加签名字符串拼装*/
	public static JSONObject create2DCodeJson(Context context, GameDetails game, String publicKey,String servicePublicKey, String userId) {
		// sb is the plaintext later encrypted as "sign"; it is built apart from the JSON body
		// below, so a field added to one must be added to the other by hand. The signed userId
		// comes from game, while the body uses the userId argument.
		StringBuilder sb = new StringBuilder("");
		
		sb.append("partnerId=");
		sb.append(game.getPartnerId());
		sb.append("&productId=");
		sb.append(game.getProductId());
		sb.append("&userId=");
		sb.append(game.getUserId());
		sb.append("&subject=");
		sb.append(game.getSubject());
		sb.append("&total_fee=");
		String total = String.valueOf(game.getTotal_fee());
		// payType 1 sends the fee in hundredths: 12.5*100 = 1250.0 gives 1250. Math.round matters
		// because 0.29*100 = 28.999999999999996, which a plain cast would cut to 28. Other pay
		// types pass the fee through Utils.adjustment.
		if(game.getPayType()==1){
			double d_total_fee = Double.valueOf(total)*100;
			int i_total_fee = (int) Math.round(d_total_fee);
			total = String.valueOf(i_total_fee);
			sb.append(total);
		}else {
			sb.append(Utils.adjustment(game.getTotal_fee()+""));
		}
		// Optional fields are appended only when non-null and non-empty, so an absent one leaves
		// no key at all in the signed string.
		if (game.getBody() != null && game.getBody() != ""
				&& game.getBody().length() != 0) {
			sb.append("&body=");
			sb.append(game.getBody());
		}
		if (game.getPartnerOrderId() != null && game.getPartnerOrderId() != ""
				&& game.getPartnerOrderId().length() != 0) {
			sb.append("&partnerOrderId=");
			sb.append(game.getPartnerOrderId());
		}
		if (game.getNotifyUrl() != null && game.getNotifyUrl() != ""
				&& game.getNotifyUrl().length() != 0) {
			sb.append("&notifyUrl=");
			sb.append(game.getNotifyUrl());
		}
		

		Log.i(TAG, "---StringBuilder="+sb.toString());
		JSONObject newObject = new JSONObject();
		try {
			newObject.put("partnerId", game.getPartnerId());
			newObject.put("productId", game.getProductId());
			newObject.put("userId", userId);
			newObject.put("subject", game.getSubject());
			// Reuses total from above, so the body and the signed string carry the same fee.
			if(game.getPayType()==1){
				newObject.put("total_fee", total);
			}else {
				newObject.put("total_fee", Utils.adjustment(game.getTotal_fee()+""));
			}
				if (game.getBody() != null && game.getBody() != ""
						&& game.getBody().length() != 0) {
					newObject.put("body", game.getBody());
				}
				if (game.getPartnerOrderId() != null
						&& game.getPartnerOrderId() != ""
						&& game.getPartnerOrderId().length() != 0) {
					newObject.put("partnerOrderId", game.getPartnerOrderId());
				}
				if (game.getNotifyUrl() != null
						&& game.getNotifyUrl() != ""
						&& game.getNotifyUrl().length() != 0) {
					newObject.put("notifyUrl", game.getNotifyUrl());
				}

			// MAC address and channel name are added to the body only, not to the signed string.
			newObject.put("mac", Utils.getMacAddress("wlan"));
			newObject.put("channel", Utils.getChannelName(context, "Z9_channel"));
			Log.i(TAG, "---newObject="+newObject.toString());
			// With an empty publicKey neither the encrypted key nor the sign is added, and the
			// body goes out unsigned.
			if(!TextUtils.isEmpty(publicKey)){
				newObject.put(CommonUtils.SERVICE_KEY,  Base64Utils.encode(RSAUtils.encryptByPublicKey(publicKey.getBytes(), servicePublicKey)));
			}
			if(!TextUtils.isEmpty(publicKey)){
				byte[] bytes = sb.toString().getBytes();
				newObject.put("sign", Base64Utils.encode(RSAUtils.encryptByPublicKey(bytes, servicePublicKey)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newObject;
	}
	/** 拼接的url*/
	public static String getParamUrl(String url,GameDetails game, String publicKey, String servicePublicKey, String userId) {
		Log.i(TAG,"---payType="+game.getPayType());
		StringBuilder sbFinal = new StringBuilder("");
		sbFinal.append(url+"?");
		StringBuilder sb = new StringBuilder();
		sb.append("partnerId=");
		sb.append(encode(game.getPartnerId()));
		sb.append("&productId=");
		sb.append(encode(game.getProductId()));
		sb.append("&userId=");
		sb.append(encode(game.getUserId()));
		sb.append("&subject=");
		sb.append(encode(game.getSubject()));
		sb.append("&total_fee=");
		String total = String.valueOf(game.getTotal_fee());
		if(game.getPayType()==1){
			double d_total_fee = Double.valueOf(total)*100;
			int i_total_fee = (int) Math.round(d_total_fee);
			total = String.valueOf(i_total_fee);
			sb.append(total);
		}else {
			// Other pay types append the fee unchanged, without the Utils.adjustment step used in
			// create2DCodeJson.
			sb.append(game.getTotal_fee());
		}

		if (game.getBody() != null && game.getBody() != ""
				&& game.getBody().length() != 0) {
			sb.append("&body=");
			sb.append(encode(game.getBody()));
		}
		if (game.getPartnerOrderId() != null && game.getPartnerOrderId() != ""
				&& game.getPartnerOrderId().length() != 0) {
			sb.append("&partnerOrderId=");
			sb.append(encode(game.getPartnerOrderId()));
		}
		if (game.getNotifyUrl() != null && game.getNotifyUrl() != ""
				&& game.getNotifyUrl().length() != 0) {
			sb.append("&notifyUrl=");
			sb.append(encode(game.getNotifyUrl()));
		}

		sbFinal.append(sb.toString());
		try {
			StringBuilder sb1 = new StringBuilder();
			sb1.append("userId=" + game.getUserId());
			sb1.append("&subject=" + game.getSubject());
			sb1.append("&partnerId=" + game.getPartnerId());
			if (game.getPartnerOrderId() != null
					&& game.getPartnerOrderId() != ""
					&& game.getPartnerOrderId().length() != 0) {
				sb1.append("&partnerOrderId=" + game.getPartnerOrderId());
			}
			sb1.append("&productId=" + game.getProductId());
			byte[] bytes = sb1.toString().getBytes();
			byte[] encrypt = RSAUtils.encryptByPublicKey(bytes,
					servicePublicKey);
			String sign = Base64Utils.encode(encrypt);
			// The signature is URL-encoded because Base64 output can contain "+", "/" and "=".
			sbFinal.append("&sign=" + encode(sign));
			sbFinal.append("&payType=" + game.getPayType());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		Log.i(TAG,"---StringBuilder="+sbFinal.toString());
		return sbFinal.toString();
	
	}

	/** url中的参数值按UTF-8编码 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * 将一些不是必传入的值与其他参数组合成key1=value1&key2=value2&key3=value3…的形式，并用AES加密
	 * 
	 * @param game
	 * @return
	 */
	public static String getSign(GameDetails game) {

		// Every key is always present, in alphabetical order, with an empty value for a missing
		// optional field; no body gives "body=&notifyUrl=...".
		StringBuilder sb = new StringBuilder();

		sb.append("body=");
		if (game.getBody() != null && game.getBody() != ""
				&& game.getBody().length() != 0) {
			sb.append( game.getBody());
		}

		sb.append("&notifyUrl=");
		if (game.getNotifyUrl() != null && game.getNotifyUrl() != ""
				&& game.getNotifyUrl().length() != 0) {
			sb.append(game.getNotifyUrl());
		}

		sb.append("&partnerId=");
		sb.append(game.getPartnerId());
		sb.append("&partnerOrderId=");
		if (game.getPartnerOrderId() != null && game.getPartnerOrderId() != ""
				&& game.getPartnerOrderId().length() != 0) {
			sb.append(game.getPartnerOrderId());
		}
		sb.append("&productId=");
		sb.append(game.getProductId());
		sb.append("&subject=");
		sb.append( game.getSubject());
		sb.append("&total_fee=");
		String total = String.valueOf(game.getTotal_fee());
		if(game.getPayType()==1){
			double d_total_fee = Double.valueOf(total)*100;
			int i_total_fee = (int) Math.round(d_total_fee);
			total = String.valueOf(i_total_fee);
			sb.append(total);
		}else {
			sb.append(game.getTotal_fee());
		}
		sb.append("&userId=");
		sb.append(game.getUserId());

		Log.i(TAG, "----sign = " + sb.toString());
		String sign = null;
		try {
			// The service key held in game is the AES key; on failure sign stays null and null is
			// returned.
			sign = CryptAES.AES_Encrypt(game.getServicePublicKey(),
					sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.i(TAG, "----sign encode = " + sign);
		}

		return sign;
	}
	
	/**
	 * 获得订单查询结果并校验签名，校验失败时返回null
	 */
	public static OrderDetails getResultCode(JSONObject response,String privateKey){
		// resultCode stays false unless the comparison ran and matched, so any exception also
		// yields null.
		boolean resultCode = false;
		OrderDetails entity = null;
		try {
			String sign = response.getString("sign");
			byte[] bytes = Base64Utils.decode(sign);
			byte[] result = RSAUtils.decryptByPrivateKey(bytes, privateKey);
			String s = new String(result);
			// The reply is parsed only after its sign decrypts, so a bad signature skips parsing
			// entirely.
			entity = getResultCodeEntity(response);
			resultCode = isEqualResultCode(entity,s);	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!resultCode) {
			entity = null;
		}
		return entity;
	}
	
	/**
	 * 验证获得卡密信息是否签名过
	 * @param game
	 * @param sign
	 * @return
	 */
	public static boolean isEqualResultCode(OrderDetails game,String sign) {
		// Field order is notifyTime, outTradeNo, tradeStatus, optional gmtPayment, totalFee,
		// productId, partnerId, optional partnerOrderId; the order must match the signed string
		// exactly.
		StringBuilder sb = new StringBuilder();
		sb.append("notifyTime=");
		sb.append(game.getNotifyTime());
		sb.append("&outTradeNo=");
		sb.append(game.getOutTradeNo());
		sb.append("&tradeStatus=");
		sb.append(game.getTradeStatus());
		if(game.getGmtPayment()!="null"&&game.getGmtPayment()!=null){
			sb.append("&gmtPayment=");
			sb.append(game.getGmtPayment());
		}
		sb.append("&totalFee=");
		sb.append(game.getTotalFee());
		sb.append("&productId=");
		sb.append(game.getProductId());
		sb.append("&partnerId=");
		sb.append(game.getPartnerId());
		if(game.getPartnerOrderId()!="null"&&game.getPartnerOrderId()!=null){
			sb.append("&partnerOrderId=");
			sb.append(game.getPartnerOrderId());
		}
		boolean b = sb.toString().equals(sign);
		// Both strings and the result are printed to standard output.
		System.out.println("JsonUtils---sb.toString()" + sb.toString());
		System.out.println("JsonUtils---sign" + sign);
		System.out.println("JsonUtils---flag" + b);
		return b;
}
	
	/**
	 * 获得卡密信息
	 * @param response
	 * @return
	 */
	public static OrderDetails getResultCodeEntity(JSONObject response){
		// Every key is read with optString, so missing keys never throw and become empty strings
		// that isEqualResultCode then compares as such.
		OrderDetails entity = new OrderDetails();
			entity.setTradeNo(response.optString("tradeNo"));
			entity.setOutTradeNo(response.optString("outTradeNo"));
			entity.setPicUrl(response.optString("picUrl"));
			entity.setSmallPicUrl(response.optString("smallPicUrl"));
			entity.setErrorDes(response.optString("errorDes"));
			entity.setNotifyTime(response.optString("notifyTime"));
			entity.setGmtPayment(response.optString("gmtPayment"));
			entity.setPartnerId(response.optString("partnerId"));
			entity.setProductId(response.optString("productId"));
			entity.setTotalFee(response.optString("totalFee"));
			entity.setPartnerOrderId(response.optString("partnerOrderId"));
			entity.setResultCode(response.optString("resultCode"));
			// tradeStatus from the reply replaces the fixed pending status the other parsers set.
			String resultCode = response.optString("tradeStatus");
			entity.setTradeStatus(resultCode);
		return entity;
	}
	
	/**
	 * resultCode json串拼装加密	
	 * @param game
	 * @param publicKey
	 * @param servicePublicKey
	 * @param userId
	 * @return
	 */
	public static JSONObject createResultCodeJson(GameDetails game, String publicKey, String servicePublicKey, String userId) {
		// Signs only outTradeNo from game's OrderDetails, which must be set before the call;
		// publicKey is used here with no emptiness check.
		StringBuilder sb = new StringBuilder("");
		
		sb.append("outTradeNo=");
		sb.append(game.getOrderDetails().getOutTradeNo());
		
		JSONObject newObject = new JSONObject();
		try {
			newObject.put("outTradeNo", game.getOrderDetails().getOutTradeNo());
			newObject.put(CommonUtils.SERVICE_KEY,  Base64Utils.encode(RSAUtils.encryptByPublicKey(publicKey.getBytes(), servicePublicKey)));
			byte[] bytes = sb.toString().getBytes();
			newObject.put("sign", Base64Utils.encode(RSAUtils.encryptByPublicKey(bytes, servicePublicKey)));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newObject;
	}
	/**
	 * errorcode 0 reads result.deviceInfo.device_id as the uid, any other code keeps errormsg. A
	 * JSONException still returns the partly filled object, not null.
	 */
	public static EntityClass getEntityClass(JSONObject response){    
		EntityClass entityClass = null;
		try{
			entityClass=new EntityClass();
			entityClass.setErrcode(response.getInt("errorcode"));
			if(entityClass.getErrcode()==0){
				entityClass.setUid(response.getJSONObject("result").getJSONObject("deviceInfo").getString("device_id"));
			}else{
				entityClass.setErrormsg(response.getString("errormsg"));
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return entityClass;
	}
	public static JSONObject createJson(String devicesId){
		JSONObject json = null;
		try {
			json = new JSONObject();
			// The device id is RSA-encrypted with the fixed key CommonUtils.RSA_PUBLIC and
			// Base64-encoded; any failure, including a null devicesId, returns null.
			json.put("device_serial_no", Base64Utils.encode(RSAUtils.encryptByPublicKey(devicesId.getBytes(),CommonUtils.RSA_PUBLIC)));
			json.put("device_name", "IxteBex");
			Log.i("===",json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
}
