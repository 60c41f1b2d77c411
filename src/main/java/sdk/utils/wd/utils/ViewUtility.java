package sdk.utils.wd.utils;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Objects;

/**
 * <p>This class is used to provide utility for Views in this Project</p>
 * <p>Filename ViewUtility.java</p>
 */
public class ViewUtility {

    /**
     * <p>Set the max lenth of the characters in an EditText</p>
     *
     * @param editText    EditText field
     * @param maxCharSize Max size of Character allowed
     * @throws NullPointerException if {@param editText} is null
     */
    public static void setMaxLength(EditText editText, int maxCharSize) {
        Objects.requireNonNull(editText, "EditText cannot be null");
        // setFilters replaces every filter already on the view, so other filters are dropped.
        // Input beyond maxCharSize is cut off; 0 blocks all input.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxCharSize)
        });
    }

    /**
     * <p>Set the max lenth of the characters for TextView</p>
     *
     * @param textView    TextView Field
     * @param maxCharSize Max size of Characters allowed
     * @throws NullPointerException if {@param textView} is null
     */
    public static void setMaxLength(TextView textView, int maxCharSize) {
        Objects.requireNonNull(textView, "TextView cannot be null");
        // Same rule for any TextView. An EditText argument picks the overload above at compile
        // time.
        textView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxCharSize)
        });
    }
}
