package com.tortenex.gamecenter.bean.event;

/**
 * Posted when an issue is closed.
 */
public class IssueStateChangeEvent {
}
