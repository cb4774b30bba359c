/*
 * Turns detector configuration into DetectorEntity objects, either by copying fields from a given
 * DetectorConfig or by subscribing to the Detector config source through a TangramConfigCtrl and
 * blocking the caller on a latch until the callback has run.
 */
package com.heytap.okhttp.extension.util;

import com.heytap.nearx.http.detector.config.DetectorEntity;
import com.heytap.nearx.tangramconfig.TangramConfigCtrl;

import java.util.concurrent.CountDownLatch;

public final class DetectorUtil {

    /**
     * A null config gives null; otherwise the record limit, update period and sample ratio are
     * copied into a new entity.
     */
    public static DetectorEntity fromConfig(DetectorConfig config) {
        if (config != null) {
            DetectorEntity detectorEntity = new DetectorEntity();
            detectorEntity.copy(config.maxRecordsNum, config.updatePeriod, config.sampleRatio);
            return detectorEntity;
        }
        return null;
    }

    public static DetectorEntity fetchDetectorEntity(TangramConfigCtrl configCtrl) {
        if (configCtrl == null) return null;
        // The one-element array lets the callback write the result from inside the subscriber. The
        // latch has a count of one, and the caller blocks on it.
        final DetectorEntity[] detectorEntity = {null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        configCtrl.create(DetectorConfigSource.class, "Detector", 1)
                .getData()
                .subscribe(new DetectorCallback(detectorEntity, countDownLatch));
        try {
            // Blocks until the latch reaches zero. On interruption the flag is restored and
            // whatever the slot holds, possibly null, is returned.
            countDownLatch.await();
        } catch (InterruptedException e) {
            //restore the interrupted status
            Thread.currentThread().interrupt();
        }
        return detectorEntity[0];
    }
}
