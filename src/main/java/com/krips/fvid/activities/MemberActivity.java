/*
 * Subscription screen: the subscribe button buys the product named by the subscription_id string,
 * and the billing listener, as BillingTest shows, sets ispur false when the store refuses and true
 * with a restart toast when it accepts.
 */
package com.krips.fvid.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.billing.MemberPurchaseListener;
import app.inappbilling.BillingHelper;

import com.krips.fvid.R;

public class MemberActivity extends Activity {
    public SharedPreferences prefs;
    public BillingHelper billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        billing = new BillingHelper(this, new MemberPurchaseListener(this));
        findViewById(R.id.subscribe).setOnClickListener(v -> billing.subscribe(getString(R.string.subscription_id)));
    }
}
