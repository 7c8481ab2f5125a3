/*
 * Mutable bean with a no-argument constructor and a getter and setter for each field; every field
 * stays 0 or null until it is set.
 */
package com.sdk.core.common.lib.net.request.response.model;

/**
 * What the upload server answered for a finished upload: the result code and, on success, the
 * file's key ("url"), its "bpp" and its "icon".
 */
public class UploadResult {
    /**
     * No code is marked as success here; callers decide which codes count as one.
     */
    private int code;
    private String url;
    private String bpp;
    private String icon;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBpp() {
        return bpp;
    }

    public void setBpp(String bpp) {
        this.bpp = bpp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
