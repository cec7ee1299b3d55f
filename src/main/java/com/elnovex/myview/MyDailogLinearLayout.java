/*
 * Base LinearLayout for dialog content, with the same constructor hook and window sizing helpers
 * as the FrameLayout variant. Each helper reads the screen size strings from Utils.objLaiyouxi.
 */
package com.elnovex.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elnovex.utils.Utils;

//自定义LinearLayout-dialog基类
public abstract class MyDailogLinearLayout extends LinearLayout {
	public MyDailogLinearLayout(Context context) {
		super(context);
		// Runs before the subclass constructor body and its field initializers, so onCreate must
		// not depend on subclass fields being initialized.
		onCreate();
	}
	protected abstract void onCreate();

	public static final int SIZE_FULL=0;//全屏
	public static final int SIZE_PROGRESS=1;//等比
	
	/**
	 * Width "720" with 0.5 gives 360. A null config, or a null or non-numeric dimension, is caught
	 * and logged, and the dialog keeps its current size.
	 */
	public void setDialogScreen(Dialog dialog,float widthPercent,float heightPercent) {//设置显示比例
		try{
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		    params.width =(int) (Integer.parseInt(Utils.objLaiyouxi.getPhone_widthPixels())*widthPercent);
		    params.height =(int)( Integer.parseInt(Utils.objLaiyouxi.getPhone_heightPixels())*heightPercent);
		    dialog.getWindow().setAttributes(params);
		}catch(Exception e){
			Utils.logPrint("setDialogScreen", e.toString());
		}
	}
	/**
	 * No try block here, so a NumberFormatException or NullPointerException reaches the caller.
	 */
	public void setFullScreen(Dialog dialog){
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		    params.width =  Integer.parseInt(Utils.objLaiyouxi.getPhone_widthPixels());
		    params.height =  Integer.parseInt(Utils.objLaiyouxi.getPhone_heightPixels());
		    dialog.getWindow().setAttributes(params);
	}
	public void setProgressScreen(Dialog dialog){//等比
	    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	    // The dimensions are crossed: the stored height "1280" gives a width of 512 (1280 / 2.5),
	    // and the stored width "720" gives a height of 144 (720 / 5, integer division).
	    params.width =  (int) (Integer.parseInt(Utils.objLaiyouxi.getPhone_heightPixels())/2.5);
	    params.height =  Integer.parseInt(Utils.objLaiyouxi.getPhone_widthPixels())/5;
	    dialog.getWindow().setAttributes(params);
	  }
}
