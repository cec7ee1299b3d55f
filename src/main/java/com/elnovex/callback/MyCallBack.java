package com.elnovex.callback;

//回调接口
public class MyCallBack {

	/**
	 * Result of a job handed to U3dUtils: code "0" for done, tag is the job's what.
	 */
	public interface U3dUtilsCallBack {
		/**
		 * Codes seen here: "0" is done. share also uses "1" for an error and "2" for a cancel.
		 */
		void onResult(String code, int tag, String obj);
	}
}
