/*
 * Drives each adapter through AdMob's calls while Mockito's mockConstruction swaps in mock
 * BidMachine ad objects. The test can then capture the SDK listener that each adapter registers
 * and fire SDK events at it by hand. Every test first starts the SDK through FMBidMachineManager
 * and runs the main looper, so the adapters see BidMachine as started. The shared tables
 * LOAD_ERRORS and ADMOB_CODES pair each BidMachine error, then expiry, with the AdMob code the
 * adapter must report.
 */
package com.draronor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import io.bidmachine.banner.BannerView;
import io.bidmachine.banner.SimpleBannerListener;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.SimpleInterstitialListener;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.SimpleRewardedListener;
import io.bidmachine.utils.BMError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The parameter, error-code, click, show, context and destroy rules of the three adapters, with the SDK started. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    // Load errors in this order map to 3 3 2 2 2 1 0, and expiry to 0.
    private static final BMError[] LOAD_ERRORS = {BMError.NoContent, BMError.NotLoaded, BMError.Server,
            BMError.Connection, BMError.TimeoutError, BMError.IncorrectAdUnit, BMError.Expired};
    /**
     * One expected code per LOAD_ERRORS entry, plus a trailing 0 for onAdExpired. In AdMob's
     * codes, 3 is no fill, 2 a network error, 1 an invalid request and 0 an internal error, so
     * NoContent and NotLoaded count as no fill and Expired as internal.
     */
    private static final List<Integer> ADMOB_CODES = Arrays.asList(3, 3, 2, 2, 2, 1, 0, 0);

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startSdk() {
        // Seller id 5 is usable, and the manager posts BidMachine's start-up callback to the main
        // looper rather than running it at once.
        FMBidMachineManager.getInstance().initialize(context, "5");
        // Runs that posted callback so the SDK is initialized before any adapter call; without it,
        // requests fail with code 1, as the per-adapter tests show.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aParameterWithTooManyPartsOrNoSellerIdFailsWith1() {
        // Both break the seller-id/floor form: the first has three slash-separated parts, and the
        // second has an empty seller id before the slash.
        for (String parameter : new String[] {"5/0.25/1", "/0.25"}) {
            CustomEventBannerListener banner = mock(CustomEventBannerListener.class);
            new FMBidMachineBannerAdapter().requestBannerAd(context, banner, parameter, new AdSize(320, 50), null, null);
            verify(banner).onAdFailedToLoad(1);

            CustomEventInterstitialListener interstitial = mock(CustomEventInterstitialListener.class);
            new FMBidMachineInterstitialAdapter().requestInterstitialAd(context, interstitial, parameter, null, null);
            verify(interstitial).onAdFailedToLoad(1);

            MediationRewardedVideoAdListener rewarded = mock(MediationRewardedVideoAdListener.class);
            FMBidMachineRewardedAdapter adapter = new FMBidMachineRewardedAdapter();
            // The rewarded adapter reads its parameter from the serverParameters bundle and
            // reports a bad one as an initialization failure, never as a success.
            adapter.initialize(context, null, null, rewarded, parameterBundle(parameter), null);
            verify(rewarded).onInitializationFailed(adapter, 1);
            verify(rewarded, never()).onInitializationSucceeded(adapter);
        }
    }

    @Test
    public void bannerErrorsMapToAdMobCodesAndDestroyDropsLaterCallbacks() {
        CustomEventBannerListener listener = mock(CustomEventBannerListener.class);
        FMBidMachineBannerAdapter adapter = new FMBidMachineBannerAdapter();
        // Every BannerView the adapter creates inside this block is a mock, so nothing loads for
        // real and the test can reach the one instance.
        try (MockedConstruction<BannerView> views = mockConstruction(BannerView.class)) {
            adapter.requestBannerAd(context, listener, "5", new AdSize(320, 50), null, null);
            BannerView view = views.constructed().get(0);
            ArgumentCaptor<SimpleBannerListener> sdkListener = ArgumentCaptor.forClass(SimpleBannerListener.class);
            // Capturing the SimpleBannerListener the adapter set on its view lets the test play
            // the SDK's part and call its methods directly.
            verify(view).setListener(sdkListener.capture());
            for (BMError error : LOAD_ERRORS) {
                sdkListener.getValue().onAdLoadFailed(view, error);
            }
            // Expiry goes through the same onAdFailedToLoad path and adds the eighth code.
            sdkListener.getValue().onAdExpired(view);
            ArgumentCaptor<Integer> codes = ArgumentCaptor.forClass(Integer.class);
            verify(listener, times(8)).onAdFailedToLoad(codes.capture());
            assertEquals(ADMOB_CODES, codes.getAllValues());

            // After onDestroy the view must be destroyed, and later SDK events, here a load and a
            // click, must no longer reach AdMob's listener.
            adapter.onDestroy();
            verify(view).destroy();
            sdkListener.getValue().onAdLoaded(view);
            sdkListener.getValue().onAdClicked(view);
            verify(listener, never()).onAdLoaded(view);
            verify(listener, never()).onAdClicked();
        }
    }

    @Test
    public void interstitialErrorsMapToAdMobCodesAClickLeavesTheApplicationAndAFailedShowFailsWith0() {
        CustomEventInterstitialListener listener = mock(CustomEventInterstitialListener.class);
        FMBidMachineInterstitialAdapter adapter = new FMBidMachineInterstitialAdapter();
        // Each constructed InterstitialAd reports that it can show but throws from show(), so
        // showInterstitial must take its failure path instead of propagating the exception.
        try (MockedConstruction<InterstitialAd> ads = mockConstruction(InterstitialAd.class, (ad, construction) -> {
            when(ad.canShow()).thenReturn(true);
            doThrow(new IllegalStateException("no activity")).when(ad).show();
        })) {
            adapter.requestInterstitialAd(context, listener, "5", null, null);
            InterstitialAd ad = ads.constructed().get(0);
            ArgumentCaptor<SimpleInterstitialListener> sdkListener = ArgumentCaptor.forClass(SimpleInterstitialListener.class);
            verify(ad).setListener(sdkListener.capture());
            for (BMError error : LOAD_ERRORS) {
                sdkListener.getValue().onAdLoadFailed(ad, error);
            }
            sdkListener.getValue().onAdExpired(ad);
            ArgumentCaptor<Integer> codes = ArgumentCaptor.forClass(Integer.class);
            verify(listener, times(8)).onAdFailedToLoad(codes.capture());
            assertEquals(ADMOB_CODES, codes.getAllValues());

            // A single SDK click must reach AdMob both as a click and as leaving the application.
            sdkListener.getValue().onAdClicked(ad);
            verify(listener).onAdClicked();
            verify(listener).onAdLeftApplication();

            adapter.showInterstitial();
            // The failed show adds one onAdFailedToLoad(0) to the two already recorded for Expired
            // and expiry, hence three.
            verify(listener, times(3)).onAdFailedToLoad(0);

            adapter.onDestroy();
            verify(ad).destroy();
        }
    }

    @Test
    public void rewardedErrorsMapToAdMobCodesAndLoadsUseTheChangedContext() {
        MediationRewardedVideoAdListener listener = mock(MediationRewardedVideoAdListener.class);
        FMBidMachineRewardedAdapter adapter = new FMBidMachineRewardedAdapter();
        Context changedContext = mock(Context.class);
        try (MockedConstruction<RewardedAd> ads = mockConstruction(RewardedAd.class,
                (ad, construction) -> assertSame(changedContext, construction.arguments().get(0)))) {
            adapter.initialize(context, null, null, listener, parameterBundle("5"), null);
            adapter.onContextChanged(changedContext);
            // loadAd gets no context of its own, so the adapter must keep the latest one from
            // onContextChanged and use it here.
            adapter.loadAd(null, null, null);
            RewardedAd ad = ads.constructed().get(0);
            ArgumentCaptor<SimpleRewardedListener> sdkListener = ArgumentCaptor.forClass(SimpleRewardedListener.class);
            verify(ad).setListener(sdkListener.capture());
            for (BMError error : LOAD_ERRORS) {
                sdkListener.getValue().onAdLoadFailed(ad, error);
            }
            sdkListener.getValue().onAdExpired(ad);
            ArgumentCaptor<Integer> codes = ArgumentCaptor.forClass(Integer.class);
            // Rewarded callbacks take the adapter as their first argument; eq(adapter) pins it
            // while the captor collects the codes.
            verify(listener, times(8)).onAdFailedToLoad(eq(adapter), codes.capture());
            assertEquals(ADMOB_CODES, codes.getAllValues());

            sdkListener.getValue().onAdClicked(ad);
            verify(listener).onAdClicked(adapter);
            verify(listener).onAdLeftApplication(adapter);

            adapter.onDestroy();
            verify(ad).destroy();
        }
    }

    @Test
    public void aRewardedAdapterWithoutAContextFailsInitializationWith1() {
        MediationRewardedVideoAdListener listener = mock(MediationRewardedVideoAdListener.class);
        FMBidMachineRewardedAdapter adapter = new FMBidMachineRewardedAdapter();

        // A null context makes initialization fail with code 1, and the failure is reported only
        // as an initialization failure, never also as a load failure.
        adapter.initialize(null, null, null, listener, parameterBundle("5"), null);

        verify(listener).onInitializationFailed(adapter, 1);
        verify(listener, never()).onAdFailedToLoad(adapter, 1);
    }

    /**
     * Wraps a parameter string the way the rewarded adapter reads it: AdMob's server parameters
     * under the key parameter.
     */
    private static Bundle parameterBundle(String parameter) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter", parameter);
        return bundle;
    }
}
