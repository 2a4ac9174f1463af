package com.tortenex.gamecenter.bean;

/**
 * Reply of t198sdk/inviteSuccess; no member is read.
 */
public class InviteSuccessBean {
}
