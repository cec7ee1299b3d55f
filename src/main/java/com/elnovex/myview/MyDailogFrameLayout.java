/*
 * Base FrameLayout for dialog content. The constructor calls the subclass's onCreate, and three
 * helpers size a Dialog's window from the screen width and height strings held in
 * Utils.objLaiyouxi.
 */
package com.elnovex.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elnovex.utils.Utils;

//自定义FrameLayout-dialog基类 
public abstract class MyDailogFrameLayout extends FrameLayout {
	
	public MyDailogFrameLayout(Context context) {
		super(context);
		// onCreate runs inside this constructor, before any subclass field initializers; a
		// subclass field with an initializer is reset after onCreate sets it.
		onCreate();
	}
	protected abstract void onCreate();
	public static final int SIZE_FULL=0;//全屏
	public static final int SIZE_PROGRESS=1;//等比
	
	/**
	 * Each stored dimension is scaled by its own fraction: width "1080" with 0.8 gives 864. A null
	 * config, or a null or non-integer string, throws inside the try, and the failure is only
	 * logged, leaving the window size unchanged.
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
	 * Unlike setDialogScreen, a parse failure or a null config here propagates to the caller.
	 */
	public void setFullScreen(Dialog dialog){//全屏
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		    params.width =  Integer.parseInt(Utils.objLaiyouxi.getPhone_widthPixels());
		    params.height =  Integer.parseInt(Utils.objLaiyouxi.getPhone_heightPixels());
		    dialog.getWindow().setAttributes(params);
	}
	public void setProgressScreen(Dialog dialog){//等比
	    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	    // Width comes from the stored height and height from the stored width: height "1080" gives
	    // 1080 / 2.5 = 432, and width "1920" gives 1920 / 5 = 384 by integer division.
	    params.width =  (int) (Integer.parseInt(Utils.objLaiyouxi.getPhone_heightPixels())/2.5);
	    params.height =  Integer.parseInt(Utils.objLaiyouxi.getPhone_widthPixels())/5;
	    dialog.getWindow().setAttributes(params);
	}
}
