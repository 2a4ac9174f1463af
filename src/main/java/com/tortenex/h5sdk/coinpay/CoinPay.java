/*
 * Runs a platform-currency payment in two server steps: it records the payment under a freshly
 * generated local ID, then asks the server to deduct the user's balance. Neither network callback
 * calls the PayCallback directly; each posts a message to the Handler built in startPay, where 3
 * starts the deduction, 1 reports success and 2 reports failure with msg.obj as its text. The
 * payment's state lives in static fields, so startPay must run before deductBalance reads them,
 * and a second startPay call overwrites them.
 */
package com.tortenex.h5sdk.coinpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortenex.h5sdk.PayCallback;
import com.tortenex.h5sdk.net.HttpHelp;
import com.tortenex.http.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CoinPay {

	private static PayCallback callback = null;
	private static ProgressDialog progressDialog = null;
	private static String userId = "";
	private static String orderId;
	private static Handler handler = null;
		
	/**
	 * The Handler is built without a Looper argument, so it binds to the calling thread's looper,
	 * and startPay must run on a thread that has one, such as the UI thread.
	 */
	private static Handler createHandler(final PayCallback callback) {
		return new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	                super.handleMessage(msg);
	                switch (msg.what) {
	                case 1:
	                    CoinPay.callback.onSuccess();
	                    break;
	                case 2:
	                    CoinPay.callback.onFailure(msg.obj.toString());
	                    break;
                    case 3:
                        // The static handler is passed on so the deduction's replies come back
                        // through this same switch.
                        deductBalance(handler);
                        break;
	                }
	            }
		 
		};
	}
	
	public static void startPay(Activity activity, String serverName, String pName, 
			String userId, String orderId, String serverId, PayCallback callback) {
		progressDialog = ProgressDialog.show(activity, "", "交易进行中,请稍候...", true);
        CoinPay.callback = callback;    
        handler = createHandler(callback);
        CoinPay.userId = userId;
        CoinPay.orderId = orderId;
		// The generated ID and the caller's orderId are both sent, so the record carries a local
		// ID separate from the caller's order.
		HttpHelp.savePayment(generateOrderId(), CoinPay.userId, CoinPay.orderId, "coinpay", serverId, new HttpCallback() {
			
			@Override
			public void onSuccess(final String result, final int code) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.d("coin_pay", result);
				// Only the exact reply "success" moves on to the deduction; null or any other
				// reply takes the failure branch.
				if (result != null && result.equals("success")) {
					Log.d("coin_pay", "save information succeeded!");
                    // The dialog is already dismissed at this point, so the deduction request runs
                    // without it showing.
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    handler.sendMessage(msg);
				} else {
					Log.d("coin_pay", "save information failed!");
					String errorMessage = "";
					if ("vouchererror".equals(result)) {
						errorMessage = "";
					} else if ("moneyerror".equals(result)) {
						errorMessage = "";
					} else {
						errorMessage = "";
					}
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = errorMessage;
                    handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(final int code, final Exception error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.d("coin_pay", "save information failed!");
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = "示例平台虚拟货币支付失败了";
                handler.sendMessage(msg);
			}
		});
	}
	
	private static void deductBalance(final Handler handler) {
        HttpHelp.deduct(userId, orderId, new HttpCallback() {
			
			@Override
			public void onSuccess(final String result, final int code) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// "success" becomes message 1, "notenough" becomes message 2 with an
				// insufficient-balance text, and any other reply becomes message 2 with the
				// generic failure text.
				if (result.equals("success")) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
				} else if (result.equals("notenough")){
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = "平台币余额不足";
                    handler.sendMessage(msg);
				} else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = "示例平台虚拟货币支付失败了";
                    handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(final int code, final Exception error) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = "示例平台虚拟货币支付失败了";
                handler.sendMessage(msg);
			}
			
		});	
	}
	
	
	private static String generateOrderId() {
		// Twelve digits of two-digit year through seconds; the default locale only affects
		// formatting.
		String date = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date());
		// String += int appends decimal digits, and the range 100000–999999 always gives six of
		// them, for 18 characters in total.
		date += 100000 + new Random().nextInt(900000);
		// Keeps the 12-digit timestamp plus the first three random digits; for random 523817 the
		// ID ends in "523".
		return date.substring(0, 15);
	}
}
