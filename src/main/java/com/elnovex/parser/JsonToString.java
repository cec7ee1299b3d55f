/*
 * Builds the JSON strings the SDK hands out: app and device data taken from an OBJLaiyouxi, a
 * typed message wrapper, one user's record, download progress, and the list of saved old accounts
 * read from a local SQLite table. Every org.json builder here catches JSONException and returns
 * the marker text "JSON-解析错误" in place of JSON. getJson_OBJTUser also reads the sp value from the
 * static Utils.objLaiyouxi, so that field must be set before it is called. getJson_OldUsers relies
 * on UsercursorToList to turn cursor rows into maps, which it then serializes with Gson.
 */
package com.elnovex.parser;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.elnovex.db.MyOldSqliteHelper;
import com.elnovex.obj.AccountList;
import com.elnovex.obj.OBJLaiyouxi;
import com.elnovex.obj.OBJOldUser;
import com.elnovex.obj.OBJTUser;
import com.elnovex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonToString 
{
	/**
	 * 功能点：SDK初始化的所有数据
	 * @param objLaiyouxi
	 * @return
	 */
	public static String getJson_APPInfo(OBJLaiyouxi objLaiyouxi) 
	{
		String reJson= "";
		try
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("haveWeixin", objLaiyouxi.getApp_haveWeixin());
			jsonObject.put("packageName", objLaiyouxi.getApp_packageName());
			jsonObject.put("packagesp", objLaiyouxi.getSdk_sp());
			jsonObject.put("qdid", objLaiyouxi.getSdk_qdid());
			// Appending "" sends packageid as a JSON string whatever its stored type; a null value
			// becomes the text "null".
			jsonObject.put("packageid", objLaiyouxi.getSdk_packageid()+"");
			jsonObject.put("paytype", objLaiyouxi.getSdk_payType());
			// The same phone UUID goes out under two keys, tuuid and uuid.
			jsonObject.put("tuuid", objLaiyouxi.getPhone_UUID());
			jsonObject.put("uuid", objLaiyouxi.getPhone_UUID());
			jsonObject.put("timei", objLaiyouxi.getPhone_IMEI());
			jsonObject.put("tmodel", objLaiyouxi.getPhone_Model());
			jsonObject.put("tsdkver", objLaiyouxi.getPhone_VERSION_SDK());
			jsonObject.put("tprovidersname", objLaiyouxi.getPhone_providersName());
			jsonObject.put("tmac", objLaiyouxi.getPhone_macAdd());
			jsonObject.put("versionName", objLaiyouxi.getApp_verName());
			jsonObject.put("versionCode", objLaiyouxi.getApp_verCode()+"");
			// The activity class name is built from the package name, e.g. "com.example.game"
			// gives "com.example.game.UnityPlayerActivity".
			jsonObject.put("android_ClassName", objLaiyouxi.getApp_packageName()+".UnityPlayerActivity");
			reJson = jsonObject.toString();
		}catch(JSONException e)
		{
			reJson = "JSON-解析错误";
			e.printStackTrace();
		}
		return reJson;
	}
	
	//SDK 发送数据给Unity 的Json 数据
	public static String getJson_SendToUnity(String type,String msg) 
	{
		String reJson= "";
		try
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("jsonstr", msg);
			reJson = jsonObject.toString();
		}catch(JSONException e)
		{
			reJson = "JSON-解析错误";
			e.printStackTrace();
		}
		return reJson;
	}

	public static String getJson_OBJTUser(OBJTUser objTUser)
	{
		String reJson= "";
		try
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", objTUser.getUname());
			jsonObject.put("pwd", objTUser.getPwd());
			jsonObject.put("uid",objTUser.getUid());
			jsonObject.put("head", objTUser.getHead());
			jsonObject.put("sex", objTUser.getSex());
			// The nick key is always sent as an empty string.
			jsonObject.put("nick", "");
			jsonObject.put("sp", Utils.objLaiyouxi.getSdk_sp());
			reJson = jsonObject.toString();
		}catch(JSONException e)
		{
			reJson = "JSON-解析错误";
			e.printStackTrace();
		}
		return reJson;
	}
	
	
	public static String getDown_Json(int progress,int size) 
	{
		String reJson= "";
		try
		{
			JSONObject jsonObject = new JSONObject();
			// Both numbers are sent as strings, e.g. progress 40 and size 100 give "40" and "100";
			// the key is spelled "downporgress" and readers must use that spelling.
			jsonObject.put("downporgress", progress+"");
			jsonObject.put("size", size+"");
			reJson = jsonObject.toString();
		}catch(JSONException e)
		{
			reJson = "JSON-解析错误";
			e.printStackTrace();
		}
		return reJson;
	}
	public static  String getJson_OldUsers(Activity activity) 
	{
		String reJson= "";
		Gson gson = new Gson();
		
		AccountList accountList = null;
		List<OBJOldUser> list_olds = new ArrayList<OBJOldUser>();
		ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String,String>>();
		
		// The helper is opened with version 1.
		MyOldSqliteHelper sqliteHelper = new MyOldSqliteHelper(activity, 1);
		// A writable handle is opened before findAll runs; both this handle and the helper are
		// closed at the end of the method.
		SQLiteDatabase db = sqliteHelper.getWritableDatabase();
		Cursor cursor = sqliteHelper.findAll();
		// When findAll gives no cursor, nothing is serialized and the method returns the empty
		// string.
		if (cursor != null) 
		{
			mapList = UsercursorToList(cursor);
			cursor.close();
			for (int i = 0; i < mapList.size(); i++) 
			{
				OBJOldUser objOldUser = new OBJOldUser(mapList.get(i).get("name"), mapList.get(i).get("pwd"));
				list_olds.add(objOldUser);
			}
			// The users are wrapped under the tag "olduser" and Gson turns the whole AccountList
			// into the returned JSON.
			accountList = new AccountList("olduser", list_olds);
			reJson = gson.toJson(accountList);
		}
		
		// The helper and the database are both closed here, the cursor once it is read.
		if (sqliteHelper != null) {
			sqliteHelper.close();
		}
		
		if (db != null) 
		{
			db.close();
		}
		return reJson;
	}
	
	/**
	 * 功能点：Cursor 转换成 ArrayList<HashMap<String, String>>
	 * @param cursor
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> UsercursorToList(
			Cursor cursor)
	{
		// Columns are read by position, so the table must keep the order id, name, pwd, show; an
		// empty cursor gives an empty list, and reading starts from the cursor's current position.
		ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
		while (cursor.moveToNext()) 
		{
			HashMap<String, String> map = new HashMap<String, String>();
			// 将表中数据，加入到map中
			map.put("_id", cursor.getString(0));
			map.put("name", cursor.getString(1));
			map.put("pwd", cursor.getString(2));
			map.put("show", cursor.getString(3));
			mapList.add(map);
		}
		return mapList;
	}
}
