/*
 * Shows a full-screen, non-cancelable splash dialog over an activity, animates a loading caption
 * and asks the server whether a newer APK exists. Show builds the view and Dialog on the UI
 * thread. onCreate then loads assets, prepares the fade animations and posts the update request.
 * The reply, the caption ticks from LoadText_Thread and the AsyncDownload events all arrive
 * through one Handler. Depending on the reply's upstate, an alert offers a forced or optional
 * update that downloads or reuses a cached APK and launches the installer.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovex.asdk.R;
import com.elnovex.myview.DownLoadBar;
import com.elnovex.myview.MyDailogLinearLayout;
import com.elnovex.obj.OBJUpdata;
import com.elnovex.parser.ParserJson;
import com.elnovex.utils.AsyncDownload;
import com.elnovex.utils.MapUtils;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.ThreadPost;
import com.elnovex.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Dialog_Splash extends MyDailogLinearLayout {

	private static Activity activity;
	private static Dialog dialog;
	private Animation animation1;
	private static Animation animation2;
	private static LinearLayout LL_splash_bg2;
	private ImageView IMG_game_logo;
	/**
	 * Static and read by Cancel: true lets the splash fade out; it is set false while an update
	 * alert is pending and back to true only when an optional update is skipped.
	 */
	private static boolean updata_Flag = true;
	private Handler handler;
	private TextView TEXT_load;
	private TextView TEXT_version_code;
	private DownLoadBar MYPB_splash;
	/**
	 * Set once a download connects; it switches the caption to the upgrade text and stops the
	 * loading timeout from closing the splash.
	 */
	private boolean download_Flag = false;
	/**
	 * volatile because LoadText_Thread polls it while the UI thread sets it through cancel().
	 */
	private volatile boolean cancelled = false;
	private static Dialog_Splash instance = null;
	private String[] loadStrings = new String[] { "精彩游戏，马上呈现.  ",
			"精彩游戏，马上呈现.. ", "精彩游戏，马上呈现..." };
	private String[] downStrings = new String[] { "正在升级中,请稍候.  ",
			"正在升级中,请稍候.. ", "正在升级中,请稍候..." };
	/**
	 * Caption message codes: the thread sends 101 to 103 in turn, stopping below LOADSTRING_MAX,
	 * and each code maps to one index of loadStrings or downStrings.
	 */
	private final int LOADSTRING_MIN = 101, LOADSTRING_2 = 102,
			LOADSTRING_3 = 103, LOADSTRING_MAX = 104;
	/**
	 * The update-check reply arrives under POST_UPDATA; SETUPAPK is the request code passed when
	 * starting the installer.
	 */
	private final int POST_UPDATA = 55210;
	private final int SETUPAPK = 55211;
	private Dialog_DownBar bar;
	private String download_Path;
	private OBJUpdata objUpdata;

	public Dialog_Splash(Context context) {
		super(context);
		new LoadText_Thread().start();
	}

	class LoadText_Thread extends Thread {

		@Override
		public void run() {
			// Each outer pass sends three messages 500 ms apart and adds 3 ticks. The check runs
			// only after a pass, so 70 is first met at 72 ticks, after 24 passes or about 36
			// seconds, and the splash then closes unless a download has begun. With a download
			// running, the loop keeps cycling until cancel().
			int ticks = 0;
			while (!cancelled) {
				for (int i = LOADSTRING_MIN; i < LOADSTRING_MAX; i++) {
					ticks++;
					// handler is assigned by initHandler in onCreate; obtainMessage takes a
					// Message from the shared pool.
					Message msg = handler.obtainMessage();
					msg.what = i;
					handler.sendMessage(msg);
					SystemClock.sleep(500);
				}
				if (ticks >= 70) {
					if (!download_Flag) {
						cancel();
					}
				}
			}
		}
	}

	private int i = 0;

	public static Dialog_Splash Show(Context context, View playView) {
		// Stored statically so Cancel, the handler and the alerts can reach it; the cast requires
		// context to be an Activity.
		Dialog_Splash.activity = ((Activity) context);
		// The dialog is built inside a runnable posted to playView, so construction runs on the UI
		// thread.
		playView.post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				instance = new Dialog_Splash(activity);
				dialog = new Dialog(activity, R.style.DialogSplash);
				// The back key cannot dismiss the splash; cancel() closes it.
				dialog.setCancelable(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					instance.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
				dialog.setContentView(instance);
				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				// The size comes from pixel counts stored as strings on Utils.objLaiyouxi; a
				// non-numeric value makes parseInt throw NumberFormatException.
				params.width = Integer.parseInt(Utils.objLaiyouxi
						.getPhone_widthPixels());
				params.height = Integer.parseInt(Utils.objLaiyouxi
						.getPhone_heightPixels());
				dialog.getWindow().setAttributes(params);
				dialog.show();
			}
		});
		return instance;
	}

	private void cancel() {
		// Setting the flag first ends LoadText_Thread's loop; dialog.cancel() then dismisses the
		// splash.
		cancelled = true;
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * Static way to close the splash from outside: it plays the fade-out on the UI thread, and
	 * animation2's end listener then calls cancel(). While an update alert is pending (updata_Flag
	 * false) it does nothing, so the splash stays up.
	 */
	public static void Cancel() {
		if (dialog != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (updata_Flag) {
						LL_splash_bg2.startAnimation(animation2);
					}
				}
			});
		}
	}

	@Override
	protected void onCreate() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕不锁屏
		LayoutInflater.from(activity).inflate(
				R.layout.zxsdk_dialog_splash, this, true);
		LL_splash_bg2 = (LinearLayout) findViewById(R.id.splash_2_layout);
		TEXT_load = (TextView) findViewById(R.id.splash_bottom_loadtext);
		MYPB_splash = (DownLoadBar) findViewById(R.id.splash_bottom_probar);
		IMG_game_logo = (ImageView) findViewById(R.id.splash_center_imgs_game_logo);
		TEXT_version_code = (TextView) findViewById(R.id.splash_bottom_version_code);
		initHandler();
		AssetManager as = activity.getAssets();
		// A missing or unreadable asset is ignored and the layout's own image or background stays.
		try {
			InputStream logo = as.open("zxsdk_logo.png");
			Drawable img = Drawable.createFromStream(logo, "zxsdk_logo");
			logo.close();
			IMG_game_logo.setImageDrawable(img);
		} catch (Exception e1) {
		}
		try {
			InputStream load_Logo = as.open("zxsdk_loading.jpg");
			LL_splash_bg2.setBackgroundDrawable(Drawable.createFromStream(
					load_Logo, "zxsdk_loading"));
			load_Logo.close();
		} catch (IOException e1) {
		}
		// animation1 fades the splash in; animation2 fades it out, and only animation2's end
		// listener closes the dialog.
		animation1 = AnimationUtils.loadAnimation(
				activity.getApplicationContext(),
				R.anim.zxsdk_alpha_splash_in);
		animation2 = AnimationUtils.loadAnimation(
				activity.getApplicationContext(),
				R.anim.zxsdk_alpha_splash_out);
		animation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		animation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Dialog_Splash.this.cancel();
			}
		});
		// setAnimation schedules the fade-in for the view's next drawing rather than starting it
		// immediately.
		LL_splash_bg2.setAnimation(animation1);
		TEXT_version_code.setText(Utils.objLaiyouxi.getApp_verName());
		// The update check runs on ThreadPost; the handler expects its response text as a String
		// in msg.obj under POST_UPDATA.
		new ThreadPost(handler, MyConstant.URL_NEW_UPDATA, MapUtils
				.upDataMap(), POST_UPDATA).start();

		// 《调试用》每次点击版本号，进度条前进一格。
		TEXT_version_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the progress to the counter and then increments it, so the first click sets
				// 0, the second 1, and so on.
				MYPB_splash.setProgress(i);
				i++;
			}
		});
		// 长按版本号关闭闪屏。
		TEXT_version_code.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Dialog_Splash.Cancel();
				// Returning false leaves the long press unconsumed, so a normal click can still
				// follow on release.
				return false;
			}
		});

	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// One handler on the UI thread serves caption ticks, the update reply and download events,
		// so messages from background threads are applied to views here one at a time.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOADSTRING_MIN:
					// download_Flag chooses between the loading caption and the upgrade caption
					// for the same dot index.
					if (download_Flag) {
						TEXT_load.setText(downStrings[0]);
					} else {
						TEXT_load.setText(loadStrings[0]);
					}
					break;
				case LOADSTRING_2:
					if (download_Flag) {
						TEXT_load.setText(downStrings[1]);
					} else {
						TEXT_load.setText(loadStrings[1]);
					}
					break;
				case LOADSTRING_3:
					if (download_Flag) {
						TEXT_load.setText(downStrings[2]);
					} else {
						TEXT_load.setText(loadStrings[2]);
					}
					break;
				case POST_UPDATA:
					try {
						// Parsing or alert errors are only printed; the splash keeps running until
						// it times out or is cancelled.
						objUpdata = ParserJson.getOBJUpdata((String) msg.obj);
						doNewVersionUpdate(activity, objUpdata);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				case AsyncDownload.PROGRESS:
					// bar is created in the CONNECTED case, so progress messages depend on that
					// message arriving first; arg2 carries the percentage.
					bar.setText("下载中··· " + msg.arg2 + "%");
					break;
				case AsyncDownload.DONE:
					bar.Cancel();
					// download_Path was set before upDataAPK started the download, so the finished
					// file is installed from that path.
					setUpApk(download_Path);
					break;
				case AsyncDownload.CONNECTED:
					// Setting download_Flag here swaps the caption to the upgrade text and
					// disables the loading timeout.
					bar = new Dialog_DownBar(activity).onCreat();
					bar.show("建立下载链接");
					download_Flag = true;
					break;
				case AsyncDownload.ERROR_URL:
					Utils.dialog_NetError(activity);// 下载错误
					break;
				case AsyncDownload.ERROR_READ:
					Utils.dialog_NetError(activity);// 下载错误
					break;
				case AsyncDownload.ERROR_FILE:
					Utils.dialog_NetError(activity);// 下载错误
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 设置安装程序文件；
	 */
	private void setUpApk(String fileName) {
		// Hands the APK to the system package installer, then finishes the activity and ends the
		// process. The install intent is started before the process ends, so the installer has
		// already been requested.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(fileName)),
				"application/vnd.android.package-archive");
		activity.startActivityForResult(intent, SETUPAPK);
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	private void upDataAPK(String fileName) {
		// Reuses an APK already at fileName when the server gives no MD5 or the file's MD5
		// matches. Otherwise, including when no file exists, it downloads objUpdata's URL to
		// download_Path and the handler receives the events. For example, a cached file with a
		// different hash is downloaded again.
		boolean isHave = false;
		File file = new File(fileName);
		if (file.exists()) {
			isHave = true;// 文件存在
		}

		if (isHave) {
			if (objUpdata.getMd5code() == null
					|| objUpdata.getMd5code().equals("")) {
				setUpApk(fileName);
			} else {
				if (Utils.getMD5ForFile(file).equals(objUpdata.getMd5code())) {
					setUpApk(fileName);
				} else {
					AsyncDownload download = new AsyncDownload();
					download.download(handler, objUpdata.getUrl(),
							download_Path, null);
				}
			}
		} else {
			AsyncDownload download = new AsyncDownload();
			download.download(handler, objUpdata.getUrl(), download_Path, null);
		}
	}

	/**
	 * 根据更新信息弹出更新提示。
	 * 
	 * @param activity
	 * @param objUpdata
	 */
	private void doNewVersionUpdate(final Activity activity,
			final OBJUpdata objUpdata) {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("更新内容：");
			String des = objUpdata.getDes();
			// Description lines are separated by '|': "a|b" becomes two lines under the heading,
			// each preceded by CRLF.
			String[] s1 = des.split("\\|");
			for (String s : s1) {
				sb.append("\r\n" + s);
			}
			// upstate "1" is a forced update: the alert cannot be dismissed and offers only
			// quitting or updating. Any value other than "1" or "2" shows no alert, and the splash
			// continues as usual.
			if (objUpdata.getUpstate().equals("1")) {
				updata_Flag = false;
				MYPB_splash.setText2("检测到游戏有更新");
				Dialog dialog = new AlertDialog.Builder(activity)
						.setTitle("更新提示")
						.setMessage(sb.toString())
						// 设置内容
				.setPositiveButton("残忍退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
						System.exit(0);
					}
				}).setNegativeButton("猛击更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 点击button后清除自身
						dialog.cancel();
						MYPB_splash.setText2("正在建立下载链接...");
						// The APK path joins the app storage directory, the app name and the
						// version code; name Game with code 5 gives SDPATH_APP + "Game5.apk".
						download_Path = MyConstant.SDPATH_APP
								+ Utils.objLaiyouxi.getApp_Name()
								+ Utils.objLaiyouxi.getApp_verCode() + ".apk";
						upDataAPK(download_Path);
					}
				}).setCancelable(false).create();// 创建
				// 显示对话框
				dialog.show();
			} else if (objUpdata.getUpstate().equals("2")) {
				// upstate "2" is optional: skipping restores updata_Flag and closes the splash,
				// and updating follows the same path as the forced case.
				updata_Flag = false;
				MYPB_splash.setText2("检测到游戏有更新");
				Dialog dialog = new AlertDialog.Builder(activity)
						.setTitle("更新提示")
						.setMessage(sb.toString())
						// 设置内容
				.setPositiveButton("飘过", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						updata_Flag = true;
						cancel();
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 点击button后清除自身
						dialog.cancel();
						MYPB_splash.setText2("正在建立下载链接...");
						download_Path = MyConstant.SDPATH_APP
								+ Utils.objLaiyouxi.getApp_Name()
								+ Utils.objLaiyouxi.getApp_verCode() + ".apk";
						upDataAPK(download_Path);
					}
				}).create();// 创建
				// 显示对话框
				dialog.show();
			}
		} catch (Exception e1) {

		}

	}
}
