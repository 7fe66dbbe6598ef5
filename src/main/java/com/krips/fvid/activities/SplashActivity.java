/*
 * Launcher screen: it fetches the ad config from AppSettings.adConfigUrl with Volley, and its two
 * callbacks, as SplashActivityTest shows, store a good reply in the database and AppSettings and
 * open LetsGoActivity on success and on failure alike.
 */
package com.krips.fvid.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.billing.SplashAdConfigCallback;
import app.billing.SplashErrorCallback;
import app.config.AppSettings;
import app.db.DbHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SplashActivity extends Activity {
    public DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(this);
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, AppSettings.adConfigUrl,
                new SplashAdConfigCallback(this), new SplashErrorCallback(this)));
    }

    public void openNextScreen() {
        startActivity(new Intent(this, LetsGoActivity.class));
        // Finishing keeps the splash off the back stack.
        finish();
    }
}
