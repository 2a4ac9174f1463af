package com.tortenex.gamecenter.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Click events reported to Umeng analytics. Plain events pass their id through; the others
 * carry where the click came from or what was clicked as event attributes.
 */
public class UmengEventUtil {

    private static final String EVENT_RECHARGE = "APP_CLICK_EVENT_RECHARGE";
    private static final String EVENT_SLIDESHOW = "APP_CLICK_EVENT_SLIDESHOW";
    private static final String EVENT_H5_SLIDESHOW = "APP_CLICK_EVENT_H5_SLIDESHOW";
    private static final String EVENT_SEARCH = "APP_CLICK_EVENT_SEARCH";
    private static final String EVENT_H5_SEARCH = "APP_CLICK_EVENT_H5_SEARCH";
    private static final String EVENT_MY_MESSAGE = "APP_CLICK_EVENT_MY_MESSAGE";

    private UmengEventUtil() {
    }

    /**
     * Called once by the main screen. The agent reads its app key and channel from the manifest
     * meta-data (UMENG_APPKEY, UMENG_CHANNEL) itself, so there is nothing to configure here.
     */
    public static void init(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * @param from the screen holding the recharge button, e.g. "首页"
     */
    public static void onRechargeClick(Context context, String from) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("from", from);
        MobclickAgent.onEvent(context, EVENT_RECHARGE, attributes);
    }

    public static void onSlideshowClick(Context context, String title, String url) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("title", title);
        attributes.put("url", url);
        MobclickAgent.onEvent(context, EVENT_SLIDESHOW, attributes);
    }

    public static void onH5SlideshowClick(Context context, String src) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("src", src);
        MobclickAgent.onEvent(context, EVENT_H5_SLIDESHOW, attributes);
    }

    public static void onSearchClick(Context context, String keyword) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("keyword", keyword);
        MobclickAgent.onEvent(context, EVENT_SEARCH, attributes);
    }

    public static void onH5SearchClick(Context context, String keyword) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("keyword", keyword);
        MobclickAgent.onEvent(context, EVENT_H5_SEARCH, attributes);
    }

    public static void onMyMessageClick(Context context, String title, String url) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("title", title);
        attributes.put("url", url);
        MobclickAgent.onEvent(context, EVENT_MY_MESSAGE, attributes);
    }
}
