/* Stand-in for Firebase Dynamic Links (not served here): no link service is asked; the link is the intent's own data
 * URI, and an intent without one gives a null result. */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent.getData();
        return Tasks.forResult(link != null ? new PendingDynamicLinkData(link) : null);
    }
}
