// Stand-in for BidMachine's interstitial: a load reports loaded, and a show reports shown, impression and closed.
package io.bidmachine.interstitial;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private SimpleInterstitialListener listener;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setListener(SimpleInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds at once; BidMachine loads over the network.
     */
    public void load(InterstitialRequest request) {
        Log.i("BidMachine", "interstitial load, " + request.priceFloorParams);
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
     * Closes at once; BidMachine waits for the user.
     */
    public void show() {
        shown = true;
        if (listener != null) {
            listener.onAdShown(this);
            listener.onAdImpression(this);
            listener.onAdClosed(this, true);
        }
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
