// Stand-in for the BidMachine SDK: logs the seller id and consent, and answers start-up on the main looper.
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class BidMachine {
    private static final String TAG = "BidMachine";

    private static boolean initialized;

    private BidMachine() {
    }

    /**
     * Ignores the context, which the real SDK uses, and always reports success on the next
     * main-looper pass.
     */
    public static void initialize(Context context, String sellerId, InitializationCallback callback) {
        Log.i(TAG, "initialize with seller id " + sellerId);
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            Log.i(TAG, "initialized");
            callback.onInitialized();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setConsentConfig(boolean subjectToGdpr, String consentString) {
        Log.i(TAG, "consent: subject to GDPR " + subjectToGdpr + ", consent string " + consentString);
    }
}
