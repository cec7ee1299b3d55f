/*
 * Stand-in for the pay library's order check (a billing service, not rebuilt). Every order is
 * "NOTPAY" unless a test's own call to setPaid named it; an empty order number is "PAYERROR".
 */
package com.zwxpay.android.h5_library.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class CheckOderManager {

    private static final Set<String> paidOrders = new HashSet<String>();

    public interface QueryPayListener {
        void getPayState(String state);
    }

    public static synchronized void setPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    public void checkState(Context context, String orderNo, QueryPayListener listener) {
        String state;
        synchronized (CheckOderManager.class) {
            state = TextUtils.isEmpty(orderNo) ? "PAYERROR"
                    : paidOrders.contains(orderNo) ? "SUCCESS" : "NOTPAY";
        }
        listener.getPayState(state);
    }
}
