/*
 * Binds credit card swipe records to list rows, each showing a period, a loan amount, a swipe
 * time, a swiped amount and a swipe state. getView inflates a row only when no recycled view is
 * given and caches its five text views in a ViewHolder kept as the view's tag. Later calls reuse
 * that holder and rewrite every field from the record at the position. sendSata swaps the list
 * that getView reads.
 */
package com.lk.zw.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lk.zw.pay.R;
import com.lk.zw.pay.beans.CreditCardRecordInfo;
import com.lk.zw.pay.wedget.MyClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CreditCardHistoryAdapter extends MyBaseAdapter<CreditCardRecordInfo>{
	private MyClickListener mListener;
	public CreditCardHistoryAdapter(Context context, List<CreditCardRecordInfo> list,MyClickListener listener) {
		super(context, list);
		mListener = listener;
	}

	/**
	 * Replaces the list reference only, so rows already drawn are not rebuilt by this method.
	 */
	public void sendSata(List<CreditCardRecordInfo> list){
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; otherwise the holder saved in the tag spares those lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.credit_card_history_item_layout,null);
			viewHolder.tvRepayDateNum = (TextView) convertView.findViewById(R.id.tv_creditCard_repayDate);
			viewHolder.tv_daikuanjine = (TextView) convertView.findViewById(R.id.tv_daikuanjine);
			viewHolder.tvShuaKaTime = (TextView) convertView.findViewById(R.id.tv_creditCard_repaydate1);
			viewHolder.tvLeiJiShuachu = (TextView) convertView.findViewById(R.id.tv_creditCard_repaydateAccount1);
			viewHolder.tvXuShuachu = (TextView) convertView.findViewById(R.id.tv_creditCard_repaydateType1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CreditCardRecordInfo cardInfo = list.get(position);
		viewHolder.tvRepayDateNum.setText(cardInfo.getPeriods());
		String strDate = cardInfo.getOuttime();
		Log.i("strDate", strDate);
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// Turns a compact fourteen-digit timestamp into the dashed and coloned form; if
			// parsing fails, the raw string is shown unchanged.
			strDate = format1.format(format2.parse(strDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.tvShuaKaTime.setText(strDate);
		viewHolder.tv_daikuanjine.setText("贷款金额："+cardInfo.getReimmoney());
		viewHolder.tvLeiJiShuachu.setText(cardInfo.getOutmoney());
		/**1--未刷卡 2--已刷出 3--未能刷出 */
		String outstate = cardInfo.getOutstate();
		// The out state must be non-null. Codes are 1 for not swiped, 2 for swiped out and 3 for
		// failed; only code 2 has a colour of its own, the others take the row's.
		viewHolder.tvXuShuachu.setTextColor(viewHolder.tvLeiJiShuachu.getTextColors());
		// The colour reset just above matters because a recycled row may still carry the green set
		// for code 2.
		if(outstate.equals("1")){
			viewHolder.tvXuShuachu.setText("未刷卡");
		}else if(outstate.equals("2")){
			viewHolder.tvXuShuachu.setTextColor(Color.parseColor("#5eb75e"));
			viewHolder.tvXuShuachu.setText("已刷出");
		}else if(outstate.equals("3")){
			viewHolder.tvXuShuachu.setText("未能刷出");
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tvRepayDateNum;
		TextView tv_daikuanjine;
		TextView tvShuaKaTime;
		TextView tvLeiJiShuachu;
		TextView tvXuShuachu;
	}

}
