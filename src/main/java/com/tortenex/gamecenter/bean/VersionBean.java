package com.tortenex.gamecenter.bean;

/**
 * Latest app version on the server.
 */
public class VersionBean {
    /**
     * Numeric version code, compared with the installed one.
     */
    private String code;
    private String des;
    private String url;

    public String getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }
}
