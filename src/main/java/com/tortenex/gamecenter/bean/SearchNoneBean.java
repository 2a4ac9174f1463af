/*
 * Holds one game's id and name as a pair of strings, with a toString that prints both.
 */
package com.tortenex.gamecenter.bean;

public class SearchNoneBean {

    private String game_id;
    private String game_name;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    @Override
    public String toString() {
        // Wraps each field in quotes, so an unset field prints as 'null' rather than being left
        // out.
        return "DataBean{" +
                "game_id='" + game_id + '\'' +
                ", game_name='" + game_name + '\'' +
                '}';
    }
}
