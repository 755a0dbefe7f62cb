// Stand-in for AdMob's mediation interface that hands an adapter a new context.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface OnContextChangedListener {
    void onContextChanged(Context context);
}
