/*
 * Adapts BidMachine rewarded ads to AdMob's rewarded video mediation interface. initialize reads
 * the seller id and an optional price floor from the checkpoint bundle's "parameter" entry and
 * lets FMBidMachineManager start the SDK. On success it keeps a weak context reference and the
 * AdMob listener. loadAd builds a fresh RewardedAd for each load and wires its callbacks to that
 * listener, and showVideo displays it once it can show. onContextChanged can replace the context,
 * while onDestroy releases only the current ad.
 */
package com.draronor;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.OnContextChangedListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import io.bidmachine.PriceFloorParams;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.rewarded.SimpleRewardedListener;
import io.bidmachine.utils.BMError;

import java.lang.ref.WeakReference;

public class FMBidMachineRewardedAdapter implements MediationRewardedVideoAdAdapter, OnContextChangedListener {

    /**
     * Held weakly so the adapter does not keep the context reachable. loadAd fails with code 1
     * once the context has been collected.
     */
    private WeakReference<Context> contextWeakReference;
    private MediationRewardedVideoAdListener adMobListener;
    private PriceFloorParams priceFloorParam;
    private RewardedAd rewardedAd;

    @Override
    public void initialize(Context _context, MediationAdRequest _adRequest, String _rewardedId, MediationRewardedVideoAdListener _adMobListener, Bundle _checkpoint, Bundle _extras) {

        // The checkpoint bundle must contain a "parameter" string, because param.split is called
        // on it below.
        String param = _checkpoint.getString("parameter");

        // A missing context, a bad parameter or an SDK not yet started fails initialization.
        if (_context == null){
            _adMobListener.onInitializationFailed(this, 1);
            return;
        }

        // The floor is kept in a field and reused by every later loadAd until the next initialize.
        priceFloorParam = new PriceFloorParams();

        String sellerId = null;

        // Server parameter format: sellerId or sellerId/priceFloor
        String[] split = param.split("/");
        // Example: "abc/2.0" gives seller id "abc" and floor 2.0, and "abc" gives a seller id
        // alone. A floor that is not numeric throws NumberFormatException.
        if (split.length == 2){
            sellerId = split[0];
            priceFloorParam.addPriceFloor(Float.parseFloat(split[1]));
        }
        else if (split.length==1){
            sellerId = split[0];
        }
        else{
            // Three or more segments are rejected with code 1.
            _adMobListener.onInitializationFailed(this, 1);
            return;
        }

        if (sellerId==null || sellerId.length() == 0){
            _adMobListener.onInitializationFailed(this, 1);
            return;
        }

        // The first call only starts the SDK and reports failure. AdMob must call initialize again
        // after the callback completes for this adapter to succeed.
        if (!FMBidMachineManager.getInstance().isInitialized()){
            FMBidMachineManager.getInstance().initialize(_context, sellerId);
            _adMobListener.onInitializationFailed(this, 1);
            return;
        }

        // Both fields are set together here, and isInitialized checks both of them.
        contextWeakReference = new WeakReference<Context>(_context);
        adMobListener = _adMobListener;

        adMobListener.onInitializationSucceeded(this);
    }

