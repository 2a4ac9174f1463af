/*
 * Wraps one list, friends, whose FriendsBean entries each hold four Strings. The list is stored by
 * reference and nothing is checked.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class InvitedFriendsBean {


    private List<FriendsBean> friends;

    public List<FriendsBean> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendsBean> friends) {
        this.friends = friends;
    }

    /**
     * All four fields, including gold, are Strings returned exactly as set, or null if never set.
     */
    public static class FriendsBean {

        private String avatar;
        private String qiguoid;
        private String gold;
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getQiguoid() {
            return qiguoid;
        }

        public void setQiguoid(String qiguoid) {
            this.qiguoid = qiguoid;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }
}
