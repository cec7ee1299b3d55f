/*
 * Streams a URL into a file on a new thread and posts each phase to the handler, so the handler's
 * thread can show progress; an IO failure or a non-200 reply posts one error message.
 */
package com.elnovex.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a file on its own thread and reports to the handler: 85887 connected,
 * 88800 progress, 88801 done, 85890/85891/85892 errors.
 */
public class AsyncDownload {

	public static final int CONNECTED = 85887;// 已连接，arg1为文件大小
	public static final int PROGRESS = 88800;// 进度，arg1为文件大小，arg2为百分比
	public static final int DONE = 88801;// 下载完成，obj为文件路径
	public static final int ERROR_URL = 85890;// 地址错误或返回码不是200
	public static final int ERROR_READ = 85891;// 传输失败
	public static final int ERROR_FILE = 85892;// 文件无法创建或写入

	// 第四个参数没有用到，调用方都传null
	public void download(final Handler handler, final String url, final String path, Object unused) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This is updated before each step, so a caught IOException names the step that
				// failed; a failure before the first response sends ERROR_URL with arg1 0.
				int error = ERROR_URL;// 出错时发送的消息，随阶段变化
				HttpURLConnection conn = null;
				OutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						handler.obtainMessage(ERROR_URL, code, 0).sendToTarget();
						return;
					}
					// This is -1 when the server sends no length; CONNECTED then carries -1 and no
					// PROGRESS is ever sent.
					int length = conn.getContentLength();
					handler.obtainMessage(CONNECTED, length, 0).sendToTarget();
					error = ERROR_READ;
					InputStream in = conn.getInputStream();
					error = ERROR_FILE;
					File file = new File(path);
					// Creates any missing folders above the file before it is opened.
					file.getParentFile().mkdirs();
					out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					// A long keeps done * 100 from overflowing: with an int, 30 MB * 100 =
					// 3,000,000,000 is past the int limit.
					long done = 0;
					int percent = -1;
					while (true) {
						error = ERROR_READ;
						int n = in.read(buf);
						if (n == -1) {
							break;
						}
						error = ERROR_FILE;
						out.write(buf, 0, n);
						done += n;
						// 长度未知时无法算百分比
						if (length > 0 && done * 100 / length != percent) {
							// A message goes out only when the whole percent changes, so there are
							// at most 101 PROGRESS messages; for length 1,000,000, done 8192 sends
							// 0 and done 16384 sends 1.
							percent = (int) (done * 100 / length);
							handler.obtainMessage(PROGRESS, length, percent).sendToTarget();
						}
					}
					// A failure while closing the input still reports ERROR_READ, which was set
					// before the last read.
					in.close();
					error = ERROR_FILE;
					out.close();
					// Nulling out stops finally from closing the stream a second time.
					out = null;
					handler.obtainMessage(DONE, path).sendToTarget();
				} catch (IOException e) {
					handler.obtainMessage(error).sendToTarget();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
