/*
 * Holds data that is only stored and read back: several lists and single objects of nested entity
 * types, plus a search hint string and a download flag. None of the methods validates, converts or
 * combines values. Each setter keeps the object or list it is given by reference, and the matching
 * getter returns that same reference. Nothing here copies anything, so changes made through the
 * caller's list show up here too. Reference fields stay null and the boolean stays false until
 * their setter runs, so any reader must handle an unfilled instance.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * Declared final, so it cannot be subclassed. Its nested classes are static, so each one can be
 * created on its own without an outer Home2Bean instance.
 */
public final class Home2Bean
{
    /**
     * A list of GameBean, while xysj below holds one GameBean. Code reading both must treat one as
     * a collection and the other as a single nullable object.
     */
    private List<GameBean>     jxyx;
    /**
     * Elements are the nested HdzqBean type defined further down. This is the only type here that
     * carries an explicit login-check flag.
     */
    private List<HdzqBean>     hdzq;
    private GameBean           xysj;
    /**
     * A single object rather than a list, so an absent value shows up as null, not as an empty
     * list.
     */
    private NoticeEntity       notice;
    private List<LbtEntity>    lbt;
    private List<RytjEntity>   rytj;
    private List<RqlbEntity>   rqlb;
    private FytBean            fyt;
    private List<SxygEntity>   sxyg;
    private List<H5ListBean>   h5list;
    /**
     * Plain string that stays null until setSearch_hint runs; nothing substitutes a default text.
     */
    private String             search_hint;
    private H5AdBean           h5ad;
    /**
     * A primitive, so an instance whose setter never ran reports false from isDownload_enable.
     */
    private boolean            download_enable;


    /**
     * Has the same src, img, title and share fields as LbtEntity plus share_url, which LbtEntity
     * lacks. The two types are unrelated, so values must be copied field by field to move between
     * them.
     */
    public static class H5AdBean
    {
        private String src;
        private String img;
        private String title;
        private boolean is_share_enable;
        private String share_title;
        private String share_message;
        private String share_url;
        private String share_icon;

        public void setSrc(String src)
        {
            this.src = src;
        }

        public void setImg(String img)
        {
            this.img = img;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        /**
         * Takes the boolean exactly as given; there is no derived logic tying it to the share
         * strings below.
         */
        public void setIs_share_enable(boolean is_share_enable)
        {
            this.is_share_enable = is_share_enable;
        }

        public void setShare_title(String share_title)
        {
            this.share_title = share_title;
        }

        public void setShare_message(String share_message)
        {
            this.share_message = share_message;
        }

        public void setShare_url(String share_url)
        {
            this.share_url = share_url;
        }

        public void setShare_icon(String share_icon)
        {
            this.share_icon = share_icon;
        }

        public String getSrc()
        {
            return src;
        }

        public String getImg()
        {
            return img;
        }

        public String getTitle()
        {
            return title;
        }

        /**
         * The accessor name is "is" followed by the field name, giving isIs_share_enable.
         * LbtEntity names its accessor for the same field is_share_enable(), so code handling both
         * types must call each by its own name.
         */
        public boolean isIs_share_enable()
        {
            return is_share_enable;
        }

        public String getShare_title()
        {
            return share_title;
        }

        public String getShare_message()
        {
            return share_message;
        }

        public String getShare_url()
        {
            return share_url;
        }

        public String getShare_icon()
        {
            return share_icon;
        }
    }

    /**
     * Keeps the discount as two separate values, the String discount and the int discount_info.
     * Setting one never updates the other. Its login_sta is a String, while SxygEntity's is an
     * int.
     */
    public static class H5ListBean
    {
        private String apk_id;
        private String game_id;
        private String app_id;
        private String game_name;
        private String webgame;
        private String icon;
        private String login_sta;
        private String category;
        private String game_desc;
        /**
         * An int that reads 0 when never set, whereas discount beside it reads null.
         */
        private int discount_info;
        private String discount;
        private String game_pkg;
        private String download_url;
        private String size;
        /**
         * Holds elements of the TagsBean nested inside this class, not the one nested in
         * SxygEntity.
         */
        private List<TagsBean> tags;

        public void setApk_id(String apk_id)
        {
            this.apk_id = apk_id;
        }

        public void setApp_id(String app_id)
        {
            this.app_id = app_id;
        }

        public void setWebgame(String webgame)
        {
            this.webgame = webgame;
        }

