package com.tortenex.gamecenter.bean.event;

/**
 * Posted when a login completes.
 */
public class LoginEvent {
}
