package sdk.utils.wd.toast;

import android.content.Context;
import android.widget.Toast;

import java.util.Objects;

/**
 * <p>This class provides Utility for showing Toast in a simple way.</p>
 */
public class ToastUtility {

    private static final String TAG = "ToastUtility";

    /**
     * Show a Toast on the Screen with Duration {@link Toast#LENGTH_LONG} <br>
     *
     * @param context Context (Activity or Service)
     * @param toast   Toast Message
     * @throws NullPointerException if {@param toast} is null
     */
    public static void showToast(Context context, String toast) {
        // Checked here so a null message fails with this text before any Toast is built.
        Objects.requireNonNull(toast, "Toast Message cannot be null");
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Show a Toast on the Screen with Variable Duration according to {@param duration} <br>
     *
     * @param context  Context (Activity or Service)
     * @param toast    Toast Message
     * @param duration Custom Time Duration of Toast
     * @throws NullPointerException if {@param toast} is null
     */
    public static void showToastWithCustomDuration(Context context, String toast, int duration) {
        Objects.requireNonNull(toast, "Toast cannot be null");
        Toast mToast;
        mToast = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
        // Replaces the short duration given at creation; it must be set before show() to take
        // effect.
        mToast.setDuration(duration);
        mToast.show();
    }
}