        public void setDiscount_info(int discount_info)
        {
            this.discount_info = discount_info;
        }

        public void setDiscount(String discount)
        {
            this.discount = discount;
        }

        public void setGame_pkg(String game_pkg)
        {
            this.game_pkg = game_pkg;
        }

        public void setDownload_url(String download_url)
        {
            this.download_url = download_url;
        }

        public void setSize(String size)
        {
            this.size = size;
        }

        public void setCategory(String category)
        {
            this.category = category;
        }

        public void setGame_desc(String game_desc)
        {
            this.game_desc = game_desc;
        }

        /**
         * Stores the caller's list itself, so later additions to that list are visible through
         * getTags.
         */
        public void setTags(List<TagsBean> tags)
        {
            this.tags = tags;
        }

        public String getApk_id()
        {
            return apk_id;
        }

        public String getApp_id()
        {
            return app_id;
        }

        public String getWebgame()
        {
            return webgame;
        }

        public String getCategory()
        {
            return category;
        }

        public String getGame_desc()
        {
            return game_desc;
        }

        public List<TagsBean> getTags()
        {
            return tags;
        }

        public String getGame_pkg()
        {
            return game_pkg;
        }

        public String getSize()
        {
            return size;
        }

        public void setGame_id(String game_id)
        {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name)
        {
            this.game_name = game_name;
        }

        public void setIcon(String icon)
        {
            this.icon = icon;
        }

        public void setLogin_sta(String login_sta)
        {
            this.login_sta = login_sta;
        }

        public String getGame_id()
        {
            return game_id;
        }

        public String getGame_name()
        {
            return game_name;
        }

        public String getIcon()
        {
            return icon;
        }

        public String getLogin_sta()
        {
            return login_sta;
        }


        public int getDiscount_info()
        {
            return discount_info;
        }

        public String getDiscount()
        {
            return discount;
        }

        public String getDownload_url()
        {
            return download_url;
        }

        /**
         * Has the same two String fields as SxygEntity.TagsBean, but the two are distinct types. A
         * List of one cannot be assigned to a List of the other without converting each element.
         */
        public static class TagsBean
        {
            private String color;
            private String str;

            public void setColor(String color)
            {
                this.color = color;
            }

            public void setStr(String str)
            {
                this.str = str;
            }

            public String getColor()
            {
                return color;
            }

            public String getStr()
            {
                return str;
            }
        }
    }

    /**
     * Just a src and img pair of Strings with no share fields. Both read null until set.
     */
    public static class FytBean
    {
        private String src;
        private String img;

        public void setSrc(String src)
        {
            this.src = src;
        }

        public void setImg(String img)
        {
            this.img = img;
        }

        public String getSrc()
        {
            return src;
        }

        public String getImg()
        {
            return img;
        }
    }

    /**
     * Has the same three fields as RytjEntity, yet the two are separate classes. A
     * List<RqlbEntity> cannot be passed where a List<RytjEntity> is expected, and neither can be
     * turned into the other without building new objects.
     */
    public static class RqlbEntity
    {
        private String game_id;
        private String game_name;
        private String icon;

        public void setGame_id(String game_id)
        {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name)
        {
            this.game_name = game_name;
        }

        public void setIcon(String icon)
        {
            this.icon = icon;
        }

        public String getGame_id()
        {
            return game_id;
        }

        public String getGame_name()
        {
            return game_name;
        }

        public String getIcon()
        {
            return icon;
        }
    }

    /**
     * Has the identical game_id, game_name and icon fields to RqlbEntity. It is kept as its own
     * type, so the two lists in Home2Bean stay type-distinct.
     */
    public static class RytjEntity
    {
        private String game_id;
        private String game_name;
        private String icon;

        public void setGame_id(String game_id)
        {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name)
        {
            this.game_name = game_name;
        }

        public void setIcon(String icon)
        {
            this.icon = icon;
        }

        public String getGame_id()
        {
            return game_id;
        }

        public String getGame_name()
        {
            return game_name;
        }

        public String getIcon()
        {
            return icon;
        }
    }

    /**
     * Elements of the lbt list. It has title, src and img plus share text, icon and flag, but no
     * share_url field, unlike H5AdBean.
     */
    public static class LbtEntity
    {
        private String title;
        private String src;
        private String img;
        private String share_title;
        private String share_message;
        private String share_icon;
        /**
         * A primitive, so it is false until setIs_share_enable runs.
         */
        private boolean is_share_enable;

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setSrc(String src)
        {
            this.src = src;
        }

