/*
 * Binds RecordListInfo entries into rows showing the time, the card number and the old and current
 * limits, each after a label. These rows have no listeners.
 */
package com.lk.zw.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lk.zw.pay.R;
import com.lk.zw.pay.beans.RecordListInfo;

import java.util.List;

/**
 * 提额记录：时间、卡号、提额前和当前的额度
 */
public class RecordListAdapter extends MyBaseAdapter<RecordListInfo> {

	public RecordListAdapter(Context context, List<RecordListInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is given, and its four TextViews are cached
		// in a ViewHolder tag. Recycled rows reuse the holder and only get new text.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recordlist_item_layout, null);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_record_time);
			viewHolder.tvCardNum = (TextView) convertView.findViewById(R.id.tv_record_cardnum);
			viewHolder.tvOldRecord = (TextView) convertView.findViewById(R.id.tv_record_old);
			viewHolder.tvCurrentRecord = (TextView) convertView.findViewById(R.id.tv_record_current);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RecordListInfo info = list.get(position);
		viewHolder.tvTime.setText(info.getTime());
		// Values appear exactly as stored. A null field prints as "null" after its label, for
		// example "卡号：null".
		viewHolder.tvCardNum.setText("卡号：" + info.getCardnum());
		viewHolder.tvOldRecord.setText("原额度：" + info.getOldRecord());
		viewHolder.tvCurrentRecord.setText("当前额度：" + info.getCurrentRecord());
		return convertView;
	}

	class ViewHolder {
		TextView tvTime;
		TextView tvCardNum;
		TextView tvOldRecord;
		TextView tvCurrentRecord;
	}
}
