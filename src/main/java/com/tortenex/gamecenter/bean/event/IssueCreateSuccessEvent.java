package com.tortenex.gamecenter.bean.event;

/**
 * Posted when a new customer-service issue is submitted.
 */
public class IssueCreateSuccessEvent {
}
