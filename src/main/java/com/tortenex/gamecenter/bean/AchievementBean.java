/*
 * Holds an achievement summary: getnum and notgetnum as strings, plus a list of AchievementsBean
 * entries, each with desc, id, img, name and the isget flag. There are only accessors: nothing
 * checks the two counts against the list, and every field stays null, or false, until set.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class AchievementBean {

    private String getnum;
    private String notgetnum;

    private List<AchievementsBean> achievements;

    public String getGetnum() {
        return getnum;
    }

    public void setGetnum(String getnum) {
        this.getnum = getnum;
    }

    public String getNotgetnum() {
        return notgetnum;
    }

    public void setNotgetnum(String notgetnum) {
        this.notgetnum = notgetnum;
    }

    public List<AchievementsBean> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<AchievementsBean> achievements) {
        this.achievements = achievements;
    }

    public static class AchievementsBean {
        private String desc;
        private String id;
        private String img;
        /**
         * Starts false until setIsget runs; it is read back through getIsget rather than an
         * is-prefixed getter.
         */
        private boolean isget;
        private String name;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public boolean getIsget() {
            return isget;
        }

        public void setIsget(boolean isget) {
            this.isget = isget;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
