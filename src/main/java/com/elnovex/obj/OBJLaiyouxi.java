/*
 * Mutable holder for configuration, device and app data: one plain getter and setter per field,
 * with no validation. Every field is null until its setter runs. UnityPlayerActivity stores the
 * instance built by ParserLaiyouxi.parserXML in Utils.objLaiyouxi and reads the share app id from
 * it; the dialog base classes parse its width and height strings as integers.
 */
package com.elnovex.obj;

import android.widget.AbsListView;
import android.widget.Gallery;

public class OBJLaiyouxi {

	//sdk
	private String sdk_qdid,sdk_sp,sdk_sp2,sdk_defualtPay,sdk_payType,sdk_logType,sdk_sdName,sdk_wxAppid,sdk_wxCpid,sdk_arr1,sdk_arr2,sdk_arr3,sdk_arr4,sdk_arr5,sdk_arr6,sdk_arr7,sdk_arr8,sdk_arr9,sdk_qdid2,sdk_talkingdataId,sdk_startType,sdk_network;
	//设备信息
	private String phone_IMSI,phone_IMEI,phone_providersID,phone_providersName,phone_heightPixels,phone_widthPixels,phone_macAdd,phone_Model,phone_UUID,phone_VERSION_SDK;
	//应用信息
	private String app_Name,app_verCode,app_verName,app_packageName,app_haveWeixin;
	/**
	 * sdk_shareAppid is passed to ShareSDK.initSDK during activity creation, so whatever it holds
	 * then, including null, reaches that call.
	 */
	private String sdk_shareAppid,sdk_packageid;
	//适配设置
	private Gallery.LayoutParams juese_param;//角色自定义分辨率参数
	/**
	 * Both fields hold AbsListView.LayoutParams, the params type for children of list and grid
	 * views.
	 */
	private AbsListView.LayoutParams payCoin_Param,payType_Param;//支付元宝和支付方式自定义分辨率

	public String getSdk_qdid() {
		return sdk_qdid;
	}
	public void setSdk_qdid(String sdk_qdid) {
		this.sdk_qdid = sdk_qdid;
	}
	public String getSdk_sp() {
		return sdk_sp;
	}
	public void setSdk_sp(String sdk_sp) {
		this.sdk_sp = sdk_sp;
	}
	public String getSdk_defualtPay() {
		return sdk_defualtPay;
	}
	public void setSdk_defualtPay(String sdk_defualtPay) {
		this.sdk_defualtPay = sdk_defualtPay;
	}
	public String getSdk_payType() {
		return sdk_payType;
	}
	public void setSdk_payType(String sdk_payType) {
		this.sdk_payType = sdk_payType;
	}
	public String getSdk_logType() {
		return sdk_logType;
	}
	public void setSdk_logType(String sdk_logType) {
		this.sdk_logType = sdk_logType;
	}
	public String getSdk_sdName() {
		return sdk_sdName;
	}
	public void setSdk_sdName(String sdk_sdName) {
		this.sdk_sdName = sdk_sdName;
	}
	public String getSdk_wxAppid() {
		return sdk_wxAppid;
	}
	public void setSdk_wxAppid(String sdk_wxAppid) {
		this.sdk_wxAppid = sdk_wxAppid;
	}
	public String getSdk_wxCpid() {
		return sdk_wxCpid;
	}
	public void setSdk_wxCpid(String sdk_wxCpid) {
		this.sdk_wxCpid = sdk_wxCpid;
	}

	/**
	 * sdk_arr1 through sdk_arr9 are nine independent string fields with identical accessors; none
	 * is derived from another, and any can be null.
	 */
	public String getSdk_arr1() {
		return sdk_arr1;
	}
	public void setSdk_arr1(String sdk_arr1) {
		this.sdk_arr1 = sdk_arr1;
	}
	public String getSdk_arr2() {
		return sdk_arr2;
	}
	public void setSdk_arr2(String sdk_arr2) {
		this.sdk_arr2 = sdk_arr2;
	}
	public String getSdk_arr3() {
		return sdk_arr3;
	}
	public void setSdk_arr3(String sdk_arr3) {
		this.sdk_arr3 = sdk_arr3;
	}

	public String getSdk_arr4() {
		return sdk_arr4;
	}
	public void setSdk_arr4(String sdk_arr4) {
		this.sdk_arr4 = sdk_arr4;
	}
	public String getSdk_arr5() {
		return sdk_arr5;
	}
	public void setSdk_arr5(String sdk_arr5) {
		this.sdk_arr5 = sdk_arr5;
	}

