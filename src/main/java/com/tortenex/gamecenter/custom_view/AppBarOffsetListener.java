package com.tortenex.gamecenter.custom_view;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into {@link AppBarState}s and reports only the changes, so a screen
 * can switch its title bar style when the bar is fully expanded or fully collapsed.
 */
public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        /** Partly scrolled. */
        IDLE
    }

    private AppBarState currentState;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarState state;
        if (verticalOffset == 0) {
            state = AppBarState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = AppBarState.COLLAPSED;
        } else {
            state = AppBarState.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    /**
     * Called with the first state and then on every change.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);
}
