/*
 * Runs one interstitial adapter through three stages: a failed first request that only starts
 * BidMachine, a load once the main looper has run the start-up callback, and two shows.
 */
package com.draronor;

import static android.os.Looper.getMainLooper;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMBidMachineInterstitialAdapterTest {

    @Test
    public void firstRequestStartsTheSdkThenAnInterstitialLoadsAndShowsOnce() {
        Context context = RuntimeEnvironment.getApplication();
        CustomEventInterstitialListener listener = mock(CustomEventInterstitialListener.class);
        FMBidMachineInterstitialAdapter adapter = new FMBidMachineInterstitialAdapter();

        adapter.requestInterstitialAd(context, listener, "5", null, null);
        verify(listener).onAdFailedToLoad(1);

        shadowOf(getMainLooper()).idle();
        adapter.requestInterstitialAd(context, listener, "5", null, null);
        verify(listener).onAdLoaded();

        // The first show opens and then closes the ad; the second show, with the loaded ad already
        // used, must report onAdFailedToLoad(2) after the close.
        adapter.showInterstitial();
        adapter.showInterstitial();
        InOrder report = inOrder(listener);
        report.verify(listener).onAdOpened();
        report.verify(listener).onAdClosed();
        report.verify(listener).onAdFailedToLoad(2);
    }
}
