/*
 * Starts FunSDK initialization as soon as it is constructed and forwards login calls, each time
 * passing the stored activity and Z9SDK's current config.
 */
package com.z9.ixtebex;

import android.app.Activity;

import com.z9.sdk.IUser;
import com.z9.sdk.Z9SDK;

public class FunUser implements IUser{
	 private Activity context;

	public FunUser(Activity context){
		 this.context = context;
		 initSDK();
	 }
	public void initSDK() {
		 FunSDK.getInstance().initSDK(context, Z9SDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		FunSDK.getInstance().login(context, Z9SDK.getInstance().getSDKParams());
	}

}
