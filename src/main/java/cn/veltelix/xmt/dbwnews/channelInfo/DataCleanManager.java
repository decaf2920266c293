/*
 * Empties directories while keeping them: a path the caller gives, the app's internal cache and
 * its databases directory. Each public method resolves a directory and passes it to one recursive
 * helper that deletes the contents bottom-up. Failed deletions are ignored, since File.delete only
 * returns false.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存：清空给定的目录、应用内部缓存和数据库目录。
 * SharedPreferences（登录信息、设备id）不动。
 */
public class DataCleanManager {

	/**
	 * 清空给定目录下的所有文件，目录本身保留
	 */
	public static void cleanApplicationData(Context context, String filepath) {
		// 路径未设定（空串）时不动，否则会落到当前工作目录
		if (filepath != null && filepath.length() > 0) {
			deleteFilesByDirectory(new File(filepath));
		}
	}

	/**
	 * 清空内部缓存目录 /data/data/包名/cache
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * 清空数据库目录 /data/data/包名/databases
	 */
	public static void cleanDatabases(Context context) {
		// getDatabasePath returns a file inside the databases directory, so its parent is that
		// directory; the file itself need not exist.
		deleteFilesByDirectory(context.getDatabasePath("x").getParentFile());
	}

	/**
	 * 删除目录下的文件和子目录，目录本身保留
	 */
	private static void deleteFilesByDirectory(File directory) {
		// A missing path or a plain file is left untouched.
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		// listFiles returns null when the directory can't be read.
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// Subdirectories are emptied first because File.delete fails on a non-empty
				// directory; the delete below then removes the emptied subdirectory.
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}
}
