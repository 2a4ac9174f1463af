package com.tortenex.gamecenter.bean.login;

import java.io.Serializable;

/**
 * WeChat sns/userinfo reply, passed on in an Intent extra. openid is set from the token reply.
 */
public class WeChatUserInfo implements Serializable {
    private String openid;

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
