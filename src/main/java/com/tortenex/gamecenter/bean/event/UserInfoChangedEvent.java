package com.tortenex.gamecenter.bean.event;

/**
 * Posted when the current user's saved info changes.
 */
public class UserInfoChangedEvent {
}
