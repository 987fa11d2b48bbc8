// Stand-in for the UnionPay payment plug-in (com.unionpay), not the plug-in: no payment is made.
// Every payment answers unpaid (PAY_FAIL) unless a test's own call to setAnswerForTest sets
// another answer; nothing in the app calls that setter.
package com.unionpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Hands an order (its tn) to the payment plug-in and tells the listener how payment ended. */
public class UPPayAssistEx {

	public static final String PAY_SUCCESS = "success";
	public static final String PAY_FAIL = "fail";
	public static final String PAY_CANCEL = "cancel";

	/** Hears how a payment ended: {@link #PAY_SUCCESS}, {@link #PAY_FAIL} or {@link #PAY_CANCEL}. */
	public interface PayResultListener {
		void onPayResult(String tn, String result);
	}

	/** The answer every payment gets; unpaid unless a test sets another. */
	private static volatile String answer = PAY_FAIL;

	private UPPayAssistEx() {
	}

	/**
	 * Starts paying the order {@code tn}. No payment is made: the listener hears the current
	 * answer (unpaid, {@link #PAY_FAIL}, unless a test set another), posted to the main thread.
	 */
	public static void startPay(Activity activity, final String tn, String mode, final PayResultListener listener) {
		final String result = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(tn, result);
			}
		});
	}

	/** For tests only: sets the answer later payments get. The app never calls this. */
	public static void setAnswerForTest(String result) {
		answer = result;
	}
}
