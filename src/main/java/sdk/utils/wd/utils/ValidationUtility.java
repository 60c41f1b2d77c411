package sdk.utils.wd.utils;

/**
 * <p>This class provides validation utility for the values used in this Project</p>
 * <p>Filename ValidationUtility.java</p>
 */
public class ValidationUtility {

    /**
     * Check a String for null or empty
     *
     * @param value String to check
     * @return true if {@param value} has characters (every caller uses the value when this is true);
     * whitespace counts as content
     */
    public static boolean isEmptyOrNull(String value) {
        return value != null && value.length() > 0;
    }
}
