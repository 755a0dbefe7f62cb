/*
 * Checks that FMBidMachineManager starts BidMachine at most once. Calls with a null context, or
 * with an empty or null seller id, are skipped, and the first usable id (5) starts the SDK. Later
 * ids, given before or after start-up completes, start nothing more.
 */
package com.draronor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FMBidMachineManagerTest {

    @Test
    public void startsTheSdkOnceWithTheFirstUsableSellerIdThenAppliesConsent() {
        Context context = RuntimeEnvironment.getApplication();
        FMBidMachineManager manager = FMBidMachineManager.getInstance();

        manager.initialize(null, "1");
        manager.initialize(context, "");
        manager.initialize(context, null);
        manager.initialize(context, "5");
        manager.initialize(context, "6");
        // Start-up completes only when the main looper runs the posted callback, so the manager is
        // not yet initialized here.
        assertFalse(manager.isInitialized());

        shadowOf(getMainLooper()).idle();
        assertTrue(manager.isInitialized());
        manager.initialize(context, "7");
        shadowOf(getMainLooper()).idle();

        List<String> sdkLog = ShadowLog.getLogsForTag("BidMachine").stream().map(item -> item.msg).collect(Collectors.toList());
        // There are three entries: the start with seller id 5, its completion, and then the
        // consent the manager applies after start-up. No entry mentions 6 or 7.
        assertEquals(3, sdkLog.size());
        assertEquals("initialize with seller id 5", sdkLog.get(0));
        assertEquals("initialized", sdkLog.get(1));
        assertTrue(sdkLog.get(2).startsWith("consent: subject to GDPR true, consent string BOWmpxXOWmpxX"));
    }
}
