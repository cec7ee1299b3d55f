/*
 * Validates a pay-parameter map before a payment starts: the lazily created process-wide instance
 * walks a fixed list of required keys and throws a ThirdException naming the first key whose value
 * is missing or empty.
 */
package com.lanvorio.sdk.wxapp.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanvorio.sdk.wxapp.ThirdApi;
import com.lanvorio.sdk.wxapp.common.ThirdException;

import java.util.Map;

public class ParamUtils {
    private static ParamUtils instance;

    // required keys, checked in this order
    private static final String[] KEYS = {
            ThirdApi.APP_ID, ThirdApi.APP_NAME, ThirdApi.PACKAGE_NAME, ThirdApi.APP_VERSION,
            ThirdApi.MONEY, ThirdApi.PRICE_POINT_DESC, ThirdApi.PRICE_POINT_NAME, ThirdApi.QD,
            ThirdApi.CP_PARAM, ThirdApi.CHANNEL_ID
    };

    private ParamUtils() {
    }

    public static synchronized ParamUtils getInstance() {
        if (instance == null) {
            instance = new ParamUtils();
        }
        return instance;
    }

    /**
     * Throws for the first required key that is missing or empty.
     */
    public void checkParams(Context context, Map payParams) throws ThirdException {
        // Order matters: with both APP_ID and MONEY absent, the message names APP_ID's key because
        // it comes first; each value must be a String for the cast.
        for (String key : KEYS) {
            if (TextUtils.isEmpty((String) payParams.get(key))) {
                throw new ThirdException(key + " is empty");
            }
        }
    }
}
