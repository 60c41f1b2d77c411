/*
 * Opens an article, a video, a photo album and a speak-out card, and checks their share intents.
 * Most of these must go through Intent.ACTION_CHOOSER, wrapping a send intent whose text carries
 * the page link. openQuake starts the article screen on one prepared item and waits for its
 * headline. One test plays back the system's answer from the chooser as a broadcast, then reads
 * the WebEngage analytics events through reflection to see which app was recorded.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.ListPopupWindow;

import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.ApplicationSelectorReceiver;
import com.webengage.sdk.android.WebEngage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sharing an article through the chooser (the chosen app recorded) and straight to WhatsApp. */
public class ShareTest extends AppTestBase {
    /**
     * The headline the article screen must show before a test acts on it.
     */
    private static final String QUAKE = "Strong earthquake shakes island region; no damage reported so far";

    @Test
    public void articleSharedThroughTheChooserRecordsTheChosenApp() throws Exception {
        launchToHome();
        Activity article = openQuake();
        article.findViewById(R.id.iv_popup).performClick();
        // The overflow popup is reached through reflection, and its item 2 is expected to start
        // the share.
        popup(article).performItemClick(2);
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.endsWith("-871020.html"));

        // Installs a package with a fixed label, so the chosen component's package can be turned
        // into the name Example Mail.
        PackageInfo mail = new PackageInfo();
        mail.packageName = "org.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        mail.applicationInfo.nonLocalizedLabel = "Example Mail";
        shadowOf(article.getPackageManager()).installPackage(mail);
        // What the system sends back once the user picks an app in the chooser.
        article.sendBroadcast(new Intent(article, ApplicationSelectorReceiver.class)
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName(mail.packageName, "org.example.mail.Compose")));
        // The share must be recorded as share_item, with that label as sharing_mode and 1020 as
        // article_id.
        waitFor("the share recorded", () -> events().stream().anyMatch(e -> e.getKey().equals("share_item")
                && "Example Mail".equals(e.getValue().get("sharing_mode")) && "1020".equals(e.getValue().get("article_id"))));
    }

    @Test
    public void whatsAppNotInstalledSaysSo() {
        launchToHome();
        Activity article = openQuake();
        // No WhatsApp package is installed in the test's package manager, so the button must
        // answer with this toast.
        article.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("Whatsapp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakOutCardSharedAsAnImage() {
        Intent chooser = shareSpeakOut(launchToHome());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The speak-out card goes out as an image stream, with a link ending in .html as its text.
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith(".html"));
    }

    @Test
    public void videoAndGallerySharedThroughTheChooser() {
        launchToHome();
        Activity video = start(VideoConsumptionTypeYoutubeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoConsumptionTypeYoutubeActivity.class).putExtra("nid", "2010"));
        waitFor("the video details", () -> texts(video.getWindow().getDecorView()).contains("More videos"));
        video.findViewById(R.id.iv_share).performClick();
        String videoLink = sharedLink(video);
        assertTrue(videoLink, videoLink.endsWith("-872010.html"));

        Activity album = start(PhotoListConsumptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoListConsumptionActivity.class).putExtra("article_id", "3001"));
        waitFor("the photos", () -> album.findViewById(R.id.sharePhoto) != null);
        album.findViewById(R.id.sharePhoto).performClick();
        String albumLink = sharedLink(album);
        assertTrue(albumLink, albumLink.endsWith("-873001.html"));
    }

    private static String sharedLink(Activity activity) {
        // Takes the chooser the last click started and returns the link text of the intent it
        // wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static Activity openQuake() {
        // A one-item list holding article 1020 of type BREAKING is passed with position 0, so the
        // screen opens on that article.
        HomePageNodeData item = new HomePageNodeData();
        item.setNid("1020");
        item.setType("BREAKING");
        ArrayList<HomePageNodeData> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumptionControllerActivity.class);
        intent.putExtra("position", 0);
        intent.putParcelableArrayListExtra("contentType", items);
        Activity article = start(ConsumptionControllerActivity.class, intent);
        waitFor("the article", () -> texts(article.getWindow().getDecorView()).contains(QUAKE));
        return article;
    }

    private static ListPopupWindow popup(Activity article) throws Exception {
        // Reads the screen's private listPopupWindow field, the popup the overflow icon opens.
        Field field = ConsumptionControllerActivity.class.getDeclaredField("listPopupWindow");
        field.setAccessible(true);
        return (ListPopupWindow) field.get(article);
    }

    @SuppressWarnings("unchecked")
    private static List<Map.Entry<String, Map<String, Object>>> events() {
        try {
            // Copies the analytics object's private events list, each entry an event name with its
            // attributes, so later events do not change the list being searched. Reflection
            // failures fail the test.
            Object analytics = WebEngage.get().analytics();
            Field field = analytics.getClass().getDeclaredField("events");
            field.setAccessible(true);
            return new ArrayList<>((List<Map.Entry<String, Map<String, Object>>>) field.get(analytics));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
