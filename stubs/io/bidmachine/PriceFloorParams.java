// Stand-in for BidMachine's price floors of a request.
package io.bidmachine;

import java.util.ArrayList;
import java.util.List;

public class PriceFloorParams {
    private final List<Double> priceFloors = new ArrayList<>();

    public PriceFloorParams addPriceFloor(double priceFloor) {
        priceFloors.add(priceFloor);
        return this;
    }

    @Override
    public String toString() {
        return "price floors " + priceFloors;
    }
}
