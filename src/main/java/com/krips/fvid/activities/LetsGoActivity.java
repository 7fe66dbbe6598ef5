/*
 * Screen opened after the splash; its billing listener, as BillingTest shows, rewrites the ispur
 * preference from the owned subscription once billing connects, and the lets_go button opens
 * MainActivity.
 */
package com.krips.fvid.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.billing.LetsGoPurchaseListener;
import app.inappbilling.BillingHelper;

import com.krips.fvid.R;

public class LetsGoActivity extends Activity {
    public SharedPreferences prefs;
    public BillingHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lets_go);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // prefs is set first; the helper's first load is posted to the main looper and runs after
        // onCreate.
        billingHelper = new BillingHelper(this, new LetsGoPurchaseListener(this));
        findViewById(R.id.lets_go).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
    }
}
