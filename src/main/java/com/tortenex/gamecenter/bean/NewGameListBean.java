package com.tortenex.gamecenter.bean;

/**
 * Element of the t200sdk/getNewGameList reply; no member is read.
 */
public class NewGameListBean {
}
