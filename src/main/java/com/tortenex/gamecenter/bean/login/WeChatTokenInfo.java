/*
 * Holds the access_token and openid of WeChat's OAuth access-token reply. The field names match
 * the keys of that reply.
 */
package com.tortenex.gamecenter.bean.login;

/**
 * WeChat sns/oauth2/access_token reply.
 */
public class WeChatTokenInfo {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
