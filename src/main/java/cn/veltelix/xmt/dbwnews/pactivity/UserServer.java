package cn.veltelix.xmt.dbwnews.pactivity;

/**
 * User login HTTP call, XML parsing of the user record, and local head image removal.
 */
public interface UserServer {
	

	
	/**
	 * 模拟HTTP POST请求
	 * 
	 * @param urlPath 
	 * @param str 
	 * @return 服务器返回的内容
	 */
	public String executeHttpPost(String urlPath, String[] str)
			throws Exception;
	
	/**
	 * 获取用户信息实体类
	 * @param xml
	 */
	public UserUtil getWebServicePullXmlStringUserUtil(String xml)throws Exception;
	/**
	 *  删除本地文件
	 * 
	 * @param path
	 */
	public void deleteHeadPic(String path) throws Exception; 
}
