/*
 * Chooses a payment method for one order and hands it to PayMent. StartPay stores the order JSON
 * and activity in static fields and creates a single shared instance on the UI thread. start then
 * parses the order and posts a request for the available pay types, with the reply coming back to
 * the handler. With more than one type, the handler fills a grid and shows a dialog, and a tap
 * pays with the tapped type. With exactly one type it pays with that type at once. Any failure,
 * including an empty list, falls back to paying with the order alone and shows a short toast.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elnovex.asdk.R;
import com.elnovex.callback.MyCallBack;
import com.elnovex.myview.MyDailogLinearLayout;
import com.elnovex.obj.OBJOrder;
import com.elnovex.obj.OBJPayTyper;
import com.elnovex.obj.PayType;
import com.elnovex.parser.ParserJson;
import com.elnovex.u3dpackage.pay.PayMent;
import com.elnovex.utils.MapUtils;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.ThreadPost;
import com.elnovex.utils.Utils;

public class Dialog_Pay extends MyDailogLinearLayout {
	
	public static Handler handler;
	private static Object INSTANCE_LOCK = new Object();
	private static Dialog_Pay instance;
	private static Dialog dialog;
	
	/**
	 * On the first call this returns null unless the caller is already on the UI thread, because
	 * runOnUiThread runs the runnable at once only there.
	 */
	public static Dialog_Pay StartPay(final Context context,String payJS,MyCallBack.U3dUtilsCallBack callBack){
		payJson = payJS;
		
		activity = (Activity) context;
		// The first call creates the instance on the UI thread, which then starts it; later calls
		// start the existing one.
		if(instance==null){
			// The lock only decides whether a creation is scheduled; the assignment itself happens
			// later inside the runnable.
			synchronized (INSTANCE_LOCK) {
				if(instance==null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							instance = new Dialog_Pay(context);
							instance.start();
						}
					});
				}
			}
		}else{
			instance.start();
		}
		return instance;
	}
	private static String payJson;
	private static Activity activity;
	private GridView GridView_PayType;

	/**
	 * Static and replaced by each start, so the grid's click handler always pays for the most
	 * recent order.
	 */
	private static OBJOrder payInfo = new OBJOrder();
	public static final int GET_PAYTYPE = 99001;
	private static OBJPayTyper payTyper = new OBJPayTyper(); 
	private PayType_Adapter payType_Adapter;
	@SuppressLint("HandlerLeak")
	public Dialog_Pay(Context context) {
		super(context);
		// Each construction replaces this static handler, and start posts its request to whichever
		// handler is current.
		handler = new Handler(){
			
			public void handleMessage(Message msg) {
				if(msg.what==GET_PAYTYPE){
					try {
						payTyper = ParserJson.getPayTyper((String)msg.obj);
						// An empty list skips this branch, and get(0) below throws; the catch then
						// pays without a type.
						if(payTyper.getPayTypes().size()>1){
							payType_Adapter = new PayType_Adapter(activity, payTyper);
							GridView_PayType.setAdapter(payType_Adapter);
							GridView_PayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
									// The tapped item's view carries its PayType as the tag.
									final PayType payType = (PayType) arg1.getTag();
									PayMent.getInstance(activity).startPay(payInfo, payType);
									// Closes the chooser once the payment has been handed off, so
									// a second tap needs a new StartPay.
									Cancel();
								}
							});
							show();
						}else{
							PayMent.getInstance(activity).startPay(payInfo, payTyper.getPayTypes().get(0));
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						PayMent.getInstance(activity).startPay(payInfo);
						Utils.toast(activity, "-");
					}
				}
			};
		};
	}
	private void start(){
		try {
			// A parse failure skips the request and takes the fallback below, still using the
			// previous payInfo.
			payInfo = ParserJson.getOrder(payJson);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The request asks for pay types with the fixed codes "10002" and "7" and the
					// order's uid; its reply arrives as GET_PAYTYPE.
					new ThreadPost(handler, MyConstant.URL_NEW_BF, MapUtils.gameMap("10002", "7", payInfo
							.getUid(), null, null), Dialog_Pay.GET_PAYTYPE)
							.start();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			PayMent.getInstance(activity).startPay(payInfo);
			Utils.toast(activity, "--");
		}
	}
	
	private void show(){
		activity.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// The dialog is static and built once, then reused by every later show with the
				// same content view.
				if(dialog==null){
					dialog = new Dialog(activity,R.style.DialogSplash);
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						instance.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  
								|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);  
					}
					dialog.setContentView(instance);
					// Unlike the progress dialogs, this one closes on an outside touch or the back
					// key, and no payment is started in that case.
					dialog.setCanceledOnTouchOutside(true);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {

						}
					});
				}
				dialog.show();
			}
		});
		
		
	}
	
	public void Cancel(){
		// Cancels only a dialog that is showing, so calling this twice or before show does
		// nothing.
		if(dialog!=null&&dialog.isShowing()){
			dialog.cancel();
		}
	}
	@Override
	protected void onCreate() {
		// Uses the static activity, which StartPay sets before the instance is built; the grid
		// kept here is the one GET_PAYTYPE fills.
		View v = LayoutInflater.from(activity).inflate(
				R.layout.zxsdk_dialog_pay, this, true);
		GridView_PayType = (GridView) v.findViewById(R.id.pay_lists);
	}

}
