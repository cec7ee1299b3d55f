/*
 * Shows the login screen and hands control to the game's UnityPlayerActivity in one of three ways.
 * Guest and account taps set a start type and launch the game at once. A WeChat tap authorizes
 * through ShareSDK, then a handler chains two steps: REGIST posts the user's details, and the
 * LOGIN reply is parsed and passed to the game as JSON. The shared Utils.objLaiyouxi config is
 * loaded first in onCreate and read by every later step, and the clipboard text is copied into a
 * static field.
 */
package com.elnovex.u3dpackage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.tendcloud.tenddata.TalkingDataGA;
import com.elnovex.asdk.R;
import com.elnovex.obj.OBJTUser;
import com.elnovex.parser.JsonToString;
import com.elnovex.parser.ParserJson;
import com.elnovex.parser.ParserLaiyouxi;
import com.elnovex.u3dpackage.dialog.Dialog_ProgressBar;
import com.elnovex.u3dpackage.pay.PayMent;
import com.elnovex.utils.MapUtils;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.ThreadPost;
import com.elnovex.utils.Utils;

import java.io.InputStream;
import java.util.HashMap;

public class Activity_Login extends Activity implements OnClickListener{

	private LinearLayout layout_BG;
	private ImageView youke,weixin,zhanghao;
	private Activity activity;
	private Handler handler;
	private Dialog_ProgressBar progressBar;
	private String TUID;
	private String TNICK;
	private String THEAD;
	private String TSEX;
	/**
	 * Message codes the handler switches on; LOGIN is also the code the registration post replies
	 * with.
	 */
	private final int REGIST = 41233;
	private final int LOGIN = 41234;
	/**
	 * Static, so the last clipboard text read stays visible to other classes after this activity
	 * finishes.
	 */
	public static String clipStr = "";
	/*
	 * 登陆界面
	 */
	@SuppressLint({ "HandlerLeak", "InlinedApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置全屏
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  
		        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		        |View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);  
		setContentView(R.layout.zxsdk_activity_login);
		// Must run first: the analytics and ShareSDK setup below, the click handlers and runGame
		// all read this parsed config.
		Utils.objLaiyouxi = ParserLaiyouxi.parserXML(this);
		activity = this;
		TalkingDataGA.init(activity,Utils.objLaiyouxi.getSdk_talkingdataId(),Utils.objLaiyouxi.getSdk_sp());
		ShareSDK.initSDK(activity, Utils.objLaiyouxi.getSdk_shareAppid());
		layout_BG = (LinearLayout) findViewById(R.id.login_layout);
		youke = (ImageView) findViewById(R.id.login_youke);
		weixin = (ImageView) findViewById(R.id.login_weixin);
		zhanghao = (ImageView) findViewById(R.id.login_zhanghao);
		youke.setOnClickListener(this);
		weixin.setOnClickListener(this);
		zhanghao.setOnClickListener(this);
		AssetManager ass = activity.getAssets();
		try {
			// Any failure while opening or decoding the asset is only printed, and the layout
			// keeps its default background.
			InputStream bg = ass.open("zxsdk_login_bg.jpg");
			Drawable drawable = Drawable.createFromStream(bg, "zxsdk_login_bg");
			bg.close();
			layout_BG.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//注册成功后登陆继续获取用户信息
				case REGIST:
					// An id of five characters or fewer posts nothing.
					if (TUID.length() > 5) {
						// The reply comes back to this handler with the LOGIN code.
						new ThreadPost(handler,MyConstant.URL_NEW_API, MapUtils
								.thirdRegistMap(TUID, TNICK, THEAD, TSEX, "1"),
								LOGIN).start();
					}
					break;
				case LOGIN:
					try {
						// 登陆
						OBJTUser objUser = ParserJson.getOBJTUser((String) msg.obj);
						String TUserJson = JsonToString.getJson_OBJTUser(objUser);
						runGame(activity,TUserJson);
					} catch (Exception e) {
						Utils.dialog_NetError(activity);
					}
					// Runs on both paths, so the progress bar is closed even when login fails; on
					// success runGame has already cancelled it once.
					progressBar.Cancel();
					break;
				default:
					break;
				}
			};
		};
		getclipmeg();
	}
	
	private void runGame(Activity activity,String TUserJson) {
		Intent i = new Intent();
		// The target class is the configured package plus a fixed suffix, e.g. package "a.b" gives
		// "a.b.UnityPlayerActivity".
		i.setClassName(activity.getApplicationContext(), Utils.objLaiyouxi.getApp_packageName()+".UnityPlayerActivity");
		i.putExtra("TUserJson", TUserJson);
		progressBar.Cancel();
		activity.startActivityForResult(i, 0);
		// Finishing removes the login screen from the back stack, so returning from the game does
		// not show it again.
		activity.finish();
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_youke) {
			Intent i=new Intent();
			// Start type "1" marks a guest start, "2" (below) an account start and "3" a WeChat
			// start; the game reads the choice from the shared config.
			Utils.objLaiyouxi.setSdk_startType("1");
			i.setClassName(activity.getApplicationContext(), Utils.objLaiyouxi.getApp_packageName()+".UnityPlayerActivity");
			activity.startActivityForResult(i, 0);
			activity.finish();
		}else if(v.getId() == R.id.login_zhanghao){
			Intent i=new Intent();
			Utils.objLaiyouxi.setSdk_startType("2");
			i.setClassName(activity.getApplicationContext(), Utils.objLaiyouxi.getApp_packageName()+".UnityPlayerActivity");
			activity.startActivityForResult(i, 0);
			activity.finish();
		}
		else if (v.getId() == R.id.login_weixin) {
			Utils.objLaiyouxi.setSdk_startType("3");
			Platform weixin = ShareSDK.getPlatform(activity, Wechat.NAME);
			// 开启授权监听器

			weixin.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

						}
					});

				}

				@Override
				public void onComplete(final Platform platform, int i,
						HashMap<String, Object> hashMap) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The listener may be called off the UI thread, so the fields are
							// copied inside runOnUiThread, where the handler also runs.
							TUID = platform.getDb().getUserId();
							TNICK = platform.getDb().getUserName();
							THEAD = platform.getDb().getUserIcon();
							TSEX = platform.getDb().getUserGender();
							// Replaces sp and qdid with their second values before the
							// registration post, so everything that reads the config afterwards
							// sees the WeChat set.
							Utils.objLaiyouxi.setSdk_sp(Utils.objLaiyouxi.getSdk_sp2());
							Utils.objLaiyouxi.setSdk_qdid(Utils.objLaiyouxi.getSdk_qdid2());
							// The message is handled only after this runnable returns, so
							// progressBar is already assigned when LOGIN handling cancels it.
							handler.sendEmptyMessage(REGIST); 
							progressBar = new Dialog_ProgressBar(activity)
									.onCreat();
							progressBar.show("正在获取用户信息");
							
						}
					});

				}

				@Override
				public void onCancel(Platform platform, int i) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

						}
					});

				}
			});
			weixin.SSOSetting(false);
			// Starts the request; the result arrives through the listener set above, and only
			// onComplete does anything.
			weixin.showUser(null);

		}
	}
	
	private void getclipmeg() {
		activity.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);  
				// A missing clipboard service clears clipStr; a clipboard without text leaves the
				// previous value in place.
				if(cmb==null){
					clipStr="";
				}
				else if(cmb.getText()!=null){
					clipStr=cmb.getText().toString();
					Log.e("android", clipStr);

				}
				}
		});
		
		
	}
}
