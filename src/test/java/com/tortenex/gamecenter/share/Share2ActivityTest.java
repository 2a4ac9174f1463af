/*
 * Drives the share panel end to end as a logged-in user. The test opens the detail page of game
 * 1001, waits for the game name, taps the share button and builds Share2Activity from the intent
 * that tap queued. Each share target is then tapped and judged by the latest toast. The tv_wechat,
 * tv_weibo and tv_alipay paths end in a not-installed toast, while tv_qq ends in a share-failure
 * toast. The tv_alipay path also passes the title and page URL to ShareEntryActivity. The cancel
 * button closes the panel.
 */
package com.tortenex.gamecenter.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.apshare.ShareEntryActivity;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Share2ActivityTest {

    @Test
    public void opensFromGameDetailAndEachTargetReportsThatItsAppIsNotThere() throws Exception {
        // The detail page and the share panel are both reached as a logged-in user.
        TestSupport.logIn();
        GameDetail2Activity detail = Robolectric.buildActivity(GameDetail2Activity.class,
                GameDetail2Activity.createIntent(RuntimeEnvironment.getApplication(), "1001")).setup().get();
        final TextView gameName = (TextView) detail.findViewById(R.id.tv_game_name);
        // The name has to be loaded before sharing, because the same text is expected later as the
        // shared title extra.
        TestSupport.waitUntil(() -> gameName.getText().length() > 0);
        detail.findViewById(R.id.ib_share).performClick();
        // getNextStartedActivity only hands back the intent the click queued. The panel is built
        // from it explicitly on the next lines.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Share2Activity.class.getName(), intent.getComponent().getClassName());
        Share2Activity screen = Robolectric.buildActivity(Share2Activity.class, intent).setup().get();

        screen.findViewById(R.id.tv_wechat).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_qq).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_weibo).performClick();
        assertEquals("您还没有安装微博", ShadowToast.getTextOfLatestToast());

        // Alipay gets the share texts and answers through the EventBus.
        screen.findViewById(R.id.tv_alipay).performClick();
        // The tv_alipay tap starts ShareEntryActivity rather than showing a toast straight away,
        // so its intent is taken from the panel.
        Intent alipay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareEntryActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals(gameName.getText().toString(), alipay.getStringExtra("title.extra"));
        assertEquals("http://www.gamecenter.example/game/1001", alipay.getStringExtra("webpage_url.extra"));
        // ShareEntryActivity finishes during its own setup. Its answer arrives as the toast
        // checked on the next line.
        assertTrue(Robolectric.buildActivity(ShareEntryActivity.class, alipay).setup().get().isFinishing());
        assertEquals("您还没有安装支付宝", ShadowToast.getTextOfLatestToast());

        // A second panel opened and closed in the meantime releases the QQ listener the panels
        // share: QQ's answer to the first one then has no one to go to.
        Robolectric.buildActivity(Share2Activity.class, intent).setup().destroy();
        // No toast or state is checked after this tap, so it only has to go through without an
        // exception once the second panel is destroyed.
        screen.findViewById(R.id.tv_qq).performClick();

        // The panel must still be open after all the target taps; only tv_cancel finishes it.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.tv_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
