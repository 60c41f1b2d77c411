package com.norrovia.dhdev.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.Gson;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.network.NetworkUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Static helpers shared by the screens: sharing, validation, external apps, coach-mark flags,
 * theme checks, keyboard and system bars.
 */
public final class Utils {

    /**
     * The article of the last chooser share. ApplicationSelectorReceiver reads it when the user
     * picks an app.
     */
    public static ArticleBuilder mArticleBuilder;

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private static final String SHARE_CHOOSER_TITLE = "Share via";

    private static final String ARTICLE_READ_BY_USER = "ARTICLE_READ_BY_USER";

    /**
     * Every coach-mark flag the screens read. true means that step was seen or skipped.
     */
    private static final String[] COACH_MARK_KEYS = {
            "whats_brewing",
            "coach_before_swipe",
            "coach_after_swipe",
            "ISVISIBLR_MENU_GUIDE",
            "ISVISIBLR_INDICATOR_GUIDE",
            "ISVISIBLR_TTS_GUIDE",
            "story_coachmarks1",
            "story_coachmarks2",
            "story_coachmarks3",
            "story_coachmarks4"
    };

    private static final AudioManager.OnAudioFocusChangeListener AUDIO_FOCUS_LISTENER =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };

    private Utils() {
    }

    // ---------------------------------------------------------------- sharing

    /**
     * Shares the link of an item through the system chooser. The app the user picks is reported to
     * ApplicationSelectorReceiver, which logs the share of this article under sectionName.
     */
    public static void openCustomShareIntent(Context context, ArticleBuilder articleBuilder, String path, String sectionName) {
        try {
            articleBuilder.setSectionName(sectionName);
            mArticleBuilder = articleBuilder;

            Intent receiver = new Intent(context, ApplicationSelectorReceiver.class);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // The system fills the chosen app into this intent, so it has to stay mutable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, receiver, flags);
            Intent chooser = Intent.createChooser(getShareIntent(getShareUrl(path)), SHARE_CHOOSER_TITLE,
                    pendingIntent.getIntentSender());
            startActivity(context, chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the link through the system chooser without reporting the chosen app.
     */
    public static void openCustomShareIntent(Context context, String path) {
        shareText(context, getShareUrl(path));
    }

    /**
     * Shares the link of a photo album through the system chooser.
     */
    public static void openCustomShareIntentAlbum(Context context, String path) {
        shareText(context, getShareUrl(path));
    }

    /**
     * Sends the link of an item straight to WhatsApp, or shows a toast when it is not installed.
     * The share is reported to ApplicationSelectorReceiver as if WhatsApp had been picked in the
     * chooser.
     */
    public static void shareOnWhatsapp(Context context, ArticleBuilder articleBuilder, String path, String sectionName) {
        try {
            Intent whatsappIntent = getShareIntent(getShareUrl(path));
            whatsappIntent.setPackage(WHATSAPP_PACKAGE);
            ComponentName whatsapp = whatsappIntent.resolveActivity(context.getPackageManager());
            if (whatsapp == null) {
                Toast.makeText(context, "Whatsapp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                return;
            }
            articleBuilder.setSectionName(sectionName);
            mArticleBuilder = articleBuilder;
            startActivity(context, whatsappIntent);

            Intent selected = new Intent(context, ApplicationSelectorReceiver.class);
            selected.putExtra(Intent.EXTRA_CHOSEN_COMPONENT, whatsapp);
            context.sendBroadcast(selected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the given url as it is, through the system chooser.
     */
    public static void shareAppLink(Context context, String url) {
        shareText(context, url);
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void shareText(Context context, String text) {
        try {
            startActivity(context, Intent.createChooser(getShareIntent(text), SHARE_CHOOSER_TITLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Intent getShareIntent(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        return shareIntent;
    }

    /**
     * Item paths are web paths such as "/section/slug.html" and get the web host in front. A path
     * that is already a full URL is kept.
     */
    private static String getShareUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        return NetworkUrl.BASE_URL_WEB + path;
    }

    /**
     * Starts from any context: outside an Activity the intent gets a new task.
     */
    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- other apps

    public static void openExternalBrowser(Context context, String url) {
        try {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a mail app, through a chooser titled chooserTitle, with the recipient, subject and
     * body filled in.
     */
    public static void sendEmailTo(Context context, String to, String subject, String body, String chooserTitle) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(context, Intent.createChooser(intent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the audio focus, so music played by another app stops.
     */
    public static void stopBackgroundMusic(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(AUDIO_FOCUS_LISTENER, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Signs out of Google and Facebook. Each is tried on its own, so a failure of one does not
     * keep the other signed in.
     */
    public static void disconnectSocialConnections(Context context) {
        try {
            GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- validation

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A mobile number is entered without its country code (that prefix is added before sending),
     * so it must be exactly 10 digits.
     */
    public static boolean isValidMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("\\d{10}");
    }

    // ---------------------------------------------------------------- coach marks

    /**
     * Marks every coach mark as seen, so none of them shows again.
     */
    public static void allCoachMarksSkip(Context context) {
        setAllCoachMarks(context, true);
    }

    /**
     * Clears every coach-mark flag, so all coach marks show again from the start.
     */
    public static void showAllCoachMarksSkip(Context context) {
        setAllCoachMarks(context, false);
    }

    private static void setAllCoachMarks(Context context, boolean seen) {
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        for (String key : COACH_MARK_KEYS) {
            sharedPreferenceManager.saveBoolean(key, seen);
        }
    }

    // ---------------------------------------------------------------- theme

    /**
     * The theme the app shows: the user's own choice once it was changed in settings
     * ("switch_mode"), otherwise the system theme.
     */
    public static boolean checkThemeColorDarkSet(Context context) {
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        if (sharedPreferenceManager.getBoolean("is_theme_modified_manually", false)) {
            return sharedPreferenceManager.getBoolean("switch_mode", false);
        }
        return isOSThemeDark(context);
    }

    /**
     * Whether the system is in night mode. The application resources are read, because an
     * activity's own configuration follows the app's theme choice.
     */
    public static boolean isOSThemeDark(Context context) {
        int nightMode = context.getApplicationContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Parses a colour such as "#RRGGBB" or "#AARRGGBB".
     */
    public static int getColorFromString(String color) {
        return Color.parseColor(color);
    }

    // ---------------------------------------------------------------- data

    /**
     * True when My News should be fetched again: no successful call was recorded yet, or the
     * last one ("my_news_api_call_time", ms) is older than the configured purge time
     * ("my_news_purge_time", seconds).
     */
    public static boolean checkMyNewsAPIPurgeTime(Context context) {
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        if (sharedPreferenceManager.getBoolean("first_my_news_api_call", true)) {
            return true;
        }
        long lastCallTime = sharedPreferenceManager.getLong("my_news_api_call_time", 0);
        long purgeTimeMillis = sharedPreferenceManager.getLong("my_news_purge_time", 0) * 1000L;
        return System.currentTimeMillis() - lastCallTime >= purgeTimeMillis;
    }

    /**
     * Tells the open lists that an article was read, so they redraw its read state.
     */
    public static void fireArticleReadBroadcast(Context context) {
        context.sendBroadcast(new Intent(ARTICLE_READ_BY_USER));
    }

    public static <T> T convertStringToPojo(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /**
     * The HTML body of an item, never null; the callers then unescape it themselves.
     */
    public static String getformatedhtmlstr(String html) {
        return html == null ? "" : html;
    }

    /**
     * Local date and time, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateAndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    // ---------------------------------------------------------------- views

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Draws a view into a bitmap. A view that was never laid out, for example one inflated
     * without a parent, is measured at its natural size first.
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
        }
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Makes a shown dialog 90% of the screen width; its height stays as it is.
     */
    public static void setDialogWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics displayMetrics = dialog.getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = (int) (displayMetrics.widthPixels * 0.9f);
            window.setAttributes(layoutParams);
        }
    }

    public static void showThankYouDialog(Context context) {
        AlertDialogUtility.getInstance().showAlertDialog(context, "Thank you",
                "Thank you for your feedback.");
    }

    // ---------------------------------------------------------------- keyboard and system bars

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the navigation bar; a swipe from the edge shows it for a moment.
     */
    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    public static void hideStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Whether the device shows an on-screen navigation bar.
     */
    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Height of the navigation bar in pixels, 0 when the system does not say.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
