package com.tortenex.gamecenter.listener;

/**
 * Implemented by the main activity so its fragments can change the bottom tab.
 */
public interface PageSwitchListener {

    /**
     * Shows the fragment of nextPage in place of prePage and selects its tab.
     */
    void switchTab(int prePage, int nextPage, int itemId);

    /**
     * Back press: the second press within a short interval quits.
     */
    void exitOnDoubleTap();
}
