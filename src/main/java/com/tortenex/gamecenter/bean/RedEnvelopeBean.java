package com.tortenex.gamecenter.bean;

/**
 * Reply of redenvelope/getredenvelope; no member is read.
 */
public class RedEnvelopeBean {
}
