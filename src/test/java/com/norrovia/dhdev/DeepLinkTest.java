/*
 * Checks where DeepLinkActivity sends an incoming web link under Robolectric. view builds the
 * browsable ACTION_VIEW intent and asserts the package manager resolves it to DeepLinkActivity.
 * Each test then starts that activity and checks what comes next: the next activity with its
 * extras, a toast, or the utm values stored in SharedPreferenceManager. All tests but
 * firstLaunchGoesToTheSplash reach Home first. The referrer test answers the store's
 * install-referrer service with a bound binder stub and counts its calls, showing the referrer is
 * read once and its campaign fields stored.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;

import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.DeepLinkActivity;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.activity.SplashScreenActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.activity.WebViewActivity;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** A web link to the site opens its content in the app; the install's campaign is kept. */
public class DeepLinkTest extends AppTestBase {

    @Test
    public void articleLinkOpensTheArticle() {
        launchToHome();
        // The link carries utm parameters; its source and campaign must be stored under the
        // deep_link keys.
        Activity link = start(DeepLinkActivity.class, view("https://www.news.example/politics/assembly-passes-revised-"
                + "water-sharing-bill-871001.html?utm_source=mail&utm_medium=newsletter&utm_campaign=daily"));
        Activity article = follow("the deep link to open the article");
        assertEquals(ConsumptionControllerActivity.class, article.getClass());
        // The article screen must be marked as opened from a link through is_deep_link.
        assertTrue(article.getIntent().getBooleanExtra("is_deep_link", false));
        waitFor("the article text", () -> texts(article.getWindow().getDecorView())
                .contains("Assembly passes revised water-sharing bill after late-night session"));
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(link);
        assertEquals("mail", prefs.getString("deep_link_utm_source", ""));
        assertEquals("daily", prefs.getString("deep_link_utm_campaign_name", ""));
    }

    @Test
    public void speakOutLinkTheAppSharesOpensInTheApp() {
        // shareSpeakOut yields the share chooser; the text of its wrapped intent is the link the
        // app shares, which is fed back in as an incoming link.
        Intent send = shareSpeakOut(launchToHome()).getParcelableExtra(Intent.EXTRA_INTENT);
        start(DeepLinkActivity.class, view(send.getStringExtra(Intent.EXTRA_TEXT)));
        assertEquals(ConsumptionControllerActivity.class, follow("the shared link to open its story").getClass());
    }

    @Test
    public void videoPhotoAndUnknownLinks() {
        launchToHome();
        Intent video = opened("https://www.news.example/politics/assembly-debate-872001.html");
        // Either video screen is accepted; the class name is the failure message.
        assertTrue(video.getComponent().getClassName(), video.getComponent().getClassName().equals(VideoConsumptionTypeYoutubeActivity.class.getName())
                || video.getComponent().getClassName().equals(VideoConsumptionTypeDailymotionActivity.class.getName()));
        assertEquals("2001", video.getStringExtra("nid"));
        Intent photo = opened("https://www.news.example/politics/the-assembly-s-long-night-873001.html");
        assertEquals(PhotoListConsumptionActivity.class.getName(), photo.getComponent().getClassName());
        String unknown = "https://www.news.example/about/who-we-are.html";
        // A link the app does not map opens in WebViewActivity, with the whole URL passed as
        // api_url.
        Intent web = opened(unknown);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(unknown, web.getStringExtra("api_url"));
    }

    @Test
    public void firstLaunchGoesToTheSplash() {
        // No launchToHome first, so this is a first start, and the link is passed on to the splash
        // screen.
        start(DeepLinkActivity.class, view("https://www.news.example/politics/assembly-871001.html"));
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void liveBlogLinkOpensTheLiveBlog() {
        launchToHome();
        start(DeepLinkActivity.class, view("https://www.news.example/business/markets-live-871002.html"));
        Activity blog = follow("the deep link to open the live blog");
        assertEquals(ConsumptionControllerActivity.class, blog.getClass());
        waitFor("the live blog", () -> blog.findViewById(R.id.liveBlogIndicator) != null
                && blog.findViewById(R.id.liveBlogIndicator).isShown());
        assertTrue(texts(blog.getWindow().getDecorView()).contains("Business Desk"));
    }

    @Test
    public void offlineLinkSaysToCheckTheConnection() {
        Activity home = launchToHome();
        // Offline before the link arrives.
        shadowOf(home.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity link = start(DeepLinkActivity.class, view("https://www.news.example/politics/assembly-871001.html"));
        waitFor("the offline toast", () -> link.getString(R.string.please_check_your_internet_connection)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void installReferrerIsReadOnceAtTheSplashAndItsUtmValuesStored() {
        // The store app answers for the install, as it does on a phone the app came to through a campaign link.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName store = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo vending = new PackageInfo();
        vending.packageName = store.getPackageName();
        vending.versionCode = 80837300;
        // The store package is installed so that it can be found on the device.
        shadowOf(app.getPackageManager()).installPackage(vending);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = store.getPackageName();
        service.serviceInfo.name = store.getClassName();
        service.serviceInfo.applicationInfo = vending.applicationInfo;
        // Lets the referrer service's bind intent resolve to the store's component.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(store), service);
        AtomicInteger asked = new AtomicInteger();
        // The bound service: each request increments asked and answers with a URL-encoded
        // referrer; the %20 must become a space in the stored campaign.
        shadowOf(app).setComponentNameAndServiceForBindService(store, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                asked.incrementAndGet();
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=mail&utm_medium=newsletter&utm_campaign=spring%20launch");
                return details;
            }
        });
        launchToHome();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(app);
        // The stored campaign is the sign the referrer was read during launch; source and medium
        // are checked after it.
        waitFor("the campaign stored", () -> "spring launch".equals(prefs.getString("app_install_utm_campaign_name", "")));
        assertEquals("mail", prefs.getString("app_install_utm_source", ""));
        assertEquals("newsletter", prefs.getString("app_install_utm_medium", ""));
        // The next start asks no more.
        start(SplashScreenActivity.class, null);
        // Two seconds give the second splash time to ask again; the count staying at 1 shows it
        // did not.
        settle(2000);
        assertEquals(1, asked.get());
    }

    private static Intent opened(String url) {
        Activity link = start(DeepLinkActivity.class, view(url));
        // getNextStartedActivity takes the intent off the queue, so the lambda keeps it in this
        // one-element array where it is first seen non-null.
        Intent[] next = new Intent[1];
        waitFor("the deep link of " + url, () -> (next[0] = shadowOf(link).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The link as Android hands it on: to the activity whose link filter takes it. */
    private static Intent view(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolved with no flags, as Android would; the null check turns a link nothing takes into
        // a failed assertion, with the URL as its message.
        ResolveInfo taker = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(url, DeepLinkActivity.class.getName(), taker == null ? null : taker.activityInfo.name);
        return intent;
    }
}
