/*
 * Declares a source whose getData returns an observable list of DetectorConfig.
 */
package com.heytap.okhttp.extension.util;

import com.heytap.nearx.tangramconfig.observable.Observable;

import java.util.List;

public interface DetectorConfigSource {
    Observable<List<DetectorConfig>> getData();
}
