/*
 * Stand-in for the payment server (a billing service that cannot be had here), on 127.0.0.1.
 * It does the protocol the app's payment module expects, with its own code: device
 * registration, RSA key exchange, signed Alipay orders and trade states, the WeChat key, AES
 * signed orders and their states, and the QR pictures. It always answers unpaid: only code
 * among the tests may make it answer paid, by overriding isPaid.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syletor.funpayment.util.CommonUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONObject;

public class PaymentServer {

	/** An order the server made. */
	public static class Order {
		public String tradeNo, outTradeNo, clientKey, partnerId, productId, totalFee, partnerOrderId;
	}

	public final Map<String, Order> orders = new ConcurrentHashMap<>();
	/** the paths asked for, in order, and the requests' form or JSON bodies */
	public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
	/** the last StatInfo device header (BN) that came with a request */
	public volatile String lastBN;
	private final List<String> aesKeys = new ArrayList<>();
	private final AtomicInteger counter = new AtomicInteger(1000);
	private final KeyPair keyPair;
	private final HttpServer server;

	public PaymentServer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keyPair = generator.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Points the app's own settable server addresses at this stand-in. */
	public void pointAppHere() {
		CommonUtils.USERID_POST_URL = url("/ucenter/device/reg");
		CommonUtils.URL_PUBLIC_KEY_PATH = url("/pay/payment/getkey");
		CommonUtils.URL_PUBLIC_PAYMENT_ORDER = url("/pay/payment/order");
		CommonUtils.URL_PUBLIC_PAYMENT_RESULT_CODE = url("/pay/client/1/payInfo");
		CommonUtils.URL_PUBLIC_KEY_PATH_WX = url("/fbwxpay/getkey.php");
		CommonUtils.URL_PUBLIC_PAYMENT_ORDER_WX = url("/fbwxpay/nativ.php");
		CommonUtils.URL_PUBLIC_PAYMENT_WX_QRCODEURL = url("/fbwxpay/qrcode.php?data=%s");
		CommonUtils.URL_PUBLIC_PAYMENT_RESULT_CODE_WX = url("/fbwxpay/queryorder.php");
	}

	public void stop() {
		server.stop(0);
	}

	/** Whether the order is paid: never, here. */
	protected boolean isPaid(String outTradeNo) {
		return false;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		boolean stat = exchange.getRequestHeaders().containsKey("BN") && exchange.getRequestHeaders().containsKey("BT");
		paths.add(path);
		bodies.add(body);
		if (stat) {
			lastBN = exchange.getRequestHeaders().getFirst("BN");
		}
		System.out.println("PaymentServer: " + exchange.getRequestMethod() + " " + path
				+ (stat ? " (StatInfo BN, BT)" : " (no StatInfo)"));
		int status = 200;
		byte[] answer;
		try {
			if (path.startsWith("/qr/") || path.equals("/fbwxpay/qrcode.php")) {
				answer = picture(exchange.getRequestURI().toString());
			} else {
				JSONObject json;
				switch (path) {
				case "/ucenter/device/reg":
					json = new JSONObject().put("errorcode", 0).put("result", new JSONObject()
							.put("deviceInfo", new JSONObject().put("device_id", "DEV" + counter.incrementAndGet())));
					break;
				case "/pay/payment/getkey":
					json = new JSONObject().put("key", base64(keyPair.getPublic().getEncoded()));
					break;
				case "/pay/payment/order":
					json = order(new JSONObject(body));
					break;
				case "/pay/client/1/payInfo":
					json = tradeState(new JSONObject(body));
					break;
				case "/fbwxpay/getkey.php":
					String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
					aesKeys.add(key);
					json = new JSONObject().put("code", "1").put("publickey", key);
					break;
				case "/fbwxpay/nativ.php":
					json = wxOrder(form(body));
					if (json == null) {
						status = 400;
						json = new JSONObject().put("code", "0").put("msg", "sign error");
					}
					break;
				case "/fbwxpay/queryorder.php":
					json = new JSONObject().put("code", isPaid(form(body).get("orderId")) ? "1" : "0");
					break;
				default:
					status = 404;
					json = new JSONObject().put("error", "no such path");
				}
				answer = json.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
		} catch (Exception e) {
			status = 400;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private JSONObject order(JSONObject request) throws Exception {
		String clientKey = new String(rsa(Cipher.DECRYPT_MODE, keyPair.getPrivate(),
				Base64.getDecoder().decode(request.getString("key"))), StandardCharsets.UTF_8);
		StringBuilder signed = new StringBuilder();
		signed.append("partnerId=").append(request.optString("partnerId"))
				.append("&productId=").append(request.optString("productId"))
				.append("&userId=").append(request.optString("userId"))
				.append("&subject=").append(request.optString("subject"))
				.append("&total_fee=").append(request.optString("total_fee"));
		for (String name : new String[] { "body", "partnerOrderId", "notifyUrl" }) {
			if (request.has(name)) {
				signed.append('&').append(name).append('=').append(request.getString(name));
			}
		}
		String sign = new String(rsa(Cipher.DECRYPT_MODE, keyPair.getPrivate(),
				Base64.getDecoder().decode(request.getString("sign"))), StandardCharsets.UTF_8);
		if (!signed.toString().equals(sign)) {
			return new JSONObject().put("resultCode", "fail").put("errorDes", "sign error");
		}
		Order order = new Order();
		order.tradeNo = "T" + counter.incrementAndGet();
		order.outTradeNo = "ZF" + System.currentTimeMillis() + counter.incrementAndGet();
		order.clientKey = clientKey;
		order.partnerId = request.optString("partnerId");
		order.productId = request.optString("productId");
		order.totalFee = request.optString("total_fee");
		order.partnerOrderId = request.optString("partnerOrderId");
		orders.put(order.outTradeNo, order);
		String picUrl = url("/qr/" + order.outTradeNo + ".png");
		String smallPicUrl = url("/qr/" + order.outTradeNo + "-small.png");
		String text = "tradeNo=" + order.tradeNo + "&outTradeNo=" + order.outTradeNo + "&picUrl=" + picUrl
				+ "&smallPicUrl=" + smallPicUrl;
		return new JSONObject().put("resultCode", "success").put("tradeNo", order.tradeNo)
				.put("outTradeNo", order.outTradeNo).put("picUrl", picUrl).put("smallPicUrl", smallPicUrl)
				.put("errorDes", "").put("sign", signFor(order.clientKey, text));
	}

	/** The state of an Alipay order, signed with the client's key. */
	protected JSONObject tradeState(JSONObject request) throws Exception {
		Order order = orders.get(request.getString("outTradeNo"));
		String sign = new String(rsa(Cipher.DECRYPT_MODE, keyPair.getPrivate(),
				Base64.getDecoder().decode(request.getString("sign"))), StandardCharsets.UTF_8);
		if (order == null || !sign.equals("outTradeNo=" + order.outTradeNo)) {
			throw new IllegalArgumentException("unknown order or sign error");
		}
		boolean paid = isPaid(order.outTradeNo);
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		JSONObject json = new JSONObject().put("outTradeNo", order.outTradeNo).put("tradeNo", order.tradeNo)
				.put("notifyTime", now).put("tradeStatus", paid ? "TRADE_SUCCESS" : "TRADE_WAIT")
				.put("gmtPayment", paid ? now : "").put("totalFee", order.totalFee)
				.put("productId", order.productId).put("partnerId", order.partnerId)
				.put("partnerOrderId", order.partnerOrderId);
		String text = "notifyTime=" + now + "&outTradeNo=" + order.outTradeNo + "&tradeStatus="
				+ json.getString("tradeStatus") + "&gmtPayment=" + json.getString("gmtPayment") + "&totalFee="
				+ order.totalFee + "&productId=" + order.productId + "&partnerId=" + order.partnerId
				+ "&partnerOrderId=" + order.partnerOrderId;
		return json.put("sign", signFor(order.clientKey, text));
	}

	private JSONObject wxOrder(Map<String, String> form) throws Exception {
		StringBuilder signed = new StringBuilder();
		String[] names = { "body", "notifyUrl", "partnerId", "partnerOrderId", "productId", "subject", "total_fee",
				"userId" };
		for (String name : names) {
			signed.append(signed.length() == 0 ? "" : "&").append(name).append('=')
					.append(form.containsKey(name) ? form.get(name) : "");
		}
		for (String key : new ArrayList<>(aesKeys)) {
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
				String text = new String(cipher.doFinal(Base64.getDecoder().decode(form.get("sign"))),
						StandardCharsets.UTF_8);
				if (text.equals(signed.toString())) {
					Order order = new Order();
					order.outTradeNo = "WX" + System.currentTimeMillis() + counter.incrementAndGet();
					order.totalFee = form.get("total_fee");
					orders.put(order.outTradeNo, order);
					return new JSONObject().put("orderId", order.outTradeNo).put("appid", "wxstandin")
							.put("code_url", "wxpay-" + order.outTradeNo);
				}
			} catch (Exception e) {
				// not this key
			}
		}
		return null;
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String signFor(String clientKey, String text) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(clientKey)));
		return base64(rsa(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8)));
	}

	private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		int block = mode == Cipher.ENCRYPT_MODE ? 117 : 128;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}

	private static String base64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** A code-like picture drawn from the bits of the address it was asked under. */
	private static byte[] picture(String text) throws Exception {
		byte[] bits = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		int modules = 16, scale = 12, size = (modules + 2) * scale;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int mx = x / scale - 1, my = y / scale - 1;
				boolean dark = mx >= 0 && my >= 0 && mx < modules && my < modules
						&& (bits[(my * modules + mx) / 8 % bits.length] >> ((my * modules + mx) % 8) & 1) == 1;
				image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
