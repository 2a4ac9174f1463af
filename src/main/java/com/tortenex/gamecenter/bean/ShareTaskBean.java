/*
 * Holds a share task: a description text plus a list of ArrBean entries, each bundling one game's
 * identity, category, icon, size and the title, content and URL to share. Both classes only hold
 * data. Each setter stores the given reference as is and each getter hands it back, so a list
 * passed to setArr stays shared with the caller and later changes to it show through getArr. Every
 * field is null until its setter runs.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * <p/> ShareTaskBean
 */
public class ShareTaskBean {

    /**
     * 任务描述
     */
    private String taskDescription;

    /**
     * Null until setArr is called, and nothing here creates an empty list, so readers must handle
     * null.
     */
    private List<ArrBean> arr;

    public List<ArrBean> getArr() {
        return arr;
    }

    public void setArr(List<ArrBean> arr) {
        this.arr = arr;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    /**
     * One shareable game entry. Every field, including the size, is a String, so any numeric use
     * needs parsing by the caller.
     */
    public static class ArrBean {

        private String category;
        private String game_id;
        private String game_name;
        private String icon;
        private String shareTitle;
        private String shareContent;
        private String shareUrl;
        private String size;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
