// Stand-in for AdMob's mediation request: the adapters only pass it along.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
