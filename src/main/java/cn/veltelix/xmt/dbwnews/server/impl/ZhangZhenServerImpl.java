/*
 * Implements the app's server interface on top of ZhangZhen_Impl and reuses its file and
 * shared-preference helpers. It parses the version-check XML into string rows, creates the cache
 * root through fileutil, and writes and reads files through the inherited inputfile and
 * outputfile. It also finds the current city and user id in preferences, each with a fallback.
 */
package cn.veltelix.xmt.dbwnews.server.impl;

import android.content.Context;
import android.util.Xml;

import cn.veltelix.xmt.dbwnews.pic.PicImageUtil;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 应用的服务接口实现。网络、文件、偏好等通用方法沿用 ZhangZhen_Impl，
 * 这里补上版本、用户id、城市等应用自己的方法。
 */
public class ZhangZhenServerImpl extends ZhangZhen_Impl implements ZhangZhenServer {

	/**
	 * 解析版本接口（appVersionUrl）的回复，每个 item 一行：
	 * [0] 版本名，[1] 安装包地址，[2] 更新说明。缺少的标签为 ""。
	 * <pre>
	 * &lt;version&gt;
	 *   &lt;item&gt;&lt;name&gt;1.1&lt;/name&gt;&lt;url&gt;http://.../dbw.apk&lt;/url&gt;&lt;note&gt;说明&lt;/note&gt;&lt;/item&gt;
	 * &lt;/version&gt;
	 * </pre>
	 */
	@Override
	public List<String[]> banbenkongzhi(String xml) throws Exception {
		List<String[]> list = new ArrayList<String[]>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		String[] row = null;
		// Events are handled in document order; row is non-null only between an item's start and
		// end tags, so name, url and note tags outside an item are ignored.
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("item".equals(name)) {
					// A new row starts with every column "", so a missing tag leaves ""; a tag
					// repeated within one item overwrites the earlier value.
					row = new String[] { "", "", "" };
				} else if (row != null && "name".equals(name)) {
					// nextText reads the element's text and leaves the parser on its end tag,
					// which next() below moves past. Example: <name> 1.1 </name> stores "1.1".
					row[0] = parser.nextText().trim();
				} else if (row != null && "url".equals(name)) {
					row[1] = parser.nextText().trim();
				} else if (row != null && "note".equals(name)) {
					row[2] = parser.nextText().trim();
				}
			} else if (eventType == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
				// Rows are added in document order, and a version element with no items gives an
				// empty list.
				list.add(row);
				row = null;
			}
			eventType = parser.next();
		}
		return list;
	}

	// 创建缓存主文件夹（BaseConfig.PATH）
	@Override
	public void fiestFile() {
		fileutil.MakeDic("");
	}

	// 把 strFile 写入 path+strPath，返回文件路径
	@Override
	public String writeFile(String path, String strFile, String strPath) {
		// path and strPath are joined with no separator, so strPath needs its own leading "/", as
		// the BaseConfig file names have.
		inputfile(strFile, path + strPath);
		return path + strPath;
	}

	// 读出文件文字，读不到返回 ""
	@Override
	public String readFile(String path) {
		return outputfile(path);
	}

	// 没有调用者，服务器也不发这种回复，返回空列表
	@Override
	public List<PicImageUtil> getWebServicePullXmlStringListPicImageUtil(
			String PullXmlString) throws Exception {
		return new ArrayList<PicImageUtil>();
	}

	/**
	 * 用户选的城市名（z_user_location 第 2 项），未选时为定位的城市名（location 第 1 项），
	 * 如 "哈尔滨市"；都没有时为 null。
	 */
	@Override
	public String getcityName(Context context) {
		// Index 2 of z_user_location and index 1 of location are item positions passed to the
		// inherited getSharedPreferences helper.
		String city = getSharedPreferences(context, "z_user_location", 2);
		if (city == null) {
			city = getSharedPreferences(context, "location", 1);
		}
		return city;
	}

	/**
	 * 登录用户的id（user_Info 的 id），未登录时为设备的唯一id（onlyid）
	 */
	@Override
	public String getyonghuID(Context context) {
		// A missing "id" key returns null, which triggers the fallback to the device id.
		String id = context.getSharedPreferences("user_Info", Context.MODE_APPEND)
				.getString("id", null);
		if (id == null) {
			id = getSharedPreferences(context, "onlyid", 0);
		}
		return id;
	}
}
