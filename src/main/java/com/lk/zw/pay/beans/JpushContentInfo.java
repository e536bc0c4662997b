/*
 * Holds one push notification's code, message, title, content and time as strings, and passes it
 * between components as a Parcelable. writeToParcel writes the five fields in a fixed order, and
 * CREATOR reads them back in that same order through the setters. The two lists must therefore
 * change together.
 */
package com.lk.zw.pay.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条推送通知：标题是内容的前 20 个字
 */
public class JpushContentInfo implements Parcelable {
	private String code;
	private String message;
	private String title;
	private String content;
	private String time;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// A Parcel stores no field names. Swapping two writes here without swapping the matching
		// reads below would put, for example, the title into content.
		parcel.writeString(code);
		parcel.writeString(message);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeString(time);
	}

	public static final Parcelable.Creator<JpushContentInfo> CREATOR = new Parcelable.Creator<JpushContentInfo>() {
		@Override
		public JpushContentInfo createFromParcel(Parcel parcel) {
			JpushContentInfo info = new JpushContentInfo();
			info.setCode(parcel.readString());
			info.setMessage(parcel.readString());
			info.setTitle(parcel.readString());
			info.setContent(parcel.readString());
			info.setTime(parcel.readString());
			return info;
		}

		@Override
		public JpushContentInfo[] newArray(int size) {
			return new JpushContentInfo[size];
		}
	};
}
