/*
 * Lists credit-report records, one row per person, showing a name, a masked ID number, a
 * registration state and a report state. getView inflates a row once and caches its views in a
 * ViewHolder on the view's tag; later calls reuse the holder and rebind it from the record at the
 * position. The link text depends on registration, and the link's position tag lets the shared
 * click listener find the record.
 */
package com.lk.zw.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lk.zw.pay.R;
import com.lk.zw.pay.beans.ZhengXinListInfo;
import com.lk.zw.pay.wedget.MyLongClickListener;
import com.lk.zw.pay.wedget.XYKDJClickListener;

import java.util.List;

public class ZhengXinAdapter extends MyBaseAdapter<ZhengXinListInfo>{
	private XYKDJClickListener mListener;
	MyLongClickListener mLongClickLitener;
	public ZhengXinAdapter(Context context, List<ZhengXinListInfo> list,XYKDJClickListener listener) {
		super(context, list);
		mListener = listener;
	}

	/**
	 * Replaces the list reference only; this method does not redraw the rows.
	 */
	public void sendSata(List<ZhengXinListInfo> list){
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zhengxin_list_item_layout,null);
			viewHolder.rl_CreditCard = (RelativeLayout) convertView.findViewById(R.id.rl_credit_card);
			viewHolder.rl_AddzhengJian = (RelativeLayout) convertView.findViewById(R.id.rl_addzhengjian);
			viewHolder.rl_SelectReport = (RelativeLayout) convertView.findViewById(R.id.rl_selectReport);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_creditCard_userName);
			viewHolder.tvCardNum = (TextView) convertView.findViewById(R.id.tv_creditCard_bankCardNum);
			viewHolder.tvRegUserInfoState = (TextView) convertView.findViewById(R.id.tv_zhengxinregUserInfostate);
			viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_zhengxinstate);
			viewHolder.rlToSeeInfo = (TextView) convertView.findViewById(R.id.rl_creditCard_toInfo);
			viewHolder.rlSelectReport = (TextView) convertView.findViewById(R.id.rl_zx_selectreport);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ZhengXinListInfo zhengInfo = list.get(position);
		// A null record skips all binding, so a recycled row keeps whatever the previous record
		// wrote into it.
		if(zhengInfo != null){
			// The ID number below must be non-null and at least ten characters long, or substring
			// throws.
			viewHolder.tvUserName.setText("用户姓名："+zhengInfo.getRealname());
			// 身份证号只显示前10位
			viewHolder.tvCardNum.setText("身份证号："+zhengInfo.getIdno().substring(0,10)+"****"+" ****");
			
			// The registration state and, once registered, the report state must be non-null. Any
			// report state other than ok or no reads as awaiting review, in the row's own colour.
			viewHolder.tvState.setTextColor(viewHolder.tvRegUserInfoState.getTextColors());
			// For example, a registered record with state no shows the orange poor-credit message,
			// while any code other than ok or no falls to awaiting review. The colour reset above
			// keeps a recycled green or orange row from leaking into those branches.
			if(zhengInfo.getRegUserInfoState().equals("ok")){
				viewHolder.rlToSeeInfo.setText("身份验证>>");
				viewHolder.tvRegUserInfoState.setText("用户状态：已注册成功");
				String state = zhengInfo.getState();
				if(state.equals("ok")){
					viewHolder.tvState.setTextColor(Color.parseColor("#00ff99"));
					viewHolder.tvState.setText("征信状态：个人征信良好，可予以提额贷款等操作。");
				}else if(state.equals("no")){
					viewHolder.tvState.setTextColor(Color.parseColor("#ff5a00"));
					viewHolder.tvState.setText("征信状态：个人征信差，不可予以提额贷款等操作。");
				}else{
					viewHolder.tvState.setText("征信状态：等待平台审核。");
				}
		  }else{
		  		viewHolder.rlToSeeInfo.setText("继续注册>>");
				viewHolder.tvRegUserInfoState.setText("用户状态：未注册成功");
				viewHolder.tvState.setText("征信状态：请注册后查询。");
			}
		  /**查询状态*/
		  viewHolder.rl_SelectReport.setVisibility(View.GONE);
		  
			// The listener and position tag are rebound on each call so a recycled row reports the
			// position it now shows.
			viewHolder.rlToSeeInfo.setOnClickListener(mListener);
			viewHolder.rlToSeeInfo.setTag(R.id.tag_first, position);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout rl_CreditCard;
		RelativeLayout rl_AddzhengJian;
		RelativeLayout rl_SelectReport;
		TextView tvUserName;
		TextView tvCardNum;
		TextView tvRegUserInfoState;
		TextView tvState;
		TextView rlToSeeInfo;
		TextView rlSelectReport;
	}

}
