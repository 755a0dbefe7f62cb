/*
 * Builds a Robolectric activity, feeds the consent and privacy choices to FMAdMobMediationInit,
 * and prints the stored preference values. It then creates the three adapters by class name and
 * asks each of them twice, running the main looper after each round. The first round starts
 * BidMachine, and the second round can load. Listener proxies print every callback, record its
 * name in callbacks and keep the last View they receive. The recorded state decides whether the
 * click, the interstitial show and the rewarded load-and-show run before all three adapters are
 * destroyed.
 */
package com.draronor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/**
 * Plays the hosts' part: the Unity game's consent calls, then AdMob mediation's calls to the three adapters.
 * Run with mvn test -Dtest=MediationExample and -Dparameter, -Dgdpr, -Dccpa, -Dsmaato.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    /**
     * Callback names in the form Interface.method; only the interstitial's onAdLoaded entry is
     * looked up.
     */
    private final Set<String> callbacks = new HashSet<>();
    /**
     * The last View passed to any listener. Of these interfaces, only the banner listener's
     * onAdLoaded passes one, so it stays null unless a banner loaded.
     */
    private View bannerView;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log, including the SDK and Smaato lines, to standard output so they
        // appear next to the printed callbacks.
        ShadowLog.stream = System.out;
        // Defaults are parameter 5/0.25, gdpr true, ccpa false and smaato 1100042525; each can be
        // overridden with a -D system property.
        String parameter = System.getProperty("parameter", "5/0.25");

        // The Unity game
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        FMAdMobMediationInit.initialize(Boolean.parseBoolean(System.getProperty("gdpr", "true")), System.getProperty("smaato", "1100042525"));
        FMAdMobMediationInit.updateCCPA(Boolean.parseBoolean(System.getProperty("ccpa", "false")));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        for (String key : new String[] {"IABConsent_SubjectToGDPR", "IABConsent_ConsentString", "IABUSPrivacy_String"}) {
            System.out.println(key + " = " + preferences.getString(key, null));
        }

        // AdMob mediation
        CustomEventBanner banner = (CustomEventBanner) create("com.draronor.FMBidMachineBannerAdapter");
        CustomEventInterstitial interstitial = (CustomEventInterstitial) create("com.draronor.FMBidMachineInterstitialAdapter");
        MediationRewardedVideoAdAdapter rewarded = (MediationRewardedVideoAdAdapter) create("com.draronor.FMBidMachineRewardedAdapter");
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", parameter);
        // In the first round each request starts or waits on the SDK and fails with code 1.
        // Running the looper completes start-up, so the second round's requests can load.
        for (int request = 1; request <= 2; request++) {
            System.out.println("-- request " + request + " with parameter " + parameter);
            banner.requestBannerAd(activity, listener(CustomEventBannerListener.class), parameter, new AdSize(320, 50), null, null);
            interstitial.requestInterstitialAd(activity, listener(CustomEventInterstitialListener.class), parameter, null, null);
            // The rewarded adapter has no request call. initialize is its entry point, and loading
            // waits until isInitialized is true.
            rewarded.initialize(activity, null, null, listener(MediationRewardedVideoAdListener.class), serverParameters, null);
            shadowOf(getMainLooper()).idle();
        }
        if (bannerView != null) {
            bannerView.performClick();
        }
        if (callbacks.contains("CustomEventInterstitialListener.onAdLoaded")) {
            interstitial.showInterstitial();
        }
        if (rewarded.isInitialized()) {
            rewarded.loadAd(null, serverParameters, null);
            rewarded.showVideo();
        }
        banner.onDestroy();
        interstitial.onDestroy();
        rewarded.onDestroy();
    }

    /**
     * Requires a no-argument constructor; any reflection failure propagates out of run and fails
     * the test.
     */
    private static Object create(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** An AdMob listener that prints each callback with its arguments. */
    private <T> T listener(Class<T> type) {
        // The dynamic proxy implements the listener interface and returns null for every call,
        // which fits because each method of these listeners is void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, arguments) -> {
            String name = type.getSimpleName() + "." + method.getName();
            StringBuilder line = new StringBuilder(name);
            // A proxy receives null arguments for methods without parameters, hence the empty
            // array.
            for (Object argument : arguments == null ? new Object[0] : arguments) {
                // Keeps the latest View argument and leaves bannerView as it was for any other
                // argument.
                bannerView = argument instanceof View ? (View) argument : bannerView;
                // Integer error codes print as numbers and rewards as their type and amount; any
                // other argument prints as its simple class name.
                line.append(' ').append(argument instanceof Integer ? argument : argument instanceof RewardItem
                        ? "reward type '" + ((RewardItem) argument).getType() + "' amount " + ((RewardItem) argument).getAmount()
                        : argument.getClass().getSimpleName());
            }
            System.out.println(line);
            callbacks.add(name);
            return null;
        }));
    }
}
