/*
 * Mutable bean for one news entry, used for list rows, carousels, topics and galleries; xtype says
 * which kind an item is. Plain fields are filled through setters. The three lists start empty and
 * can be filled in place through their getters or replaced whole. l_NewsItem and ztl_NewsItem hold
 * further NewsItem objects, so a topic or carousel item holds its own child items.
 */
package ts.json.java.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条新闻（列表行、轮播图、专题、图集都用它）。列表字段初始为空列表，不为 null。
 */
public class NewsItem {
	private String id;
	private String title;
	private String imgLink;// 图片地址
	private String date;// 来源 | 时间
	private String content;
	private String source;
	private String collect;// 是否已收藏
	private String count;// 图片数
	private String pushID;// 推送id
	private int newsType;// 栏目号（专题里为子条目类型）
	private int xtype;// 行类型：1文字 2图集 3视频 4专题 100轮播
	private int shoucang;// 专题是否已收藏
	/**
	 * Boxed, so it can be null as well as a resource id; it stays null until set.
	 */
	private Integer r_pic;// 图片资源（可为 null）
	/**
	 * Getters hand out this list itself, so adding to what getListimgLink returns changes this
	 * item.
	 */
	private List<String> listimgLink = new ArrayList<String>();// 多张图片地址
	private List<NewsItem> l_NewsItem = new ArrayList<NewsItem>();// 图集的图片、专题的新闻
	private List<NewsItem> ztl_NewsItem = new ArrayList<NewsItem>();// 轮播子条目、专题栏目

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setPushID(String pushID) {
		this.pushID = pushID;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public int getXtype() {
		return xtype;
	}

	public void setXtype(int xtype) {
		this.xtype = xtype;
	}

	public void setShoucang(int shoucang) {
		this.shoucang = shoucang;
	}

	public void setR_pic(Integer r_pic) {
		this.r_pic = r_pic;
	}

	public List<String> getListimgLink() {
		return listimgLink;
	}

	/**
	 * Keeps the passed list itself, so later changes by the caller show here, and a null is stored
	 * as is.
	 */
	public void setListimgLink(List<String> listimgLink) {
		this.listimgLink = listimgLink;
	}

	public List<NewsItem> getL_NewsItem() {
		return l_NewsItem;
	}

	public void setL_NewsItem(List<NewsItem> l_NewsItem) {
		this.l_NewsItem = l_NewsItem;
	}

	public List<NewsItem> getZtl_NewsItem() {
		return ztl_NewsItem;
	}

	public void setZtl_NewsItem(List<NewsItem> ztl_NewsItem) {
		this.ztl_NewsItem = ztl_NewsItem;
	}
}
