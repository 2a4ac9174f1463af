/*
 * Checks that AppBarOffsetListener turns raw offsets into EXPANDED, IDLE and COLLAPSED and calls
 * onStateChanged only when the state differs from the last one. A bare AppBarLayout with one
 * scrolling child, 100 px tall, is measured and laid out at 200 by 100, which gives it a scroll
 * range of 100. Offsets are then fed straight to onOffsetChanged, with no scrolling involved.
 */
package com.tortenex.gamecenter.custom_view;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.AppBarLayout;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.tortenex.gamecenter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppBarOffsetListenerTest {

    @Test
    public void offsetsAreReportedAsStatesOnlyWhenTheStateChanges() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        AppBarLayout appBar = new AppBarLayout(context);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, 100);
        // Only children with a scroll flag count toward AppBarLayout's total scroll range, so this
        // flag is what makes the range 100 instead of 0.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(new View(context), params);
        appBar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        appBar.layout(0, 0, 200, 100);

        final List<AppBarOffsetListener.AppBarState> states = new ArrayList<>();
        AppBarOffsetListener listener = new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                states.add(state);
            }
        };
        // Traced: 0 and 0 report EXPANDED once, -30 and -60 report IDLE once, -100 and -100 report
        // COLLAPSED once since that is the full range, and the final 0 reports EXPANDED again.
        // That gives four states for seven offsets.
        for (int offset : new int[]{0, 0, -30, -60, -100, -100, 0}) {
            listener.onOffsetChanged(appBar, offset);
        }
        assertEquals(Arrays.asList(AppBarOffsetListener.AppBarState.EXPANDED, AppBarOffsetListener.AppBarState.IDLE,
                AppBarOffsetListener.AppBarState.COLLAPSED, AppBarOffsetListener.AppBarState.EXPANDED), states);
    }
}
