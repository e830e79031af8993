/*
 * Holds a version-check reply read by Gson: whether a new version is available, the release type,
 * a download url, the version string, the release time, a status and a message. Every value is a
 * String, so newVersionAvailable must be compared as text rather than tested as a boolean.
 */
package com.telrovio.thanhniennews.object;

import com.google.gson.annotations.SerializedName;

public class ObjVersion {
    @SerializedName("newVersionAvailable")
    private String newVersionAvailable;
    @SerializedName("releaseType")
    private String releaseType;
    @SerializedName("url")
    private String url;
    @SerializedName("version")
    private String version;
    /**
     * releasedAt is left unparsed, so its format is whatever the server sends.
     */
    @SerializedName("releasedAt")
    private String releasedAt;
    @SerializedName("status")
    private String status;
    /**
     * The JSON key "msg" maps to releaseMsg through the annotation, so Gson still reads the same
     * key if the field is renamed, but not if the annotation changes.
     */
    @SerializedName("msg")
    private String releaseMsg;

    public String getReleaseMsg() {
        return releaseMsg;
    }

    public void setReleaseMsg(String releaseMsg) {
        this.releaseMsg = releaseMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNewVersionAvailable() {
        return newVersionAvailable;
    }

    public void setNewVersionAvailable(String newVersionAvailable) {
        this.newVersionAvailable = newVersionAvailable;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleasedAt() {
        return releasedAt;
    }

    public void setReleasedAt(String releasedAt) {
        this.releasedAt = releasedAt;
    }


}
