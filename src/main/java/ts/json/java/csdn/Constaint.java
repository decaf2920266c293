/*
 * Holds integer codes 1 to 5 for news categories, which URLUtil.generateUrl switches on to choose
 * a list address.
 */
package ts.json.java.csdn;

public class Constaint {
    /**新闻页面的互联网*/
    public static final int NEWS_TYPE_YEJIE = 1;
    /**新闻页面的移动互联*/
    public static final int NEWS_TYPE_YIDONG = 2;
    /**新闻页面的互联网研发*/
    public static final int NEWS_TYPE_YANFA = 3;
    /**新闻页面的互联网程序员*/
    public static final int NEWS_TYPE_CHENGXUYUAN = 4;
    /**新闻页面的互联网云计算*/
    public static final int NEWS_TYPE_YUNJISUAN = 5;
}
