// Stand-in for com.bestpay.app.PaymentTask of the Bestpay (翼支付) SDK (not served).
// There is no Bestpay app here: pay() pays nothing and answers the calling activity as the SDK does, through
// onActivityResult, with "not paid" (RESULT_CANCELED and a "result" text).
package com.bestpay.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

public class PaymentTask {
    /** Request code the answer is delivered under. */
    public static final int REQUEST_CODE = 1000;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    /** @param orderParam the signed order text from the shop server */
    public void pay(String orderParam) {
        Log.i("PaymentTask", "bestpay not available, order not paid: " + orderParam);
        Intent data = new Intent();
        data.putExtra("result", "翼支付不可用，订单未支付");
        try {
            PendingIntent answer = activity.createPendingResult(REQUEST_CODE, data,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            answer.send(Activity.RESULT_CANCELED);
        } catch (Exception e) {
            Log.w("PaymentTask", "could not answer the activity", e);
        }
    }
}
