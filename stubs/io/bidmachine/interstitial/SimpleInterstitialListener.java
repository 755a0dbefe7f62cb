// Stand-in for BidMachine's interstitial listener with empty callbacks.
package io.bidmachine.interstitial;

import io.bidmachine.utils.BMError;

/**
 * Unlike BidMachine's class, this stub implements no InterstitialListener interface.
 */
public class SimpleInterstitialListener {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdLoadFailed(InterstitialAd ad, BMError error) {
    }

    public void onAdExpired(InterstitialAd ad) {
    }

    public void onAdImpression(InterstitialAd ad) {
    }

    public void onAdShown(InterstitialAd ad) {
    }

    public void onAdShowFailed(InterstitialAd ad, BMError error) {
    }

    public void onAdClicked(InterstitialAd ad) {
    }

    public void onAdClosed(InterstitialAd ad, boolean byUser) {
    }
}
