// Stand-in for the Smaato SDK: init logs the publisher id; no ads are served.
package com.smaato.sdk.core;

import android.app.Application;
import android.util.Log;

public final class SmaatoSdk {
    private SmaatoSdk() {
    }

    public static void init(Application application, String publisherId) {
        Log.i("SmaatoSdk", "init for " + application.getPackageName() + ", publisher " + publisherId);
    }
}
