/*
 * Shared adapter base that keeps the context, the row list and a LayoutInflater built from that
 * context. Subclasses implement only getView and read list by position.
 */
package com.lk.zw.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表 adapter 的基类：list 是显示的数据
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	protected LayoutInflater inflater;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/** 换成新的数据，由调用者 notifyDataSetChanged */
	public void sendSata(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no items.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position itself, so ids change whenever rows move.
		return position;
	}
}
