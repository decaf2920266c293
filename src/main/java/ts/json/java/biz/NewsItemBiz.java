/*
 * Fetches news lists for several cases. Each method builds a request with URLUtil and parses the
 * reply with one shared NewServer instance. The fetching methods turn any exception into a
 * CommonException that keeps only the message; the cause and stack trace are dropped.
 */
package ts.json.java.biz;

import java.util.List;

import android.content.Context;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.subitem.dao.NewsItemDao;

import ts.json.java.bean.CommonException;
import ts.json.java.bean.NewsItem;
import ts.json.java.csdn.URLUtil;
import ts.json.java.server.NewServer;
import ts.json.java.server.impl.NewServerImpl;

/**
 * 新闻业务：用 URLUtil 取服务器数据，交给 NewServerImpl 解析。
 * 调用方的 newsType 从 1 开始，URLUtil 的栏目数组从 0 开始，所以传 newsType-1。
 * 不返回 null，失败一律抛 CommonException。
 */
public class NewsItemBiz {
	private NewServer newServer = new NewServerImpl();

	/** 新闻列表，带着栏目 id（ids[newsType-1]），NewsItemDao 按它缓存 */
	public List<NewsItem> getNewsItems(int newsType, int currentPage, String[] ids, Context context)
			throws CommonException {
		try {
			// newsType 3 uses index 2, both for the URL and for the channel id ids[2] below. A
			// newsType of 0 makes ids[newsType - 1] throw inside the try, and that surfaces as a
			// CommonException.
			String json = URLUtil.generateUrl_items(newsType - 1, currentPage, ids);
			// The parsed list comes back wrapped in NewsItemDao.ChannelItems together with its
			// channel id.
			return new NewsItemDao.ChannelItems(ids[newsType - 1], newServer.getWebServiceNewsItem_json(json));
		} catch (Exception e) {
			// e.getMessage() may be null, in which case the CommonException has no message.
			throw new CommonException(e.getMessage());
		}
	}

	/** 缓存：该栏目（ids[newsType-1]）上次刷新存下的新闻 */
	public List<NewsItem> getNewsItemshc(int newsType, String[] ids) throws CommonException {
		return NewsItemDao.list(ids[newsType - 1]);
	}

	public List<NewsItem> getNewsItems_search(int newsType, int currentPage, String[] ids, String gjz)
			throws CommonException {
		try {
			// The keyword gjz is used twice: once in the URL and once passed to the parser.
			return newServer.getWebServiceNewsItem_search(
					URLUtil.generateUrl_items_search(newsType - 1, currentPage, ids, gjz), gjz);
		} catch (Exception e) {
			throw new CommonException(e.getMessage());
		}
	}

	public List<NewsItem> getNewsItems_collect(int newsType, int currentPage, String[] ids, String id)
			throws CommonException {
		try {
			// Collected items use the plain list parser; search and push each have their own.
			return newServer.getWebServiceNewsItem_json(
					URLUtil.generateUrl_items_collect(newsType - 1, currentPage, ids, id));
		} catch (Exception e) {
			throw new CommonException(e.getMessage());
		}
	}

	public List<NewsItem> getNewsItems_tuisong(int newsType, int currentPage, String[] ids, String id)
			throws CommonException {
		try {
			return newServer.getTuiSongNewsItem_json(
					URLUtil.generateUrl_items_tuisong(newsType - 1, currentPage, ids, id));
		} catch (Exception e) {
			throw new CommonException(e.getMessage());
		}
	}

	/** 专题：serverUrl + subject_url + "/" + 专题id + "/" + 用户id */
	public List<NewsItem> getNewsItems_Subject(String id, String userId) throws CommonException {
		try {
			// Concatenation turns a null userId into the text "null" in the path.
			return newServer.getWebServiceSubject_json(URLUtil.generateUrl_Subject(
					BaseConfig.serverUrl + BaseConfig.subject_url + "/" + id + "/" + userId));
		} catch (Exception e) {
			throw new CommonException(e.getMessage());
		}
	}
}
