/*
 * Wraps one row of a multi-type home list. Each constructor picks an item type, a span size and at
 * most one payload. getItemType, from the library's MultiItemEntity interface, lets a multi-type
 * adapter choose the row's layout. Payload fields the chosen constructor leaves unset stay null,
 * so readers should fetch only the payload that matches getItemType. After construction only
 * showMore can change, through setShowMore.
 */
package com.tortenex.gamecenter.bean.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.bean.Home2Bean;

/**
 * <p/>
 *          Home2PageItem
 */
public class Home2PageItem implements MultiItemEntity {
    public static final int LABEL = 1;
    public static final int ITEM = 2;
    public static final int ITEM_GRID = 3;
    public static final int ITEM_4_NEW = 4;
    public static final int ITEM_TITLE_SXYG = 5;
    public static final int ITEM_GRID_2 = 6;
    public static final int ITEM_FOOTER = 7;
    public static final int ITEM_H5AD=8;
    public static final int ITEM_H5LIST=9;
    /**
     * Tag values for LABEL rows. They reuse the numbers 1 to 4 from the item types above but live
     * in the separate tag field, which is read through getTag.
     */
    public static final int LABEL_TAG_NEW = 1;//新游首发
    public static final int LABEL_TAG_RECOMMEND = 2;
    public static final int LABEL_TAG_ACTIVE = 3;
    public static final int LABEL_TAG_H5 = 4;//绿色H5

    /**
     * Against a full width of 20, a grid item of 5 fills a quarter, so four fit in one full row. A
     * width of 10 fits two, and a width of 4 fits five.
     */
    public static final int NORMAL_SPAN_SIZE = 20;
    public static final int GRID_SPAN_SIZE = 5;
    public static final int GRID_SPAN_SIZE_2 = 10;
    public static final int GRID_SPAN_SIZE_3 = 4;


    private GameBean gameBean;

    private Home2Bean.HdzqBean activeGame;

    private Home2Bean.SxygEntity sxygEntity;

    private GameBean newGameBean;

    private Home2Bean.H5AdBean h5AdBean;

    private Home2Bean.H5ListBean h5ListBean;
    private int itemType;

    private int spanSize;

    private String label;
    private boolean showMore;
    private boolean showDivider;
    private int tag;

    /**
     * A boolean second argument selects this overload, which stores the bean in gameBean as an
     * ITEM row. Passing an int instead picks the next constructor, which fills newGameBean.
     */
    public Home2PageItem(GameBean gameBean, boolean showDivider) {
        this.itemType = ITEM;
        this.gameBean = gameBean;
        spanSize = NORMAL_SPAN_SIZE;
        this.showDivider = showDivider;
    }

    /**
     * Takes any item type from the caller and stores the bean in newGameBean at full width.
     * Nothing checks itemType against the constants.
     */
    public Home2PageItem(GameBean newGameBean, int itemType) {
        this.itemType = itemType;
        this.newGameBean = newGameBean;
        spanSize = NORMAL_SPAN_SIZE;
    }

    public Home2PageItem(Home2Bean.HdzqBean activeGame) {
        this.itemType = ITEM_GRID;
        this.activeGame = activeGame;
        spanSize = GRID_SPAN_SIZE;
    }

    public Home2PageItem(Home2Bean.SxygEntity sxygEntity) {
        this.itemType = ITEM_GRID_2;
        this.sxygEntity = sxygEntity;
        spanSize = GRID_SPAN_SIZE_2;
    }

    public Home2PageItem(Home2Bean.H5AdBean h5AdBean) {
        this.itemType = ITEM_H5AD;
        this.h5AdBean = h5AdBean;
        spanSize = NORMAL_SPAN_SIZE;
    }

    public Home2PageItem(Home2Bean.H5ListBean h5ListBean) {
        this.itemType = ITEM_H5LIST;
        this.h5ListBean = h5ListBean;
        spanSize = GRID_SPAN_SIZE_3;
    }

    public Home2PageItem(String title) {
        this.itemType = ITEM_TITLE_SXYG;
        spanSize = NORMAL_SPAN_SIZE;
    }

    public Home2PageItem() {
        itemType = ITEM_FOOTER;
        spanSize = NORMAL_SPAN_SIZE;
    }

    /**
     * Builds a LABEL header row whose tag holds a LABEL_TAG_ value. showMore can later be changed
     * with setShowMore.
     */
    public Home2PageItem(String label, int tag, boolean showMore) {
        this.itemType = LABEL;
        this.label = label;
        this.showMore = showMore;
        spanSize = NORMAL_SPAN_SIZE;
        this.tag = tag;
    }


    public GameBean getGameBean() {
        return gameBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getLabel() {
        return label;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public Home2Bean.HdzqBean getActiveGame() {
        return activeGame;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public GameBean getNewGameBean() {
        return newGameBean;
    }

    public Home2Bean.SxygEntity getSxygEntity() {
        return sxygEntity;
    }

    public int getTag() {
        return tag;
    }

    public Home2Bean.H5AdBean getH5AdBean() {
        return h5AdBean;
    }

    public Home2Bean.H5ListBean getH5ListBean() {
        return h5ListBean;
    }
}
