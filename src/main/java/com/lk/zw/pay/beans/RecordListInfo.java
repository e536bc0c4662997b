/*
 * Plain holder for one record row: time, card number, old and current limit, plus a code and a
 * message, all strings. RecordListAdapter reads the four display fields.
 */
package com.lk.zw.pay.beans;

/**
 * 提额记录：时间、卡号、提额前和当前的额度
 */
public class RecordListInfo {
	private String code;
	private String message;
	private String time;
	private String oldRecord;
	private String currentRecord;
	private String cardnum;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * message has only a setter, so nothing in this class reads it back.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getOldRecord() {
		return oldRecord;
	}
	public void setOldRecord(String oldRecord) {
		this.oldRecord = oldRecord;
	}
	public String getCurrentRecord() {
		return currentRecord;
	}
	public void setCurrentRecord(String currentRecord) {
		this.currentRecord = currentRecord;
	}
	public String getCardnum() {
		return cardnum;
	}
	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}
}
