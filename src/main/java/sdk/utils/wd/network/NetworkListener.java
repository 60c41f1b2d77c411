package sdk.utils.wd.network;

/**
 * <p>Receives the connectivity changes that {@link NetworkUtility} observes.</p>
 * <p>Filename NetworkListener.java</p>
 */
public interface NetworkListener {

    /**
     * Called on the main thread when a connection becomes available.
     */
    void onInternetReceive();

    /**
     * Called on the main thread when no connection is left.
     */
    void onInternetGone();
}
