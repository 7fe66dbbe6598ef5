/*
 * Checks how the two billing screens write the ispur preference against the billing stub, whose
 * static paid flag and owned records each test may change.
 */
package com.krips.fvid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.krips.fvid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.PlayBillingService;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @After
    public void unpaid() {
        // The stub's state is static and would otherwise carry into the next test.
        PlayBillingService.paid = false;
        PlayBillingService.owned.clear();
    }

    private static boolean purchased(LetsGoActivity activity) {
        // Running the main looper lets the helper's posted first load finish before the preference
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.prefs.getBoolean("ispur", false);
    }

    @Test
    public void letsGoReadsTheOwnedSubscription() {
        // Preset true, so a false result shows the listener wrote it when nothing is owned.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("ispur", true).commit();
        LetsGoActivity activity = Robolectric.buildActivity(LetsGoActivity.class).setup().get();
        assertFalse(purchased(activity));

        PlayBillingService.paid = true;
        // Buys through the stub directly, then a new activity loads the recorded subscription on
        // connect.
        PlayBillingService.buy(activity.getPackageName(), activity.getString(R.string.subscription_id), "subs");
        activity = Robolectric.buildActivity(LetsGoActivity.class).setup().get();
        assertTrue(purchased(activity));
    }

    @Test
    public void memberSubscribeRecordsTheStoresAnswer() {
        final MemberActivity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // The initial load runs first, so it cannot overwrite the preference set below.
        shadowOf(Looper.getMainLooper()).idle();
        activity.prefs.edit().putBoolean("ispur", true).commit();
        // Unpaid, the stub answers USER_CANCELED, code 1: ispur turns false and no toast is shown.
        activity.findViewById(R.id.subscribe).performClick();
        assertFalse(activity.prefs.getBoolean("ispur", true));
        assertNull(ShadowToast.getTextOfLatestToast());

        PlayBillingService.paid = true;
        activity.findViewById(R.id.subscribe).performClick();
        assertTrue(activity.prefs.getBoolean("ispur", false));
        assertEquals("Restart Application for get New Video.", ShadowToast.getTextOfLatestToast());
    }
}
