/*
 * Checked exception that carries a message only, with no cause.
 */
package ts.json.java.bean;

/**
 * 取新闻数据失败时抛出（网络、解析等错误都包在里面）
 */
public class CommonException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommonException(String msg) {
		super(msg);
	}
}
