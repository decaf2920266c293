/*
 * Computes an MD5 digest of a string's UTF-8 bytes and turns it into hex text. Any checked
 * exception is rethrown unchecked.
 */
package com.ts.rainstorm.tool;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 字符串的MD5值，32位小写十六进制（UTF-8编码），用作缓存文件名
	 */
	public static String strToMd5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops sign extension, so byte -1 prints as ff and not
				// ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
