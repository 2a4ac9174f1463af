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
     * One event, as EventsAdapter shows it; url is the event's web page.
     */
    public static class EventBean {
        private String title;
        private String time;
        private String img;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
