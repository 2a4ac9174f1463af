package com.tortenex.gamecenter.bean;

/**
 * Reply of mgc/isvoucher; no member is read.
 */
public class VoucherBean {
}
