/*
 * Holds the single process-wide flag that records whether the BidMachine SDK has started, shared
 * by the three ad adapters. Adapters call initialize with a seller id and check isInitialized on
 * each request. When initialization completes, the callback marks the manager initialized and sets
 * BidMachine's consent configuration.
 */
package com.draronor;

import android.content.Context;

import io.bidmachine.BidMachine;
import io.bidmachine.InitializationCallback;

public class FMBidMachineManager {

    /**
     * In the holder idiom, the JVM creates INSTANCE when this class is first loaded, on the first
     * getInstance call, and creates it only once.
     */
    private static class SingletonHelper{
        private static final FMBidMachineManager INSTANCE = new FMBidMachineManager();
    }

    public static FMBidMachineManager getInstance(){
        return SingletonHelper.INSTANCE;
    }

    private boolean initialized;
    private boolean isProcessing;

    private FMBidMachineManager(){
        // An SDK already started elsewhere is picked up here, so initialize returns without
        // starting it again.
        initialized = BidMachine.isInitialized();
    }

    public void initialize(Context _context, String _sellerId){
        // isProcessing stops repeat calls while the callback is pending. It is reset only inside
        // onInitialized, so until that callback runs, every call returns here.
        if (_context == null || initialized || isProcessing || _sellerId == null || _sellerId.length() == 0){
            return;
        }
        isProcessing = true;
        BidMachine.initialize(_context, _sellerId, new InitializationCallback() {
            @Override
            public void onInitialized() {
                initialized = true;
                isProcessing = false;
                // Consent is applied only after the SDK reports it is ready. Until then,
                // isInitialized keeps returning false.
                BidMachine.setConsentConfig(true,"BOWmpxXOWmpxXAKADBFRB0-AAAAid7_______9______9uz_Gv_v_f__33e8__9v_l_7_-___u_-33d4-_1vf99yfm1-7ftr3tp_86ues2_Xur_959__3z27EA");

            }
        });
    }

    public boolean isInitialized(){
        return initialized;
    }
}
