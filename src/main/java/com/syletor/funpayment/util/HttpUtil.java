/*
 * Thin subclass of HttpRequest that only passes a URL and method to its constructor.
 */
package com.syletor.funpayment.util;

import com.syletor.funpayment.util.network.HttpRequest;

import java.net.URL;

public class HttpUtil extends HttpRequest {

	public HttpUtil(URL url, String method) throws HttpRequestException {
		super(url, method);
	}
	
}
