package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * Platform event list, the reply of t198sdk/activityList.
 */
public class EventsBean {
    private List<EventBean> events;

    public List<EventBean> getEvents() {
        return events;
    }

    /**
     * One event. No member is read yet; the fields belong to EventsAdapter, which shows them.
     */
    public static class EventBean {
    }
}
