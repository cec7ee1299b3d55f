package com.lanvorio.sdk.wxapp.common.http;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Lazy singleton without synchronization, so two threads may each build an instance.
 */
public class InitHttpManager {
	private static InitHttpManager instance;

	/**
	 * Instantiates a new HTTP manager.
	 */
	private InitHttpManager(){
		super();
	}

	/**
	 * Request content.
	 *
	 * @param spec the spec
	 * @return the string
	 */
	private static String requestContent(String spec){
		URL url = null;
		HttpURLConnection uc = null;
		InputStream content = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		String receiveMsg="";
		String result = null;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			System.out.println("url地址错误");
			e.printStackTrace();
		}

		// A malformed spec leaves url null, so openConnection here throws NullPointerException,
		// which the IOException catch does not handle.
		try {
			uc = (HttpURLConnection)url.openConnection();
			uc.connect();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If connecting failed, uc is null and this throws NullPointerException to the caller.
		try {
			if(uc.getResponseCode()==HttpURLConnection.HTTP_OK){
				content = uc.getInputStream();
				isr = new InputStreamReader(content);
				br = new BufferedReader(isr);
				while ((receiveMsg= br.readLine())!=null) {     
					sb.append(receiveMsg);  
					// result is rebuilt on each line, so an empty body leaves it null.
					result =sb.toString();     
				} 

				//关闭各个流
				br.close();
				isr.close();
				content.close();
				uc.disconnect();
			}else{
				System.err.println("异常码"+uc.getResponseCode());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			uc.disconnect();
		}
		return result;
	}

	/**
	 * Gets the single instance of InitHttpManager.
	 *
	 * @return single instance of InitHttpManager
	 */
	public static InitHttpManager getInstance(){
		if(null == instance){
			instance = new InitHttpManager();
		}

		return instance;
	}

	/**
	 * The response and the context are both ignored; this call blocks on network IO.
	 */
	public void initdate(String spec,Context context){ 

		requestContent(spec);
	}

}
