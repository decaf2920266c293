/*
 * Plain holder for one carousel page's image address and title, with getters and setters only.
 */
package com.ts.rainstorm.view.function;

/**
 * 轮播图的一页：图片地址与标题
 */
public class RS_Rotate_PIC_Function_AdvInfo {
	private String imagesrc;// 图片地址
	private String title;// 标题

	public String getImagesrc() {
		return imagesrc;
	}

	public void setImagesrc(String imagesrc) {
		this.imagesrc = imagesrc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
