package com.priravel.payment.httputils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {

	/**
	 * Determines the exception type and returns a corresponding message which
	 * is to be shown to user.
	 */
	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return "generic_server_down";
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return"no_internet";
		}
		return "generic_error";
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error, picking a message by the response status code.
	 */
	private static String handleServerError(Object err, Context context) {
		VolleyError error=(VolleyError) err;

		NetworkResponse response = error.networkResponse;

		if (response != null) {
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				// invalid request
				return error.getMessage() + response.statusCode;

			default:
				return "generic_server_down";
			}
		}
		return "generic_error";
	}
}
