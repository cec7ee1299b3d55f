/*
 * The HTTP result callback: onResponse receives a String body or a downloaded File, and onError
 * receives the failure.
 */
package com.lanvorio.sdk.wxapp.common.http;

public interface IThirdHttpListener {
	void onResponse(Object response);
	void onError(Exception error);
}
