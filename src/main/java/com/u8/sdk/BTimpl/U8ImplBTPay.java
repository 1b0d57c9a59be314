/*
 * Pay adapter that hands each PayParams, together with the Activity it was built with, to
 * U8ImplBT.pay; isSupportMethod answers true for any name.
 */
package com.u8.sdk.BTimpl;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;

public class U8ImplBTPay implements IPay{

	private Activity context;
	
	public U8ImplBTPay(Activity context){
		this.context = context;
	}
	
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	public void pay(PayParams params) {
		U8ImplBT.getInstance().pay(this.context, params);
	}
	
	

}
