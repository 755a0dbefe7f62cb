// Stand-in for the Smaato SDK: init keeps and logs the publisher id; no ads are served.
package com.smaato.sdk.core;

import android.app.Application;
import android.util.Log;

public final class SmaatoSdk {
    private static String publisherId;

    private SmaatoSdk() {
    }

    public static void init(Application application, String publisherId) {
        SmaatoSdk.publisherId = publisherId;
        Log.i("SmaatoSdk", "init for " + application.getPackageName() + ", publisher " + publisherId);
    }
}
