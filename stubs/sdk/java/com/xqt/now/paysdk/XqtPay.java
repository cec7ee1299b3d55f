/*
 * Stand-in for the XQT pay SDK (a billing service, not rebuilt). Transit takes the order that the
 * static fields describe and leaves it unpaid; it keeps the order number it was handed.
 */
package com.xqt.now.paysdk;

import android.app.Activity;

public class XqtPay {

    public static String mhtOrderNo, payChannelType, consumerId, mhtOrderName, mhtOrderDetail,
            mhtOrderAmt, notifyUrl, superid, sign;
    public static volatile String lastOrderNo;

    public static void Transit(Activity activity) {
        lastOrderNo = mhtOrderNo;
        System.out.println("XQT pay (stand-in): order " + mhtOrderNo + " amount " + mhtOrderAmt
                + " unpaid");
    }
}
