/*
 * Small text helper with one static method that maps full-width characters to their ASCII forms.
 */
package ts.json.java.csdn;

public class DataUtil {

	/**
	 * 全角转半角：全角空格（U+3000）变为空格，U+FF01..U+FF5E 变为对应的 ASCII 字符，
	 * 使 TextView 换行整齐。null 原样返回。
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// Offset 0xFEE0: '！' U+FF01 becomes U+0021 '!'.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
