/*
 * Runs one form POST per thread: run takes a message from the handler with what and arg1, fills
 * obj through post, then sends it, so the handler sees the reply on its own thread.
 */
package com.elnovex.utils;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POSTs the map as a form and sends the reply to the handler: obj is the body on a 200 reply,
 * null otherwise.
 */
public class ThreadPost extends Thread {

	private Handler handler;
	private String url;
	private Map<String, String> map;
	private int what;
	/**
	 * Copied into the reply's arg1; ThreadPay sets it to the pay type.
	 */
	protected int arg1 = 0;

	public ThreadPost(Handler handler, String url, Map<String, String> map, int what) {
		this.handler = handler;
		this.url = url;
		this.map = map;
		this.what = what;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage(what);
		msg.arg1 = arg1;
		msg.obj = post(url, map);
		handler.sendMessage(msg);
	}

	// 提交表单，返回码200时返回内容，否则返回null
	protected static String post(String url, Map<String, String> map) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : map.entrySet()) {
				// Pairs are joined with & in the map's iteration order, which for a HashMap is not
				// fixed.
				if (form.length() > 0) {
					form.append('&');
				}
				// null值按空串传
				String value = e.getValue() == null ? "" : e.getValue();
				// URLEncoder uses form encoding, so {"nick":"a b&c"} becomes nick=a+b%26c.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// The body must be fully written before getResponseCode reads the reply.
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8, whatever charset the server declares.
			return reply.toString("UTF-8");
		} catch (IOException e) {
			// Any IO failure, including no connection, also yields null, so a handler cannot tell
			// it apart from a non-200 reply.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
