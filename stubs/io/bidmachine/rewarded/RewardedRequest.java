// Stand-in for BidMachine's rewarded request: its price floors.
package io.bidmachine.rewarded;

import io.bidmachine.PriceFloorParams;

/**
 * Holds only price floors; BidMachine's request takes more settings.
 */
public class RewardedRequest {
    final PriceFloorParams priceFloorParams;

    RewardedRequest(PriceFloorParams priceFloorParams) {
        this.priceFloorParams = priceFloorParams;
    }

    public static class Builder {
        private PriceFloorParams priceFloorParams;

        public Builder setPriceFloorParams(PriceFloorParams priceFloorParams) {
            this.priceFloorParams = priceFloorParams;
            return this;
        }

        public RewardedRequest build() {
            return new RewardedRequest(priceFloorParams);
        }
    }
}
