/* Stand-in for the Taboola recommendations SDK (not served here): a recommendations widget that stays empty; a fetch
 * only logs what would have been asked for. */
package com.taboola.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;

public class TBLClassicUnit extends FrameLayout {
    private String page;
    private String placement;
    private String mode;
    private String targetType;

    public TBLClassicUnit(Context context) {
        super(context);
    }

    public TBLClassicUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPlacement(String page, String placement, String mode) {
        this.page = page;
        this.placement = placement;
        this.mode = mode;
    }

    public TBLClassicUnit setUnitExtraProperties(HashMap<String, String> unitExtraProperties) {
        return this;
    }

    public TBLClassicUnit setTargetType(String targetType) {
        this.targetType = targetType;
        return this;
    }

    public void fetchContent() {
        Log.i(Taboola.TAG, "no content for " + page + ", placement " + placement + ", mode " + mode
                + ", target " + targetType);
    }
}
