package com.norretia.agent.http.dto;

import java.lang.reflect.Type;

/**
 * Data transfer object of server response.
 */
public abstract class AbstractRspDto {
	/**
	 * Each response type names its list Type here; it may be null.
	 */
	public abstract Type getListType();
}
