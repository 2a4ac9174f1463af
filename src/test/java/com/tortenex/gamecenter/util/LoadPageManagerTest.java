/*
 * Checks LoadPageManager, which wraps a content view in a frame that takes the content's place in
 * its parent. The first test moves the manager through the loading, error, empty and content
 * states and checks the page texts and the retry callback. The second test renders the loading
 * graphic with native graphics. A LoadView measured first at 250 x 180 and then at 125 x 90 must
 * draw the same pixels as a new LoadView measured only at 125 x 90.
 */
package com.tortenex.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.custom_view.LoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadPageManagerTest {

    @Test
    public void pagesCoverTheContentInItsPlaceUntilRestoredAndRetryReachesTheCaller() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        // The dummy first child puts the content at index 1. The check below therefore shows that
        // the frame took the content's own slot instead of being added at the end.
        parent.addView(new View(context));
        View content = new View(context);
        parent.addView(content);
        LoadPageManager manager = new LoadPageManager(content);
        // The frame around the content takes the content's place.
        assertSame(parent.getChildAt(1), content.getParent());

        manager.showLoading();
        assertEquals(LoadPageManager.STATE_LOADING, manager.getState());

        // The callback counter is a one-element array so that the anonymous listener can increment
        // it. A captured local variable must stay effectively final.
        final int[] retries = {0};
        manager.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });
        assertEquals(LoadPageManager.STATE_ERROR, manager.getState());
        // performClick returns true only when a click listener is set, so this also shows that
        // showError attached the retry listener.
        assertTrue(parent.findViewById(R.id.tv_page_action).performClick());
        assertEquals(1, retries[0]);

        // Empty texts, a -1 icon and a null listener make the page fall back to the page_empty
        // title and hide the action button.
        manager.showCommonEmpty("", "", -1, null);
        assertEquals(LoadPageManager.STATE_EMPTY, manager.getState());
        assertEquals(context.getString(R.string.page_empty),
                ((TextView) parent.findViewById(R.id.tv_page_title)).getText().toString());
        assertEquals(View.GONE, parent.findViewById(R.id.tv_page_action).getVisibility());

        manager.restore();
        assertEquals(LoadPageManager.STATE_CONTENT, manager.getState());
        // After restore the frame holds only the content again: the state page has been removed.
        assertEquals(1, ((ViewGroup) content.getParent()).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLoadingGraphicMeasuredAgainAtAnotherSizeDrawsOnlyThatSize() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        View content = new View(context);
        parent.addView(content);
        new LoadPageManager(content).showLoading();
        // The content is the frame's child 0 and the loading page is child 1. The page's first
        // child is the LoadView.
        View page = ((ViewGroup) content.getParent()).getChildAt(1);
        LoadView graphic = (LoadView) ((ViewGroup) page).getChildAt(0);
        // a first pass at twice the design size (125 x 90 dp), then one at the design size
        graphic.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
        LoadView fresh = new LoadView(context);
        // Both views get the same 125 x 90 measure and layout, so the only difference between them
        // is the earlier 250 x 180 pass on graphic.
        for (View view : new View[]{graphic, fresh}) {
            view.measure(View.MeasureSpec.makeMeasureSpec(125, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        assertTrue(drawn(graphic).sameAs(drawn(fresh)));
    }

    /**
     * Renders a laid-out view into an ARGB_8888 bitmap of its size. The view must already be laid
     * out, because Bitmap.createBitmap rejects a width or height of 0.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
