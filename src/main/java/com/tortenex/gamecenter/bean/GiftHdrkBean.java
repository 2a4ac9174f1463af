/*
 * Holds an activity entry's show flag, link URL and image under a single hdrk field, null until
 * set; the two constants name the show values 0 and 1.
 */
package com.tortenex.gamecenter.bean;

public class GiftHdrkBean {
    //是否显示活动入口：
    public static final int HDRK_NOTSHOW = 0;
    public static final int HDRK_SHOW = 1;
    private HdrkBean hdrk;

    public HdrkBean getHdrk() {
        return hdrk;
    }

    public void setHdrk(HdrkBean hdrk) {
        this.hdrk = hdrk;
    }

    public static class HdrkBean {

        /**
         * A plain int, so nothing limits it to HDRK_NOTSHOW or HDRK_SHOW; it defaults to 0, equal
         * to HDRK_NOTSHOW.
         */
        private int show;
        private String url;
        private String img;

        public String getImg() {
            return img;
        }

        public int getShow() {
            return show;
        }

        public String getUrl() {
            return url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
