// Stand-in for BidMachine's rewarded listener with empty callbacks.
package io.bidmachine.rewarded;

import io.bidmachine.utils.BMError;

/**
 * Unlike BidMachine's class, this stub implements no RewardedListener interface.
 */
public class SimpleRewardedListener {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdLoadFailed(RewardedAd ad, BMError error) {
    }

    public void onAdExpired(RewardedAd ad) {
    }

    public void onAdShown(RewardedAd ad) {
    }

    public void onAdShowFailed(RewardedAd ad, BMError error) {
    }

    public void onAdImpression(RewardedAd ad) {
    }

    public void onAdRewarded(RewardedAd ad) {
    }

    public void onAdClicked(RewardedAd ad) {
    }

    public void onAdClosed(RewardedAd ad, boolean finished) {
    }
}
