package sdk.utils.wd.system;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * <p>This class provides utility for the Application itself.</p>
 * <p>Filename AppUtility.java</p>
 */
public class AppUtility {

    private static final String MARKET_URI = "market://details?id=";

    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Open the store listing of the package, in the store app or else in the browser
     *
     * @param activity    Activity that starts the store
     * @param packageName Package name of the Application
     */
    public static void rateMyApplication(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app handles the market scheme, so the web listing is opened.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + packageName)));
        }
    }
}
