package com.elrotix.android.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrotix.android.KActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is made from its item's @KLink layout and filled from the item's @KLink fields.
 */
public class KBaseAdpter<T> extends BaseAdapter {

	private final List<T> list = new ArrayList<T>();

	public void add(List<T> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 复用同一布局的行, 只重新填充
		if (convertView != null) {
			KActivity.fillView(convertView, list.get(position));
			return convertView;
		}
		return KActivity.create(list.get(position));
	}
}
