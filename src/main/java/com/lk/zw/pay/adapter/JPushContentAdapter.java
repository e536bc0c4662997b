/*
 * Shows push messages as a list of clickable titles. getView builds or reuses a one-text-view row,
 * writes the title indented and followed by an ellipsis, and tags the view with its position so
 * the shared click listener can tell which message was tapped.
 */
package com.lk.zw.pay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lk.zw.pay.R;
import com.lk.zw.pay.beans.JpushContentInfo;
import com.lk.zw.pay.wedget.XYKDJClickListener;

import java.util.List;

public class JPushContentAdapter extends MyBaseAdapter<JpushContentInfo>{
	private XYKDJClickListener mListener;
	
	public JPushContentAdapter(Context context, List<JpushContentInfo> list,XYKDJClickListener listener) {
		super(context, list);
		this.mListener = listener;
	}

	/**
	 * The size is logged here, so a null list throws at this point.
	 */
	public void sendSata(List<JpushContentInfo> list){
		this.list = list;
		Log.i("result", "----------list---------"+list.size());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jpushcontent_item_layout,null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.jpush_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JpushContentInfo jpushListInfo = list.get(position);
		viewHolder.tvTitle.setText("        " + jpushListInfo.getTitle()+"...");
		// The position tag and the listener are set on every bind, not only at inflation, because
		// a recycled view must report the position it now shows.
		viewHolder.tvTitle.setTag(R.id.tag_first, position);
		viewHolder.tvTitle.setOnClickListener(mListener);
		return convertView;
	}
	
	class ViewHolder{
		 TextView tvTitle;
	}

}
