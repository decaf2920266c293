/*
 * Stand-in for the pull-to-refresh XListView (me.maxwin.view), which no registry serves: the
 * listener XListView calls when the footer asks for more (a tap on it, or a pull up past it).
 */
package me.maxwin.view;

public interface IXListViewLoadMore {
	public void onLoadMore();
}
