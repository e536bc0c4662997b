/*
 * Carries one credit card's data as strings, from holder and bank details to bill, repayment and
 * interest amounts, and passes it between screens as a Parcelable. The list adapters read the
 * bank, number, holder, limit and interest. The repayment detail screen also reads the bill and
 * repayment fields. writeToParcel and CREATOR walk the same 22 fields in the same order, and that
 * shared order alone keeps each value in its own field after a trip through a Parcel.
 */
package com.lk.zw.pay.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信用卡：列表解析后放进 Intent 的 "info" 传给下一个界面
 */
public class Xinyongkainfo implements Parcelable {
	/**
	 * code and message sit beside the card fields and travel through the Parcel like any other
	 * field.
	 */
	private String code;
	private String message;
	private String userName;
	private String cardNum;
	private String imgUrl;
	private String type;
	private String bankName;
	private String bankmoney;
	private String billmoney;
	private String refundTime;
	private String id;
	private String recordId;
	private String bankCode;
	private String idCardNum;
	private String phoneNum;
	private String address;
	private String refundDay;
	private String cardCode;
	private String reimmoney;
	private String poundage;
	private String billtime;
	private String reimtime;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	/**
	 * imgUrl, type, refundTime, bankCode, idCardNum, phoneNum, address, refundDay and cardCode
	 * have setters only. Their values are still written to and read from the Parcel.
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	/**
	 * The credit limit. CreditCardManagerAdapter shows it as "额度：" followed by this string and
	 * "元".
	 */
	public String getBankmoney() {
		return bankmoney;
	}
	public void setBankmoney(String bankmoney) {
		this.bankmoney = bankmoney;
	}
	public String getBillmoney() {
		return billmoney;
	}
	public void setBillmoney(String billmoney) {
		this.billmoney = billmoney;
	}
	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setRefundDay(String refundDay) {
		this.refundDay = refundDay;
	}
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	public String getReimmoney() {
		return reimmoney;
	}
	public void setReimmoney(String reimmoney) {
		this.reimmoney = reimmoney;
	}
	/**
	 * The interest amount. Both the interest list row and the repayment detail screen show it
	 * followed by "元".
	 */
	public String getPoundage() {
		return poundage;
	}
	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}
	public String getBilltime() {
		return billtime;
	}
	public void setBilltime(String billtime) {
		this.billtime = billtime;
	}
	public String getReimtime() {
		return reimtime;
	}
	public void setReimtime(String reimtime) {
		this.reimtime = reimtime;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Each field is written as a nullable string, and Parcel.readString gives null back for a null
	 * written value, so nulls survive the round trip.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// A new field needs its write and its read at the same index in both lists. Inserting only
		// a write before poundage, for example, would make setPoundage receive the new value and
		// setBilltime receive the old poundage.
		parcel.writeString(code);
		parcel.writeString(message);
		parcel.writeString(userName);
		parcel.writeString(cardNum);
		parcel.writeString(imgUrl);
		parcel.writeString(type);
		parcel.writeString(bankName);
		parcel.writeString(bankmoney);
		parcel.writeString(billmoney);
		parcel.writeString(refundTime);
		parcel.writeString(id);
		parcel.writeString(recordId);
		parcel.writeString(bankCode);
		parcel.writeString(idCardNum);
		parcel.writeString(phoneNum);
		parcel.writeString(address);
		parcel.writeString(refundDay);
		parcel.writeString(cardCode);
		parcel.writeString(reimmoney);
		parcel.writeString(poundage);
		parcel.writeString(billtime);
		parcel.writeString(reimtime);
	}

	public static final Parcelable.Creator<Xinyongkainfo> CREATOR = new Parcelable.Creator<Xinyongkainfo>() {
		@Override
		public Xinyongkainfo createFromParcel(Parcel parcel) {
			Xinyongkainfo info = new Xinyongkainfo();
			// 读取顺序与 writeToParcel 的写入顺序一致
			info.setCode(parcel.readString());
			info.setMessage(parcel.readString());
			info.setUserName(parcel.readString());
			info.setCardNum(parcel.readString());
			info.setImgUrl(parcel.readString());
			info.setType(parcel.readString());
			info.setBankName(parcel.readString());
			info.setBankmoney(parcel.readString());
			info.setBillmoney(parcel.readString());
			info.setRefundTime(parcel.readString());
			info.setId(parcel.readString());
			info.setRecordId(parcel.readString());
			info.setBankCode(parcel.readString());
			info.setIdCardNum(parcel.readString());
			info.setPhoneNum(parcel.readString());
			info.setAddress(parcel.readString());
			info.setRefundDay(parcel.readString());
			info.setCardCode(parcel.readString());
			info.setReimmoney(parcel.readString());
			info.setPoundage(parcel.readString());
			info.setBilltime(parcel.readString());
			info.setReimtime(parcel.readString());
			return info;
		}

		@Override
		public Xinyongkainfo[] newArray(int size) {
			// Lets the platform create typed arrays of this class, for example when it reads back
			// a Parcelable array.
			return new Xinyongkainfo[size];
		}
	};
}
