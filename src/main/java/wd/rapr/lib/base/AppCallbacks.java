package wd.rapr.lib.base;

/**
 * <p>Application lifecycle callbacks of the SDK</p>
 * <p>Filename AppCallbacks.java</p>
 */
public interface AppCallbacks {

    void cameIntoForeground();

    void wentIntoBackground();
}
