package cn.veltelix.xmt.dbwnews.subitem.util;

/**
 * Shared string constants.
 */
public interface Constiant
{
	/** csdn手机客户端前缀 */
	public static final String PRE_CSDN_APP = "csdn_app";
}
