/*
 * Binds Xinyongkainfo cards into rows that show the bank, card number, holder and credit limit.
 * Two sub-views in each row share one XYKDJClickListener, and the whole row gets a
 * MyLongClickListener. All three store the row position under R.id.tag_first, so the listeners can
 * find the card by index in the caller's list.
 */
package com.lk.zw.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lk.zw.pay.R;
import com.lk.zw.pay.beans.Xinyongkainfo;
import com.lk.zw.pay.wedget.MyLongClickListener;
import com.lk.zw.pay.wedget.XYKDJClickListener;

import java.util.List;

/**
 * 付款管理的信用卡：两个入口带点击，整行带长按，行号都在 R.id.tag_first 里
 */
public class CreditCardManagerAdapter extends MyBaseAdapter<Xinyongkainfo> {
	private XYKDJClickListener mListener;
	private MyLongClickListener mLongClickListener;

	public CreditCardManagerAdapter(Context context, List<Xinyongkainfo> list, XYKDJClickListener listener,
			MyLongClickListener longClickListener) {
		super(context, list);
		mListener = listener;
		mLongClickListener = longClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is given, and its views are cached in a
		// ViewHolder stored as the plain tag. R.id.tag_first is a separate keyed slot, so storing
		// the position does not replace the holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.credit_card_manager_item_layout, null);
			viewHolder.tvBankName = (TextView) convertView.findViewById(R.id.tv_creditCard_bankName);
			viewHolder.tvCardNum = (TextView) convertView.findViewById(R.id.tv_creditCard_bankCardNum);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_creditCard_userName);
			viewHolder.tvBankMoney = (TextView) convertView.findViewById(R.id.tv_creditCard_bankMoney);
			viewHolder.toInfo = convertView.findViewById(R.id.rl_creditCard_toInfo);
			viewHolder.toInfo1 = convertView.findViewById(R.id.rl_creditCard_toInfo1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Xinyongkainfo info = list.get(position);
		viewHolder.tvBankName.setText(info.getBankName());
		viewHolder.tvCardNum.setText(info.getCardNum());
		viewHolder.tvUserName.setText(info.getUserName());
		viewHolder.tvBankMoney.setText("额度：" + info.getBankmoney() + "元");
		// Tags and listeners are set on every bind, not only on inflation, because a recycled row
		// must report its new position. For example, a view built for row 0 and reused for row 7
		// would otherwise still report 0.
		viewHolder.toInfo.setTag(R.id.tag_first, position);
		viewHolder.toInfo.setOnClickListener(mListener);
		viewHolder.toInfo1.setTag(R.id.tag_first, position);
		viewHolder.toInfo1.setOnClickListener(mListener);
		convertView.setTag(R.id.tag_first, position);
		convertView.setOnLongClickListener(mLongClickListener);
		return convertView;
	}

	class ViewHolder {
		TextView tvBankName;
		TextView tvCardNum;
		TextView tvUserName;
		TextView tvBankMoney;
		View toInfo;
		View toInfo1;
	}
}
