/*
 * Names the three connectivity states. The getNetworkType method gives each state's upper-case
 * string, and NetworkUtility returns that string.
 */
package sdk.utils.wd.network;

public enum NetworkType {

    /**
     * Values returned by {@link NetworkUtility#getNetworkType(android.content.Context)}.
     */
    WIFI("WIFI"),
    MOBILE("MOBILE"),
    NONE("NONE");

    private String networkType;

    NetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkType() {
        return this.networkType;
    }
}
