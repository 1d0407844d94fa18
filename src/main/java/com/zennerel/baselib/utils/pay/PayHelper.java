/*
 * Only holds the callback interface that reports a payment's success, cancellation or failure.
 */
package com.zennerel.baselib.utils.pay;

public class PayHelper {

    /**
     * 支付结果回调
     */
    public interface PayListener {
        void onPaySuccess();

        void onPayCancel();

        void onPayFail(int errCode, String msg);
    }
}
