/*
 * Routes every IPay payment request, with the activity held since construction, to the shared
 * FunSDK singleton.
 */
package com.z9.ixtebex;

import android.app.Activity;

import com.z9.sdk.IPay;
import com.z9.sdk.PayParams;

public class FunPay implements IPay {
    private Activity context;

    public FunPay(Activity context){
    	this.context = context;
    }
	@Override
	public void pay(PayParams data) {
		FunSDK.getInstance().pay(context, data);	
	}
}
