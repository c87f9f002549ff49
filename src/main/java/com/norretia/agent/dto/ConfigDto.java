/*
 * Holds device description strings and one content string, set and read only through plain getters
 * and setters, with no shared state and no required call order.
 */
package com.norretia.agent.dto;

/**
 * Plain holder of the device fields and content of the daily statistics. Every field is a string,
 * and none is validated or defaulted, so unset fields stay null.
 */
public class ConfigDto {
    private String os;
    private String terminal;
    private String osVersion;
    private String resolution;
    private String sdkVersion;
    private String netType;
    private String model;
    /**
     * Field names differ from the request keys built in ApiRequest.getDeviceParams (for example
     * manufacturer versus "mfr", deviceId versus "did"), so the two cannot be mapped onto each
     * other by name.
     */
    private String manufacturer;
  private String deviceId;
  /**
   * Only field that does not describe the device; whatever string is set is kept as given.
   */
  private String content;

  /**
   * Declared apart from the other device fields but handled the same way, through its own getter
   * and setter.
   */
  private String carrier;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
