package com.tortenex.gamecenter.bean.event;

/**
 * Posted on logout, so the message badge and the mine page refresh.
 */
public class MsgStatusChangeEvent {
}
