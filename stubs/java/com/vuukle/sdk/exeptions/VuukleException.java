/* Stand-in for the Vuukle comments SDK (not served here; the package name is spelled as the SDK spells it): an
 * error of the comments widget. */
package com.vuukle.sdk.exeptions;

public class VuukleException extends Exception {

    public VuukleException(String message) {
        super(message);
    }
}
