package cn.veltelix.xmt.dbwnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import ts.json.java.bean.NewsItem;

/** Looks at and works the XListView news lists the way a user does, for the list screen tests. */
public class ListScreens {
	/** The list of the page the pager shows. */
	public static ListView shownList(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return (ListView) pager.getChildAt(i).findViewById(R.id.id_xlistView);
		throw new AssertionError("no page shown");
	}

	/** The list of the page the pager shows, once it has had its first refresh. */
	public static ListView loadedPage(ViewPager pager) throws InterruptedException {
		Screens.until(() -> pager.getChildCount() > 0);
		ListView list = shownList(pager);
		loaded(list);
		return list;
	}

	/** The app's own adapter under XListView's header and footer. */
	public static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Taps data row {@code row} (the header is list position 0) and returns the screen it started. */
	public static Intent tap(Activity a, ListView list, int row) {
		View v = list.getAdapter().getView(row + 1, null, list);
		list.performItemClick(v, row + 1, row + 1);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the first data row of type {@code xtype} from row {@code from} on: it must open {@code screen} with that row's id. */
	public static void tapFirstOfType(Activity a, ListView list, int from, int xtype, Class<?> screen) {
		ListAdapter rows = rows(list);
		int row = from;
		while (((NewsItem) rows.getItem(row)).getXtype() != xtype)
			row++;
		Intent next = tap(a, list, row);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(((NewsItem) rows.getItem(row)).getId(), next.getStringExtra("id"));
	}

	/** Waits until the list's refresh is over and it shows rows. */
	public static void loaded(ListView list) throws InterruptedException {
		refreshOver(list);
		Screens.until(() -> rows(list).getCount() > 0);
	}

	/** Taps the "more" footer and waits until rows are added. */
	public static void loadMore(ListView list) throws InterruptedException {
		int before = rows(list).getCount();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		Screens.until(() -> rows(list).getCount() > before);
	}

	/** Waits until the list's refresh is over (its header says 下拉刷新 again). */
	public static void refreshOver(ListView list) throws InterruptedException {
		TextView hint = list.findViewById(R.id.xlistview_header_hint_textview);
		String normal = list.getContext().getString(R.string.xlistview_header_hint_normal);
		Screens.until(() -> normal.equals(hint.getText().toString()));
	}

	/** Swipes the list's page down as a user does and waits until its spinner stops. */
	public static void swipeRefresh(ListView list) throws InterruptedException {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
		swipe.setRefreshing(true);
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
		Screens.until(() -> !swipe.isRefreshing());
	}
}
