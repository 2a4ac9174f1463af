/*
 * Starts a UnionPay card payment: it requests a trade number for the user from the server, parses
 * that JSON reply for an order ID and a trade number, records the payment, and then launches
 * UnionPay's payment activity. The first request reports through a Handler (3 = reply received, 4
 * = failure), while savePaymentInfo's callbacks post straight to the main looper. The caller's
 * inputs are kept in static fields that savePaymentInfo reads, so startPay must run first, and a
 * new call replaces them. Failures are reported through callback.onFailure.
 */
package com.tortenex.h5sdk.unionpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tortenex.h5sdk.PayCallback;
import com.tortenex.h5sdk.net.HttpHelp;
import com.tortenex.http.HttpCallback;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPay {

	private static ProgressDialog progressDialog = null;
	private static PayCallback callback = null;
	private static Activity activity = null;
	private static String merchantId = "";
	private static String userId = "";
	private static String extraData = "";

	private static Handler createHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 3:
					// A null or empty reply is reported as a failure without trying to parse it.
					if (msg.obj == null || ((String) msg.obj).length() == 0) {
						callback.onFailure("");
					} else {
						String tn = "";
						String orderId = "";
						try {
							JSONObject jsonObject = new JSONObject(
									(String) msg.obj);
							orderId = jsonObject.getString("orderId");
							tn = jsonObject.getString("");
						} catch (JSONException e) {
							e.printStackTrace();
							callback.onFailure("");
							// The break leaves the switch, so no payment is recorded when the
							// reply is not valid JSON or lacks a field.
							break;
						}
						savePaymentInfo(orderId, tn);
					}
					break;
				case 4:
					callback.onFailure(msg.obj.toString());
					break;
				}
			}
		};
	}

	public static void startPay(Activity activity, String serverName,
			String pName, String merchantId, String userId, String serverId,
			PayCallback callback) {
		UnionPay.callback = callback;
		UnionPay.extraData = serverId;
		UnionPay.merchantId = merchantId;
		UnionPay.userId = userId;
		UnionPay.activity = activity;
        // The Handler is local and captured by the callback; it binds to the calling thread's
        // looper, so startPay must run on a looper thread.
        final Handler handler = createHandler();
		progressDialog = ProgressDialog.show(UnionPay.activity, "",
				"正在努力的获取交易流水号中,请稍候...", true);

		HttpHelp.requestTradeNumber(UnionPay.userId, new HttpCallback() {

			@Override
			public void onSuccess(final String tradeNumber, int code) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A reply of "error", or any reply containing a newline, is treated as having no
				// trade number.
				if (tradeNumber.equals("error")
						|| tradeNumber.contains("\n")) {
					Log.d("union_pay", "cannot get trade number");
					Message msg = handler.obtainMessage();
					msg.what = 4;
					msg.obj = "";
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					// The whole reply is passed on unparsed; case 3 reads it as JSON.
					msg.obj = tradeNumber;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(int code, Exception error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.d("union_pay", "cannot get trade number");
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = "";
				handler.sendMessage(msg);
			}

		});
	}

	private static void savePaymentInfo(final String orderId,
			final String tradeNumber) {

		// The order ID from the JSON reply keys the record, and merchantId, userId and the
		// serverId kept in extraData come from startPay.
		HttpHelp.savePayment(orderId, userId, merchantId, "unionpay",
				extraData, new HttpCallback() {

					// Held as a field of the callback so the posted Runnable can read it after
					// onSuccess returns.
					private String errorMessage;

					@Override
					public void onSuccess(final String result, int code) {
						if (result != null && result.equals("success")) {
							Log.d("union_pay", "save information succeeded!");
							// Posting to the main looper starts the payment activity on the UI
							// thread, whatever thread delivered this callback.
							new Handler(Looper.getMainLooper())
									.post(new Runnable() {
										@Override
										public void run() {
											UPPayAssistEx
													.startPayByJAR(
															activity,
															PayActivity.class,
															null,
															null,
															tradeNumber, "00");
										}
									});
						} else {
							errorMessage = "";
							if ("vouchererror".equals(result)) {
								errorMessage = "";
							} else if ("moneyerror".equals(result)) {
								errorMessage = "";
							} else {
								errorMessage = "";
							}
							// Failure is reported on the main thread, matching the success path.
							new Handler(Looper.getMainLooper())
									.post(new Runnable() {

										@Override
										public void run() {
											callback.onFailure(errorMessage);
										}
									});
							Log.d("union_pay", "save information failed!");

						}
					}

					@Override
					public void onFailure(int code, Exception e) {
						Log.d("union_pay", "save information failed!");
						new Handler(Looper.getMainLooper())
								.post(new Runnable() {

									@Override
									public void run() {
										callback.onFailure("");
									}
								});
					}
				});
	}


}
