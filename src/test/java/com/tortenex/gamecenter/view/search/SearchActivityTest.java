/*
 * Exercises SearchActivity's three states after server() is called. A known word lists only the
 * matching games. An unknown word shows the empty message with recommended games, and tapping one
 * opens its detail page. An empty query returns to the hot-word grid. search() sets the text and
 * sends the keyboard's search action, and waitForText settles until a text shows under a view.
 */
package com.tortenex.gamecenter.view.search;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.settle;
import static com.tortenex.gamecenter.TestSupport.tap;
import static com.tortenex.gamecenter.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SearchActivityTest {

    private static void search(SearchActivity activity, EditText query, String word) {
        query.setText(word);
        // the typing user's focus, which Robolectric's activity does not follow by itself
        shadowOf(activity).setCurrentFocus(query);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void waitForText(final View view, final String text) throws InterruptedException {
        settle(() -> texts(view).contains(text));
    }

    @Test
    public void aWordFindsItsGamesAnUnknownWordRecommendsOthersToOpenAndAnEmptyQueryShowsTheHotWords() throws Exception {
        server();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        View hotWords = activity.findViewById(R.id.rv_grid);
        View results = activity.findViewById(R.id.lv_list);
        EditText query = (EditText) activity.findViewById(R.id.search_et);
        // the most downloaded games
        waitForText(hotWords, "萌宠消消乐");

        search(activity, query, "江湖");
        waitForText(results, "剑影江湖");
        // The other game must be absent, which shows the results are filtered by the word.
        assertFalse(texts(results).contains("星海远征"));

        search(activity, query, "围棋大师");
        // The empty-result message is taken from the string resource, so the check follows the
        // app's own wording.
        waitForText(activity.getWindow().getDecorView(), activity.getString(R.string.page_search_empty));
        View recommended = activity.findViewById(R.id.rv_page_recommend);
        waitForText(recommended, "萌宠消消乐");
        // a recommended game opens its detail page
        tap(recommended, "萌宠消消乐");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("gameid"));

        search(activity, query, "");
        // An empty query switches views at once, with no wait: the hot-word grid is visible and
        // the result list is gone.
        assertEquals(View.VISIBLE, hotWords.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        waitForText(hotWords, "萌宠消消乐");
    }
}
