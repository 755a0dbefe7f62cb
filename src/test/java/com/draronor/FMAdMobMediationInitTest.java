/*
 * Checks that FMAdMobMediationInit stores consent under IAB preference keys and starts Smaato only
 * when given a publisher id. setUp builds an activity and puts it in UnityPlayer.currentActivity;
 * the tests then read that activity's default preferences.
 */
package com.draronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FMAdMobMediationInitTest {

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
    }

    @Test
    public void initializeStoresTheConsentAndStartsSmaato() {
        // true stores a subject-to-GDPR value of "1" and a fixed consent string, and the single
        // SmaatoSdk log line shows that init ran once with this publisher id.
        FMAdMobMediationInit.initialize(true, "1100042525");

        assertEquals("1", preferences.getString("IABConsent_SubjectToGDPR", null));
        assertEquals("BOWmpxXOWmpxXAKADBFRB0-AAAAid7_______9______9uz_Gv_v_f__33e8__9v_l_7_-___u_-33d4-_1vf99yfm1-7ftr3tp_86ues2_Xur_959__3z27EA",
                preferences.getString("IABConsent_ConsentString", null));
        assertEquals(1, ShadowLog.getLogsForTag("SmaatoSdk").size());
        assertTrue(ShadowLog.getLogsForTag("SmaatoSdk").get(0).msg.endsWith("publisher 1100042525"));
    }

    @Test
    public void initializeWithoutAPublisherIdSkipsSmaato() {
        // Neither an empty nor a null publisher id may start Smaato, and false stores "0" as the
        // subject-to-GDPR value.
        FMAdMobMediationInit.initialize(false, "");
        FMAdMobMediationInit.initialize(false, null);

        assertEquals("0", preferences.getString("IABConsent_SubjectToGDPR", null));
        assertTrue(ShadowLog.getLogsForTag("SmaatoSdk").isEmpty());
    }

    @Test
    public void updateCcpaStoresTheUsPrivacyString() {
        // The two US privacy strings differ only in the third letter, which is the opt-out of
        // sale: N for true and Y for false.
        FMAdMobMediationInit.updateCCPA(true);
        assertEquals("1YNN", preferences.getString("IABUSPrivacy_String", null));

        FMAdMobMediationInit.updateCCPA(false);
        assertEquals("1YYN", preferences.getString("IABUSPrivacy_String", null));
    }
}