        public void setImg(String img)
        {
            this.img = img;
        }
        public void setIs_share_enable(boolean is_share_enable) {
            this.is_share_enable = is_share_enable;
        }

        public void setShare_title(String share_title){
            this.share_title = share_title;
        }

        public void setShare_message(String share_message){
            this.share_message = share_message;
        }

        public void setShare_icon(String share_icon){
            this.share_icon = share_icon;
        }

        public String getTitle()
        {
            return title;
        }

        public String getSrc()
        {
            return src;
        }

        public String getImg()
        {
            return img;
        }

        /**
         * Unlike H5AdBean's isIs_share_enable, this accessor is named exactly like the field,
         * is_share_enable().
         */
        public boolean is_share_enable() {
            return is_share_enable;
        }

        public String getShare_title(){
            return share_title;
        }

        public String getShare_message(){
            return share_message;
        }

        public String getShare_icon(){
            return share_icon;
        }


    }

    /**
     * A description and a URL string stored independently; either may be null when the other is
     * set.
     */
    public static class NoticeEntity
    {
        private String notice_desc;
        private String notice_url;

        public void setNotice_desc(String notice_desc)
        {
            this.notice_desc = notice_desc;
        }

        public void setNotice_url(String notice_url)
        {
            this.notice_url = notice_url;
        }

        public String getNotice_desc()
        {
            return notice_desc;
        }

        public String getNotice_url()
        {
            return notice_url;
        }
    }

    /**
     * Carries the game fields of H5ListBean except apk_id, app_id and webgame, and adds presell
     * and type. It differs in holding login_sta as an int.
     */
    public static class SxygEntity
    {
        private String game_id;
        private String game_name;
        /**
         * An int here, so an unset value reads 0, whereas H5ListBean's String login_sta reads
         * null.
         */
        private int login_sta;
        private String download_url;
        private String discount;
        private int discount_info;
        private String icon;
        private String game_desc;
        private String size;
        private String category;
        private String game_pkg;
        /**
         * Both presell and type are free Strings; no setter restricts them to particular values.
         */
        private String presell;
        private String type;
        private List<TagsBean> tags;

        public void setDownload_url(String download_url)
        {
            this.download_url = download_url;
        }

        public void setDiscount(String discount)
        {
            this.discount = discount;
        }

        public void setDiscount_info(int discount_info)
        {
            this.discount_info = discount_info;
        }

        public void setSize(String size)
        {
            this.size = size;
        }

        public void setGame_id(String game_id)
        {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name)
        {
            this.game_name = game_name;
        }

        public void setIcon(String icon)
        {
            this.icon = icon;
        }

        public void setLogin_sta(int login_sta)
        {
            this.login_sta = login_sta;
        }

        public void setGame_desc(String game_desc)
        {
            this.game_desc = game_desc;
        }

        public String getGame_id()
        {
            return game_id;
        }

        public String getGame_name()
        {
            return game_name;
        }

        public String getIcon()
        {
            return icon;
        }

        public int getLogin_sta()
        {
            return login_sta;
        }

        public String getGame_desc()
        {
            return game_desc;
        }

        public String getDownload_url()
        {
            return download_url;
        }

        public void setCategory(String category)
        {
            this.category = category;
        }

        public String getCategory()
        {
            return category;
        }

        public String getDiscount()
        {
            return discount;
        }

        public int getDiscount_info()
        {
            return discount_info;
        }

        public String getSize()
        {
            return size;
        }

        public void setTags(List<TagsBean> tags)
        {
            this.tags = tags;
        }

        public List<TagsBean> getTags()
        {
            return tags;
        }

        public String getGame_pkg()
        {
            return game_pkg;
        }

        public void setGame_pkg(String game_pkg)
        {
            this.game_pkg = game_pkg;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getType()
        {
            return type;
        }

        public void setPresell(String presell)
        {
            this.presell = presell;
        }

        public String getPresell()
        {
            return presell;
        }

        /**
         * Duplicates H5ListBean.TagsBean field for field. It is still a separate class, so tag
         * lists from the two entity types are not interchangeable.
         */
        public static class TagsBean
        {
            private String color;
            private String str;

            public void setColor(String color)
            {
                this.color = color;
            }

            public void setStr(String str)
            {
                this.str = str;
            }

            public String getColor()
            {
                return color;
            }

            public String getStr()
            {
                return str;
            }
        }
    }

