/* Stand-in for the WebEngage engagement SDK (not served here): the content of one push notification. No push
 * arrives in this build, so only code that builds one itself hands it to a renderer. */
package com.webengage.sdk.android.actions.render;

import android.os.Bundle;

import java.util.List;

public class PushNotificationData {
    private final String variationId;
    private final Bundle customData;
    private final List<CallToAction> actions;
    private final CallToAction primeCallToAction;

    public PushNotificationData(String variationId, Bundle customData, List<CallToAction> actions,
                                CallToAction primeCallToAction) {
        this.variationId = variationId;
        this.customData = customData;
        this.actions = actions;
        this.primeCallToAction = primeCallToAction;
    }

    public String getVariationId() {
        return variationId;
    }

    public Bundle getCustomData() {
        return customData;
    }

    public List<CallToAction> getActions() {
        return actions;
    }

    public CallToAction getPrimeCallToAction() {
        return primeCallToAction;
    }
}
