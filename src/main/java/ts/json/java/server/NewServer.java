package ts.json.java.server;

import java.util.List;

import ts.json.java.bean.NewsItem;

/**
 * Each method takes the server's reply text itself (xml or json), which NewServerImpl passes
 * straight to the parser or to getJson_ONE.
 */
public interface NewServer {
	List<NewsItem> getWebServiceNewsItem(String xml) throws Exception;

	List<NewsItem> getWebServiceVotesNewsItem(String xml) throws Exception;
	/**
	 * 获取搜索新闻
	 */
	List<NewsItem>  getWebServiceNewsItem_search(String json,String gjz) throws Exception;

	List<NewsItem>  getWebServiceNewsItem_json(String json) throws Exception;
	
	List<NewsItem>  getWebServiceMessage_Column(String json) throws Exception;
	
	NewsItem getWebServiceParticular_pic(String json) throws Exception;
	
	List<NewsItem>  getPushNewsItem_json(String json) throws Exception;
	
	List<NewsItem>  getWebServiceSubject_json(String json) throws Exception;
	/**
	 *获取推送新闻
	 */
	List<NewsItem>  getTuiSongNewsItem_json(String json) throws Exception;
}
