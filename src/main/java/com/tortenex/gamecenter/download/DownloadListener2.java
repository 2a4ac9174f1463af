package com.tortenex.gamecenter.download;

import com.tortenex.gamecenter.bean.GameBean;

/**
 * Lets a row view mirror its download button (BaseDownloadButton.setDownloadListener).
 */
public interface DownloadListener2 {

    /**
     * A progress tick of a running download; progress runs from 0 to 1000.
     */
    void onProgress(int progress);

    /**
     * Any other download event; the game's state and progress are already updated.
     */
    void onGameChanged(GameBean game);
}
