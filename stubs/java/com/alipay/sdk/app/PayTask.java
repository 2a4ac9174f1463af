// Stand-in for the Alipay pay SDK (com.alipay.sdk.app.PayTask): an outside payment service, not
// rebuilt here; a plain stand-in written from this project's call sites. Every payment answers
// unpaid (cancelled by the user) unless a test has switched it to answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Result when no payment is made: the user-cancelled status. */
    static final String UNPAID = "resultStatus={6001};memo={Alipay is not available here; no payment was made};result={}";

    /** Result a test may ask for: the paid status. */
    static final String PAID = "resultStatus={9000};memo={Paid (test answer)};result={}";

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook only: tests call this to make pay() answer paid (true) or unpaid (false, the
     * default). Main code must never call it.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Makes no payment; answers in Alipay's result format (resultStatus / memo / result). */
    public String pay(String orderInfo) {
        return paidForTest ? PAID : UNPAID;
    }
}
