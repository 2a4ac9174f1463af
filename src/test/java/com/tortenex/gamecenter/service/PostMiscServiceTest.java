/*
 * Checks that PostMiscService, started once, sends one device report carrying the manufacturer and
 * channel and then stops itself.
 */
package com.tortenex.gamecenter.service;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import com.tortenex.userinfolibrary.net.ChannelUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.HomeEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PostMiscServiceTest {

    @Test
    public void reportsTheDeviceAndChannelOnceThenStops() throws Exception {
        // Called only so the server is running; the store it returns is not used.
        server();
        // Reports from earlier tests stay in the list, so the count is taken first and the new
        // report is read at index before.
        final int before = HomeEndpoints.deviceReports().size();
        PostMiscService service = Robolectric.buildService(PostMiscService.class).create().startCommand(0, 1).get();
        // waitUntil runs the main looper until the service has called stopSelf.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        List<Map<String, String>> reports = HomeEndpoints.deviceReports();
        assertEquals(before + 1, reports.size());
        assertEquals(Build.MANUFACTURER, reports.get(before).get("manufacturer"));
        assertEquals(ChannelUtil.getChannel(service), reports.get(before).get("channel"));
    }
}
