/*
 * Receives the raw response string or a user-facing error message from ApiRequest; neither method
 * uses the type parameter.
 */
package com.norretia.agent.http;

import com.norretia.agent.http.dto.AbstractRspDto;

public interface HttpCallback<T extends AbstractRspDto> {

    public void onSuccess(String json);
    public void onFailure(String message);
}
