/*
 * Provides the app's news-service operations on Android: it stores and reads display settings and
 * a user id in SharedPreferences, caches downloaded images in a directory, posts form data over
 * HTTP and pulls values out of XML replies. Vote requests go through btn_appding, which builds a
 * path from BaseConfig, sends it through executeHttpPost with no form fields, and passes the reply
 * to dingcaijx for the text of the return element. The XML readers share one pattern: walk the
 * pull events and keep the text of the last matching start tag. Each preference method reopens its
 * preferences file, so no call order is required between them.
 */
package cn.veltelix.xmt.dbwnews.server.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Xml;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.server.AppComment_Entity;
import cn.veltelix.xmt.dbwnews.server.AppNewsEntity;
import cn.veltelix.xmt.dbwnews.server.AppNewsServer;

import com.ts.rainstorm.tool.MD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class AppNewsServerImpl implements AppNewsServer {
	/**
	 * Static, so it is shared by all instances; it holds the "user_id" preferences from the most
	 * recent getappuserid call and is null before that.
	 */
	public static SharedPreferences setting;

	/**
	 * Reassigned at the start of each preference method, so no method relies on an earlier one
	 * having opened the file.
	 */
	private SharedPreferences loginInfo;
	private SharedPreferences.Editor loginEditor;

	@Override
	public void addsunmoon(Context context, int sunmoon, String textColor,
			String beijingColor) {

		loginInfo = context
				.getSharedPreferences("login", Context.MODE_APPEND);
		loginEditor = loginInfo.edit();
		// All three values go through one editor and a single commit, so they are saved together;
		// the "name" key holds the int that selectsunmon reads back.
		loginEditor.putInt("name", sunmoon);
		loginEditor.putString("textColor", textColor);
		loginEditor.putString("beijingColor", beijingColor);
		loginEditor.commit();

	}

	@Override
	public int selectsunmon(Context context) {
		loginInfo = context
				.getSharedPreferences("login", Context.MODE_APPEND);
		// Gives 1 when addsunmoon has never stored a value.
		return loginInfo.getInt("name", 1);
	}

	@Override
	public String selectTestColor(Context context) {
		loginInfo = context
				.getSharedPreferences("login", Context.MODE_APPEND);
		// Falls back to "#ffffff" when no color was stored; selecBeijingColor uses the same
		// default.
		return loginInfo.getString("textColor", "#ffffff");
	}

	@Override
	public String selecBeijingColor(Context context) {
		loginInfo = context
				.getSharedPreferences("login", Context.MODE_APPEND);
		return loginInfo.getString("beijingColor", "#ffffff");
	}

	@Override
	public Uri getImage(String path, File dir) throws Exception {
		// The cache file name is derived from the URL through MD5.strToMd5, so a repeated path
		// finds the file written by an earlier call and returns it without any network access.
		File file = new File(dir, MD5.strToMd5(path));
		if (file.exists()) {
			return Uri.fromFile(file);
		} else {
			HttpURLConnection conn = (HttpURLConnection) new URL(path)
					.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// Any status other than 200 skips the download, disconnects and returns null, so no
			// file is written.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 开启一个输出流写数据：先写临时文件，读完才改成缓存文件名，中断的下载不会留下残缺的缓存
				File part = new File(dir, file.getName() + ".tmp");
				FileOutputStream fileOutputStream = new FileOutputStream(part);
				InputStream inputStream = conn.getInputStream();
				byte[] b = new byte[1024];

				int len;
				try {
					while ((len = inputStream.read(b)) != -1) {
						fileOutputStream.write(b, 0, len);
					}
				} finally {
					inputStream.close();
					fileOutputStream.close();
					conn.disconnect();
				}
				// Reached only after the finally block has closed both streams; if the copy loop
				// throws, the exception leaves the method before this point and the cache name is
				// never created.
				part.renameTo(file);
				return Uri.fromFile(file);
			}
			conn.disconnect();
		}

		return null;
	}

	/**
	 * 通过webserver方法名得到String
	 */

	@Override
	public String executeHttpPost(String path, String[] params)
			throws Exception {
		String text="";
		HttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost(path);

		// With an empty params array, as btn_appding passes, the request carries an empty form
		// body.
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i++) {
			// Each entry is split at its first "_": the text before it is the key and the rest is
			// the value, so "id_42" posts id=42 and "a_b_c" posts a=b_c. An entry with no
			// underscore throws ArrayIndexOutOfBoundsException.
			postParameters.add(new BasicNameValuePair(params[i].split("_", 2)[0],
					params[i].split("_", 2)[1]));// 加参数
		}

		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
				postParameters, "UTF-8"); // 对参数编码

		request.setEntity(formEntity);
		HttpResponse response = client.execute(request);
		// The reply is decoded with InputStreamReader's default charset, while the request fields
		// are encoded as UTF-8.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				response.getEntity().getContent()));
		StringBuffer strBuffer = new StringBuffer("");
		String line = null;
		// Lines are joined with no separator, so line breaks in the reply are lost; only the
		// "!{}!" markers become newlines afterwards.
		while ((line = reader.readLine()) != null) {
			strBuffer.append(line);
		}
		reader.close();

		text = strBuffer.toString();
		// Steps run in this order: decode the escaped brackets, turn double quotes into single
		// quotes, then turn each "!{}!" into a newline. So "&lt;a href=\"x\"&gt;" becomes "<a
		// href='x'>".
		text = text.replace("&lt;", "<");// 最后的符号，必须要转回来
		text = text.replace("&gt;", ">");
		text = text.replace("\"", "'");
		text = text.replace("!{}!", "\n");// 会换行
		return text;
	}

	@Override
	public List<AppNewsEntity> getWebServicePullXmlStringListVideoDetailEntity(
			String webServerResultStr) throws Exception {
		List<AppNewsEntity> listEntityXml = null;
		// 得到PULL解析器
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(webServerResultStr));
		int xmlEvenType = xmlPullParser.getEventType();

		AppNewsEntity detailEntity = null;
		String nodeName;

		while (xmlEvenType != XmlPullParser.END_DOCUMENT) {
			switch (xmlEvenType) {
			case XmlPullParser.START_DOCUMENT:
				// getEventType reports START_DOCUMENT first for new input, so the list exists
				// before any entry is added; a reply with no videoNewsDetail tag gives an empty
				// list.
				listEntityXml = new ArrayList<AppNewsEntity>();
				break;
			case XmlPullParser.START_TAG:
				nodeName = xmlPullParser.getName();
				if ("videoNewsDetail".equals(nodeName)) {
					detailEntity = new AppNewsEntity();
					// Attributes are read without a namespace; an attribute missing from the tag
					// leaves null in that field of the entity.
					detailEntity.setTitle(xmlPullParser.getAttributeValue("",
							"title"));
					detailEntity
							.setDissussCount(xmlPullParser.getAttributeValue(
									"", "discussCount"));
					detailEntity.setBianji(xmlPullParser.getAttributeValue("",
							"userName"));
					detailEntity.setLaiyuan(xmlPullParser.getAttributeValue("",
							"laiYuan"));
					detailEntity.setBianji(xmlPullParser.getAttributeValue("",
							"userName"));
					detailEntity.setTime(xmlPullParser.getAttributeValue("",
							"time"));
					detailEntity.setPicUrl(xmlPullParser.getAttributeValue("",
							"picUrl"));
					detailEntity.setVideoUrl(xmlPullParser.getAttributeValue("",
							"videoUrl"));
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the next() below moves past this entry; it throws if the element holds child
					// tags.
					detailEntity.setcData(xmlPullParser.nextText());
					listEntityXml.add(detailEntity);
				}
				break;
			case XmlPullParser.END_TAG:
				nodeName = xmlPullParser.getName();
				if ("videoNewsDetail".equals(nodeName)) {
				}
				break;
			default:
				break;
			}
			xmlEvenType = xmlPullParser.next();
		}
		return listEntityXml;
	}

	@Override
	public boolean isNetworkConnected(Context context) throws Exception {
		// A null context or no active network both give false; otherwise the result is the active
		// network's isAvailable flag.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public List<AppComment_Entity> getWebServicePullXmlStringListCommentDetailEntity(
			String webServerResultStr) throws Exception {
		return null;
	}

	// 返回 true 表示字符串有值
	private boolean hasValue(String str) {
		// The literal text "null" also counts as empty, so a device reporting that string moves on
		// to the next identifier source.
		if (str == null || str.equals("") || str.equals("null")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String androidIdentityCard(Context context) throws Exception {
		// 采用手机的IMEI......
		StringBuilder deviceId = new StringBuilder();
		// Every result is "a", then a source tag (imei, wifi, sn or uuid), then the value with
		// colons removed; for example a Wi-Fi value "ab:cd" gives "awifiabcd".
		deviceId.append("a");

		// Each source has its own try block, so an exception from one source falls through to the
		// next instead of ending the method.
		try {
			TelephonyManager telephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceIdSn = telephonyMgr.getDeviceId();
			if (hasValue(deviceIdSn)) {
				deviceId.append("imei");
				deviceId.append(deviceIdSn);
				return deviceId.toString().replace(":", "");

			}
		} catch (Exception e) {

		}
		// 遍历采集能用的值，按优先级进行采集
		try {
			// 采用手机Mac
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String macAddress = wifiInfo.getMacAddress();
			if (hasValue(macAddress)) {
				deviceId.append("wifi");
				deviceId.append(macAddress);
				return deviceId.toString().replace(":", "");
			}
		} catch (Exception e) {

		}
		try {
			// 上面的身份证编号都没拿到的时候，就采用SIM卡的序列号，有的也没
			TelephonyManager telephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String simSerialNumber = telephonyMgr.getSimSerialNumber();
			if (hasValue(simSerialNumber)) {
				deviceId.append("sn");
				deviceId.append(simSerialNumber);
				return deviceId.toString().replace(":", "");
			}
		} catch (Exception e) {

		}
		String uuid = "";
		// 以上的号码都拿不到了，只剩下最后一招了：随机UUID
		if (uuid.equals("")) {
			// Joining the five groups drops the four hyphens of the standard 8-4-4-4-12 form,
			// leaving 32 hex digits; the value is new on each call and is not stored, so repeated
			// calls return different identifiers.
			uuid = UUID.randomUUID().toString();
			deviceId.append("uuid");
			deviceId.append(uuid.substring(0, 8) + uuid.substring(9, 13)
					+ uuid.substring(14, 18) + uuid.substring(19, 23)
					+ uuid.substring(24));
			return deviceId.toString().replace(":", "");
		} else {
			return deviceId.toString().replace(":", "");
		}
	}

	@Override
	public String getOnlyPointXML(String result, String tagName)
			throws Exception {
		// 得到PULL解析器
		String text = "";
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(result));
		int xmlEvenType = xmlPullParser.getEventType();

		while (xmlEvenType != XmlPullParser.END_DOCUMENT) {
			switch (xmlEvenType) {
			case XmlPullParser.START_DOCUMENT:
				text = "";
				break;
			case XmlPullParser.START_TAG:
				// tagName must not be null, since equals is called on it; each match overwrites
				// text, so the last matching element wins, and with no match the result stays
				// empty.
				if (tagName.equals(xmlPullParser.getName())) {
					text = xmlPullParser.nextText();
				}
				break;
			}
			xmlEvenType = xmlPullParser.next();
		}
		return text;
	}

	@Override
	public String getAbout_text(String result) throws Exception {
		// 得到PULL解析器
		String text = "";
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(result));
		int xmlEvenType = xmlPullParser.getEventType();

		while (xmlEvenType != XmlPullParser.END_DOCUMENT) {
			switch (xmlEvenType) {
			case XmlPullParser.START_DOCUMENT:
				text = "";
				break;
			case XmlPullParser.START_TAG:
				// Same scan as getOnlyPointXML fixed to the "about" tag, giving the last about
				// element's text or empty text.
				if ("about".equals(xmlPullParser.getName())) {
					text = xmlPullParser.nextText();
				}
				break;
			}
			xmlEvenType = xmlPullParser.next();
		}
		return text;
	}

	@Override
	public String plJg(String result) throws Exception {
		// 得到PULL解析器
		String text = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(result));
		int xmlEvenType = xmlPullParser.getEventType();

		while (xmlEvenType != XmlPullParser.END_DOCUMENT) {
			switch (xmlEvenType) {
			case XmlPullParser.START_DOCUMENT:
				text = "";
				break;
			case XmlPullParser.START_TAG:
				if ("result".equals(xmlPullParser.getName())) {
					text = xmlPullParser.nextText();
				}
				break;
			}
			xmlEvenType = xmlPullParser.next();
		}
		return text;

	}

	/**
	 * Reads the "return" element of a vote reply; like plJg it gives empty text when that tag is
	 * absent.
	 */
	private String dingcaijx(String result) throws Exception {
		// 得到PULL解析器
		String text = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(result));
		int xmlEvenType = xmlPullParser.getEventType();

		while (xmlEvenType != XmlPullParser.END_DOCUMENT) {
			switch (xmlEvenType) {
			case XmlPullParser.START_DOCUMENT:
				text = "";
				break;
			case XmlPullParser.START_TAG:
				if ("return".equals(xmlPullParser.getName())) {
					text = xmlPullParser.nextText();
				}
				break;
			}
			xmlEvenType = xmlPullParser.next();
		}
		return text;
	}

	@Override
	public String btn_appding(String uuid, String userid, String istop,
			String juhao) throws Exception {
		String[] arr = {};
		// The values travel in the URL path, not the form body: uuid "u1", userid "7", istop "1"
		// and juhao "1" append "/u1/7/1/1" to BaseConfig.appnews_ding_cai, and
		// BaseConfig.serverUrl is then put in front.
		String url = BaseConfig.appnews_ding_cai + "/" + uuid + "/"
				+ userid + "/" + istop + "/" + juhao;
		url = BaseConfig.serverUrl + url;
		return dingcaijx(executeHttpPost(url, arr));
	}



	@Override
	public String getappuserid(Context context) {
		setting = context.getSharedPreferences("user_id",
				Context.MODE_APPEND);
		// Returns "1" when no id has been stored under "id", and refreshes the static setting
		// field as a side effect.
		return setting.getString("id", "1");
	}

	@Override
	public String appnew_ding(String uuid, String userid) throws Exception {
		// A ding sends istop "1" with juhao "1".
		return btn_appding(uuid, userid, "1", "1");
	}

	@Override
	public String appnew_cai(String uuid, String userid) throws Exception {
		// A cai differs from appnew_ding only in sending istop "2".
		return btn_appding(uuid, userid, "2", "1");
	}

}
