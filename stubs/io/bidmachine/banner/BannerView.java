// Stand-in for BidMachine's banner view: a load reports loaded and a click on the view reports clicked.
package io.bidmachine.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class BannerView extends View {
    private SimpleBannerListener listener;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setListener(SimpleBannerListener listener) {
        this.listener = listener;
    }

    public void load(BannerRequest request) {
        Log.i("BidMachine", "banner load " + request.size + ", " + request.priceFloorParams);
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
