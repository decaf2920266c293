/*
 * Stand-in for the pull-to-refresh XListView (me.maxwin.view), which no registry serves: the
 * listener XListView calls when a refresh starts (startRefresh, or a pull on the header).
 */
package me.maxwin.view;

public interface IXListViewRefreshListener {
	public void onRefresh();
}
