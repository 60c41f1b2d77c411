/* Stand-in for the Vuukle comments SDK (not served here): hears errors of the comments widget. */
package com.vuukle.sdk.listeners;

import com.vuukle.sdk.exeptions.VuukleException;

public interface VuukleErrorListener {
    void onError(VuukleException exception);
}
