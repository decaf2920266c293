/*
 * Base for adapters that wrap another BaseAdapter. Every adapter call goes on to the wrapped one,
 * so a subclass overrides only what it changes. Observers register on the wrapped adapter and
 * notify calls go to it, so a change notified at any layer reaches the ListView. Decorators can be
 * nested, and setListView is passed down the chain so every layer sees the same list.
 */
package com.ts.rainstorm.view.anim.listview.swipe;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 装饰一个BaseAdapter：所有方法都交给被装饰的适配器（包括数据观察者和notify），子类只改自己关心的部分。
 * setListView 会继续传给里层的装饰器。
 */
public abstract class RS_BaseAdapterDecorator extends BaseAdapter {

	/**
	 * Fixed for the decorator's whole life.
	 */
	protected final BaseAdapter mDecoratedBaseAdapter;
	/**
	 * Stays null until setListView is called.
	 */
	protected ListView mListView;

	public RS_BaseAdapterDecorator(BaseAdapter baseAdapter) {
		mDecoratedBaseAdapter = baseAdapter;
	}

	public void setListView(ListView listView) {
		mListView = listView;
		// Only decorator layers are told; a plain adapter at the bottom ends the chain.
		if (mDecoratedBaseAdapter instanceof RS_BaseAdapterDecorator) {
			((RS_BaseAdapterDecorator) mDecoratedBaseAdapter)
					.setListView(listView);
		}
	}

	@Override
	public int getCount() {
		return mDecoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDecoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDecoratedBaseAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mDecoratedBaseAdapter.getView(position, convertView, parent);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mDecoratedBaseAdapter.areAllItemsEnabled();
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return mDecoratedBaseAdapter.getDropDownView(position, convertView,
				parent);
	}

	@Override
	public int getItemViewType(int position) {
		return mDecoratedBaseAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mDecoratedBaseAdapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return mDecoratedBaseAdapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return mDecoratedBaseAdapter.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return mDecoratedBaseAdapter.isEnabled(position);
	}

	@Override
	public void notifyDataSetChanged() {
		// The observers this decorator registered live on the wrapped adapter, so notifying it
		// reaches the ListView.
		mDecoratedBaseAdapter.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		mDecoratedBaseAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// This object's own observer list stays empty, which is why the notify calls must be
		// forwarded as well.
		mDecoratedBaseAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
	}

}
