/*
 * Storage paths and server URLs shared by the SDK.
 */
package com.elnovex.utils;

import android.os.Environment;

//常量
public class MyConstant {

	// SD卡目录，都以"/"结尾，调用方直接拼文件名
	public static final String SDPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/elnovex/";
	/**
	 * SDPATH is fixed once when the class loads, so every sub-path uses the storage root found at
	 * that time.
	 */
	public static final String SDPATH_PIC = SDPATH + "pic/";// 图片
	public static final String SDPATH_APP = SDPATH + "app/";// 安装包

	// ParserLaiyouxi按配置的network改写这两个地址
	public static String URL_NEW_API = "https://api.example/api";
	public static String URL_NEW_UPDATA = "https://update.example/pophp/update/update.php";
	public static final String URL_NEW_BF = "https://pay.backend.example/home/paytypes";// 支付方式列表
}
