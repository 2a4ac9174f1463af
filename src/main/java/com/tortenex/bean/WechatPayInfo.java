package com.tortenex.bean;

/**
 * Reply of IApiService.getWechatPayInfo; no member is read.
 */
public class WechatPayInfo {
}
