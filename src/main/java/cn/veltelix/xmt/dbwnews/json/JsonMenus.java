/*
 * Menu entry with an id, a url and a list of child entries of the same type, so menus can nest to
 * any depth.
 */
package cn.veltelix.xmt.dbwnews.json;

import java.util.List;

/**
 * 菜单项：id、url 与子菜单
 */
public class JsonMenus {
	private String id;
	private String url;
	private List<JsonMenus> jm;// 子菜单

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setJm(List<JsonMenus> jm) {
		this.jm = jm;
	}
}
