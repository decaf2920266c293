/*
 * Builds news-list addresses and fetches pages from them. generateUrl only assembles a CSDN
 * category address from a Constaint code and a page number. The other methods each pass an address
 * and an empty header array to a new ZhangZhen_Impl's executeHttpPost, return its string result,
 * and let its exceptions propagate. Most of them build that address from BaseConfig.serverUrl plus
 * path segments. Page numbers, and the site id, below 1 are raised to 1 before use.
 */
package ts.json.java.csdn;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

public class URLUtil {
    public static final String NEWS_LIST_URL = "http://www.csdn.net/headlines.html";// 新闻列表的Base地址
    public static final String NEWS_LIST_URL_YEJIE = "http://news.csdn.net/news";
    public static final String NEWS_LIST_URL_YIDONG = "http://mobile.csdn.net/mobile";
    public static final String NEWS_LIST_URL_YANFA = "http://sd.csdn.net/sd";
    public static final String NEWS_LIST_URL_ZAZHI = "http://programmer.csdn.net/programmer";
    public static final String NEWS_LIST_URL_YUNJISUAN = "http://cloud.csdn.net/cloud";

    public static String generateUrl(int newsType, int currentPage) {
        String url = null;
        // Zero or negative pages become page 1, so the path never ends in 0 or a negative number.
        if (currentPage <= 0) {
            currentPage = 1;
        }
        switch (newsType) {
            case Constaint.NEWS_TYPE_YEJIE:
                url = NEWS_LIST_URL_YEJIE;
                break;
            case Constaint.NEWS_TYPE_YIDONG:
                url = NEWS_LIST_URL_YIDONG;
                break;
            case Constaint.NEWS_TYPE_YANFA:
                url = NEWS_LIST_URL_YANFA;
                break;
            case Constaint.NEWS_TYPE_CHENGXUYUAN:
                url = NEWS_LIST_URL_ZAZHI;
                break;
            case Constaint.NEWS_TYPE_YUNJISUAN:
                url = NEWS_LIST_URL_YUNJISUAN;
                break;
            default:
                url = NEWS_LIST_URL_YIDONG;
                break;
        }

        url = url + "/" + currentPage;

        return url;
    }


    /**新闻列表*/
    public static String generateUrl_items(int newsType, int currentPage,String data[]) throws Exception {

        String url = null;
        if (currentPage <= 0) {
            currentPage = 1;
        }

        // A new ZhangZhen_Impl is created on each call, and an empty header array goes with the
        // address.
        ZhangZhen_ server = new ZhangZhen_Impl();
        String header[] = new String[0];

         // newsType is used as an index into data rather than matched against Constaint, so data
         // must have an element at that index or an ArrayIndexOutOfBoundsException is thrown. With
         // data[1] = "a" and page 2, the address ends in /a/2 after serverUrl and dbwnews_url.
         url = BaseConfig.serverUrl + BaseConfig.dbwnews_url + "/" + data[newsType]  + "/" + currentPage;
        return server.executeHttpPost(url, header);
    }
    /**热点*/
    public static String generateNewsList(int newsType, int currentPage,String data[]) throws Exception {

        String url = null;
        if (currentPage <= 0) {
            currentPage = 1;
        }
        ZhangZhen_ server = new ZhangZhen_Impl();
        String header[] = new String[0];
        // Has the same shape and index rule as generateUrl_items, but uses BaseConfig.dbwNew_m as
        // the middle segment.
        url = BaseConfig.serverUrl + BaseConfig.dbwNew_m + "/"+data[newsType]  + "/" + currentPage;
        return server.executeHttpPost(url, header);
    }

    public static String generateUrl_Subject(String url) throws Exception {

        ZhangZhen_ server = new ZhangZhen_Impl();
        String header[] = new String[0];
        // The URL is sent unchanged.
        return server.executeHttpPost(url, header);
    }
    /**搜索*/
    public static String generateUrl_items_search(int newsType, int currentPage,String data[],String gjz) throws Exception {
        String url = null;
        if (currentPage <= 0) {
            currentPage = 1;

        }

        ZhangZhen_ server = new ZhangZhen_Impl();
        String header[] = new String[0];

        // The path is built only from search_listview, the keyword gjz and the page.
        url = BaseConfig.serverUrl + BaseConfig.search_listview+ "/"+gjz+"/"+ currentPage;
        return server.executeHttpPost(url, header);
    }

    /**解析网址*/
    public static String generateUrl_items_web( String url) throws Exception {
        // Behaves like generateUrl_Subject, with no page handling or BaseConfig prefix.
        ZhangZhen_ server = new ZhangZhen_Impl();
        String header[] = new String[0];
        return server.executeHttpPost(url, header);

    }
    public static String generateUrl_items_collect( int newsType, int currentPage,String data[],String id) throws Exception {
        String url = null;
        if (currentPage <= 0) {
            currentPage = 1;

        }
        ZhangZhen_ server = new ZhangZhen_Impl();
        String header[] = new String[0];

        // The collect path puts id before the page and ends with a fixed /dbw segment; id 7 and
        // page 0 give /7/1/dbw after the collect_listview prefix.
        url = BaseConfig.serverUrl + BaseConfig.collect_listview+ "/"+id+"/"+ currentPage +"/dbw";
        return server.executeHttpPost(url, header);
    }

    public static String generateUrl_items_tuisong( int newsType, int currentPage,String data[],String id) throws Exception {

        String url = null;
        if (currentPage <= 0) {
            currentPage = 1;

        }
        ZhangZhen_ server = new ZhangZhen_Impl();
        String header[] = new String[0];

        // No BaseConfig path segment follows serverUrl here, so data[newsType] comes straight
        // after it, with the same index rule as generateUrl_items.
        url = BaseConfig.serverUrl + "/"+data[newsType]+"/"+ currentPage;
        return server.executeHttpPost(url, header);
    }
    /**问答*/
    public static String generateUrl_items_votes(int website_Id) throws Exception {

        String uri = null;
        // The site id gets the same lower bound as page numbers, so a call with 0 requests
        // votes_listview/1.
        if (website_Id <= 0) {
            website_Id = 1;

        }
        ZhangZhen_ server = new ZhangZhen_Impl();
        String header[] = new String[0];

        uri = BaseConfig.serverUrl + BaseConfig.votes_listview+ "/"+ website_Id;
        return server.executeHttpPost(uri, header);
    }
}
