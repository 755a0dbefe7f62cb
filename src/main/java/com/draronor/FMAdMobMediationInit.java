/*
 * Writes IAB consent values into the current Unity activity's default SharedPreferences and can
 * also start the Smaato SDK. initialize stores the GDPR applicability flag and a fixed consent
 * string, then starts Smaato. updateCCPA separately writes the US privacy string. Both need
 * UnityPlayer.currentActivity to be set when called.
 */
package com.draronor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.smaato.sdk.core.SmaatoSdk;
import com.unity3d.player.UnityPlayer;

public class FMAdMobMediationInit {

    public static void initialize(boolean subjectToGdpr, String smaatoPubId){
        Log.w("AdmobMediation","Extra Initialization");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        // GDPR applicability is stored as the string "1" or "0", not as a boolean preference.
        if (subjectToGdpr){
            preferencesEditor.putString("IABConsent_SubjectToGDPR","1");
        }
        else{
            preferencesEditor.putString("IABConsent_SubjectToGDPR","0");
        }
        // The same fixed consent string is passed to BidMachine in FMBidMachineManager once its
        // SDK has started.
        preferencesEditor.putString("IABConsent_ConsentString", "BOWmpxXOWmpxXAKADBFRB0-AAAAid7_______9______9uz_Gv_v_f__33e8__9v_l_7_-___u_-33d4-_1vf99yfm1-7ftr3tp_86ues2_Xur_959__3z27EA");
        // commit writes synchronously, so the values are stored before Smaato is initialized
        // below.
        preferencesEditor.commit();

        // A null or empty id skips Smaato only; the consent values above are written in every
        // case.
        if (smaatoPubId != null && smaatoPubId.length()>0){
            SmaatoSdk.init(UnityPlayer.currentActivity.getApplication(), smaatoPubId);
        }

    }

    public static void updateCCPA(boolean isGranted){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        // Only the third character, the opt-out of sale, differs: Y by default, N when granted.
        String ccpaString = "1YYN";

        if (isGranted){
            ccpaString = "1YNN";
        }

        Log.w("AdmobMediation","Set CCPA String: "+ ccpaString);

        preferencesEditor.putString("IABUSPrivacy_String", ccpaString);
        preferencesEditor.commit();
    }

}
