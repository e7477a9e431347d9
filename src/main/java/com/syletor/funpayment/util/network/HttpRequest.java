/*
 * Blocking HTTP client over HttpURLConnection. post(url) opens the connection with 10-second
 * connect and read timeouts, form(map) stores a URL-encoded body, and body(callBack) sends it,
 * reads the reply and reports to the callback. Each instance serves one request, because body
 * always disconnects at the end. Callers must run it off the main thread, where Android forbids
 * network calls.
 */
package com.syletor.funpayment.util.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的HTTP请求：post(url).form(map).body(callBack)，在调用线程上同步执行
 */
public class HttpRequest {
	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 10000;

	private final HttpURLConnection connection;
	private String form;

	public static class HttpRequestException extends Exception {
		private static final long serialVersionUID = 1L;

		public HttpRequestException(IOException cause) {
			super(cause);
		}
	}

	public HttpRequest(URL url, String method) throws HttpRequestException {
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public static HttpRequest post(String url) throws HttpRequestException {
		try {
			// A malformed URL raises MalformedURLException, which is an IOException, so it is
			// wrapped as well.
			return new HttpRequest(new URL(url), "POST");
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	/** 表单参数，application/x-www-form-urlencoded */
	public HttpRequest form(Map<?, ?> values) throws HttpRequestException {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<?, ?> entry : values.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values pass through String.valueOf, so a null value is sent as the text
				// "null". URLEncoder turns spaces into '+' and escapes '&' and '=', so {a=1 2,
				// b=x&y} becomes a=1+2&b=x%26y, in the map's iteration order.
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), CHARSET)).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
			}
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
		form = sb.toString();
		return this;
	}

	/** 发送请求：2xx时回调响应内容，否则回调失败原因 */
	public void body(OnCallBack callBack) {
		try {
			// Without a call to form, nothing is written and the request goes out with no body.
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes(CHARSET));
				out.close();
			}
			int code = connection.getResponseCode();
			// Integer division accepts 200 to 299, so 204 / 100 = 2 succeeds, while 304 or 404
			// goes to onFailed with the code and message.
			if (code / 100 == 2) {
				callBack.onSuccess(read(connection.getInputStream()));
			} else {
				callBack.onFailed("HTTP " + code + " " + connection.getResponseMessage());
			}
		} catch (IOException e) {
			callBack.onFailed(e.toString());
		} finally {
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString(CHARSET);
	}
}
