/*
 * Binds cards that owe interest into rows showing the bank with the holder, the card number and
 * the interest amount. A click anywhere on a row calls the shared XYKDJClickListener with the row
 * position read from R.id.tag_first.
 */
package com.lk.zw.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lk.zw.pay.R;
import com.lk.zw.pay.beans.Xinyongkainfo;
import com.lk.zw.pay.wedget.XYKDJClickListener;

import java.util.List;

/**
 * 需要缴纳利息的信用卡，整行带点击，行号在 R.id.tag_first 里
 */
public class CreditCardPayLixiAdapter extends MyBaseAdapter<Xinyongkainfo> {
	private XYKDJClickListener mListener;

	public CreditCardPayLixiAdapter(Context context, List<Xinyongkainfo> list, XYKDJClickListener listener) {
		super(context, list);
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.credit_card_paylixi_item_layout, null);
			viewHolder.tvBankName = (TextView) convertView.findViewById(R.id.tv_creditCard_bankName);
			viewHolder.tvCardNum = (TextView) convertView.findViewById(R.id.tv_creditCard_bankCardNum);
			viewHolder.tvLixi = (TextView) convertView.findViewById(R.id.tv_creditCard_lixi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Xinyongkainfo info = list.get(position);
		// Bank and holder share one TextView, separated by two spaces: bank "A" and holder "B"
		// give "A  B". Interest is shown as given, followed by "元".
		viewHolder.tvBankName.setText(info.getBankName() + "  " + info.getUserName());
		viewHolder.tvCardNum.setText(info.getCardNum());
		viewHolder.tvLixi.setText("利息：" + info.getPoundage() + "元");
		// Set on every bind so that a recycled row reports its current position, not the one it
		// was inflated for.
		convertView.setTag(R.id.tag_first, position);
		convertView.setOnClickListener(mListener);
		return convertView;
	}

	class ViewHolder {
		TextView tvBankName;
		TextView tvCardNum;
		TextView tvLixi;
	}
}
