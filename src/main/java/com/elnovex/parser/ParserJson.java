/*
 * Turns server JSON replies into the SDK's data objects: update info, a logged-in user, a web URL,
 * several shapes of payment order, a list of pay types, share info and an object/function name
 * pair. Each method first creates an empty result, then fills it through opt* reads, which give ""
 * or 0 for keys that are absent. On malformed JSON a method prints the stack trace and returns
 * whatever it has filled so far, so callers get a default-valued object rather than an exception;
 * getWebUrl and getClassFunName instead keep null values. In several methods a status field
 * decides whether nested data is read: 0 counts as success for login, orders and pay types, while
 * share info uses 1 and 2.
 */
package com.elnovex.parser;

import com.elnovex.obj.OBJJiaDuOrder;
import com.elnovex.obj.OBJOrder;
import com.elnovex.obj.OBJPayOrder;
import com.elnovex.obj.OBJPayTyper;
import com.elnovex.obj.OBJShare;
import com.elnovex.obj.OBJTUser;
import com.elnovex.obj.OBJUpdata;
import com.elnovex.obj.OBJWXOrder;
import com.elnovex.obj.PayType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJson 
{
    /**
     * 功能点：更新文件信息
     * @param json
     * @return
     */
    public static OBJUpdata getOBJUpdata(String json)
    {
    	// If the JSON cannot be parsed, the caller still gets this object with its fields left at
    	// their defaults.
    	OBJUpdata objUpdata = new OBJUpdata();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		objUpdata.setUpstate(root_JsonObject.optString("upstate"));
    		objUpdata.setUrl(root_JsonObject.optString("url"));
    		objUpdata.setMd5code(root_JsonObject.optString("md5code"));
    		objUpdata.setDes(root_JsonObject.optString("des"));
    		objUpdata.setTitle(root_JsonObject.optString("title"));
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objUpdata;
    }
    
    
    /**
     * 功能点： 账号登陆信息
     * @param json
     * @return
     */
    public static OBJTUser getOBJTUser(String json)
    {
    	OBJTUser objTUser = new OBJTUser();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		objTUser.setStatus(root_JsonObject.optString("status"));
    		// Status is compared as the string "0"; a missing status reads as "", so the data
    		// block is skipped.
    		if (objTUser.getStatus().equals("0")) {
			// The user fields are read only from the nested "data" object.
			JSONObject data_JsonObject = root_JsonObject.optJSONObject("data");
    		objTUser.setAutoid(data_JsonObject.optString("autoid"));
    		objTUser.setUid(data_JsonObject.optString("uid"));
    		objTUser.setUname(data_JsonObject.optString("uname"));
    		// Head and sex come from the keys "thead" and "tsex", not "head" and "sex".
    		objTUser.setHead(data_JsonObject.optString("thead"));
    		objTUser.setSex(data_JsonObject.optString("tsex"));
    		objTUser.setUname(data_JsonObject.optString("uname"));
    		objTUser.setPwd(data_JsonObject.optString("pwd"));
		}
    		
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objTUser;
    }
    
    
    /**
     * 功能点： 获取网页地址
     * @param json
     * @return
     */
    public static String getWebUrl(String json)
    {
    	// url stays null only when parsing throws; a parsed reply without a "url" key gives "".
    	String url = null;
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		url = root_JsonObject.optString("url");
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return url;
    }
    
    
    public static OBJPayOrder getPayOrder(String json)
    {
    	OBJPayOrder objPayOrder = new OBJPayOrder();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		// optInt gives 0 for a missing status, which the check below treats as success; e.g.
    		// {"info":"x"} yields status 0 and orderid "".
    		objPayOrder.setStatus(root_JsonObject.optInt("status"));
    		objPayOrder.setInfo(root_JsonObject.optString("info"));
    		objPayOrder.setPaymode(root_JsonObject.optString("paymode"));
    		if(objPayOrder.getStatus() == 0){
    		objPayOrder.setOrderid(root_JsonObject.optString("orderid"));
    		}
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objPayOrder;
    }
    

    /**
     * Unlike getPayOrder this reads no paymode, and on success it stores "token_id" as the pay
     * token.
     */
    public static OBJPayOrder getWFTPayOrder(String json)
    {
    	OBJPayOrder objPayOrder = new OBJPayOrder();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		objPayOrder.setStatus(root_JsonObject.optInt("status"));
    		objPayOrder.setInfo(root_JsonObject.optString("info"));
    		if(objPayOrder.getStatus() == 0){
    		objPayOrder.setOrderid(root_JsonObject.optString("orderid"));
    		objPayOrder.setPaytoken_id(root_JsonObject.optString("token_id"));
    		}
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objPayOrder;
    }
    
    
    /**
     * The "data" fields are read whatever the status is.
     */
    public static OBJOrder getOrder(String json)
    {
    	OBJOrder objOrder = new OBJOrder();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		objOrder.setStatus(root_JsonObject.optInt("status"));
			JSONObject data_JsonObject = root_JsonObject.optJSONObject("data");
			objOrder.setTitle(data_JsonObject.optString("title"));
			objOrder.setText(data_JsonObject.optString("text"));
			objOrder.setPrice(data_JsonObject.optString("price"));
			objOrder.setUnlockid(data_JsonObject.optString("unlockid"));
			objOrder.setUid(data_JsonObject.optString("uid"));
			objOrder.setPayt(data_JsonObject.optString("payt"));
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objOrder;
    }
    
    public static OBJWXOrder getWXOrder(String json)
    {
    	OBJWXOrder objWXOrder = new OBJWXOrder();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		objWXOrder.setStatus(root_JsonObject.optInt("status"));
			// "data" is read without a status check; a reply without it keeps only the status.
			JSONObject data_JsonObject = root_JsonObject.optJSONObject("data");
			if (data_JsonObject != null) {
			objWXOrder.setAppid(data_JsonObject.optString("appid"));
			objWXOrder.setTimestamp(data_JsonObject.optString("timestamp"));
			objWXOrder.setNoncestr(data_JsonObject.optString("noncestr"));
			// The reply's "package" key is stored through setPackageSign.
			objWXOrder.setPackageSign(data_JsonObject.optString("package"));
			objWXOrder.setPrepayid(data_JsonObject.optString("prepayid"));
			objWXOrder.setSign(data_JsonObject.optString("sign"));
			objWXOrder.setPartnerid(data_JsonObject.optString("partnerid"));
			}
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objWXOrder;
    }
    
    /**
     * Same as getPayOrder, except that a successful reply also stores the "sign" value.
     */
    public static OBJPayOrder getMEIZUOrder(String json)
    {
    	OBJPayOrder objPayOrder = new OBJPayOrder();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		objPayOrder.setStatus(root_JsonObject.optInt("status"));
    		objPayOrder.setInfo(root_JsonObject.optString("info"));
    		objPayOrder.setPaymode(root_JsonObject.optString("paymode"));
    		if(objPayOrder.getStatus() == 0){
    		objPayOrder.setOrderid(root_JsonObject.optString("orderid"));
    		objPayOrder.setPaysign(root_JsonObject.optString("sign"));
    		}
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objPayOrder;
    }
    
    
    public static String[] getClassFunName(String json)
    {
    	// Index 0 holds the "object" value and index 1 the "funName" value; both stay null if the
    	// JSON cannot be parsed.
    	String[] ClassName_FunName = new String[2];
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		ClassName_FunName[0] = root_JsonObject.optString("object");
    		ClassName_FunName[1] = root_JsonObject.optString("funName");
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return ClassName_FunName;
    }
    
    
    /**
     * 功能点： 获取支付的类型
     * @param json
     * @return
     */
    public static OBJPayTyper getPayTyper(String json)
    {
    	OBJPayTyper objPayTyper = new OBJPayTyper();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		int status = root_JsonObject.optInt("status");
    		objPayTyper.setStatus(status);
    		if (status == 0) 
    		{
    			JSONObject data_JsonObject = root_JsonObject.optJSONObject("data");
        		// paynum is stored as received and is not compared with the length of the paycode
        		// array.
        		int paynum = data_JsonObject.optInt("paynum");
        		objPayTyper.setPaynum(paynum);
        		JSONArray jsonArray = data_JsonObject.optJSONArray("paycode");
        		ArrayList<PayType> list_PayTypes = new ArrayList<PayType>();	
        		// Each array element becomes one PayType, with its codes read from the fixed keys
        		// paycode6 through paycode328.
        		for (int i = 0; i < jsonArray.length(); i++) 
        		{
        			JSONObject paytype_JsonObject = jsonArray.optJSONObject(i);
        			PayType type = new PayType();
            		type.setPayType(paytype_JsonObject.optInt("paytype"));
            		type.setPayName(paytype_JsonObject.optString("payName"));
            		type.setPayCode6(paytype_JsonObject.optString("paycode6"));
            		type.setPayCode18(paytype_JsonObject.optString("paycode18"));
            		type.setPayCode30(paytype_JsonObject.optString("paycode30"));
            		type.setPayCode68(paytype_JsonObject.optString("paycode68"));
            		type.setPayCode128(paytype_JsonObject.optString("paycode128"));
            		type.setPayCode328(paytype_JsonObject.optString("paycode328"));
            		list_PayTypes.add(type);
				}
        		objPayTyper.setPayTypes(list_PayTypes);
			}
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objPayTyper;
    }
    
    
    /**
     * 功能点： 佳都订单
     * @param json
     * @return
     */
    public static OBJJiaDuOrder getJiaDuOrder(String json)
    {
    	OBJJiaDuOrder objOrder = new OBJJiaDuOrder();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		objOrder.setStatus(root_JsonObject.optInt("status"));
			// This reply nests its fields under "info" rather than "data", and they are read only
			// when the status is 0.
			JSONObject data_JsonObject = root_JsonObject.optJSONObject("info");
			if (objOrder.getStatus() == 0) {
				objOrder.setOrderInfo(data_JsonObject.optString("orderInfo"));
				objOrder.setResp_state(data_JsonObject.optString("resp_state"));
			}
			// paytype is read from the root object whatever the status is.
			objOrder.setPaytype(root_JsonObject.optInt("paytype"));
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objOrder;
    }
    
    /**
     * 功能点： 分享信息（status 1 通用分享，status 2 仅分享图片）
     * @param json
     * @return
     */
    public static OBJShare getOBJShare(String json)
    {
    	OBJShare objShare = new OBJShare();
    	try 
    	{
    		JSONObject root_JsonObject = new JSONObject(json);
    		objShare.setStatus(root_JsonObject.optInt("status"));
			// Status 1 fills every share field, status 2 only the image URL, and any other status
			// leaves all of them at their defaults.
			JSONObject data_JsonObject = root_JsonObject.optJSONObject("data");
			if (objShare.getStatus() == 1) {
				objShare.setTitle(data_JsonObject.optString("title"));
				objShare.setText(data_JsonObject.optString("text"));
				objShare.setImageUrl(data_JsonObject.optString("imageurl"));
				objShare.setUrl(data_JsonObject.optString("url"));
				objShare.setShowtype(data_JsonObject.optInt("showtype"));
				objShare.setSharetype(data_JsonObject.optInt("sharetype"));
			}else if(objShare.getStatus() == 2){
				objShare.setImageUrl(data_JsonObject.optString("imageurl"));
			}
		
    	}catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    	return objShare;
    }
    
}
