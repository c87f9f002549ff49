/*
 * Response type whose getListType returns null, declaring no list element type.
 */
package com.norretia.agent.http.dto.resp;

import com.norretia.agent.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

public class EventResponse extends AbstractRspDto {
	@Override
	public Type getListType() {
		return null;
	}
}
