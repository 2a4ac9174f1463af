/*
 * Holds a list of AwardsBean entries alongside summary values: an avatar, a friends count,
 * gold_pools, last_time, a percentage and a share URL. The constants name the int values an
 * award's state can hold. Nothing here checks a state against them or derives one field from
 * another.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class InviteAwardsBean {

    /**
     * These three constants give names to the int values of AwardsBean.state. Because an unset int
     * field reads 0, an AwardsBean whose setState never ran compares equal to STATE_UNAVAILABLE,
     * not to either of the other two.
     */
    public static final int STATE_UNRECEIVED = 1;
    public static final int STATE_RECEIVED = 2;
    public static final int STATE_UNAVAILABLE = 0;

    private String avatar;
    private List<AwardsBean> awards;
    /**
     * friends and percentage are ints and last_time is a long, so each reads 0 when never set. The
     * String fields read null instead.
     */
    private int friends;
    private String gold_pools;
    private long last_time;
    private int percentage;
    private String share_url;

    public String getAvatar() {
        return avatar;
    }

    public List<AwardsBean> getAwards() {
        return awards;
    }

    public int getFriends() {
        return friends;
    }

    public String getGold_pools() {
        return gold_pools;
    }

    public long getLast_time() {
        return last_time;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The list is kept by reference, so entries added to the caller's list later appear through
     * getAwards.
     */
    public void setAwards(List<AwardsBean> awards) {
        this.awards = awards;
    }

    public void setFriends(int friends) {
        this.friends = friends;
    }

    public void setGold_pools(String gold_pools) {
        this.gold_pools = gold_pools;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Only condition and state are ints; gold, icon, id and name are Strings. setState accepts any
     * int, including values with no matching STATE_ constant.
     */
    public static class AwardsBean {

        private int condition;
        private String gold;
        private String icon;
        private String id;
        private String name;
        private int state;

        public int getCondition() {
            return condition;
        }

        public String getGold() {
            return gold;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public void setCondition(int condition) {
            this.condition = condition;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
