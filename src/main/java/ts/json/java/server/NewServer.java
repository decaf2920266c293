package ts.json.java.server;

import java.util.List;

import ts.json.java.bean.NewsItem;

/**
 * In NewServerImpl, str_id is passed straight to the parser or to getJson_ONE; the XML methods
 * read it as the document text itself.
 */
public interface NewServer {
	List<NewsItem> getWebServiceNewsItem(String str_id) throws Exception;

	List<NewsItem> getWebServiceVotesNewsItem(String str_id) throws Exception;
	/**
	 * 获取搜索新闻
	 */
	List<NewsItem>  getWebServiceNewsItem_search(String str_id,String gjz) throws Exception;

	List<NewsItem>  getWebServiceNewsItem_json(String str_id) throws Exception;
	
	List<NewsItem>  getWebServiceMessage_Column(String str_id) throws Exception;
	
	NewsItem getWebServiceParticular_pic(String str_id) throws Exception;
	
	List<NewsItem>  getPushNewsItem_json(String str_id) throws Exception;
	
	List<NewsItem>  getWebServiceSubject_json(String str_id) throws Exception;
	/**
	 *获取推送新闻
	 */
	List<NewsItem>  getTuiSongNewsItem_json(String str_id) throws Exception;
}
