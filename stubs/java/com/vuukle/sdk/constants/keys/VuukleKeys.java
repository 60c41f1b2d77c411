/* Stand-in for the Vuukle comments SDK (not served here): the publisher keys, kept in memory. The comments page is
 * loaded without signing anyone in, so nothing reads them. */
package com.vuukle.sdk.constants.keys;

public final class VuukleKeys {
    public static final VuukleKeys INSTANCE = new VuukleKeys();

    private volatile String publicKey;
    private volatile String privateKey;

    private VuukleKeys() {
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
