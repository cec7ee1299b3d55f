/*
 * Builds the SDK configuration object. parserXML reads the zxsdk_appinfos.xml asset with a
 * namespace-aware SAX reader that uses this class as its content handler, then adds the app
 * version, screen size, device and carrier details, and finally picks the API and update URLs.
 * startDocument creates a fresh OBJLaiyouxi for each parse and startElement fills it from the
 * attributes of the elements it recognises, so getOBJ holds the full result only after parse
 * returns. The chosen URLs are written into static fields of MyConstant, which therefore change
 * for the whole process.
 */
package com.elnovex.parser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.elnovex.obj.OBJLaiyouxi;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.TelManager;
import com.elnovex.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ParserLaiyouxi extends DefaultHandler
{
	/**
	 * Replaced with a new object at every startDocument; it is null until a parse begins.
	 */
	private OBJLaiyouxi objLaiyouxi;
	
	@Override
	public void startDocument() throws SAXException
	{
		objLaiyouxi = new OBJLaiyouxi();
	}

	@Override
	public void endDocument() throws SAXException
	{
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		// Compares localName, which the reader fills because parserXML makes it namespace-aware.
		if(!localName.equals("root"))
		{
			// Element names that match no branch below are ignored, and a repeated element
			// overwrites the values set by the earlier one.
			if(localName.equals("game"))
			{
				// getValue returns null for an attribute the element lacks, so missing settings
				// are stored as null.
				objLaiyouxi.setSdk_packageid(attributes.getValue("packageid"));
				objLaiyouxi.setSdk_qdid(attributes.getValue("qdid"));
				objLaiyouxi.setSdk_sp(attributes.getValue("sp"));
				objLaiyouxi.setSdk_qdid2(attributes.getValue("qdid2"));
				objLaiyouxi.setSdk_sp2(attributes.getValue("sp2"));
			}
			else if(localName.equals("pay"))
			{
				objLaiyouxi.setSdk_defualtPay(attributes.getValue("defualtPay"));
				objLaiyouxi.setSdk_payType(attributes.getValue("payType"));
			}
			else if(localName.equals("sdk"))
			{
				objLaiyouxi.setSdk_network(attributes.getValue("network"));
				objLaiyouxi.setSdk_logType(attributes.getValue("logType"));
				objLaiyouxi.setSdk_sdName(attributes.getValue("sdName"));
			}
			else if(localName.equals("talkingdata"))
			{
				objLaiyouxi.setSdk_talkingdataId(attributes.getValue("tAppid"));
			}
			else if(localName.equals("sharesdk"))
			{
				objLaiyouxi.setSdk_shareAppid(attributes.getValue("sAppid"));
			}
			else if(localName.equals("wechat"))
			{
				objLaiyouxi.setSdk_wxAppid(attributes.getValue("wxAppid"));
				objLaiyouxi.setSdk_wxCpid(attributes.getValue("wxCpid"));
			}
			else if(localName.equals("other"))
			{
				// The nine arr values are stored as they are, without any checks.
				objLaiyouxi.setSdk_arr1(attributes.getValue("arr1"));
				objLaiyouxi.setSdk_arr2(attributes.getValue("arr2"));
				objLaiyouxi.setSdk_arr3(attributes.getValue("arr3"));
				objLaiyouxi.setSdk_arr4(attributes.getValue("arr4"));
				objLaiyouxi.setSdk_arr5(attributes.getValue("arr5"));
				objLaiyouxi.setSdk_arr6(attributes.getValue("arr6"));
				objLaiyouxi.setSdk_arr7(attributes.getValue("arr7"));
				objLaiyouxi.setSdk_arr8(attributes.getValue("arr8"));
				objLaiyouxi.setSdk_arr9(attributes.getValue("arr9"));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
	}

	/**
	 * Returns null if no parse has started, and a partly filled object if parsing stopped early.
	 */
	public OBJLaiyouxi getOBJ()
	{
		return objLaiyouxi;
	}
	
	/**
	 * 功能点：读取assets中的配置，并补充应用和设备信息
	 * @param context
	 * @return OBJLaiyouxi
	 */
	@TargetApi(Build.VERSION_CODES.DONUT)
	public static OBJLaiyouxi parserXML(Context context) 
	{
		//读取assets中的zxsdk_appinfos.xml文件
		AssetManager assetManager = context.getApplicationContext().getAssets();
		// If opening the asset fails, ips stays null after the toast, and the parse step below
		// falls into its catch.
		InputStream ips = null;
		try 
		{
			ips = assetManager.open("zxsdk_appinfos.xml");
		} catch (IOException e) 
		{
			Utils.toast(context, "apploc is broken");
		}
		// This default object is returned in place of parsed data whenever parsing fails for any
		// reason.
		OBJLaiyouxi objLaiyouxi = new OBJLaiyouxi();
		
		try 
		{
			//解析XML文件，封装对象OBJLaiyouxi
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the reader fill localName, which startElement relies on.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			ParserLaiyouxi parserLaiyouxi = new ParserLaiyouxi();
			reader.setContentHandler(parserLaiyouxi);
			reader.parse(new InputSource(ips));
			objLaiyouxi = parserLaiyouxi.getOBJ();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		try
		{
			// The stream is closed whether or not parsing succeeded, and errors from close are
			// ignored.
			if (ips != null) ips.close();
		} catch (IOException e)
		{
		}
		
		// If the app's own package is not found, the catch below skips every later step, including
		// the URL choice, so MyConstant keeps its previous URLs.
		try 
		{
			//获取App的版本
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			
			// From here on, context must be an Activity, because it is cast for the display and
			// for getUUID; any other Context throws ClassCastException, which this method does not
			// catch.
			TelManager telManager = new TelManager(context);
			//获取屏幕分辨率
			Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			try 
			{
				// getRealMetrics is called by reflection so the code still runs where the method
				// is missing; the fallback then stores the metrics of getMetrics.
				Class<?> c = Class.forName("android.view.Display");
				Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(display, dm);
				// Pixel sizes are stored as strings, e.g. a height of 1920 becomes "1920".
				objLaiyouxi.setPhone_heightPixels(dm.heightPixels+"");
				objLaiyouxi.setPhone_widthPixels(dm.widthPixels+"");
			} catch (Exception e) 
			{
				display.getMetrics(dm);
				objLaiyouxi.setPhone_heightPixels(dm.heightPixels+"");
				objLaiyouxi.setPhone_widthPixels(dm.widthPixels+"");
				e.printStackTrace();
			}
			objLaiyouxi.setApp_verName(packageInfo.versionName);
			objLaiyouxi.setApp_packageName(packageInfo.packageName);
			objLaiyouxi.setApp_verCode(packageInfo.versionCode+"");
			objLaiyouxi.setApp_Name(((String)packageManager.getApplicationLabel(context.getApplicationInfo())));
			objLaiyouxi.setPhone_IMEI(telManager.getDeviceId());
			objLaiyouxi.setPhone_IMSI(telManager.getSubscriberId());
			objLaiyouxi.setPhone_macAdd(Utils.getLocalMacAddress(context));
			objLaiyouxi.setPhone_Model(Build.MODEL);
			// Build.VERSION.SDK is the API level in string form.
			objLaiyouxi.setPhone_VERSION_SDK(Build.VERSION.SDK);
			// The provider code is stored as a string.
			objLaiyouxi.setPhone_providersID(Utils.getProviders(context)+"");
			objLaiyouxi.setPhone_providersName(Utils.getProvidersName(context));
			objLaiyouxi.setPhone_UUID(Utils.getUUID((Activity)context));
			
			// haveWeixin is "1" when the package com.tencent.mm is installed and "2" otherwise;
			// getJson_APPInfo later sends this value.
			if (Utils.checkApkExist(context, "com.tencent.mm")) {
				objLaiyouxi.setApp_haveWeixin("1");
			}else {
				objLaiyouxi.setApp_haveWeixin("2");
			}
			
			//network 为 "0" 时使用测试服务器
			if ("0".equals(objLaiyouxi.getSdk_network())) {
				// Only a network value of exactly "0" selects the test servers; any other value,
				// including null from a missing attribute, selects the production servers, and
				// writing "0".equals keeps a null value from throwing.
				MyConstant.URL_NEW_API = "http://api-test.example/api";
				MyConstant.URL_NEW_UPDATA = "http://update-test.example/pophp/update/update.php";
			}else {	
			    MyConstant.URL_NEW_API = "https://api.example/api";
				MyConstant.URL_NEW_UPDATA = "https://update.example/pophp/update/update.php";
			}
		} catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		return objLaiyouxi;
	}
}
