/*
 * Holds the result of a recycle request: coin and rmb as strings, plus returnGameArr.
 * returnGameArr groups one ShareArrBean of share text with an ArrayList of GameArrBean game
 * entries. Only GameArrBean implements Parcelable, so the game entries can be flattened and
 * rebuilt on their own, while the outer objects cannot go into a Parcel as they are. Reaching a
 * game means calling getReturnGameArr and then getGameArr, and either call can return null.
 */
package com.tortenex.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecycleResultBean {

    private String coin;
    private String rmb;
    private ReturnGameArrBean returnGameArr;

    public String getCoin() {
        return coin;
    }

    public ReturnGameArrBean getReturnGameArr() {
        return returnGameArr;
    }

    public String getRmb() {
        return rmb;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setReturnGameArr(ReturnGameArrBean returnGameArr) {
        this.returnGameArr = returnGameArr;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public static class ReturnGameArrBean {
        private ShareArrBean shareArr;
        /**
         * Typed as ArrayList, not List, which is the type that Bundle.putParcelableArrayList and
         * Intent.putParcelableArrayListExtra accept for lists of Parcelable items.
         */
        private ArrayList <GameArrBean> gameArr;

        public ArrayList <GameArrBean> getGameArr() {
            return gameArr;
        }

        public ShareArrBean getShareArr() {
            return shareArr;
        }

        public void setGameArr(ArrayList <GameArrBean> gameArr) {
            this.gameArr = gameArr;
        }

        public void setShareArr(ShareArrBean shareArr) {
            this.shareArr = shareArr;
        }

        /**
         * Four share strings: title, url, content and icon. None are checked, and each stays null
         * until set.
         */
        public static class ShareArrBean {
            private String title;
            private String url;
            private String content;
            private String icon;

            public String getContent() {
                return content;
            }

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Declared directly in RecycleResultBean, not inside ReturnGameArrBean, so outside code names
     * it RecycleResultBean.GameArrBean.
     */
    public static class GameArrBean implements Parcelable {
        private String icon;
        private String game_id;
        private String game_name;
        private String app_id;
        /**
         * An int, so it reads 0 until set; it is written with writeInt and read back with readInt.
         */
        private int webgame;
        private String game_pkg;

        /**
         * Reads in the order icon, game_id, game_name, game_pkg, webgame, app_id. This differs
         * from the order the fields are declared in but matches writeToParcel exactly, so any
         * change must be made on both sides or values land in the wrong fields.
         */
        protected GameArrBean(Parcel in) {
            icon = in.readString();
            game_id = in.readString();
            game_name = in.readString();
            game_pkg = in.readString();
            webgame = in.readInt();
            app_id = in.readString();
        }

        public static final Creator <GameArrBean> CREATOR = new Creator <GameArrBean>() {
            @Override
            public GameArrBean createFromParcel(Parcel in) {
                return new GameArrBean(in);
            }

            @Override
            public GameArrBean[] newArray(int size) {
                return new GameArrBean[size];
            }
        };

        public String getApp_id() {
            return app_id;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_pkg() {
            return game_pkg;
        }

        public String getIcon() {
            return icon;
        }

        public int getWebgame() {
            return webgame;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGame_pkg(String game_pkg) {
            this.game_pkg = game_pkg;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setWebgame(int webgame) {
            this.webgame = webgame;
        }

        @Override
        public int describeContents() {
            // 0 means the flattened entry contains no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(icon);
            dest.writeString(game_id);
            dest.writeString(game_name);
            dest.writeString(game_pkg);
            dest.writeInt(webgame);
            dest.writeString(app_id);
        }
    }
}
