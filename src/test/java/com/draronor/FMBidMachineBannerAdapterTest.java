/*
 * Follows one banner adapter through SDK start-up, two loads and a click. The first request only
 * starts BidMachine and fails with code 1, because start-up finishes on the main looper. After the
 * looper runs, requests load, and the BidMachine log shows the size and price floors each request
 * carried.
 */
package com.draronor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FMBidMachineBannerAdapterTest {

    @Test
    public void firstRequestStartsTheSdkThenBannersLoadInTheirSizeAndReportClicks() {
        Context context = RuntimeEnvironment.getApplication();
        CustomEventBannerListener listener = mock(CustomEventBannerListener.class);
        FMBidMachineBannerAdapter adapter = new FMBidMachineBannerAdapter();

        adapter.requestBannerAd(context, listener, "5/0.25", new AdSize(320, 50), null, null);
        verify(listener).onAdFailedToLoad(1);

        shadowOf(getMainLooper()).idle();
        adapter.requestBannerAd(context, listener, "5/0.25", new AdSize(320, 50), null, null);
        ArgumentCaptor<View> bannerView = ArgumentCaptor.forClass(View.class);
        verify(listener).onAdLoaded(bannerView.capture());
        // Entry 3 comes after the three start-up entries (initialize, initialized and consent),
        // and the parameter "5/0.25" gives a single floor of 0.25.
        assertEquals("banner load Size_320x50, price floors [0.25]", ShadowLog.getLogsForTag("BidMachine").get(3).msg);

        // A click on the loaded view must reach AdMob as a click, an open and a leave-application,
        // in that order.
        bannerView.getValue().performClick();
        InOrder clickReport = inOrder(listener);
        clickReport.verify(listener).onAdClicked();
        clickReport.verify(listener).onAdOpened();
        clickReport.verify(listener).onAdLeftApplication();

        // With no floor part the request carries an empty floor list, and an AdSize of 728 by 90
        // maps to Size_728x90.
        adapter.requestBannerAd(context, listener, "5", new AdSize(728, 90), null, null);
        assertEquals("banner load Size_728x90, price floors []", ShadowLog.getLogsForTag("BidMachine").get(4).msg);
    }
}
