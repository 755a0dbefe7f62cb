/*
 * Adapts BidMachine banner ads to AdMob's custom event banner interface. requestBannerAd parses
 * the server parameter into a seller id and an optional price floor. It lets FMBidMachineManager
 * start the shared SDK, picks a banner size from the requested height, and hands off to requestAd.
 * requestAd loads into a reused BannerView whose listener forwards events to the AdMob listener.
 * onDestroy releases the view and clears the stored state, so late callbacks find a null listener
 * and are dropped.
 */
package com.draronor;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import io.bidmachine.PriceFloorParams;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.banner.SimpleBannerListener;
import io.bidmachine.utils.BMError;

public class FMBidMachineBannerAdapter implements CustomEventBanner {

    private Context context;
    private CustomEventBannerListener adMobListener;
    private AdSize adDimensions;
    private BannerSize adSize;
    private PriceFloorParams priceFloorParam;
    private BannerView bannerView;

    @Override
    public void requestBannerAd(Context _context, CustomEventBannerListener _adMobListener, String _param, AdSize _adDimensions, MediationAdRequest _adRequest, Bundle _extras) {

        // A new PriceFloorParams is created for each request, so a floor from an earlier parameter
        // does not carry over.
        priceFloorParam = new PriceFloorParams();

        String sellerId = null;

        // Server parameter format: sellerId or sellerId/priceFloor
        String[] split = _param.split("/");
        // Example: "abc/0.5" gives seller id "abc" and floor 0.5, while "abc" or "abc/" gives only
        // a seller id, because split drops trailing empty strings. A floor that is not a number
        // makes Float.parseFloat throw NumberFormatException out of this method.
        if (split.length == 2){
            sellerId = split[0];
            priceFloorParam.addPriceFloor(Float.parseFloat(split[1]));
        }
        else if (split.length==1){
            sellerId = split[0];
        }
        else{
            // Three or more segments, such as "a/1/2" or "a//1", are rejected with code 1.
            _adMobListener.onAdFailedToLoad(1);
            return;
        }

        if (_context == null || sellerId==null || sellerId.length() == 0){
            _adMobListener.onAdFailedToLoad(1);
            return;
        }

        // The first request only starts SDK initialization, which completes later through a
        // callback, and reports failure code 1. Requests made after the manager reports
        // initialized go on to load.
        if (!FMBidMachineManager.getInstance().isInitialized()){
            FMBidMachineManager.getInstance().initialize(_context, sellerId);
            _adMobListener.onAdFailedToLoad(1);
            return;
        }

        // These fields are stored only after every check passes, so a rejected request leaves the
        // earlier listener and context in place.
        context = _context;
        adMobListener = _adMobListener;
        adDimensions = _adDimensions;

        // Heights below 90 map to 320x50 and anything else to 728x90. For example, a 50-high
        // request gives 320x50 and a 90-high one gives 728x90.
        if (adDimensions.getHeight() < 90){
            adSize = BannerSize.Size_320x50;
        }
        else{
            adSize = BannerSize.Size_728x90;
        }
        requestAd();
    }

    /**
     * The BannerView is created once and reused, but its listener is replaced on every call, so
     * only the latest listener forwards events.
     */
    private void requestAd(){
        if (bannerView == null){
            bannerView = new BannerView(context);
        }

        BannerRequest request = new BannerRequest
                .Builder()
                .setSize(adSize)
                .setPriceFloorParams(priceFloorParam)
                .build();

        bannerView.setListener(new SimpleBannerListener() {
            @Override
            public void onAdLoaded(BannerView _bannerView) {
                // adMobListener is null after onDestroy, so callbacks that arrive after
                // destruction are ignored.
                if (adMobListener != null){
                    adMobListener.onAdLoaded(_bannerView);
                }
            }

            @Override
            public void onAdLoadFailed(BannerView _bannerView, BMError _error) {
                if (adMobListener != null){
                    adMobListener.onAdFailedToLoad(transformToAdMobErrorCode(_error));
                }
            }

            @Override
            public void onAdImpression(BannerView _bannerView) {
            }

            @Override
            public void onAdClicked(BannerView _bannerView) {
                // A single BidMachine click is reported to AdMob as click, open and leaving the
                // app, in that order.
                if (adMobListener != null){
                    adMobListener.onAdClicked();
                    adMobListener.onAdOpened();
                    adMobListener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdExpired(BannerView _bannerView) {
                // Expiry is reported directly as code 0, the same code the mapping below gives for
                // unlisted errors.
                if (adMobListener != null){
                    adMobListener.onAdFailedToLoad(0);
                }
            }

            @Override
            public void onAdShown(BannerView _bannerView) {
            }
        });
        bannerView.load(request);
    }
    

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // destroyAd runs before the fields are cleared, so the view's listener is detached first.
        destroyAd();
        context = null;
        adMobListener = null;
        adSize = null;
        priceFloorParam = null;
    }

    private void destroyAd(){
        // A second call finds bannerView null and does nothing.
        if (bannerView != null){
            bannerView.setListener(null);
            bannerView.destroy();
        }
        bannerView = null;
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

        // Any error not listed above, such as Expired, falls through to code 0.
        return 0;
    }
}
