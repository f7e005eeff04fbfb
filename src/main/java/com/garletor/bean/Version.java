/*
 * Read-only update info: the string version, the int versionCode, the update text and URL, and
 * verType. Only versionCode can be compared directly with < or >, and it reads 0 when missing.
 */
package com.garletor.bean;

/**
 * verType is "force" or "recommend".
 */
public class Version {
    private String version;
    private String verType;
    private String updateMessage;
    private String updateUrl;
    private int versionCode;

    public String getVersion() {
        return version;
    }

    public String getVerType() {
        return verType;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
