/*
 * Starts a payment for the order carried by PayParams.
 */
package com.u8.sdk;

public interface IPay {

	public void pay(PayParams params);
}
