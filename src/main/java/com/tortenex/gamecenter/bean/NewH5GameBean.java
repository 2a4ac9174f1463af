/*
 * Holds one H5 game page payload in four parts. allH5 and AllPlayH5 are lists of H5GameBean,
 * LunBoTu is a list of LunBoTuBean entries, and myH5 is a MyH5Bean that pairs a list with a show
 * flag. Nothing is computed here; every getter returns the stored reference, or null for a part
 * that was never set.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * H5游戏数据
 */
public class NewH5GameBean {

    private List<H5GameBean> allH5;
    /**
     * The capital first letter is part of this field's name, as it is for LunBoTu; getAllPlayH5
     * and setAllPlayH5 read and write the field directly.
     */
    private List<H5GameBean> AllPlayH5;
    private List<LunBoTuBean> LunBoTu;
    private MyH5Bean myH5;

    public List<H5GameBean> getAllH5() {
        return allH5;
    }

    public List<H5GameBean> getAllPlayH5() {
        return AllPlayH5;
    }

    public List<LunBoTuBean> getLunBoTu() {
        return LunBoTu;
    }

    public MyH5Bean getMyH5() {
        return myH5;
    }

    public void setAllH5(List<H5GameBean> allH5) {
        this.allH5 = allH5;
    }

    public void setAllPlayH5(List<H5GameBean> AllPlayH5) {
        this.AllPlayH5 = AllPlayH5;
    }

    public void setLunBoTu(List<LunBoTuBean> LunBoTu) {
        this.LunBoTu = LunBoTu;
    }

    public void setMyH5(MyH5Bean myH5) {
        this.myH5 = myH5;
    }

    public static class LunBoTuBean {
        private String img;
        private String src;
        /**
         * A primitive flag, so it reads false until set. Its getter is named isIs_share_enable,
         * which puts the is prefix in front of the field name.
         */
        private boolean is_share_enable;
        /**
         * Four String fields declared on one line. Each has its own getter and setter and stays
         * null until set.
         */
        private String share_title, share_message, share_icon, share_link;

        public String getImg() {
            return img;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public String getShare_link() {
            return share_link;
        }

        public String getShare_message() {
            return share_message;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getSrc() {
            return src;
        }

        public boolean isIs_share_enable() {
            return is_share_enable;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_share_enable(boolean is_share_enable) {
            this.is_share_enable = is_share_enable;
        }

        public void setShare_icon(String share_icon) {
            this.share_icon = share_icon;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public void setShare_message(String share_message) {
            this.share_message = share_message;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setSrc(String src) {
            this.src = src;
        }


    }

    public static class MyH5Bean {

        private List<H5GameBean> arr;
        /**
         * Defaults to false whether arr is null, empty or filled; nothing here ties the flag to
         * the list.
         */
        private boolean isShow;

        public List<H5GameBean> getArr() {
            return arr;
        }

        public boolean isIsShow() {
            return isShow;
        }

        public void setArr(List<H5GameBean> arr) {
            this.arr = arr;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

    }
}
