/*
 * Two public static string codes, one tagged for collected data and one for search data.
 */
package cn.veltelix.xmt.dbwnews.subitem.catalogue;

public class ListView_Catalogue {

	/**
	 * 收藏的数据
	 */
	public  static String collect = "1000";
	/**
	 * 搜索的数据
	 */
	public static String search = "1001";
	
}