    @Override
    public void loadAd(MediationAdRequest _adRequest, Bundle _checkpoint, Bundle _extras) {
        // The context may be null if initialize did not succeed or the context was collected.
        // Either case fails with code 1, reported once a successful initialize set the listener.
        Context context = contextWeakReference!=null?contextWeakReference.get():null;
        if (context == null){
            if (adMobListener != null){
                adMobListener.onAdFailedToLoad(this, 1);
            }
            return;
        }

        // The request carries the price floor from the last successful initialize.
        RewardedRequest request = new RewardedRequest.Builder()
                .setPriceFloorParams(priceFloorParam)
                .build();


        // Each load releases the previous RewardedAd and creates a fresh one.
        onDestroy();
        // The current context is passed in, so a context set by onContextChanged takes effect on
        // the next load.
        rewardedAd = new RewardedAd(context);
        rewardedAd.setListener(new SimpleRewardedListener() {
            @Override
            public void onAdLoaded(RewardedAd _ad) {
                if (adMobListener != null){
                    adMobListener.onAdLoaded(FMBidMachineRewardedAdapter.this);
                }
            }

            @Override
            public void onAdLoadFailed(RewardedAd _ad, BMError _error) {
                if (adMobListener != null){
                    adMobListener.onAdFailedToLoad(FMBidMachineRewardedAdapter.this, transformToAdMobErrorCode(_error));
                }
            }

            @Override
            public void onAdExpired(RewardedAd _ad) {
                // Expired is not one of the errors listed in the mapping, so expiry reaches AdMob
                // as code 0.
                if (adMobListener != null){
                    adMobListener.onAdFailedToLoad(FMBidMachineRewardedAdapter.this, transformToAdMobErrorCode(BMError.Expired));
                }
            }

            @Override
            public void onAdShown(RewardedAd _ad) {
                // Showing the ad is reported as both opened and video started.
                if (adMobListener != null){
                    adMobListener.onAdOpened(FMBidMachineRewardedAdapter.this);
                    adMobListener.onVideoStarted(FMBidMachineRewardedAdapter.this);
                }
            }

            @Override
            public void onAdShowFailed(RewardedAd _ad, BMError _error) {
                if (adMobListener != null){
                    // Show failures are reported through the load-failure callback, with the
                    // mapped code.
                    adMobListener.onAdFailedToLoad(FMBidMachineRewardedAdapter.this, transformToAdMobErrorCode(_error));
                }
            }

            @Override
            public void onAdImpression(RewardedAd _ad) {
            }

            @Override
            public void onAdRewarded(RewardedAd _ad) {
                if (adMobListener != null){
                    // The video is reported as completed before the reward is granted, and both
                    // happen only when BidMachine signals a reward.
                    adMobListener.onVideoCompleted(FMBidMachineRewardedAdapter.this);
                    // The reward item returns fixed values, not data from the BidMachine callback.
                    adMobListener.onRewarded(FMBidMachineRewardedAdapter.this, new RewardItem(){

                        @Override
                        public String getType() {
                            return "";
                        }

                        @Override
                        public int getAmount() {
                            return 0;
                        }
                    });
                }
            }

            @Override
            public void onAdClicked(RewardedAd _ad) {
                // A click is reported as click and leaving the application.
                if (adMobListener != null){
                    adMobListener.onAdClicked(FMBidMachineRewardedAdapter.this);
                    adMobListener.onAdLeftApplication(FMBidMachineRewardedAdapter.this);
                }
            }

            @Override
            public void onAdClosed(RewardedAd _ad, boolean finished) {
                if (adMobListener != null){
                    adMobListener.onAdClosed(FMBidMachineRewardedAdapter.this);
                }
            }
        });
        rewardedAd.load(request);
    }

    @Override
    public void showVideo() {
        // If no ad exists or it cannot show yet, nothing happens and AdMob receives no callback.
        if (rewardedAd != null && rewardedAd.canShow()){
            rewardedAd.show();
        }
    }

    @Override
    public boolean isInitialized() {
        // After initialize, this is true only when that call succeeded. onContextChanged can set
        // the reference but never the listener.
        return contextWeakReference != null && adMobListener != null;
    }

    @Override
    public void onDestroy() {
        // The listener and context are left in place because loadAd calls this to release the old
        // ad before creating a new one.
        if (rewardedAd != null){
            rewardedAd.setListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    public void onContextChanged(Context context) {
        // Replacing the reference does not re-run initialize. A later loadAd still fails if the
        // listener was never set, because nothing is reported.
        contextWeakReference = new WeakReference<Context>(context);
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

        // Unlisted errors, such as Expired, map to code 0.
        return 0;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
