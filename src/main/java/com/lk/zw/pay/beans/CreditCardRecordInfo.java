/*
 * Holds one credit card record and passes it between Android components through Parcelable. The
 * record is five strings: the amount paid out, its time, its state, the periods and the repaid
 * amount, plus a code and a message. writeToParcel writes only the five record fields, and CREATOR
 * reads them back in the same order, so code and message are null on any copy rebuilt from a
 * parcel.
 */
package com.lk.zw.pay.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardRecordInfo implements Parcelable {
	
	
	
	
	
	/**
	 * Set and read only through the accessors, and never parcelled.
	 */
	private  String code	;
	private  String message	;
	private String outmoney;
	private String outtime;
	private String outstate ;
	private String periods ;
	private String reimmoney;
	
	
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
	public String getOutmoney() {
		return outmoney;
	}
	public void setOutmoney(String outmoney) {
		this.outmoney = outmoney;
	}
	public String getOuttime() {
		return outtime;
	}
	public void setOuttime(String outtime) {
		this.outtime = outtime;
	}
	public String getOutstate() {
		return outstate;
	}
	public void setOutstate(String outstate) {
		this.outstate = outstate;
	}
	public String getPeriods() {
		return periods;
	}
	public void setPeriods(String periods) {
		this.periods = periods;
	}
	public String getReimmoney() {
		return reimmoney;
	}
	public void setReimmoney(String reimmoney) {
		this.reimmoney = reimmoney;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Written in this fixed order with no tags, so createFromParcel must read in the same
		// order, or values shift into the wrong fields.
		parcel.writeString(outmoney);
		parcel.writeString(outtime);
		parcel.writeString(outstate);
		parcel.writeString(periods);
		parcel.writeString(reimmoney);
	}

	public static Parcelable.Creator<CreditCardRecordInfo> CREATOR = new Parcelable.Creator<CreditCardRecordInfo>() {
		@Override
		public CreditCardRecordInfo createFromParcel(Parcel parcel) {
			CreditCardRecordInfo info = new CreditCardRecordInfo();
			info.setOutmoney(parcel.readString());
			info.setOuttime(parcel.readString());
			info.setOutstate(parcel.readString());
			info.setPeriods(parcel.readString());
			info.setReimmoney(parcel.readString());
			return info;
		}

		@Override
		public CreditCardRecordInfo[] newArray(int size) {
			return null;
		}
	};
	
}
