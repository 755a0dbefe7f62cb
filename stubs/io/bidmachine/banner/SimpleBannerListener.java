// Stand-in for BidMachine's banner listener with empty callbacks.
package io.bidmachine.banner;

import io.bidmachine.utils.BMError;

/**
 * Unlike BidMachine's class, this stub implements no BannerListener interface.
 */
public class SimpleBannerListener {
    public void onAdLoaded(BannerView bannerView) {
    }

    public void onAdLoadFailed(BannerView bannerView, BMError error) {
    }

    public void onAdImpression(BannerView bannerView) {
    }

    public void onAdClicked(BannerView bannerView) {
    }

    public void onAdExpired(BannerView bannerView) {
    }

    public void onAdShown(BannerView bannerView) {
    }
}