	public String getSdk_arr6() {
		return sdk_arr6;
	}
	public void setSdk_arr6(String sdk_arr6) {
		this.sdk_arr6 = sdk_arr6;
	}
	public String getSdk_arr7() {
		return sdk_arr7;
	}
	public void setSdk_arr7(String sdk_arr7) {
		this.sdk_arr7 = sdk_arr7;
	}
	public String getSdk_arr8() {
		return sdk_arr8;
	}
	public void setSdk_arr8(String sdk_arr8) {
		this.sdk_arr8 = sdk_arr8;
	}
	public String getSdk_arr9() {
		return sdk_arr9;
	}
	public void setSdk_arr9(String sdk_arr9) {
		this.sdk_arr9 = sdk_arr9;
	}
	public String getApp_Name() {
		return app_Name;
	}
	public void setApp_Name(String app_Name) {
		this.app_Name = app_Name;
	}
	public String getApp_verCode() {
		return app_verCode;
	}
	public void setApp_verCode(String app_verCode) {
		this.app_verCode = app_verCode;
	}
	public String getApp_verName() {
		return app_verName;
	}
	public void setApp_verName(String app_verName) {
		this.app_verName = app_verName;
	}
	public String getApp_packageName() {
		return app_packageName;
	}
	public void setApp_packageName(String app_packageName) {
		this.app_packageName = app_packageName;
	}
	/**
	 * Device identifiers are kept exactly as the setter receives them; nothing here checks their
	 * format, length or emptiness.
	 */
	public String getPhone_IMSI() {
		return phone_IMSI;
	}
	public void setPhone_IMSI(String phone_IMSI) {
		this.phone_IMSI = phone_IMSI;
	}
	public String getPhone_IMEI() {
		return phone_IMEI;
	}
	public void setPhone_IMEI(String phone_IMEI) {
		this.phone_IMEI = phone_IMEI;
	}
	public String getPhone_providersID() {
		return phone_providersID;
	}
	public void setPhone_providersID(String phone_providersID) {
		this.phone_providersID = phone_providersID;
	}
	public String getPhone_providersName() {
		return phone_providersName;
	}
	public void setPhone_providersName(String phone_providersName) {
		this.phone_providersName = phone_providersName;
	}
	/**
	 * The dialog base classes parse this with Integer.parseInt, so it must be a plain decimal
	 * integer such as "1080"; null, "" or "1080.0" makes that parse throw.
	 */
	public String getPhone_heightPixels() {
		return phone_heightPixels;
	}
	public void setPhone_heightPixels(String phone_heightPixels) {
		this.phone_heightPixels = phone_heightPixels;
	}
	/**
	 * Same rule as the height. setDialogScreen catches the parse failure, while setFullScreen and
	 * setProgressScreen let it propagate.
	 */
	public String getPhone_widthPixels() {
		return phone_widthPixels;
	}
	public void setPhone_widthPixels(String phone_widthPixels) {
		this.phone_widthPixels = phone_widthPixels;
	}
	public String getPhone_macAdd() {
		return phone_macAdd;
	}
	public void setPhone_macAdd(String phone_macAdd) {
		this.phone_macAdd = phone_macAdd;
	}
	public String getPhone_Model() {
		return phone_Model;
	}
	public void setPhone_Model(String phone_Model) {
		this.phone_Model = phone_Model;
	}
	public String getPhone_UUID() {
		return phone_UUID;
	}
	public void setPhone_UUID(String phone_UUID) {
		this.phone_UUID = phone_UUID;
	}
	/**
	 * Kept as a String, so any numeric comparison needs a parse by the caller.
	 */
	public String getPhone_VERSION_SDK() {
		return phone_VERSION_SDK;
	}
	public void setPhone_VERSION_SDK(String phone_VERSION_SDK) {
		this.phone_VERSION_SDK = phone_VERSION_SDK;
	}
	/**
	 * Returns the stored object itself, so a caller that changes its width or height changes it
	 * for every later reader.
	 */
	public Gallery.LayoutParams getJuese_param() {
		return juese_param;
	}
	/**
	 * Stores the reference it is given; later changes to that object show through the getter.
	 */
	public void setJuese_param(Gallery.LayoutParams juese_param) {
		this.juese_param = juese_param;
	}
	

	/**
	 * Same sharing rule as juese_param: the stored AbsListView.LayoutParams object is returned as
	 * is.
	 */
	public AbsListView.LayoutParams getPayCoin_Param() {
		return payCoin_Param;
	}
	public void setPayCoin_Param(AbsListView.LayoutParams payCoin_Param) {
		this.payCoin_Param = payCoin_Param;
	}
	public AbsListView.LayoutParams getPayType_Param() {
		return payType_Param;
	}
	public void setPayType_Param(AbsListView.LayoutParams payType_Param) {
		this.payType_Param = payType_Param;
	}
	public String getSdk_packageid() {
		return sdk_packageid;
	}
	public void setSdk_packageid(String sdk_packageid) {
		this.sdk_packageid = sdk_packageid;
	}
	 
	
	/**
	 * Needs a value before the activity starts the share SDK, because that read happens once in
	 * onCreate.
	 */
	public String getSdk_shareAppid() {
		return sdk_shareAppid;
	}
	public void setSdk_shareAppid(String sdk_shareAppid) {
		this.sdk_shareAppid = sdk_shareAppid;
	}
	public String getSdk_sp2() {
		return sdk_sp2;
	}
	public void setSdk_sp2(String sdk_sp2) {
		this.sdk_sp2 = sdk_sp2;
	}
	public String getSdk_qdid2() {
		return sdk_qdid2;
	}
	public void setSdk_qdid2(String sdk_qdid2) {
		this.sdk_qdid2 = sdk_qdid2;
	}
	public String getSdk_talkingdataId() {
		return sdk_talkingdataId;
	}
	public void setSdk_talkingdataId(String sdk_talkingdataId) {
		this.sdk_talkingdataId = sdk_talkingdataId;
	}
	public String getSdk_startType() {
		return sdk_startType;
	}
	public void setSdk_startType(String sdk_startType) {
		this.sdk_startType = sdk_startType;
	}
	/**
	 * A String rather than a boolean, so callers must compare its text; nothing here limits its
	 * values.
	 */
	public String getApp_haveWeixin() {
		return app_haveWeixin;
	}
	public void setApp_haveWeixin(String app_haveWeixin) {
		this.app_haveWeixin = app_haveWeixin;
	}
	/**
	 * Like the other sdk strings, returned exactly as stored and null if never set.
	 */
	public String getSdk_network() {
		return sdk_network;
	}
	public void setSdk_network(String sdk_network) {
		this.sdk_network = sdk_network;
	}
	
}
