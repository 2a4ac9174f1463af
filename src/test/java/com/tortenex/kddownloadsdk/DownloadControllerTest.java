/*
 * Downloads a file from a local JDK HttpServer to check pause and resume. The handler records each
 * Range header, sends half the body on the first request and then blocks on a latch. The test
 * waits for progress to reach half, pauses, releases the latch and downloads again, expecting a
 * ranged request for the rest. The test subscribes itself to the controller and queues every
 * posted state. It then checks the state sequence, the ranges, the file bytes, the percentage and
 * the state stored through LitePal.
 */
package com.tortenex.kddownloadsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tortenex.kddownloadsdk.beans.DownloadItem;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class DownloadControllerTest {

    /**
     * Filled by onEvent and drained by take(), so the test thread blocks until the next state
     * arrives.
     */
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();

    @Subscribe
    public void onEvent(DownloadItem item) {
        // Called for every posted item, including repeated DOWNLOADING progress ticks.
        states.add(item.getDownloadState());
    }

    /**
     * The timeout bounds the progress loop and the take() calls if an expected state never
     * arrives.
     */
    @Test(timeout = 20000)
    public void pausedDownloadResumesFromTheBytesOnDiskAndFinishes() throws Exception {
        final byte[] body = new byte[64 * 1024];
        // Seed 7 makes the bytes repeatable, and random content makes any misplaced chunk fail the
        // byte comparison.
        new Random(7).nextBytes(body);
        final int half = body.length / 2;
        final CountDownLatch paused = new CountDownLatch(1);
        final BlockingQueue<String> ranges = new LinkedBlockingQueue<>();
        // the first response stops after half the file until the test has paused the download
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                // A missing header becomes the string "null", which is what the first assertion on
                // ranges expects.
                ranges.add(String.valueOf(range));
                // Strips every non-digit, so "bytes=32768-" gives 32768. This only suits an
                // open-ended range.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // Announces the full remaining length, 65536 for the first request, even though
                // only half is written before the pause.
                exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, range == null ? half : body.length - from);
                    out.flush();
                    if (range == null) {
                        // Holds the first response open until the test has paused. The later write
                        // then fails on the closed connection and is ignored below.
                        paused.await();
                        out.write(body, half, half);
                    }
                } catch (IOException | InterruptedException ignored) {
                    // the paused client has hung up
                }
            }
        });
        server.start();
        DownloadController controller = DownloadController.getInstance();
        controller.addListener(this);
        try {
            File dir = RuntimeEnvironment.getApplication().getFilesDir();
            DownloadItem item = new DownloadItem();
            item.setGameid("57");
            item.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
            item.setFilePath(dir.getAbsolutePath() + "/");
            item.setFileName("57.apk");

            controller.download(item);
            // Progress cannot pass 32768 here, because the server stalls after half the body.
            while (item.getCurrentProgress() < half) {
                Thread.sleep(10);
            }
            controller.pause(item);
            // Released only after the pause, so none of the first connection's second half reaches
            // the file.
            paused.countDown();
            // The second call must pick up from the bytes already on disk, which the second
            // recorded Range shows.
            controller.download(item);
            List<Integer> seen = new ArrayList<>(); // posted states, repeats (progress ticks) left out
            while (!seen.contains(DownloadItem.DOWNLOAD_SUCCESS)) {
                Integer state = states.take();
                // Collapses repeats of the same state: WAIT, DOWNLOADING, DOWNLOADING, PAUSE
                // becomes WAIT, DOWNLOADING, PAUSE.
                if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(state)) {
                    seen.add(state);
                }
            }

            assertEquals(Arrays.asList(DownloadItem.DOWNLOAD_WAIT, DownloadItem.DOWNLOADING,
                    DownloadItem.DOWNLOAD_PAUSE, DownloadItem.DOWNLOAD_WAIT, DownloadItem.DOWNLOADING,
                    DownloadItem.DOWNLOAD_SUCCESS), seen);
            assertEquals("null", ranges.take());
            assertEquals("bytes=" + half + "-", ranges.take());
            assertArrayEquals(body, Files.readAllBytes(new File(dir, "57.apk").toPath()));
            // The percentage is kept in thousandths, so a finished download reads 1000.
            assertEquals(1000, (int) item.getPercentage());
            assertEquals(DownloadItem.DOWNLOAD_SUCCESS,
                    (int) DataSupport.findAll(DownloadItem.class).get(0).getDownloadState());
        } finally {
            controller.removeListener(this);
            // Removing the listener and stopping the server in finally keeps the singleton
            // controller clean for other tests and frees the port.
            server.stop(0);
        }
    }
}
