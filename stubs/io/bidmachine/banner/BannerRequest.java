// Stand-in for BidMachine's banner request: its size and price floors.
package io.bidmachine.banner;

import io.bidmachine.PriceFloorParams;

public class BannerRequest {
    final BannerSize size;
    final PriceFloorParams priceFloorParams;

    BannerRequest(Builder builder) {
        size = builder.size;
        priceFloorParams = builder.priceFloorParams;
    }

    /**
     * Sets only size and price floors; BidMachine's builder also takes targeting and listeners.
     */
    public static class Builder {
        private BannerSize size;
        private PriceFloorParams priceFloorParams;

        public Builder setSize(BannerSize size) {
            this.size = size;
            return this;
        }

        public Builder setPriceFloorParams(PriceFloorParams priceFloorParams) {
            this.priceFloorParams = priceFloorParams;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(this);
        }
    }
}
