// Stand-in for the UnionPay pay plug-in's screen (com.unionpay.uppay.PayActivity): an outside payment
// service, not rebuilt here; a plain stand-in. It makes no payment: it finishes at once with result
// data pay_result = "cancel" ("success" only when a test asks for it).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static volatile boolean paidForTest;

    /**
     * Test hook only: tests call this to make the screen answer "success" (true) or "cancel"
     * (false, the default). Main code must never call it.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", paidForTest ? "success" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
