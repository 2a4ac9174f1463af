package com.tortenex.gamecenter.bean.event;

/**
 * Posted when the user's coin balance changes.
 */
public class QxzCoinChangedEvent {
}
