package wd.rapr.lib;

/**
 * This class is used to mimic the auto-generated R.java by android compiler.
 */
public final class R {

    private R() {
    }

    /**
     * String Constant class
     */
    public static final class string {
        public static final int app_name = 0x7f0f005f;

        private string() {
        }
    }
}
