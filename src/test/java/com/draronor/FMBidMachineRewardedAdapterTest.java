/*
 * Walks one rewarded adapter through the calls AdMob would make. The first initialize only starts
 * BidMachine and reports failure with code 1. After the main looper runs the start-up callback, a
 * second initialize succeeds and loadAd loads. showVideo must then report the whole sequence from
 * open to close, in order.
 */
package com.draronor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMBidMachineRewardedAdapterTest {

    @Test
    public void firstInitializeStartsTheSdkThenAVideoLoadsShowsAndRewards() {
        Context context = RuntimeEnvironment.getApplication();
        MediationRewardedVideoAdListener listener = mock(MediationRewardedVideoAdListener.class);
        FMBidMachineRewardedAdapter adapter = new FMBidMachineRewardedAdapter();
        Bundle serverParameters = new Bundle();
        // Seller id 5 with one floor of 0.25, read by the adapter from the bundle key parameter.
        serverParameters.putString("parameter", "5/0.25");

        adapter.initialize(context, null, null, listener, serverParameters, null);
        verify(listener).onInitializationFailed(adapter, 1);
        assertFalse(adapter.isInitialized());
        // This load comes before the SDK is up and must not yield onAdLoaded, because the later
        // check expects exactly one such call.
        adapter.loadAd(null, serverParameters, null);

        shadowOf(getMainLooper()).idle();
        adapter.initialize(context, null, null, listener, serverParameters, null);
        verify(listener).onInitializationSucceeded(adapter);
        assertTrue(adapter.isInitialized());

        adapter.loadAd(null, serverParameters, null);
        verify(listener).onAdLoaded(adapter);

        adapter.showVideo();
        InOrder report = inOrder(listener);
        report.verify(listener).onAdOpened(adapter);
        report.verify(listener).onVideoStarted(adapter);
        report.verify(listener).onVideoCompleted(adapter);
        // The adapter is matched with any(); the captured reward must carry an empty type and an
        // amount of 0.
        ArgumentCaptor<RewardItem> reward = ArgumentCaptor.forClass(RewardItem.class);
        report.verify(listener).onRewarded(any(), reward.capture());
        report.verify(listener).onAdClosed(adapter);
        assertEquals("", reward.getValue().getType());
        assertEquals(0, reward.getValue().getAmount());
    }
}
