/*
 * Implements the ZhangZhen_ interface with Android helpers for HTTP posts, XML and JSON parsing,
 * SOAP calls, image download and caching, file and directory handling, SharedPreferences storage,
 * and device and network queries. postURL and postURLyj send their responses through plJg to pull
 * out the result text. executeHttpGET sends its request through postWithoutBody, which opens its
 * connection with connectionNetWap. suoluetu loads remote images through getHttpBitmap.
 * DeleteFolder hands off to deleteFile or to the recursive deleteDirectory. The preference methods
 * all reassign the shared static loginInfo before they use it.
 */
package com.ts.rainstorm.server.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.tool.MD5;
import com.ts.rainstorm.tool.zLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ZhangZhen_Impl implements ZhangZhen_ {

	@Override
	public String executeHttpPost(String url, String[] postParams) throws Exception {
		// A new DefaultHttpClient is built on every call, so no connection or cookie state carries
		// over between posts.
		HttpClient httpClient = new DefaultHttpClient();
		/* 建立HttpPost对象 */
		HttpPost httpRequest = new HttpPost(url);
		/* Post运作传送变数必须用NameValuePair[]阵列储存 */
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each entry is split at its first "_": "name_value" becomes name=value, and "a_b_c" sends
		// a=b_c. An entry with no "_" throws ArrayIndexOutOfBoundsException.
		for (int c = 0; c < postParams.length; c++)
			params.add(new BasicNameValuePair(postParams[c].split("_", 2)[0], postParams[c]
					.split("_", 2)[1]));
		// The form fields are URL-encoded as UTF-8, so non-ASCII values reach the server intact.
		HttpEntity httpentity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		httpRequest.setEntity(httpentity);
		// The body is read whatever the HTTP status is, so an error page comes back as if it were
		// a normal result.
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		// The reader uses the platform default charset, not the UTF-8 used for the request body.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				httpResponse.getEntity().getContent()));
		StringBuffer strBuff = new StringBuffer("");
		String result = "";
		// readLine drops line breaks, so a body of "ok\ndone" is returned as "okdone".
		while ((result = reader.readLine()) != null) {
			strBuff.append(result);
		}
		reader.close();
		result = strBuff.toString();
		return result;
	}

	/**
	 * True when the value is usable: not null, not empty and not the literal text "null".
	 */
	private boolean hasValue(String str) {
		if (str != null && !str.equals("") && !str.equals("null")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String androidIdentityCard(Context context) throws Exception {
		// The id is built as "a" followed by a source tag and that source's value, and the first
		// source that gives a usable value wins.
		StringBuilder deviceId = new StringBuilder();
		// Every returned id starts with this "a", whichever source supplied the rest.
		deviceId.append("a");
		/* andid */
		try {
			// ANDROID_ID is tried first. Any exception here or in the later lookups is swallowed,
			// and the next source is tried.
			String andid = Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			// For example, an ANDROID_ID of "abc123" gives "aandidabc123".
			if (hasValue(andid)) {
				deviceId.append("andid").append(andid);
				return deviceId.toString().replace(":", "");
			}
		} catch (Exception e) {
		}
		try {
			/* IMEI */
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The IMEI is used only when ANDROID_ID was missing, empty or the text "null".
			String imei = tm.getDeviceId();
			if (hasValue(imei)) {
				deviceId.append("imei").append(imei);
				return deviceId.toString().replace(":", "");
			}
		} catch (Exception e) {
		}
		try {
			/* mac */
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// Colons are stripped on return, so a MAC of "aa:bb:cc:dd:ee:ff" gives
			// "awifiaabbccddeeff".
			WifiInfo info = wifi.getConnectionInfo();
			String wifimac = info.getMacAddress();
			if (hasValue(wifimac)) {
				deviceId.append("wifi").append(wifimac);
				return deviceId.toString().replace(":", "");
			}
		} catch (Exception e) {
		}
		try {
			/* sn */
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String sn = tm.getSimSerialNumber();
			if (hasValue(sn)) {
				deviceId.append("sn").append(sn);
				return deviceId.toString().replace(":", "");
			}
		} catch (Exception e) {
		}
		/* inner-device */
		String uuid = "";
		// When all four device sources fail, a random UUID is used, so such devices get a
		// different id on each call.
		if ("".equals(uuid)) {
			uuid = UUID.randomUUID().toString();
			// The substrings drop the four hyphens of the 8-4-4-4-12 UUID form. For example,
			// "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000".
			deviceId.append("uuid").append(
					uuid.substring(0, 8) + uuid.substring(9, 13)
							+ uuid.substring(14, 18) + uuid.substring(19, 23)
							+ uuid.substring(24));
		} else {
			return deviceId.toString().replace(":", "");
		}
		return deviceId.toString().replace(":", "");
	}

	@Override
	public String getAbout_text(String xml) throws Exception {
		// The method returns "" when no about element is present.
		String xmlString = "";
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(new StringReader(xml));
		int evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			switch (evtType) {
			case XmlPullParser.START_DOCUMENT:
				xmlString = "";
				break;
			case XmlPullParser.START_TAG:
				String tag = xmlParser.getName();
				if ("about".equals(tag)) {
					// nextText takes the element's text-only content. If several about elements
					// appear, the last one wins.
					xmlString = xmlParser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			evtType = xmlParser.next();
		}
		return xmlString;
	}

	@Override
	public int getAPNType(Context context) {
		// The result is -1 when there is no active network, 0 for a mobile network and 2 for
		// Wi-Fi. Any other network type also leaves it at -1.
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			// Both branches set 0, so the APN extra info does not change the mobile result.
			if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
				netType = 0;
			} else {
				netType = 0;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 2;
		}
		return netType;
	}

	@Override
	public boolean pd2G(Context context) {
		final android.net.ConnectivityManager connectivityManager = (android.net.ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final android.net.NetworkInfo networkinfo = connectivityManager
				.getActiveNetworkInfo();
		// 没有网络时不是2G
		if (networkinfo == null) {
			// A device with no active network is treated as not on 2G.
			return false;
		}
		int nType = networkinfo.getType();
		// The test excludes listed types rather than matching 2G. Any active type not in the list
		// counts as true, including TYPE_MOBILE itself.
		if (nType != ConnectivityManager.TYPE_WIFI
				&& nType != ConnectivityManager.TYPE_MOBILE_MMS
				&& nType != ConnectivityManager.TYPE_MOBILE_DUN
				&& nType != ConnectivityManager.TYPE_MOBILE_HIPRI
				&& nType != ConnectivityManager.TYPE_WIMAX) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String postURL(String url, String title, String summary) {
		String res = "";

		HttpPost httpRequest = new HttpPost(url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The title and summary are sent as the form fields biaoti and jianjie.
		params.add(new BasicNameValuePair("biaoti", title));
		params.add(new BasicNameValuePair("jianjie", summary));

		try {
			HttpEntity httpentity = new UrlEncodedFormEntity(params, HTTP.UTF_8); // 请求httpRequest
			httpRequest.setEntity(httpentity);

			HttpClient httpclient = new DefaultHttpClient(); // 取得HttpResponse

			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// A status other than 200 gives "", and so does any exception, including one thrown by
			// plJg on bad XML.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				res = EntityUtils.toString(httpResponse.getEntity()); // 取得返回的字符串
				// Only the text of the result element is returned, not the whole body.
				res = plJg(res);
			} else {
				res = "";
			}

		} catch (Exception e) {
			res = "";
		}

		return res;
	}

	@Override
	public String plJg(String xml) throws Exception {

		// The value stays null only if the parser never reports START_DOCUMENT. Otherwise a
		// document without a result element gives "".
		String text = null;

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(new StringReader(xml)); // 设置输入

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				text = "";
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();

				if ("result".equals(name)) {
					// If the response holds several result elements, the text of the last one is
					// returned.
					text = parser.nextText();

				}
				break;
			case XmlPullParser.END_TAG:

				break;
			}
			eventType = parser.next();
		}

		return text;
	}

	@Override
	public String sendPostRequest(Context ctx, Map params, String strUrl,
			String cookie) {
		HttpURLConnection conn = null;
		if (conn != null) {
			conn.disconnect();
		}
		return cookie;

	}

	/**
	 * Only a 5000 ms connect timeout is set, so a stalled read is not limited by this helper.
	 */
	private static HttpURLConnection connectionNetWap(String Url)
			throws IOException {
		URL url = new URL(Url);

		HttpURLConnection openConnection = (HttpURLConnection) url
				.openConnection();
		openConnection.setConnectTimeout(5000);
		return openConnection;
	}

	@Override
	public boolean DeleteDicAllFiles(String filePath) {
		return false;

	}

	@Override
	public Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// A 6 second connect timeout is set. Any failure, or data that BitmapFactory cannot
			// decode, leaves the result null.
			conn.setConnectTimeout(6000);//设置超时
			conn.setDoInput(true);
			conn.setUseCaches(false);//不缓存
			InputStream is = conn.getInputStream();//获得图片的数据流
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * The cache file is named by the MD5 of the URL, so the same URL always maps to the same file
	 * in cacheDir. The method returns null when the server answers with anything but 200.
	 */
	@Override
	public Uri getImage(String path, File cacheDir, String refresh)
			throws Exception {
		// New一个文件对象来保存图片，保存在缓存目录
		File localFile = new File(cacheDir, MD5.strToMd5(path));
		// refresh为"1"时删除已缓存的图片
		if (refresh.equals("1")) {
			// Only the exact string "1" forces a fresh download. A null refresh throws before any
			// cache check.
			if (localFile.exists()) {
				localFile.delete();
			}
		}
		// 如果图片已经存在，则不需要重新下载
		if (localFile.exists()) {
			// A cache hit returns at once without touching the network.
			return Uri.fromFile(localFile);
		}
		// 通过Url得到HttpURLConnection对象
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		// 设置请求方式为"GET"
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			// 使用FileOutputStream准备向本地文件写数据：先写临时文件，读完才改成缓存文件名，
			// 中断的下载不会留下残缺的缓存图片
			File part = new File(cacheDir, localFile.getName() + ".tmp");
			FileOutputStream fos = new FileOutputStream(part);
			InputStream is = conn.getInputStream();
			// New一个缓冲区，把读取到的数据存到缓冲区
			byte[] buffer = new byte[1024];
			// 从输入流中读取数据
			int len = 0;
			// 写数据
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			is.close();
			fos.close();
			// The Uri returned next points at the final cache name, not at the temporary file.
			part.renameTo(localFile);
			// 返回Uri
			return Uri.fromFile(localFile);
		}
		return null;
	}
	
	@Override
	public String postURLyj(String url, String uid, String suggestion) {
		String res = "";

		HttpPost httpRequest = new HttpPost(url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The feedback is posted as the fields uid and jianyi, and the response goes through plJg
		// as in postURL.
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("jianyi", suggestion));

		try {
			HttpEntity httpentity = new UrlEncodedFormEntity(params, HTTP.UTF_8); // 请求httpRequest
			httpRequest.setEntity(httpentity);

			HttpClient httpclient = new DefaultHttpClient(); // 取得HttpResponse

			HttpResponse httpResponse = httpclient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				res = EntityUtils.toString(httpResponse.getEntity()); // 取得返回的字符串
				res = plJg(res);
			} else {
				res = "";
			}

		} catch (Exception e) {
			res = "";
		}

		return res;
	}

	@Override
	public long time_sj() {
		//取得毫秒
		return System.currentTimeMillis();
	}

	@Override
	public Object getWsdlObject(String nameSpace, String endPoint, String methodName,int version) throws Exception {
		Object result = null;
		// Every call sends pageIndex=1, whatever method is named.
		SoapObject so = new SoapObject(nameSpace, methodName);
		so.addProperty("pageIndex", 1);
		// version is passed straight to ksoap2 as the SOAP envelope version.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(version);
		envelope.bodyOut = so;
		// dotNet makes ksoap2 format the request for .NET-style services.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(so);
		HttpTransportSE se = new HttpTransportSE(endPoint);
		try {
			// A null SOAP action is sent. IO and XML parse errors are logged and give null, while
			// other exceptions reach the caller.
			se.call(null, envelope);
			if (envelope.getResponse() != null)
				result = envelope.getResponse();
		} catch (IOException e) {
			zLog.log("解析WSDL错误,IO异常");
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			zLog.log("解析WSDL错误,XmlPullParserException异常");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * loginInfo is static, so all instances share it, and each preference method points it at the
	 * file named in that call.
	 */
	public static SharedPreferences loginInfo;
	public static boolean isWap = false;
	public static boolean isWiFi = false;
	public static String proxy = "";
	private SharedPreferences.Editor loginEditor;
	@Override
	public boolean setSharedPreferencesEditor(Context context, String name,
			List<String> value) {
		boolean committed = false;
		// Each list element is stored under the key "z" plus its index, so ["a","b"] writes z0=a
		// and z1=b. Keys from an earlier, longer list are not removed.
		loginInfo = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		loginEditor = loginInfo.edit();

		for (int c = 0; c < value.size(); c++) {
			loginEditor.putString("z" + c, value.get(c));
		}

		try {
			// The boolean result of commit is not checked, so the method returns true whenever
			// commit does not throw.
			loginEditor.commit();
			committed = true;
		} catch (Exception e) {
			committed = false;
		}
		return committed;
	}
	
	@Override
	public String getSharedPreferences(Context ctx, String name, int index) {
		loginInfo = ctx.getSharedPreferences(name, Context.MODE_APPEND);
		// The index matches a position in the list saved by setSharedPreferencesEditor. A missing
		// key gives null.
		return loginInfo.getString("z" + index, null);
	}
	
	

	@Override
	public void createfile(String path) {
		try {
            File file = new File(path);
            if (!file.exists()) {
                // mkdirs also creates any missing parent directories, and failures are swallowed.
                file.mkdirs();
            }
            
        }catch (Exception e){
           
        }
		
		
	}

	@Override
	public void inputfile(String strBuffer, String strFilename) {
		try {
			FileOutputStream fout = new FileOutputStream(strFilename);
			// The file is overwritten, not appended to, and the text is encoded with the platform
			// default charset.
			byte [] bytes = strBuffer.getBytes();     
	          
	        fout.write(bytes);     
	        fout.close();
		} catch (Exception e) {
			
		}
		
	}

	@Override
	public String outputfile(String strFilename) {
		StringBuffer sb=new StringBuffer();
		 try {
			File file=new File(strFilename);
			BufferedReader reader = new BufferedReader(new FileReader(file));
			while (true) {
			    String info = reader.readLine();
			    if (info == null) {
			        break;
			    }
			    // Lines are joined without separators. Text read before an exception is still
			    // returned.
			    sb.append(info);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return sb.toString();
	}

	@Override
	public void deletefile(String strFileDir) {
	}

	@Override
	public boolean estfile(String strFileDir) {
		boolean bool=false;
		try {
			File file = new File(strFileDir);
	        if (file!=null){
	        	// true for any existing path, whether it is a file or a directory.
	        	if(file.exists()){
	        		bool= true;
	        	}else{
	        		bool=false;
	        	}
	        	file=null;
	        }
		} catch (Exception e) {
			bool= false;
		}
		return bool;
	}

	@Override
	public void copyAssetsFile(Context ctx, String fileName,String newPath) {
		try {
			InputStream is=ctx.getAssets().open(fileName);
			FileOutputStream fos=new FileOutputStream(newPath);
			byte [] buff=new byte[1024];
			int tmp=0;
			// The asset is copied in 1024-byte chunks, and an existing file at newPath is
			// overwritten.
			while((tmp=is.read(buff))!=-1){
			fos.write(buff,0,tmp);
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean containsAny(String fileName, String string) {
		return fileName.contains(string);
	}

	@Override
	public void deleteSharedPreferences(Context ctx, String name) {
		loginInfo = ctx.getSharedPreferences(name, Context.MODE_APPEND);

		Editor edit = loginInfo.edit();
		edit.clear();
		edit.commit();
	}

	@Override
	public void getJson_ONE(String json, JsonCallback jsonCallback)
			throws Exception {
		JSONTokener jsonTokener=new JSONTokener(json); //此时还未读取任何json文本，直接读取就是一个JSONObject对象。  
		// The cast requires the top-level JSON value to be an object. An array or a bare value
		// throws ClassCastException before the callback runs.
		JSONObject jsonObject=(JSONObject)jsonTokener.nextValue();   
        jsonCallback.getJSON(jsonObject);
	}
	@Override
	public int[] get_width_height_zz(Context ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		// The size comes from the default display in pixels and is returned as {width, height}.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		return new int[] { width, height };
	}
	
	@Override
	public void suoluetu(Context ctx, ImageView mImageView, int WIDTH,
			int HEIGHT, boolean zhegnchang, int raw, String url) {
		InputStream is =null;
		Bitmap bmp;
		if(zhegnchang){
			is = ctx.getResources().openRawResource(raw);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			bmp = bmpDraw.getBitmap();
			try {
				is.close();
			} catch (IOException e) {
			}
		} else {
			// zhegnchang为false时从url取图，取不到时为null
			bmp = getHttpBitmap(url);
		}
		
		// extractThumbnail scales and center-crops the bitmap to WIDTH by HEIGHT. A null bitmap
		// from a failed download gives a null thumbnail, and the view is left empty.
		Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(bmp,WIDTH,HEIGHT);
		mImageView.setImageBitmap(thumbBmp);
		
		
	}
	@Override
	public boolean DeleteFolder(String sPath) {
	    boolean flag = false;
	    File file = new File(sPath);
	    // 判断目录或文件是否存在
	    if (!file.exists()) {  // 不存在返回 false
	        return flag;
	    } else {
	        // 判断是否为文件
	        if (file.isFile()) {  // 为文件时调用删除文件方法
	            // A plain file is deleted directly. Anything else that exists is treated as a
	            // directory and removed recursively.
	            return deleteFile(sPath);
	        } else {  // 为目录时调用删除目录方法
	            return deleteDirectory(sPath);
	        }
	    }
	}
	public boolean deleteFile(String sPath) {
	    boolean flag = false;
	    File file = new File(sPath);
	    // 路径为文件且不为空则进行删除
	    if (file.isFile() && file.exists()) {
	        file.delete();
	        flag = true;
	    }
	    return flag;
	}
	public boolean deleteDirectory(String sPath) {
	    // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
	    if (!sPath.endsWith(File.separator)) {
	        // The trailing separator keeps the path a directory path before the checks that
	        // follow.
	        sPath = sPath + File.separator;
	    }
	    File dirFile = new File(sPath);
	    // 如果dir对应的文件不存在，或者不是一个目录，则退出
	    if (!dirFile.exists() || !dirFile.isDirectory()) {
	        return false;
	    }
	    boolean flag = true;
	    // 删除文件夹下的所有文件(包括子目录)
	    File[] files = dirFile.listFiles();
	    // Files are deleted and subdirectories are recursed into. The first failure stops the
	    // loop, and entries already deleted stay deleted.
	    for (int i = 0; i < files.length; i++) {
	        // 删除子文件
	        if (files[i].isFile()) {
	            flag = deleteFile(files[i].getAbsolutePath());
	            if (!flag) break;
	        } // 删除子目录
	        else {
	            flag = deleteDirectory(files[i].getAbsolutePath());
	            if (!flag) break;
	        }
	    }
	    if (!flag) return false;
	    // 删除当前目录
	    if (dirFile.delete()) {
	        // The directory itself is removed only after all of its contents were deleted without
	        // failure.
	        return true;
	    } else {
	        return false;
	    }
	}

	@Override
	public String executeHttpGET(String url) throws Exception {
		return postWithoutBody(url);
	}
	/**
	 * Sends a POST with an empty body, also for executeHttpGET. It returns the body text when no
	 * exception occurs, and "er123" after any exception. The starting value "er1" is never
	 * returned.
	 */
	private String postWithoutBody(String Url) {
		boolean flag = false;
		HttpURLConnection openConnection = null;
		// The method returns the decoded body on success and "er123" after any exception.
		String strreturn = "er1";
		try {
			byte[] requestStringBytes = "".getBytes("UTF-8");
			// Despite the executeHttpGET name above, the request is sent as a POST with a
			// zero-length body.
			openConnection = connectionNetWap(Url);
			// 设置通用请求属性
			openConnection.setDoOutput(true);
			openConnection.setDoInput(true);
			openConnection.setRequestMethod("POST");
			openConnection.setUseCaches(false);
			openConnection.setInstanceFollowRedirects(true);
			// Content-length is "0" here, because the encoded body is empty.
			openConnection.setRequestProperty("Content-length", ""
					+ requestStringBytes.length);
			openConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			openConnection.setRequestProperty("Connection", "Keep-Alive");
			openConnection.setRequestProperty("Charset", "UTF-8");
			openConnection.setConnectTimeout(5000);
			byte[] buffer = new byte[1024];
			int len = 0;
			// 先收齐全部字节再按UTF-8解码，跨块的多字节字符不会被拆开
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			// HttpURLConnection throws from getInputStream when the status is 400 or above, so
			// such responses become "er123".
			InputStream in = openConnection.getInputStream();
			openConnection.getResponseCode();
			System.out.println(in.available());
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				sb.write(buffer, 0, len);
			}
			in.close();
			strreturn = sb.toString("UTF-8");
			flag = true;

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (openConnection != null)
				openConnection.disconnect();
		}

		// flag becomes true only after the whole body has been read and decoded.
		if (flag) {
			return strreturn;
		} else {
			return "er123";
		}
	}

}
