/*
 * Registers a NetworkChangeCollect as a runtime receiver for connectivity broadcasts and sends it
 * two of them. The record callback must fire on both with tag Network_Info and type 103. The
 * network-available callback must stay silent on the first broadcast and fire once on the second.
 */
package com.oplus.log.collect.auto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The log SDK's network collector, registered at runtime as the SDK does, hearing connectivity broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeCollectTest {

    @Test
    @SuppressWarnings("deprecation")
    public void recordsEachChangeAndReportsTheNetworkBackAfterTheFirst() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> records = new ArrayList<>();
        // A one-slot array, since a Java lambda can capture only an effectively final local.
        int[] available = {0};
        NetworkChangeCollect collect = new NetworkChangeCollect(null, () -> available[0]++,
                (record, type) -> records.add(record.tag + "/" + type));
        app.registerReceiver(collect, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric delivers the broadcast on the main looper, so the receiver hears it only
        // when that looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(0, available[0]);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, available[0]);
        assertEquals(List.of("Network_Info/103", "Network_Info/103"), records);
        app.unregisterReceiver(collect);
    }
}
