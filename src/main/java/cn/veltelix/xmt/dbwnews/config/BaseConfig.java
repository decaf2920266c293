/*
 * Holds the app's global static settings: the server base address and addresses built from it,
 * interface paths, cache file and directory names, and three groups of index-matched arrays for
 * news channels, information channels and service entries. All values are computed once when the
 * class loads. Built values such as html_serverUrl, news_pushUrl, sharepic, yan_redirect, PATH1
 * and user_headpic keep those values even if serverUrl or the storage path changes later.
 */
package cn.veltelix.xmt.dbwnews.config;

import android.os.Environment;

import cn.veltelix.xmt.dbwnews.R;

/**
 * 全局配置：服务器地址、接口路径、缓存文件名与栏目表。
 * 服务器地址取自系统属性 dbwnews.server，缺省为本机的新闻服务器（stubs/server）。
 * 接口路径以 "/" 开头，直接拼在 serverUrl 之后。
 */
public class BaseConfig {
	// 服务器
	public static String serverUrl = System.getProperty("dbwnews.server", "http://127.0.0.1:8087");
	/**
	 * For a server address S this is S + "/html", and M_html_serverUrl is S + "/m_html".
	 */
	public static String html_serverUrl = serverUrl + "/html";
	public static String M_html_serverUrl = serverUrl + "/m_html";

	// 接口
	public static String only_url = "/only_url";
	public static String zxlanmuBanben = "/zxlanmuBanben";
	public static String zxlanmuurl = "/zxlanmuurl";
	public static String dbwnews_url = "/dbwnews_url";
	public static String dbwNew_m = "/dbwNew_m";
	public static String search_listview = "/search_listview";
	public static String collect_listview = "/collect_listview";
	public static String votes_listview = "/votes_listview";
	public static String subject_url = "/subject";
	public static String search = "/search";
	public static String newsdetail = "/newsdetail";
	public static String scJieKou = "/scJieKou";
	public static String news_enshrine = "/news_enshrine";
	public static String pictures_DetailUrl = "/pictures_DetailUrl";
	public static String dbw_login = "/dbw_login";
	public static String user_login = "/user_login";
	public static String user_feedback = "/user_feedback";
	public static String appVersionUrl = "/appVersionUrl";
	public static String appnews_ding_cai = "/appnews_ding_cai";
	/**
	 * Unlike the paths above, this and sharepic already include serverUrl; sharepic ends in a
	 * slash so a file name can be appended directly.
	 */
	public static String news_pushUrl = serverUrl + "/news_pushUrl";
	public static String sharepic = serverUrl + "/sharepic/";

	// 服务页
	public static String html_weizhangchaxun = "weizhangchaxun";
	/**
	 * Only this service page carries the html_serverUrl prefix; the other html_ entries here are
	 * bare names.
	 */
	public static String html_hangban = html_serverUrl + "/hangban";
	public static String html_tianqi = "html_tianqi";
	public static String html_PM25 = "html_PM25";

	// 畅言
	public static String yan_id = "dbwnews";
	public static String yan_key = "dbwnews";
	public static String yan_redirect = serverUrl;

	// 缓存：PATH 在运行时设定，以下文件与目录均相对于 PATH
	public static String PATH = "";
	/**
	 * Unlike the cache files, which sit below PATH, PATH1 is a fixed directory under external
	 * storage read once at class load, and user_headpic lives in it.
	 */
	public static String PATH1 = Environment.getExternalStorageDirectory().getPath() + "/dbwNews";
	/**
	 * File and directory names begin with "/" so that PATH + zxlanmufile forms a path below PATH.
	 */
	public static String zxlanmufile = "/zxlanmu.xml";
	public static String more_set_xml = "/xml/more_set.xml";
	public static String coverXml = "/xml/cover.xml";
	public static String xmlDic = "/xml";
	public static String coverDic = "/cover";
	public static String tsDic = "/ts";
	public static String news_pic_Dic = "/newspic";
	public static String message_column = "/message_column";
	public static String user_headpic = PATH1 + "/headpic.png";
	/**
	 * The three *_assets_name values are the same file names without the leading slash.
	 */
	public static String news_list_head_txts_xml_assets_name = "zxlanmu.xml";
	public static String more_set_xml_assets_name = "more_set.xml";
	public static String coverXml_assets_name = "cover.xml";
	public static String zxxx = "zxxx";

	// 新闻栏目
	public static String[] NEWS_ID = { "53fc40f1f639ab203850e001", "53fc40f1f639ab203850e002",
			"53fc40f1f639ab203850e003", "53fc40f1f639ab203850e004", "53fc40f1f639ab203850e005",
			"53fc40f1f639ab203850e006" };
	/**
	 * IDs, titles and icons in each group are matched by index, so NEWS_ID, NEWS_TITLES and
	 * NEWS_DRAW each hold six entries and must change together.
	 */
	public static String[] NEWS_TITLES = { "头条", "黑龙江", "国内", "国际", "社会", "娱乐" };
	public static int[] NEWS_DRAW = { R.drawable.l_ico_tt, R.drawable.l_ico_hlj, R.drawable.l_ico_zx,
			R.drawable.l_ico_wt, R.drawable.l_ico_sh, R.drawable.l_ico_pl };

	// 资讯栏目，下标 2 为城市
	public static String[] ZX_ID = { "53fc417bf639ab203850e021", "53fc417bf639ab203850e022",
			"54dd8fee57dab6037036c72c", "53fc417bf639ab203850e024", "53fc417bf639ab203850e025",
			"53fc417bf639ab203850e026", "53fc417bf639ab203850e027", "53fc417bf639ab203850e028" };
	/**
	 * Eight entries, matched by index with ZX_ID and ZX_DRAW.
	 */
	public static String[] ZX_TITLES = { "健康", "旅游", "哈尔滨市", "汽车", "房产", "美食", "教育", "金融" };
	public static int[] ZX_DRAW = { R.drawable.l_ico_jk, R.drawable.l_ico_ly, R.drawable.l_ico_cs,
			R.drawable.l_ico_qc, R.drawable.l_ico_fc, R.drawable.l_ico_ms, R.drawable.l_ico_jy,
			R.drawable.l_ico_jr };

	// 服务
	public static String[] FW_ID = { "001", "002", "003", "004", "005", "006", "007", "008",
			"009", "010", "011" };
	/**
	 * Eleven entries, matched by index with FW_DRAW and with FW_ID, whose values run from "001" to
	 * "011" in the same order.
	 */
	public static String[] FW_TITLES = { "违章查询", "办事指南", "公共交通", "油价查询", "高速路况",
			"发票查询", "长途客车", "天气", "航班信息", "快递查询", "PM2.5" };
	public static int[] FW_DRAW = { R.drawable.l_ico_wzcx, R.drawable.l_ico_bszn,
			R.drawable.l_ico_ggjt, R.drawable.l_ico_yx, R.drawable.l_ico_gslk,
			R.drawable.l_ico_fpcx, R.drawable.l_ico_ctkc, R.drawable.l_ico_weather,
			R.drawable.l_ico_hbxx, R.drawable.l_ico_kdcx, R.drawable.l_ico_pm25 };
}
