/*
 * Shows a full-screen Dialog holding one line of text while work runs, as used during the WeChat
 * login. The constructor inflates the layout and keeps the activity. onCreat then builds the
 * dialog and must come before show. Cancel closes it, and because the dialog stays cancelable by
 * default, the back key can close it too.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnovex.asdk.R;
import com.elnovex.myview.MyDailogLinearLayout;
import com.elnovex.utils.Utils;

public class Dialog_ProgressBar extends MyDailogLinearLayout {
	
	private TextView proTextView;
	private Activity activity;
	private Dialog_ProgressBar instance;
	private Dialog dialog;
	public Handler handler;

	@SuppressLint("NewApi")
	public Dialog_ProgressBar onCreat() {
		// Must be called before show, which otherwise finds dialog null.
		dialog = new Dialog(activity,R.style.DialogSplash);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            instance.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);  
          }
		dialog.setContentView(instance);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Same sizing as the download bar: a height of "1080" gives a width of 432, and a width of
		// "1920" gives a height of 384. A non-numeric string throws NumberFormatException.
		params.width = (int) (Integer.parseInt(Utils.objLaiyouxi.getPhone_heightPixels())/2.5);
		params.height = Integer.parseInt(Utils.objLaiyouxi.getPhone_widthPixels())/5;
		dialog.getWindow().setAttributes(params);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				
			}
		});
		return instance;
	}

	public Dialog_ProgressBar(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.zxsdk_myprogressbar, this, true);
		proTextView = (TextView) v.findViewById(R.id.progress_text);
		instance = this;
	}

	public void show(final String des) {
		// The text is set before showing, so the dialog never appears with the previous message.
		proTextView.setText(des);
		dialog.show();
	}

	public void Cancel() {
		// Does nothing when onCreat was never called.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	@Override
	protected void onCreate() {
		
		
	}
}
