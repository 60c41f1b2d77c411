/*
 * Renders pushes delivered through the WebEngage SDK. onRender checks the payload, makes sure the
 * notification channel exists on Android O and later, and, when the app's notification setting is
 * on and custom data is present, passes the payload to sendPush. sendPush chooses by the
 * "template" key: "title" is built at once, while other cases first download the "field_image"
 * picture on an AsyncTask and then build a big-picture or thumbnail notification on the main
 * thread. All three builders use the same channel, turn the SDK's call-to-actions into buttons,
 * and post under the hash of the variation id.
 */
package com.norrovia.dhdev.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.BookmarkNotificationActivity;
import com.norrovia.dhdev.activity.ShareActivity;
import com.norrovia.dhdev.network.NetworkClient;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.NotificationStatusUtility;
import com.webengage.sdk.android.PendingIntentFactory;
import com.webengage.sdk.android.actions.render.CallToAction;
import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.CustomPushRender;
import com.webengage.sdk.android.callbacks.CustomPushRerender;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DHPushRender implements CustomPushRender, CustomPushRerender {
    /**
     * The same id is used to create the channel and by every builder; a new id would create a
     * second channel, while the old one, with any user settings on it, stays on the device.
     */
    private static final String MY_CHANNEL_ID = "DH-channel-id";
    /**
     * The name is applied only when the channel is first created, because an existing channel is
     * never recreated here.
     */
    private static final String MY_CHANNEL_NAME = "DH-channel";
    private final String TEMPLATE_THUMB = "title+thumbnail";
    /**
     * This template value, matched ignoring case in onPostExecute, is the only one that selects
     * the big-picture notification.
     */
    private final String TEMPLATE_RICH_NOTIFICATION = "banner";
    /**
     * Compared ignoring case with the payload "type" to choose the video sticker.
     */
    private String TYPE_VIDEO = "video";

    /**
     * Returns true once the payload has been handed to sendPush. Returns false for null data, when
     * isNotificationStatusEnabled reports false, or when there is no custom data bundle. On the
     * image paths the notification is posted only after the download, so true does not mean it is
     * already shown.
     */
    @Override
    public boolean onRender(Context context, PushNotificationData pushNotificationData) {
        if (pushNotificationData == null) {
            return false;
        } else {

            // Channels exist only from API 26; on older releases NotificationCompat ignores the
            // builder's channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(context, MY_CHANNEL_ID, MY_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            }

            if (NotificationStatusUtility.getInstance().isNotificationStatusEnabled(context)
                    && pushNotificationData.getCustomData() != null) {
                sendPush(context, pushNotificationData);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Creates the channel only if the id is not registered yet, so a channel the user has adjusted
     * is left as it is. It needs API 26, which the caller checks before calling.
     */
    private void createNotificationChannel(Context context, String channelId, String channelName, int importance) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Routes on the "template" key. Exactly "title" (any case) builds the title-only layout with
     * no download, and any other value goes to the image path. A payload without the key is passed
     * on as template "title", but onPostExecute tests only for "banner", so it becomes a
     * title-plus-thumbnail notification, not a title-only one.
     */
    private void sendPush(Context context, PushNotificationData pushNotificationData) {
        if (pushNotificationData.getCustomData() != null) {
            if (pushNotificationData.getCustomData().containsKey("template")) {
                String template = pushNotificationData.getCustomData().getString("template");
                String type = pushNotificationData.getCustomData().getString("type");
                if (template != null && template.equalsIgnoreCase("title")) {
                    sendTitleOnlyNotification(context,
                            pushNotificationData.getCustomData().getString("title"), pushNotificationData, type);
                } else {
                    loadBitmapAndSendNotification(context,
                            pushNotificationData.getCustomData().getString("title"), pushNotificationData, template, type);
                }
            } else {
                loadBitmapAndSendNotification(context,
                        pushNotificationData.getCustomData().getString("title"), pushNotificationData, "title", pushNotificationData.getCustomData().getString("type"));
            }
        }
    }

    /**
     * Builds the "banner" notification. With a bitmap, the picture is the large icon and the
     * expanded big picture. With a null bitmap (no URL, failed download or undecodable data) it
     * falls back to expandable big text of the title. The title is set only as content text.
     */
    private void sendRichNotification(Context context,
                                      String title,
                                      PushNotificationData pushNotificationData,
                                      Bitmap bitmap,
                                      String type
                                      ) {
        // The click and delete intents both come from the SDK's PendingIntentFactory for this
        // payload; the click one is bound to the primary call-to-action.
        PendingIntent deletePendingIntent = PendingIntentFactory.constructPushDeletePendingIntent(context, pushNotificationData);
        List<CallToAction> actions = pushNotificationData.getActions();
        Intent actionClickIntent;
        PendingIntent actionCallToActionPendingIntent;
        PendingIntent pendingIntent = PendingIntentFactory.constructPushClickPendingIntent(context, pushNotificationData, pushNotificationData.getPrimeCallToAction(), true);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MY_CHANNEL_ID);

            if (bitmap != null) {
                // bigLargeIcon(null) hides the large icon while the notification is expanded, so
                // the picture is not shown twice.
                builder.setSmallIcon(getNotificationIcon())
                        .setContentText(title)
                        .setLargeIcon(bitmap)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null))
                        .setDeleteIntent(deletePendingIntent)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setColor(context.getColor(R.color.selected_tab_color));

            } else {
                builder.setSmallIcon(getNotificationIcon())
                        .setContentText(title)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                        .setDeleteIntent(deletePendingIntent)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setColor(context.getColor(R.color.selected_tab_color));
            }

        // Each call-to-action becomes a button. Text "Share" (any case) opens ShareActivity with
        // the "path" extra, and any other text opens BookmarkNotificationActivity with
        // "article_id" and "path". The button text is also the intent action.
        if (actions != null) {
            for (CallToAction callToAction : actions) {
                if (callToAction.getText().equalsIgnoreCase("Share")) {
                    actionClickIntent = new Intent(context, ShareActivity.class);
                    actionClickIntent.putExtra("path",pushNotificationData.getCustomData().getString("path"));

                    actionClickIntent.setAction(callToAction.getText());
                    // PendingIntents are told apart by request code and intent action, not by
                    // extras. The current time cut to an int, plus the button text as action,
                    // makes a match with an earlier PendingIntent unlikely; FLAG_UPDATE_CURRENT
                    // would overwrite that one's extras. FLAG_IMMUTABLE meets the
                    // explicit-mutability rule of Android 12 and later.
                    actionCallToActionPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), actionClickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.addAction(0, callToAction.getText(),
                            actionCallToActionPendingIntent);
                }   else {
                    actionClickIntent = new Intent(context, BookmarkNotificationActivity.class);
                    actionClickIntent.putExtra("article_id",pushNotificationData.getCustomData().getString("article_id"));
                    actionClickIntent.putExtra("path",pushNotificationData.getCustomData().getString("path"));

                    actionClickIntent.setAction(callToAction.getText());
                    actionCallToActionPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), actionClickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.addAction(0, callToAction.getText(),
                            actionCallToActionPendingIntent);
                }
            }
        }

        Notification notification = builder.build();
        // Setting FLAG_AUTO_CANCEL on the built notification has the same effect as
        // setAutoCancel(true): a tap dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Using the hash of the variation id means a later push of the same variation replaces
        // this notification instead of adding another.
        NotificationManagerCompat.from(context).notify(pushNotificationData.getVariationId().hashCode(), notification);
    }

    /**
     * Fetches the "field_image" URL off the main thread, then builds the notification on the main
     * thread with the result. The template is read only in onPostExecute; title, payload and type
     * pass through unchanged.
     */
    private void loadBitmapAndSendNotification(final Context context, final String title, final PushNotificationData pushNotificationData, final String template, String type) {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    Bitmap bitmap = null;
                    // An absent or empty URL means no request is made; the null bitmap sends the
                    // notification down its no-picture branch.
                    if (TextUtils.isEmpty(pushNotificationData.getCustomData().getString("field_image"))) {
                        return null;
                    }
                    OkHttpClient mClient = NetworkClient.getOkHttpClient();
                    Request mRequest = new Request.Builder().url(pushNotificationData.getCustomData().getString("field_image")).build();
                    Response response;
                    try {
                        // FirebasePerfOkHttpClient.execute runs the call synchronously, which is
                        // allowed inside doInBackground, and records it for Firebase Performance
                        // Monitoring. An IOException leaves response null, and so the bitmap stays
                        // null.
                        response = FirebasePerfOkHttpClient.execute(mClient.newCall(mRequest));
                    } catch (IOException e) {
                        e.printStackTrace();
                        response = null;
                    }
                    // Only a successful response is decoded; decodeStream returns null for data it
                    // cannot read as an image, which is handled like a failed download.
                    if (response != null && response.isSuccessful()) {
                        try {
                            bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The response is closed on both success and HTTP error, after any decoding,
                    // so its connection is released.
                    if (response != null) {
                        response.close();
                    }
                    return bitmap;
                } catch (Exception e) {
                    // Anything else thrown, such as by Request.Builder.url for a malformed URL,
                    // also yields a null bitmap, so the notification is still built without a
                    // picture.
                    e.printStackTrace();
                }
                return null;
            }

            // Only "banner" (any case) selects sendRichNotification. Every other template, such as
            // "title+thumbnail" or the "title" default from sendPush, gets the thumbnail layout.
            // If building throws, the exception is printed and nothing is posted.
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                try {
                    if (template.equalsIgnoreCase(TEMPLATE_RICH_NOTIFICATION)) {
                        sendRichNotification(context, title, pushNotificationData, bitmap,type);
                    } else {
                        sendTitleThumbNotification(context, title, pushNotificationData, bitmap,type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    /**
     * The collapsed view is the notification_title_only layout carrying the title, wrapped in the
     * system header by DecoratedCustomViewStyle; no image is downloaded for it.
     */
    private void sendTitleOnlyNotification(Context context, String title, PushNotificationData pushNotificationData , String type) {
        PendingIntent deletePendingIntent = PendingIntentFactory.constructPushDeletePendingIntent(context, pushNotificationData);
        PendingIntent pendingIntent = PendingIntentFactory.constructPushClickPendingIntent(context, pushNotificationData, pushNotificationData.getPrimeCallToAction(), true);
        RemoteViews smallContentView = new RemoteViews(context.getPackageName(),R.layout.notification_title_only);
        smallContentView.setTextViewText(R.id.notification_title,title);
        // The sticker is chosen by "type", compared ignoring case with the live-blog and breaking
        // types from HomeNewsViewType and with "video". An empty or unmatched type leaves the
        // sticker view as the layout defines it.
        if(!TextUtils.isEmpty(type)) {
            if(type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                smallContentView.setImageViewBitmap(R.id.sticker, BitmapFactory.decodeResource(context.getResources(), R.drawable.pn_live_sticker));
            }
            if(type.equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                smallContentView.setImageViewBitmap(R.id.sticker, BitmapFactory.decodeResource(context.getResources(), R.drawable.pn_breaking_news_sticker));
            }
            if(type.equalsIgnoreCase(TYPE_VIDEO)) {
                smallContentView.setImageViewBitmap(R.id.sticker, BitmapFactory.decodeResource(context.getResources(), R.drawable.pn_video_sticker));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MY_CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(smallContentView)
                .setDeleteIntent(deletePendingIntent)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setColor(context.getColor(R.color.selected_tab_color));
        // Buttons, auto-cancel and the notification id work as in sendRichNotification.
        List<CallToAction> actions = pushNotificationData.getActions();
        Intent actionClickIntent;
        PendingIntent actionCallToActionPendingIntent;
        if (actions != null) {
            for (CallToAction callToAction : actions) {
                if (callToAction.getText().equalsIgnoreCase("Share")) {
                    actionClickIntent = new Intent(context, ShareActivity.class);
                    actionClickIntent.putExtra("path",pushNotificationData.getCustomData().getString("path"));

                    actionClickIntent.setAction(callToAction.getText());
                    actionCallToActionPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), actionClickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.addAction(0, callToAction.getText(),
                            actionCallToActionPendingIntent);
                }   else {
                    actionClickIntent = new Intent(context, BookmarkNotificationActivity.class);
                    actionClickIntent.putExtra("article_id",pushNotificationData.getCustomData().getString("article_id"));
                    actionClickIntent.putExtra("path",pushNotificationData.getCustomData().getString("path"));

                    actionClickIntent.setAction(callToAction.getText());
                    actionCallToActionPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), actionClickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.addAction(0, callToAction.getText(),
                            actionCallToActionPendingIntent);
                }
            }
        }
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManagerCompat.from(context).notify(pushNotificationData.getVariationId().hashCode(), notification);
    }

    /**
     * Works like sendTitleOnlyNotification but uses the notification_small layout, whose image
     * view also receives the downloaded bitmap.
     */
    private void sendTitleThumbNotification(Context context, String title, PushNotificationData pushNotificationData, Bitmap bitmap, String type) {

        PendingIntent deletePendingIntent = PendingIntentFactory.constructPushDeletePendingIntent(context, pushNotificationData);
        PendingIntent pendingIntent = PendingIntentFactory.constructPushClickPendingIntent(context, pushNotificationData, pushNotificationData.getPrimeCallToAction(), true);
        RemoteViews smallContentView = new RemoteViews(context.getPackageName(),R.layout.notification_small);
        smallContentView.setTextViewText(R.id.notification_title,title);
        if(!TextUtils.isEmpty(type)) {
            if(type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                smallContentView.setImageViewBitmap(R.id.sticker, BitmapFactory.decodeResource(context.getResources(), R.drawable.pn_live_sticker));
            }
            if(type.equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                smallContentView.setImageViewBitmap(R.id.sticker, BitmapFactory.decodeResource(context.getResources(), R.drawable.pn_breaking_news_sticker));
            }
            if(type.equalsIgnoreCase(TYPE_VIDEO)) {
                smallContentView.setImageViewBitmap(R.id.sticker, BitmapFactory.decodeResource(context.getResources(), R.drawable.pn_video_sticker));
            }

        }
        // The bitmap is null here when there was no URL or the download or decode failed.
        smallContentView.setImageViewBitmap(R.id.img,bitmap);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MY_CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(smallContentView)
                .setDeleteIntent(deletePendingIntent)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setColor(context.getColor(R.color.selected_tab_color));
        List<CallToAction> actions = pushNotificationData.getActions();
        Intent actionClickIntent;
        PendingIntent actionCallToActionPendingIntent;
        if (actions != null) {
            for (CallToAction callToAction : actions) {
                if (callToAction.getText().equalsIgnoreCase("Share")) {
                    actionClickIntent = new Intent(context, ShareActivity.class);
                    actionClickIntent.putExtra("path",pushNotificationData.getCustomData().getString("path"));

                    actionClickIntent.setAction(callToAction.getText());
                    actionCallToActionPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), actionClickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.addAction(0, callToAction.getText(),
                            actionCallToActionPendingIntent);
                }   else {
                    actionClickIntent = new Intent(context, BookmarkNotificationActivity.class);
                    actionClickIntent.putExtra("article_id",pushNotificationData.getCustomData().getString("article_id"));
                    actionClickIntent.putExtra("path",pushNotificationData.getCustomData().getString("path"));

                    actionClickIntent.setAction(callToAction.getText());
                    actionCallToActionPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), actionClickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.addAction(0, callToAction.getText(),
                            actionCallToActionPendingIntent);
                }            }
        }

        Notification notification = builder.build();
        notification.flags|= Notification.FLAG_AUTO_CANCEL;
        NotificationManagerCompat.from(context).notify(pushNotificationData.getVariationId().hashCode(), notification);
    }

    /**
     * API 21 and later get ic_notification; older releases get the launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_notification : R.mipmap.ic_launcher;
    }

    /**
     * Returns true for every rerender request without building or updating any notification.
     */
    @Override
    public boolean onRerender(Context context, PushNotificationData pushNotificationData, Bundle bundle) {
        return true;
    }
}
