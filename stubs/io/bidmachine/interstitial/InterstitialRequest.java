// Stand-in for BidMachine's interstitial request: its price floors.
package io.bidmachine.interstitial;

import io.bidmachine.PriceFloorParams;

/**
 * Holds only price floors; BidMachine's request takes more settings.
 */
public class InterstitialRequest {
    final PriceFloorParams priceFloorParams;

    InterstitialRequest(PriceFloorParams priceFloorParams) {
        this.priceFloorParams = priceFloorParams;
    }

    public static class Builder {
        private PriceFloorParams priceFloorParams;

        public Builder setPriceFloorParams(PriceFloorParams priceFloorParams) {
            this.priceFloorParams = priceFloorParams;
            return this;
        }

        public InterstitialRequest build() {
            return new InterstitialRequest(priceFloorParams);
        }
    }
}
