/*
 * Holds one entry of the main picture-set listing: id, title, guide image, two counts, a text
 * count and a time string. Fields are public and also have getters and setters, so either route
 * changes the same value.
 */
package cn.veltelix.xmt.dbwnews.pic;

/**
 * 主界面显示内容类
 */
public class PicMainUtil {

	public int id;
	/**
	 * title and guidImg start as empty strings, while textcount and timesj start as null.
	 */
	public String title = ""; // 图片集标题
	public String guidImg = "";
	public int count;
	public String textcount;
	public int viewCount;
	public String timesj;

	public PicMainUtil() {
	}

	/**
	 * timesj is not covered here and stays null until setTimesj is called.
	 */
	public PicMainUtil(int id, String title, String guidImg, int count,
			String textcount, int viewCount) {
		super();
		this.id = id;
		this.title = title;
		this.guidImg = guidImg;
		this.count = count;
		this.textcount = textcount;
		this.viewCount = viewCount;
	}

	public String getTimesj() {
		return timesj;
	}

	public void setTimesj(String timesj) {
		this.timesj = timesj;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGuidImg() {
		return guidImg;
	}

	public void setGuidImg(String guidImg) {
		this.guidImg = guidImg;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTextcount() {
		return textcount;
	}

	public void setTextcount(String textcount) {
		this.textcount = textcount;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
}
