/*
 * A plain holder for two strings, rid and v, which stay null until their setters run; no checks or
 * defaults are applied.
 */
package com.norretia.agent.http.dto.req;

import com.norretia.agent.http.dto.AbstractReqDto;

/**
 * The daily summary of sent events; AbstractReqDto.getFieldValueMap sends rid and v.
 */
public class LogStatisticsRequest extends AbstractReqDto {
	private String rid;
	private String v;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}
}
