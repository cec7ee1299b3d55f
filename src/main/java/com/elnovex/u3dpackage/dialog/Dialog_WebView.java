/*
 * Shows a dialog at 90% of the screen that holds a WebView for one URL. Before loading, a
 * background thread sends an HTTP HEAD request to that URL, and the page loads only if the server
 * answers 200; otherwise an error text is shown, and tapping it repeats the check. Show saves the
 * activity and URL in static fields and builds the dialog on the UI thread. The static handler
 * made in initHandler carries check results and download progress back to the views. Page links
 * with target _blank are rewritten to a "newtab:" form and opened outside the dialog, and file
 * downloads run one at a time under the static downFlag.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnovex.asdk.R;
import com.elnovex.myview.DownLoadBar;
import com.elnovex.myview.MyDailogFrameLayout;
import com.elnovex.parser.JsonToString;
import com.elnovex.u3dpackage.pay.PayMent;
import com.elnovex.u3dpackage.utils.U3dUtils;
import com.elnovex.utils.AsyncDownload;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class Dialog_WebView extends MyDailogFrameLayout implements
		View.OnClickListener {

	public final static int SUCCESS_READ = 50;// 读取成功
	public final static int SUCCESS_WRITE = 51;// 写入成功

	public final static int ERROR_WRITE = 52;// 写入失败
	public final static int ERROR_READ = 53;// 读取失败

	/**
	 * Handler message codes: HttpGet sends WEB_SUCCESS when the HEAD status is 200 and WEB_ERROR
	 * for any other status, including -1.
	 */
	public static final int WEB_SUCCESS = 56200;// 网页可访问
	public static final int WEB_UPDATA = 56321;
	public static final int WEB_ERROR = 56404;// 网页不可访问

	public static final String orderFileName = "initjson";
	private WebView webView;
	private ProgressBar progressBar;
	private TextView TextView_Error;
	private ImageView ImageView_Exit;
	private LinearLayout webview_down;
	private DownLoadBar downLoadBar;
	/**
	 * Set by each Show call and used to inflate the layout, show toasts and start activities.
	 */
	static Activity activity;
	static Dialog dialog;
	/**
	 * The last URL given to Show; it is loaded on WEB_SUCCESS and checked again when the error
	 * text is tapped.
	 */
	private static String URL;
	public static String laidou;
	public static String jinbi;
	public static String jiangquan;
	/**
	 * Static so the static HttpGet thread can post to it; initHandler must have run before that
	 * thread finishes, or sendMessage has no handler to use.
	 */
	private static Handler handler;
	static HttpGet httpGet;

	static Dialog_WebView instance;

	/** 是否正在下载 */
	public static boolean downFlag = false;// false为没有下载,true为下载
	/** 下载主地址 */
	public static String Down_Path;
	/** 下载文件名 */
	private String fileName;

	private final String down_ToastD = "有任务正在进行,请稍后";

	public Dialog_WebView(Context context) {
		super(context);
	}

	public static Dialog_WebView Show(final Context context, final String url) {
		activity = (Activity) context;
		URL = url;
		activity.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				instance = new Dialog_WebView(context);
				// The reachability check runs alongside dialog setup, and its result comes back
				// through the handler, not through this method.
				httpGet = new HttpGet(url);
				httpGet.start();
				dialog = new Dialog(activity, R.style.DialogSplash);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					// 需要16【4.1】的api才能用，判断底层系统
					instance.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏navigation
							| View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏status
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // 防止点击屏幕时,隐藏虚拟栏或者状态栏
				}
				dialog.setContentView(instance);

				WindowManager.LayoutParams lp = dialog.getWindow()
						.getAttributes();
				// Screen sizes are parsed from strings, so text that is not a number throws
				// NumberFormatException; for a 1080x1920 screen the dialog is (int)(1080*0.9)=972
				// by (int)(1920*0.9)=1728.
				lp.width = (int) (Integer.parseInt(Utils.objLaiyouxi
						.getPhone_widthPixels()) * 0.9);
				lp.height = (int) (Integer.parseInt(Utils.objLaiyouxi
						.getPhone_heightPixels()) * 0.9);
				dialog.getWindow().setAttributes(lp);
				// Runs for the back key and for Cancel(), and tells Unity that the web dialog
				// closed by sending code "1005" under U3dUtils.WEB.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						String back = JsonToString.getJson_SendToUnity("1005",
								"asdasd");
						Message message = new Message();
						message.what = U3dUtils.WEB;
						message.obj = back;
						PayMent.getUnityHandler().sendMessage(message);
					}
				});
				dialog.show();
			}
		});
		return instance;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate() {
		// attachToRoot is true, so the layout's views become children of this frame and the
		// findViewById calls below search it.
		LayoutInflater.from(activity).inflate(R.layout.zxsdk_dialog_webview,
				this, true);
		webView = (WebView) findViewById(R.id.webview_webview);
		progressBar = (ProgressBar) findViewById(R.id.webview_bar);
		webview_down = (LinearLayout) findViewById(R.id.webview_down);
		TextView_Error = (TextView) findViewById(R.id.webview_error_t);
		downLoadBar = (DownLoadBar) findViewById(R.id.webview_down_bar);
		ImageView_Exit = (ImageView) findViewById(R.id.webview_exit_img);
		TextView_Error.setOnClickListener(this);
		ImageView_Exit.setOnClickListener(this);

		WebSettings setting = webView.getSettings();
		// Needed for the link-rewriting script that onPageFinished injects.
		setting.setJavaScriptEnabled(true);
		webView.setDownloadListener(new MyWebViewDownLoadListener());

		webView.setWebViewClient(new WebViewClient());

		initHandler();
	}

	/**
	 * Uses cancel rather than dismiss so the OnCancelListener fires and Unity is told; nothing
	 * happens if the dialog is null or already hidden.
	 */
	public void Cancel() {
		if (Dialog_WebView.dialog != null && Dialog_WebView.dialog.isShowing()) {
			Dialog_WebView.dialog.cancel();
		}
	}

	/***
	 * 初始化Handler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Handler() binds to the looper of the thread that runs initHandler, so messages from the
		// probe thread and the download are handled there, where the views may be changed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WEB_SUCCESS:
					webView.loadUrl(URL);
					break;
				case WEB_ERROR:
					webView.setVisibility(View.GONE);
					TextView_Error.setVisibility(View.VISIBLE);
					break;
				case WEB_UPDATA:
					dialog.isShowing();
					break;
				case AsyncDownload.PROGRESS:// 下载进度
					// arg2 holds the percent done, which matches the max of 100 set on CONNECTED.
					downLoadBar.setProgress(msg.arg2);
					break;
				case AsyncDownload.CONNECTED:// 下载开始，PROGRESS 带的是百分比
					downLoadBar.setMax(100);
					break;
				case AsyncDownload.DONE:// 下载完成
					// Takes the text after the last '.', so "game.apk" gives "apk"; a name with no
					// dot is compared whole, because lastIndexOf returns -1 and the substring
					// starts at 0.
					if (fileName.substring(fileName.lastIndexOf('.') + 1)
							.equals("apk")) {
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Opens the installer on the saved file at Down_Path.
						it.setDataAndType(Uri.fromFile(new File(Down_Path)),
								"application/vnd.android.package-archive");

						activity.startActivity(it);
					} else {
						Toast.makeText(activity, "文件下载完毕", Toast.LENGTH_SHORT)
								.show();
					}
					// Clearing the flag lets the next onDownloadStart begin a new download.
					downFlag = false;
					webview_down.setVisibility(View.GONE);
					break;
				case AsyncDownload.ERROR_URL:// 下载出错，同取消
				case AsyncDownload.ERROR_READ:
				case AsyncDownload.ERROR_FILE:
				case 85894:// 取消下载
					// Every download error is handled like a cancel: the bar is reset, the flag is
					// cleared and the panel is hidden.
					downLoadBar.setProgress(0);
					Toast.makeText(activity, "取消下载", Toast.LENGTH_SHORT)
							.show();
					downFlag = false;
					webview_down.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.webview_exit_img) {
			Cancel();
		} else if (v.getId() == R.id.webview_error_t) {
			// 线程不能重复启动,重试时新建
			httpGet = new HttpGet(URL);
			httpGet.start();
		}
	}

	/**
	 * 获取服务器返回数据状态码
	 * 
	 * @param path
	 * @return 状态码,请求失败时为-1
	 */
	private static int getRespStatus(String path) {
		// Sends a HEAD request and returns the status code, for example 404; if execute throws
		// IOException it returns -1. The finally block shuts down this client's connection manager
		// after every call.
		HttpClient httpClient = new DefaultHttpClient();
		try {

			HttpHead head = new HttpHead(path);
			HttpResponse resp = httpClient.execute(head);
			return resp.getStatusLine().getStatusCode();
		} catch (IOException e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return -1;
	}

	/**
	 * 读取远程
	 * 
	 */
	public static class HttpGet extends Thread {

		private String url = null;

		public HttpGet(String url) {
			this.url = url;
		}

		/**
		 * Any status other than 200 becomes WEB_ERROR, so both 404 and -1 show the error text.
		 */
		@Override
		public void run() {
			Message msg = new Message();
			switch (getRespStatus(url)) {
			case HttpStatus.SC_OK:
				msg.what = WEB_SUCCESS;
				break;
			default:
				msg.what = WEB_ERROR;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/** 下载监听事件 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Only one download runs at a time; a second request while downFlag is set only shows
			// a toast.
			if (!downFlag) {
				// The file name is whatever follows the last '/', so ".../files/game.apk" gives
				// "game.apk".
				fileName = url.substring(url.lastIndexOf('/') + 1);

				webview_down.setVisibility(View.VISIBLE);
				downFlag = true;
				Down_Path = MyConstant.SDPATH_APP + fileName;
				AsyncDownload down = new AsyncDownload();
				down.download(handler, url, Down_Path, null);
			} else {
				Toast.makeText(activity, down_ToastD, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// "newtab:" is the prefix added by the script in onPageFinished; its 7 characters are
			// removed and the real link is opened in an outside activity.
			if (url.startsWith("newtab:")) {
				url = url.substring(7); // strip out 'newtab:'
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(it);

			} else {
				// Other links load in this same WebView, and returning true tells the WebView the
				// load is already handled here.
				view.loadUrl(url);
			}

			return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A new load hides any earlier error text and shows the progress bar until
			// onPageFinished hides it.
			webView.setVisibility(View.VISIBLE);
			TextView_Error.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);

			// After each page finishes, every link with target _blank is changed to target _self
			// and given an href of "newtab:" plus its old href, so shouldOverrideUrlLoading can
			// pass it outside.
			view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank' && link.href) {link.setAttribute('target','_self');var linkhreftemp = 'newtab:' + link.href;link.setAttribute('href', linkhreftemp);}}}");

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Shows the error text, and tapping it runs the HEAD check again through onClick.
			webView.setVisibility(View.GONE);
			TextView_Error.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
}
