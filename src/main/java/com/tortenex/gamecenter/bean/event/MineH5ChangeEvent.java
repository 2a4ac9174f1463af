package com.tortenex.gamecenter.bean.event;

/**
 * Posted when an H5 game is played, so the list of the user's H5 games reloads.
 */
public class MineH5ChangeEvent {
}
