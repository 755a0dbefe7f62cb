/*
 * Adapts BidMachine interstitial ads to AdMob's custom event interstitial interface.
 * requestInterstitialAd parses the server parameter into a seller id and an optional price floor,
 * and lets FMBidMachineManager start the SDK. It then calls requestNewAd, which loads into a
 * reused InterstitialAd whose listener relays load, show, click and close events. showInterstitial
 * displays the ad only when it reports it can show. onDestroy clears the listener and releases the
 * ad.
 */
package com.draronor;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import io.bidmachine.PriceFloorParams;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.interstitial.SimpleInterstitialListener;
import io.bidmachine.utils.BMError;

public class FMBidMachineInterstitialAdapter implements CustomEventInterstitial {

    private Context context;
    private CustomEventInterstitialListener adMobListener;
    private PriceFloorParams priceFloorParam;
    private InterstitialAd ad;

    @Override
    public void requestInterstitialAd(Context _context, CustomEventInterstitialListener _adMobListener, String _param, MediationAdRequest _adRequest, Bundle _extras) {

        // A new price floor object is created for each request, so an earlier floor is not kept.
        priceFloorParam = new PriceFloorParams();

        String sellerId = null;

        // Server parameter format: sellerId or sellerId/priceFloor
        String[] split = _param.split("/");
        // Example: "abc/1.5" gives seller id "abc" and floor 1.5, and "abc" gives a seller id with
        // no floor. A floor that is not a number throws NumberFormatException from
        // Float.parseFloat.
        if (split.length == 2){
            sellerId = split[0];
            priceFloorParam.addPriceFloor(Float.parseFloat(split[1]));
        }
        else if (split.length==1){
            sellerId = split[0];
        }
        else{
            // Three or more slash-separated segments fail with code 1.
            _adMobListener.onAdFailedToLoad(1);
            return;
        }


        if (_context == null || sellerId==null || sellerId.length() == 0){
            _adMobListener.onAdFailedToLoad(1);
            return;
        }

        // While the SDK is not ready, this call only starts initialization and fails with code 1.
        // A later request loads once the manager reports initialized.
        if (!FMBidMachineManager.getInstance().isInitialized()){
            FMBidMachineManager.getInstance().initialize(_context, sellerId);
            _adMobListener.onAdFailedToLoad(1);
            return;
        }

        // Context and listener are kept only after validation, and requestNewAd reads both.
        context = _context;
        adMobListener = _adMobListener;

        requestNewAd();
    }

    /**
     * Reuses the existing InterstitialAd and attaches a new listener before each load, so the most
     * recent listener receives every event.
     */
    public void requestNewAd (){
        if (ad == null){
            ad = new InterstitialAd(context);
        }

        ad.setListener(new SimpleInterstitialListener() {
            @Override
            public void onAdLoaded(InterstitialAd _ad) {
                if (adMobListener != null){
                    adMobListener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(InterstitialAd _ad, BMError _error) {
                if (adMobListener != null){
                    adMobListener.onAdFailedToLoad(transformToAdMobErrorCode(_error));
                }
            }

            @Override
            public void onAdExpired(InterstitialAd _ad) {
                // Expired is not one of the errors listed in transformToAdMobErrorCode, so this
                // reports code 0.
                if (adMobListener != null){
                    adMobListener.onAdFailedToLoad(transformToAdMobErrorCode(BMError.Expired));
                }
            }

            @Override
            public void onAdImpression(InterstitialAd _ad) {
            }

            @Override
            public void onAdShown(InterstitialAd _ad) {
                if (adMobListener != null){
                    adMobListener.onAdOpened();
                }
            }

            // Show failures reach AdMob as load failures, as in showInterstitial.
            @Override
            public void onAdShowFailed(InterstitialAd _ad, BMError _error) {
                if (adMobListener != null){
                    adMobListener.onAdFailedToLoad(transformToAdMobErrorCode(_error));
                }
            }

            @Override
            public void onAdClicked(InterstitialAd _ad) {
                // Unlike the banner adapter, a click does not report onAdOpened here, because that
                // comes from onAdShown.
                if (adMobListener != null){
                    adMobListener.onAdClicked();
                    adMobListener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdClosed(InterstitialAd _ad, boolean byUser) {
                if (adMobListener != null){
                    adMobListener.onAdClosed();
                }
            }
        });

        // The request is built after the listener is attached, so load callbacks always find it in
        // place.
        InterstitialRequest request = new InterstitialRequest.Builder()
                .setPriceFloorParams(priceFloorParam)
                .build();
        ad.load(request);
    }

    @Override
    public void showInterstitial() {
        // Requires an earlier successful requestInterstitialAd and no onDestroy since then,
        // because adMobListener is used here without a null check. With no ad, or an ad that
        // cannot show, it reports code 2.
        if (ad == null || !ad.canShow()){
            adMobListener.onAdFailedToLoad(2);
        }
        else{
            try {
                ad.show();
            }
            catch (Exception _e){
                // Any exception thrown by show is printed and reported as code 0, instead of
                // propagating to AdMob.
                _e.printStackTrace();
                adMobListener.onAdFailedToLoad(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before the ad is destroyed, so any callback that races with
        // destruction is dropped by the null checks.
        context = null;
        adMobListener = null;

        if (ad != null){
            ad.setListener(null);
            ad.destroy();
            ad = null;
        }
        priceFloorParam = null;
    }

    // Maps BidMachine errors to AdMob codes: 0 internal, 1 invalid request, 2 network, 3 no fill
    private int transformToAdMobErrorCode(BMError _error){
        if (_error == BMError.NoContent || _error == BMError.NotLoaded){
            return 3;
        }
        else if (_error == BMError.Server || _error == BMError.Connection || _error == BMError.TimeoutError){
            return 2;
        }
        else if (_error == BMError.IncorrectAdUnit){
            return 1;
        }

        // Errors not listed above, including Expired, fall through to code 0.
        return 0;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
