/*
 * Moves the splash screen on when the ad configuration request fails, so any network or server
 * error leaves the existing AppSettings ad values as they were.
 */
package app.billing;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.krips.fvid.activities.SplashActivity;

/**
 * Ad config error listener for {@link SplashActivity}.
 */
public class SplashErrorCallback implements Response.ErrorListener {

    public final SplashActivity activity;

    public SplashErrorCallback(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.openNextScreen();
    }
}
