/*
 * Reads, writes and deletes cache files and folders, copies asset files into the cache, stores a
 * device id file, and runs a pull parser over XML text with per-tag callbacks. Each path is the
 * base folder and the name joined as plain strings, so any separator must already be in one of
 * them. GetFileContent and ReadSheBeiFile both go through ReadTextFile; GetFileContent turns read
 * errors into an empty string, while ReadSheBeiFile passes them on. SaveFile and ReadSheBeiFile
 * share one fixed file under PATH1.
 */
package cn.veltelix.xmt.dbwnews.serverutils;

import android.content.Context;
import android.util.Xml;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 缓存文件工具。文件名都相对于 BaseConfig.PATH（调用时读取），
 * 带 baseDir 参数的方法相对于 baseDir。
 */
public class fileutil {
	/** 设备id文件，位于 BaseConfig.PATH1 下 */
	private static final String SHEBEI_FILE = "/sfdsgdgfsdfds";

	/**
	 * 逐个标签回调的 XML 解析
	 */
	public interface XmlCallback {
		public void XmlStartDocument();

		/** pullParser 停在开始标签上 */
		public void XmlStartTag(XmlPullParser pullParser);

		public void XmlEndTag();

		public void XmlEndDocument();
	}

	// 创建文件夹，已存在或创建成功返回 true
	public static boolean MakeDic(String dic) {
		return MakeDic(dic, BaseConfig.PATH);
	}

	public static boolean MakeDic(String dic, String baseDir) {
		File file = new File(baseDir + dic);
		// isDirectory is checked first, so an existing folder counts as success; mkdirs also
		// creates missing parents, and it returns false if a plain file already has that name.
		return file.isDirectory() || file.mkdirs();
	}

	// 文件是否存在
	public static boolean IsExitXml(String name) {
		return IsExitXml(name, BaseConfig.PATH);
	}

	public static boolean IsExitXml(String name, String baseDir) {
		return new File(baseDir + name).exists();
	}

	// 删除文件
	public static boolean DeleteFile(String name) {
		return new File(BaseConfig.PATH + name).delete();
	}

	// 删除文件夹下的文件（不含子文件夹）
	public static void DeleteCacheFiles(String dic) {
		// listFiles gives null when the path is not a readable folder, so a missing folder does
		// nothing; subfolders are left alone and failed deletes are ignored.
		File[] files = new File(BaseConfig.PATH + dic).listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isFile())
				f.delete();
		}
	}

	// 读出流中的全部文字（UTF-8），首尾空白去掉
	public static String ReadTextFile(InputStream inStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len;
		try {
			while ((len = inStream.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
		} finally {
			// Closing in finally means the caller's stream is closed even when a read throws.
			inStream.close();
		}
		return out.toString("UTF-8").trim();
	}

	// 读出文件的全部文字，读不到返回 ""
	public static String GetFileContent(String name) {
		try {
			return ReadTextFile(new FileInputStream(BaseConfig.PATH + name));
		} catch (IOException e) {
			return "";
		}
	}

	// 拷贝 assets 下的文件
	public static void CopyAssetsFile(Context context, String assetName, String name) {
		new ZhangZhen_Impl().copyAssetsFile(context, assetName, BaseConfig.PATH + name);
	}

	// 保存设备id到 PATH1 下的文件
	public static void SaveFile(String id) throws IOException {
		// An empty name makes MakeDic create PATH1 itself, so the file can be opened on first run.
		MakeDic("", BaseConfig.PATH1);
		// FileOutputStream without append truncates the file, so each call replaces the previous
		// id.
		OutputStream out = new FileOutputStream(BaseConfig.PATH1 + SHEBEI_FILE);
		try {
			out.write(id.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	// 读出 SaveFile 保存的设备id
	public static String ReadSheBeiFile() throws Exception {
		return ReadTextFile(new FileInputStream(BaseConfig.PATH1 + SHEBEI_FILE));
	}

	// 用 pull 方式解析 xml 文字；解析出错时停止，不抛出
	public static void ReadXml(String xml, XmlCallback callback) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			// getEventType starts at START_DOCUMENT, so XmlStartDocument fires first, and text
			// events are skipped. XmlEndDocument fires only if the loop reaches END_DOCUMENT
			// without an exception, and that includes exceptions thrown by the callbacks.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					callback.XmlStartDocument();
					break;
				case XmlPullParser.START_TAG:
					callback.XmlStartTag(parser);
					break;
				case XmlPullParser.END_TAG:
					callback.XmlEndTag();
					break;
				}
				event = parser.next();
			}
			callback.XmlEndDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
