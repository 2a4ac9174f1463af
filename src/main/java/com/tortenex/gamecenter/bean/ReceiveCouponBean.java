package com.tortenex.gamecenter.bean;

/**
 * Reply of mgc/getinviteaward; no member is read.
 */
public class ReceiveCouponBean {
}
