/* Stand-in for the Taboola recommendations SDK (not served here): a page that the units of one screen belong to. */
package com.taboola.android;

import com.taboola.android.listeners.TBLClassicListener;

public class TBLClassicPage {
    private final String pageUrl;
    private final String pageType;

    TBLClassicPage(String pageUrl, String pageType) {
        this.pageUrl = pageUrl;
        this.pageType = pageType;
    }

    public TBLClassicUnit addUnitToPage(TBLClassicUnit unit, String placement, String mode, int placementType,
                                        TBLClassicListener listener) {
        unit.setPlacement(pageType + " " + pageUrl, placement, mode);
        return unit;
    }
}
