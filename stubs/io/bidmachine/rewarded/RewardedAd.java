// Stand-in for BidMachine's rewarded ad: a load reports loaded, and a show reports shown, impression, rewarded and closed.
package io.bidmachine.rewarded;

import android.content.Context;
import android.util.Log;

public class RewardedAd {
    private SimpleRewardedListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context) {
    }

    public void setListener(SimpleRewardedListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds at once; BidMachine loads over the network.
     */
    public void load(RewardedRequest request) {
        Log.i("BidMachine", "rewarded load, " + request.priceFloorParams);
        loaded = true;
        shown = false;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean canShow() {
        return loaded && !shown;
    }

    /**
     * Rewards and closes at once; BidMachine waits for the user.
     */
    public void show() {
        shown = true;
        if (listener != null) {
            listener.onAdShown(this);
            listener.onAdImpression(this);
            listener.onAdRewarded(this);
            listener.onAdClosed(this, true);
        }
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
