/*
 * Handles the ad configuration response on the splash screen: it parses the JSON, replaces the
 * stored "ad" rows and the static AppSettings ad fields, then continues to the next screen whether
 * parsing succeeds or fails.
 */
package app.billing;

import app.config.AppSettings;

import com.android.volley.Response;
import com.krips.fvid.activities.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad config response listener for {@link SplashActivity}.
 */
public class SplashAdConfigCallback implements Response.Listener<String> {

    public final SplashActivity activity;

    public SplashAdConfigCallback(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);

            final JSONArray jsonArray = jsonObject.getJSONArray("message");
            // The table is cleared before any entry is read, so an empty "message" array leaves it
            // empty while the AppSettings values stay as they were.
            activity.dbHelper.clearTable("ad");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject entry = jsonArray.getJSONObject(i);
                // Every entry overwrites the same static fields, so after the loop they hold the
                // last entry's values, while each entry still gets its own saved row.
                AppSettings.webLink = entry.getString("web_link");
                AppSettings.adFreq = entry.getString("adfreq");
                AppSettings.startAppAd = entry.getString("startapp_ad");
                AppSettings.newApp = entry.getString("newapp");
                AppSettings.fbBanner = entry.getString("fb_banner");
                AppSettings.fbInter = entry.getString("fb_inter");
                AppSettings.admobBanner = entry.getString("admob_banner");
                AppSettings.admobInter = entry.getString("admob_inter");
                activity.dbHelper.saveAdConfig("ad", AppSettings.webLink, AppSettings.adFreq,
                        AppSettings.startAppAd, AppSettings.newApp, AppSettings.fbBanner,
                        AppSettings.fbInter, AppSettings.admobBanner, AppSettings.admobInter);
            }
            activity.openNextScreen();

        } catch (JSONException e) {
            // A missing key throws mid-loop, leaving rows saved for earlier entries only; the
            // splash still moves on.
            e.printStackTrace();
            activity.openNextScreen();
        }
    }
}
