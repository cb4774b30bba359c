// Stand-in for the vendor settings library (outside code, not served): the base of the providers that
// feed the system settings search, handed on to the platform's SearchIndexablesProvider.
package com.oplus.settingslib.provider;

import android.provider.SearchIndexablesProvider;

public abstract class OplusSearchIndexablesProvider extends SearchIndexablesProvider {
}
