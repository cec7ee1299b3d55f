/*
 * Wraps an inflated progress layout in a full-screen Dialog that shows one line of text. The
 * constructor inflates the view and keeps the activity. onCreat then builds the dialog and must be
 * called before show or setText is shown to the user. The dialog cannot be dismissed with the back
 * key, so only Cancel closes it.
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

public class Dialog_DownBar extends MyDailogLinearLayout {
	
	private TextView proTextView;
	private Activity activity;
	private Dialog_DownBar instance;
	private Dialog dialog;
	public Handler handler;

	@SuppressLint("NewApi")
	public Dialog_DownBar onCreat() {
		// Must run before show, which otherwise finds dialog null.
		dialog = new Dialog(activity,R.style.DialogSplash);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            instance.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);  
          }
		// Blocks back-key dismissal, so the bar stays until Cancel is called.
		dialog.setCancelable(false);
		dialog.setContentView(instance);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width comes from the stored height and height from the stored width, both read as
		// decimal strings; e.g. "1080" gives 1080/2.5 = 432 and "1920" gives 1920/5 = 384. A
		// non-numeric string throws NumberFormatException.
		params.width = (int) (Integer.parseInt(Utils.objLaiyouxi.getPhone_heightPixels())/2.5);
		params.height = Integer.parseInt(Utils.objLaiyouxi.getPhone_widthPixels())/5;
		dialog.getWindow().setAttributes(params);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				
			}
		});
		// Returning this view lets callers write new Dialog_DownBar(a).onCreat().
		return instance;
	}

	public Dialog_DownBar(Context context) {
		super(context);
		// The context must be an Activity; any other Context fails this cast.
		activity = (Activity) context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.zxsdk_myprogressbar, this, true);
		proTextView = (TextView) v.findViewById(R.id.progress_text);
		instance = this;
	}
	
	/**
	 * Changes the text without showing the dialog, so it can update a bar that is already showing.
	 */
	public void setText(String des){
		proTextView.setText(des);
	}

	public void show(final String des) {
	
		proTextView.setText(des);
		dialog.show();

	}

	public void Cancel() {
		// Safe before onCreat: with no dialog built there is nothing to cancel.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	@Override
	protected void onCreate() {
		
		
	}

}
