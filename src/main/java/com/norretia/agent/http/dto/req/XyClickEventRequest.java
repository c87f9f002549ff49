/*
 * A plain holder for the seven string fields of a click event; nothing is checked or defaulted, so
 * any field left unset stays null. The underscored names main_type and sub_type carry into the
 * getters and setters as well, because the field names themselves are what gets sent.
 */
package com.norretia.agent.http.dto.req;

import com.norretia.agent.http.dto.AbstractReqDto;

/**
 * Click event; AbstractReqDto.getFieldValueMap sends every field under its own name.
 */
public class XyClickEventRequest extends AbstractReqDto {
	/**
	 * custom1 and custom2 are free-form slots; no format is enforced here.
	 */
	private String custom1;
	private String custom2;
	private String main_type;
	private String sub_type;
	private String channel;
	private String uid;
	private String logtype;

	public String getCustom1() {
		return custom1;
	}

	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public String getCustom2() {
		return custom2;
	}

	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

	public String getMain_type() {
		return main_type;
	}

	public void setMain_type(String main_type) {
		this.main_type = main_type;
	}

	public String getSub_type() {
		return sub_type;
	}

	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLogtype() {
		return logtype;
	}

	public void setLogtype(String logtype) {
		this.logtype = logtype;
	}
}
