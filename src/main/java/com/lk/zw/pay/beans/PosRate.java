/*
 * Plain bean for a POS rate holding three strings: its number, description and maximum. Each is
 * set and read through a getter and setter, with no parsing or checks.
 */
package com.lk.zw.pay.beans;

public class PosRate {

	private String rateNo;
	private String rateDesc;
	private String rateMaximun;
	public String getRateNo() {
		return rateNo;
	}
	public void setRateNo(String rateNo) {
		this.rateNo = rateNo;
	}
	public String getRateDesc() {
		return rateDesc;
	}
	public void setRateDesc(String rateDesc) {
		this.rateDesc = rateDesc;
	}
	public String getRateMaximun() {
		return rateMaximun;
	}
	public void setRateMaximun(String rateMaximun) {
		this.rateMaximun = rateMaximun;
	}
}
