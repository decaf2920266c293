/*
 * Holds the display text for one picture as plain strings: title, discussion count, position in
 * the set, content, image URL, source, user name and publish time. Callers fill it either through
 * the seven-argument constructor plus setters or through setters alone.
 */
package cn.veltelix.xmt.dbwnews.pic;

public class PicImageUtil {

	private String title;// 标题
	private String discussCount;// 讨论人数
	/**
	 * Kept as a string, so any arithmetic on the picture index needs parsing first.
	 */
	private String currentIndex;// 当前图片序数
	private String content;// 内容
	private String picUrl;// 图片路径
	private String laiyuan;//图片来源
	private String userName;//标题用户名
	private String tp_sj;//图片发布时间
	
	public String getTp_sj() {
		return tp_sj;
	}

	public void setTp_sj(String tp_sj) {
		this.tp_sj = tp_sj;
	}

	/**
	 * tp_sj is not a parameter; it stays null until setTp_sj is called.
	 */
	public PicImageUtil(String title, String discussCount, String currentIndex,  
			String content, String picUrl,String laiyuan,String userName) {
		super();
		this.title = title;
		this.discussCount = discussCount;
		this.currentIndex = currentIndex;
		this.content = content;
		this.picUrl = picUrl;
		this.laiyuan = laiyuan;
		this.userName = userName;
	}
	
	/**
	 * Leaves every field null, so readers of an instance built this way must expect nulls.
	 */
	public PicImageUtil() {
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDiscussCount() {
		return discussCount;
	}
	
	public void setDiscussCount(String discussCount) {
		this.discussCount = discussCount;
	}

	

	public String getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(String currentIndex) {
		this.currentIndex = currentIndex;
	}

	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public String getLaiyuan() {
		return laiyuan;
	}

	public void setLaiyuan(String laiyuan) {
		this.laiyuan = laiyuan;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
