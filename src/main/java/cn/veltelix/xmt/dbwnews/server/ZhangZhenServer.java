/*
 * Declares the network, file and parsing operations the client uses, such as HTTP POST, XML
 * parsing into lists, image and file handling, and device information. GX holds an implementation
 * and calls executeHttpPost, then banbenkongzhi, to check the version.
 */
package cn.veltelix.xmt.dbwnews.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.veltelix.xmt.dbwnews.pic.PicImageUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ZhangZhenServer {
	public String androidIdentityCard(Context context) throws Exception;

	/**
	 * GX reads only the first row: element 0 as the server version name, 1 as the package URL, and
	 * 2 as text added to the update prompt.
	 */
	public List<String[]> banbenkongzhi(String xml) throws Exception;

	/**
	 * 连接到服务器发送表单
	 * 
	 * @param path
	 * @param postParams
	 */
	public String executeHttpPost(String path, String[] postParams)
			throws Exception;

	public String getAbout_text(String xml) throws Exception;

	public String plJg(String xml) throws Exception;
	
	public Uri getImage(String url,File cacheDir,String refresh) throws Exception;

	public boolean DeleteDicAllFiles(String path);
	/**
	 * 创建文件
	 */
	public void fiestFile();// 创建文件
	/**
	 * 获取网络端的图片
	 * 
	 * @param picpath
	 */
	public Bitmap getHttpBitmap(String picpath);

	public String writeFile(String path, String strFile, String strPath);

	public String readFile(String path);

	public String postURL(String url, String title, String summary);

	public int getAPNType(Context context);

	public List<PicImageUtil> getWebServicePullXmlStringListPicImageUtil(
			String PullXmlString) throws Exception ;

	public String postURLyj(String url, String uid, String suggestion);

	public long time_sj();

	public String sendPostRequest(Context context,
			Map<String, String> rawParams, String url, String cookie);

	public String getcityName(Context context);
	public String getyonghuID(Context context);
	}