    /**
     * The only nested type with a url field and a login-check flag.
     */
    public static class HdzqBean
    {
        private String category;
        private String game_desc;
        private String game_id;
        private String game_name;
        private String game_pkg;
        private String icon;
        private String size;
        private String url;
        /**
         * The explicit false initializer gives the same value as the primitive default. An
         * instance whose setter never runs therefore reports false.
         */
        private boolean is_need_login_check = false;

        public String getCategory()
        {
            return category;
        }

        public void setCategory(String category)
        {
            this.category = category;
        }

        public String getGame_desc()
        {
            return game_desc;
        }

        public void setGame_desc(String game_desc)
        {
            this.game_desc = game_desc;
        }

        public String getGame_id()
        {
            return game_id;
        }

        public void setGame_id(String game_id)
        {
            this.game_id = game_id;
        }

        public String getGame_name()
        {
            return game_name;
        }

        public void setGame_name(String game_name)
        {
            this.game_name = game_name;
        }

        public String getGame_pkg()
        {
            return game_pkg;
        }

        public void setGame_pkg(String game_pkg)
        {
            this.game_pkg = game_pkg;
        }

        public String getIcon()
        {
            return icon;
        }

        public void setIcon(String icon)
        {
            this.icon = icon;
        }

        public String getSize()
        {
            return size;
        }

        public void setSize(String size)
        {
            this.size = size;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        /**
         * Named after the field, without a get or is prefix. Callers must use
         * is_need_login_check(), not isIs_need_login_check().
         */
        public boolean is_need_login_check()
        {
            return is_need_login_check;
        }

        public void setIs_need_login_check(boolean is_need_login_check)
        {
            this.is_need_login_check = is_need_login_check;
        }

    }

    /**
     * Returns the stored reference directly, or null if setH5ad has not run.
     */
    public H5AdBean getH5ad()
    {
        return h5ad;
    }

    public void setH5ad(H5AdBean h5ad)
    {
        this.h5ad = h5ad;
    }

    /**
     * Keeps the caller's list as is, and the same holds for every list setter below. Passing null
     * clears the field, and the matching getter then returns null.
     */
    public void setRytj(List<RytjEntity> rytj)
    {
        this.rytj = rytj;
    }

    public void setFyt(FytBean fyt)
    {
        this.fyt = fyt;
    }

    public void setSxyg(List<SxygEntity> sxyg)
    {
        this.sxyg = sxyg;
    }

    public void setRqlb(List<RqlbEntity> rqlb)
    {
        this.rqlb = rqlb;
    }

    public void setLbt(List<LbtEntity> lbt)
    {
        this.lbt = lbt;
    }

    public void setNotice(NoticeEntity notice)
    {
        this.notice = notice;
    }

    /**
     * Stores one GameBean, separate from the GameBean list held in jxyx.
     */
    public void setXysj(GameBean xysj)
    {
        this.xysj = xysj;
    }

    public void setHdzq(List<HdzqBean> hdzq)
    {
        this.hdzq = hdzq;
    }

    public void setJxyx(List<GameBean> jxyx)
    {
        this.jxyx = jxyx;
    }

    public List<RytjEntity> getRytj()
    {
        return rytj;
    }

    public FytBean getFyt()
    {
        return fyt;
    }

    public List<SxygEntity> getSxyg()
    {
        return sxyg;
    }

    public List<RqlbEntity> getRqlb()
    {
        return rqlb;
    }

    public List<LbtEntity> getLbt()
    {
        return lbt;
    }

    public NoticeEntity getNotice()
    {
        return notice;
    }

    public GameBean getXysj()
    {
        return xysj;
    }

    public List<HdzqBean> getHdzq()
    {
        return hdzq;
    }

    public List<GameBean> getJxyx()
    {
        return jxyx;
    }

    public List<H5ListBean> getH5list()
    {
        return h5list;
    }

    public void setH5list(List<H5ListBean> h5list)
    {
        this.h5list = h5list;
    }

    public String getSearch_hint()
    {
        return search_hint;
    }

    public void setSearch_hint(String search_hint)
    {
        this.search_hint = search_hint;
    }

    public void setDownload_enable(boolean download_enable)
    {
        this.download_enable = download_enable;
    }

    /**
     * Reports false on any instance whose setDownload_enable was never called.
     */
    public boolean isDownload_enable()
    {
        return download_enable;
    }


}
