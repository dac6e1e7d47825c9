/*
 * Callback that receives the result of sending mail as one string.
 */
package com.syterio.in.android.uhconverter.listener;

public interface OnSendEmailResultListener {

	void getMailResultCallBack(String result);
}
