package sdk.utils.wd.system;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * <p>This class provides utility for the device and its system.</p>
 * <p>Filename SystemUtility.java</p>
 */
public class SystemUtility {

    /**
     * Name of the density bucket of the display, e.g. "xhdpi"
     *
     * @param context Context
     * @return the bucket the display density falls in, from "ldpi" to "xxxhdpi"
     */
    public static String getDensityName(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
