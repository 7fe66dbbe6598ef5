/*
 * Checks that the splash screen loads the ad config from a local server into AppSettings and the
 * database, and opens LetsGoActivity whether the load works, gets a body that is not the config,
 * or reaches no server.
 */
package com.krips.fvid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.config.AppSettings;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        // Null when the test stopped before starting a server.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Idles the main looper until the app starts another activity, or the time in milliseconds passes. */
    public static Intent awaitNextActivity(long millis) throws InterruptedException {
        final Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        // Volley hands its reply to the main looper, so each 20 ms pass idles it; the result stays
        // null if the time runs out.
        for (long end = System.currentTimeMillis() + millis; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private Intent splashWith(byte[] body) throws Exception {
        // Port 0 takes a free port, and the static URL is pointed at it, so the splash fetches
        // from this server.
        server = AdConfigServer.start(0, body);
        AppSettings.adConfigUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return startSplash();
    }

    private static Intent startSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent next = awaitNextActivity(10000);
        assertNotNull(next);
        return next;
    }

    @Test
    public void loadsTheAdConfigThenOpensLetsGo() throws Exception {
        final Intent next = splashWith(Files.readAllBytes(Paths.get("stubs/ad_config.json")));
        // Each load writes the file's two entries, first and second, so 2 rows rather than 4 shows
        // the earlier rows were cleared; AppSettings holds the last entry.
        startSplash(); // a second load replaces the rows

        assertEquals(LetsGoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/second", AppSettings.webLink);
        assertEquals("5", AppSettings.adFreq);
        assertEquals("am-inter-2", AppSettings.admobInter);
        try (Cursor rows = new app.db.DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT web_link, admob_inter FROM ad", null)) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals("http://127.0.0.1:8765/first", rows.getString(0));
            assertEquals("am-inter-1", rows.getString(1));
        }
    }

    @Test
    public void opensLetsGoWhenTheConfigIsBadOrUnreachable() throws Exception {
        // An HTML body still leads to LetsGoActivity.
        Intent next = splashWith("<html>not the config</html>".getBytes(StandardCharsets.UTF_8));
        assertEquals(LetsGoActivity.class.getName(), next.getComponent().getClassName());
        // Stopping the server leaves the URL unreachable, so the next splash takes the error path.
        server.stop(0);

        next = startSplash();
        assertEquals(LetsGoActivity.class.getName(), next.getComponent().getClassName());
    }
}
