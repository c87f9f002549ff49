package com.norretia.agent.dto;

/**
 * One log type's success and failure counts in ResponseDto's item list; every field may be null.
 */
public class ItemDto {

    private String logType;
    private String success;
    private String failure;

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }
}
