/*
 * Public entry point, held as a lazily created singleton. wxPay, aliPay and pay each check the
 * parameter map with ParamUtils.checkParams on the caller's thread, then start a new thread
 * running WeChatPayTask, AliPayTask or DefaultPayTask, which passes the request to ThirdManager. A
 * ThirdException from the check is reported synchronously as onPayFailed(TYPE_PAY_NULL). init
 * checks the map the same way and starts NewUserTask, but it only prints a failed check.
 */
package com.lanvorio.sdk.wxapp;

import android.content.Context;

import com.lanvorio.sdk.wxapp.common.ThirdException;
import com.lanvorio.sdk.wxapp.common.constants.ThirdResult;
import com.lanvorio.sdk.wxapp.common.utils.ParamUtils;

import java.util.Map;

public final class ThirdApi
{

    private static ThirdApi instance;

    /**
     * Keys looked up in payParams; NewUserTask reads APP_ID, CHANNEL_ID and QD when it builds its
     * URL.
     */
    public static final String APP_ID = "appId";
    public static final String CHANNEL_ID = "channelId";
    public static final String QD= "qd";

	/**
     *应用名称
     */
    public static final String APP_NAME = "appName";
    /**
     *应用包名
     */
    public static final String PACKAGE_NAME = "packageName";
    /**
     *自定义参数
     */
    public static final String CP_PARAM = "cpParam";
    /**
     *应用版本号
     */
    public static final String APP_VERSION = "appVersion";
	/**
     *支付价格
     */
    public static final String MONEY = "money";
    /**
     *计费点的中文描述
     */
    public static final String PRICE_POINT_DESC = "pricePointDec";
    /**
     *计费点名称
     */
    public static final String PRICE_POINT_NAME = "pricePointName";
    
    public final static String TIME = "time";

    public final static String SIGN = "sign";
    



    /**
     * Pay type values given to ThirdManager.pay and compared with ThirdInfo.getPayType in
     * ThirdActivity.startPay.
     */
    public class TYPE
    {
        /**
         * 微信支付
         */
        public static final String TYPE_WECHAT = "1000200010000000";
        /**
         * 支付宝支付
         */
        public static final  String TYPE_ALIPAY = "1000200020000000";
    }
    private ThirdApi()
    {
    }

    /**
     * Every caller enters the class lock, so concurrent first calls create just one instance. The
     * read after the block is safe because the calling thread has just seen or written the field
     * under that lock.
     */
    public static ThirdApi getInstance() {
        synchronized (ThirdApi.class) {
            if (instance == null) {
                instance = new ThirdApi();
            }
        }
        return instance;
    }
    
    /**
     * 微信支付
     * @param context
     * @param payParams 支付参数
     * @param callback
     */
    public final void wxPay(Context context, Map payParams, IThirdCallback callback, boolean showDialog) {
        try {
            ParamUtils.getInstance().checkParams(context, payParams);
            // Each call starts a new thread, and the task runs a message loop on it.
            new Thread(new WeChatPayTask(this, context, payParams, callback, showDialog)).start();
        } catch (ThirdException e) {
            e.printStackTrace();
            // The callback is invoked on the caller's thread before wxPay returns.
            callback.onPayFailed(ThirdResult.TYPE_PAY_NULL);
        }
    }
    
    
    /**
     *  支付宝支付
     * @param context
     * @param callback
     * @param payParams 支付参数
     * @param showDialog
     */
    public final void aliPay(Context context, Map payParams, IThirdCallback callback,boolean showDialog) {
        try {
            ParamUtils.getInstance().checkParams(context, payParams);
            new Thread(new AliPayTask(this, context, payParams, callback, showDialog)).start();
        } catch (ThirdException e) {
            e.printStackTrace();
            callback.onPayFailed(ThirdResult.TYPE_PAY_NULL);
        }
    }

    /**
     * Works like wxPay and aliPay, but DefaultPayTask uses the ThirdManager.pay overload that
     * takes no pay type.
     */
    public final void pay(Context context, Map payParams, IThirdCallback callback, boolean showDialog)
    {
        try {
            ParamUtils.getInstance().checkParams(context, payParams);
            new Thread(new DefaultPayTask(this, context, payParams, callback, showDialog)).start();
        } catch (ThirdException e) {
            e.printStackTrace();
            callback.onPayFailed(ThirdResult.TYPE_PAY_NULL);
        }
    }
    
    /**
     * 用户初始化
     * @param context
     * @param payParams
     */
    public final void init(Context context, Map payParams) {
        try {
            ParamUtils.getInstance().checkParams(context, payParams);
            // NewUserTask reads the IMEI in its constructor, so that lookup runs on this thread. A
            // failed check is only printed, and the caller learns nothing.
            new Thread(new NewUserTask(this,context,payParams)).start();
        } catch (ThirdException e) {
            e.printStackTrace();
        }
    }

}
