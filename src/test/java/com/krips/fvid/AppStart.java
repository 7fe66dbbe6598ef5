/*
 * Prints, for each screen the app reaches, its class name and the AppSettings ad values as they
 * stand once the next activity starts or the wait ends.
 */
package com.krips.fvid;

import android.app.Activity;
import android.content.Intent;

import app.config.AppSettings;

import com.krips.fvid.activities.SplashActivity;
import com.krips.fvid.activities.SplashActivityTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.AdConfigServer;

/**
 * Not a test: the README's start command. Robolectric plays the Android host: it runs the ad config
 * stand-in at AppSettings' address, creates the launcher and follows each screen that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from AppSettings' URL, and the config file path is resolved against the
        // working directory.
        final HttpServer server = AdConfigServer.start(new URL(AppSettings.adConfigUrl).getPort(),
                Files.readAllBytes(Paths.get("stubs/ad_config.json")));
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The first wait of 10 seconds covers the config fetch and later screens get 2; the
            // loop ends once a wait passes with no activity started, so since LetsGoActivity only
            // starts MainActivity on a click, the output is SplashActivity then LetsGoActivity.
            for (long wait = 10000; screen != null; wait = 2000) {
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                final Intent next = SplashActivityTest.awaitNextActivity(wait);
                System.out.println("  ad config: webLink=" + AppSettings.webLink + " adFreq=" + AppSettings.adFreq
                        + " startAppAd=" + AppSettings.startAppAd + " newApp=" + AppSettings.newApp
                        + " fbBanner=" + AppSettings.fbBanner + " fbInter=" + AppSettings.fbInter
                        + " admobBanner=" + AppSettings.admobBanner + " admobInter=" + AppSettings.admobInter);
                // The next screen is built from the class named in the intent's component, with
                // the intent passed along.
                screen = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            // In finally, so the port is freed even when a screen throws.
            server.stop(0);
        }
    }
}
