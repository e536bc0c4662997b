/*
 * Carries one credit report entry as twenty-three strings, covering its owner's account details,
 * state flags and report sections, and passes it between Android components through Parcelable.
 * writeToParcel writes every field, and CREATOR's createFromParcel reads them back in the
 * identical order, so a copy rebuilt from a parcel holds the same values, including code and
 * message. No field is parsed, checked or derived; each getter and setter only reads or assigns
 * its field.
 */
package com.lk.zw.pay.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ZhengXinListInfo implements Parcelable {

	/**
	 * Carried through the parcel with the rest, unlike in the credit card record bean, where these
	 * two are dropped.
	 */
	private  String code	;
	private  String message	;
	/**
	 * Time is a string, and no format is imposed or checked here.
	 */
	private String time;
	private String uid ;
	private String phone;
	private String realname;
	/**
	 * State fields are held as raw strings; this class gives them no allowed values or meaning.
	 */
	private String regCheckState;
	private String regUserInfoState ;
	private String loginUserName;
	private String state;
	private String id;//征信记录id

	/**
	 * From here down, report sections are kept as whole strings, and null is allowed, since
	 * Parcel.writeString and readString carry null through unchanged.
	 */
	private String idno;
	private String userInfo;
	private String reportInfo;
	private String credit;
	private String creditCardInfo;
	private String compensationInfo;
	private String purchaseLoanInfo;
	private String otherLoanInfo;
	private String guaranteeInfo;
	private String publishRecord;
	private String personalQueryRecord;
	private String providerQueryRecord;

	
	/**
	 * Accessors store and return the given reference as is, with no copy or validation.
	 */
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
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getIdno() {
		return idno;
	}
	public void setIdno(String idno) {
		this.idno = idno;
	}
	public String getRegCheckState() {
		return regCheckState;
	}
	public void setRegCheckState(String regCheckState) {
		this.regCheckState = regCheckState;
	}
	public String getRegUserInfoState() {
		return regUserInfoState;
	}
	public void setRegUserInfoState(String regUserInfoState) {
		this.regUserInfoState = regUserInfoState;
	}
	public String getLoginUserName() {
		return loginUserName;
	}
	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
	public String getReportInfo() {
		return reportInfo;
	}
	public void setReportInfo(String reportInfo) {
		this.reportInfo = reportInfo;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getCreditCardInfo() {
		return creditCardInfo;
	}
	public void setCreditCardInfo(String creditCardInfo) {
		this.creditCardInfo = creditCardInfo;
	}
	public String getCompensationInfo() {
		return compensationInfo;
	}
	public void setCompensationInfo(String compensationInfo) {
		this.compensationInfo = compensationInfo;
	}
	public String getPurchaseLoanInfo() {
		return purchaseLoanInfo;
	}
	public void setPurchaseLoanInfo(String purchaseLoanInfo) {
		this.purchaseLoanInfo = purchaseLoanInfo;
	}
	public String getOtherLoanInfo() {
		return otherLoanInfo;
	}
	public void setOtherLoanInfo(String otherLoanInfo) {
		this.otherLoanInfo = otherLoanInfo;
	}
	public String getGuaranteeInfo() {
		return guaranteeInfo;
	}
	public void setGuaranteeInfo(String guaranteeInfo) {
		this.guaranteeInfo = guaranteeInfo;
	}
	public String getPublishRecord() {
		return publishRecord;
	}
	public void setPublishRecord(String publishRecord) {
		this.publishRecord = publishRecord;
	}
	public String getPersonalQueryRecord() {
		return personalQueryRecord;
	}
	public void setPersonalQueryRecord(String personalQueryRecord) {
		this.personalQueryRecord = personalQueryRecord;
	}
	public String getProviderQueryRecord() {
		return providerQueryRecord;
	}
	public void setProviderQueryRecord(String providerQueryRecord) {
		this.providerQueryRecord = providerQueryRecord;
	}
	

	
	@Override
	public int describeContents() {
		// Zero flags no special contents such as file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Strings are written back to back with no names, so the reader matches them by position
		// only. If, say, phone and uid swapped places here but not in createFromParcel, each value
		// would come back in the other field.
		parcel.writeString(code);
		parcel.writeString(message);
		parcel.writeString(time);
		parcel.writeString(uid);
		parcel.writeString(phone);
		parcel.writeString(realname);
		parcel.writeString(regCheckState);
		parcel.writeString(regUserInfoState);
		parcel.writeString(loginUserName);
		parcel.writeString(state);
		parcel.writeString(id);

		// These are positions twelve to twenty-three, and a new field must be written and read at
		// the same position in both methods.
		parcel.writeString(idno);
		parcel.writeString(userInfo);
		parcel.writeString(reportInfo);
		parcel.writeString(credit);
		parcel.writeString(creditCardInfo);
		parcel.writeString(compensationInfo);
		parcel.writeString(purchaseLoanInfo);
		parcel.writeString(otherLoanInfo);
		parcel.writeString(guaranteeInfo);
		parcel.writeString(publishRecord);
		parcel.writeString(personalQueryRecord);
		parcel.writeString(providerQueryRecord);

	}

	/**
	 * Android rebuilds instances through this field, found by its name CREATOR.
	 */
	public static Parcelable.Creator<ZhengXinListInfo> CREATOR = new Parcelable.Creator<ZhengXinListInfo>() {
		@Override
		public ZhengXinListInfo createFromParcel(Parcel parcel) {
			// Starts from the no-argument constructor and fills fields only through setters, in
			// write order.
			ZhengXinListInfo info = new ZhengXinListInfo();
			info.setCode(parcel.readString());
			info.setMessage(parcel.readString());
			info.setTime(parcel.readString());
			info.setUid(parcel.readString());
			info.setPhone(parcel.readString());
			info.setRealname(parcel.readString());
			info.setRegCheckState(parcel.readString());
			info.setRegUserInfoState(parcel.readString());
			info.setLoginUserName(parcel.readString());
			info.setState(parcel.readString());
			info.setId(parcel.readString());

			// Reads positions twelve onward, mirroring the second write group.
			info.setIdno(parcel.readString());
			info.setUserInfo(parcel.readString());
			info.setReportInfo(parcel.readString());
			info.setCredit(parcel.readString());
			info.setCreditCardInfo(parcel.readString());
			info.setCompensationInfo(parcel.readString());
			info.setPurchaseLoanInfo(parcel.readString());
			info.setOtherLoanInfo(parcel.readString());
			info.setGuaranteeInfo(parcel.readString());
			info.setPublishRecord(parcel.readString());
			info.setPersonalQueryRecord(parcel.readString());
			info.setProviderQueryRecord(parcel.readString());
			// Every field has been set at this point, and any field written as null comes back
			// null.
			return info;
		}

		@Override
		public ZhengXinListInfo[] newArray(int size) {
			return null;
		}
	};

}
