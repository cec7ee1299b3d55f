/*
 * A singleton helper that performs HTTP GET, body-carrying and file-download requests with
 * HttpURLConnection and reports the outcome through IThirdHttpListener. Each static entry point
 * first calls getInstance, so the singleton is built, and its Handler bound, on whichever thread
 * calls first. The request itself runs on the calling thread. getAsync and postAsync invoke the
 * callback directly before returning. downloadAsync posts its result through ResponseDispatcher
 * when a Handler exists and otherwise calls back inline. Text responses are read line by line and
 * joined without separators.
 */
package com.lanvorio.sdk.wxapp.common.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvorio.sdk.wxapp.common.log.Logger;
import com.lanvorio.sdk.wxapp.common.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class ThirdHttpManager {
    private Logger logger = LoggerFactory.getInstance(ThirdHttpManager.class.getSimpleName());
    private static ThirdHttpManager instance;

    /**
     * The connect timeout in milliseconds (5000 = 5 seconds), shared by every request. It only
     * bounds connecting, since no read timeout is set.
     */
    private static int connectTimeout = 5000;

    /**
     * Non-null only if the thread that created the singleton had a Looper; only downloadAsync uses
     * it.
     */
    private Handler mHandler;

    /**
     * Looper.myLooper() returns null on a plain worker thread. In that case no Handler is created,
     * and downloads call back on their own thread.
     */
    private ThirdHttpManager(){
        if(Looper.myLooper()!=null){
            mHandler = new Handler(Looper.myLooper());
        }
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls still produce one instance.
     */
    public static ThirdHttpManager getInstance(){
        synchronized (ThirdHttpManager.class) {
            if (instance == null) {
                instance = new ThirdHttpManager();
            }
        }
        return instance;
    }

    /**
     * A convenience overload with no extra headers.
     */
    public static void getAsync(String url, IThirdHttpListener callback) {
        getAsync(url, null, callback);
    }

    public static void getAsync(String url, Map headerMap, IThirdHttpListener callback) {
        getInstance();
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod("GET");
            // No body: with output on, HttpURLConnection may switch the request to POST.
            connection.setDoOutput(false);
            connection.setRequestProperty("Content-Type", "application/x-javascript; charset=UTF-8");

            if (headerMap != null) {
                // The raw Map is cast to String keys and values. A non-String entry throws
                // ClassCastException, which the catch below turns into onError.
                for (String key : (Set<String>) headerMap.keySet()) {
                    String value = (String) headerMap.get(key);
                    // Null or empty header values are skipped, so the request never sends a header
                    // with an empty value.
                    if (!(TextUtils.isEmpty(value))) {
                        connection.setRequestProperty(key, value);
                    }
                }
            }
            connection.setConnectTimeout(connectTimeout);
            // getResponseCode makes the connection and sends the request, so this call blocks
            // until the status line arrives or connecting times out.
            int rspCode = connection.getResponseCode();
            // Any status other than 200 is reported through onError.
            if (HttpURLConnection.HTTP_OK == rspCode) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line terminators. A body of "a\nb" is therefore delivered as
                // "ab", decoded with the platform default charset.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                connection.disconnect();
                callback.onResponse(sb.toString());
            } else {
                connection.disconnect();
                callback.onError(new IOException("HTTP " + rspCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    /**
     * Sends requstData as the request body, with the same header and response handling as
     * getAsync. Here every header entry is applied, empty values included.
     */
    public static void postAsync(String url, String requstData, Map headerMap, IThirdHttpListener callback) {
        getInstance();
        PrintWriter writer = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();

            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-javascript; charset=UTF-8");

            if (headerMap != null) {
                for (String key : (Set<String>) headerMap.keySet()) {
                    String value = (String) headerMap.get(key);
                    connection.setRequestProperty(key, value);
                }
            }

            connection.setConnectTimeout(connectTimeout);
            // The output stream is opened only when there is data. A null or empty requstData
            // sends no body at all.
            if (!(TextUtils.isEmpty(requstData))) {
                writer = new PrintWriter(connection.getOutputStream());
                writer.print(requstData);
                writer.flush();
            }
            // Reading the status completes the write. The PrintWriter is closed later in the
            // finally block, whether the call succeeds or fails.
            int rspCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == rspCode) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                connection.disconnect();
                callback.onResponse(sb.toString());
            } else {
                connection.disconnect();
                callback.onError(new IOException("HTTP " + rspCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Saves the response body as a file in dirPath and reports the File. A status other than 200
     * produces neither callback.
     */
    public static void downloadAsync(String url, String dirPath, IThirdHttpListener callback) {
        ThirdHttpManager httpmgr = getInstance();
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            int rspCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == rspCode) {
                InputStream inputStream = connection.getInputStream();
                // Copies in 2048-byte chunks. read returns -1 at end of stream, and each chunk is
                // written with its actual length len.
                byte[] buffer = new byte[1024 * 2];
                int len;

                int index = url.lastIndexOf("/");
                if (index >= 0) {
                    url = url.substring(index + 1, url.length());
                }

                File f = new File(dirPath, url);

                // FileOutputStream truncates an existing file of the same name, so a repeated
                // download overwrites it.
                FileOutputStream os = new FileOutputStream(f);
                while ((len = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                os.close();
                inputStream.close();

                // With a Handler, the File reaches onResponse later on the Handler's thread.
                // Without one, it arrives synchronously before this method returns.
                if (null != httpmgr.mHandler) {
                    httpmgr.mHandler.post(new ResponseDispatcher(httpmgr, callback, f));
                } else {
                    callback.onResponse(f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
