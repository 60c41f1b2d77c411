/*
 * Handles a broadcast whose extras hold ComponentName values, looks up each named app's label, and
 * records a share of the article held in Utils.mArticleBuilder. For each component, the label is
 * stored on the builder as the sharing medium. The share is then sent to the personalization
 * tracker, Firebase and WebEngage, in that order. The personalization weight comes from a JSON
 * list kept in shared preferences and parsed again on every lookup. onReceive sets
 * mSharedPreferenceManager, which the weight lookup reads, so getWeight depends on onReceive
 * having run first.
 */
package com.norrovia.dhdev.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovia.dhdev.analytics.FirebaseAnalyticsTracker;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.config.PersonalizationWeightType;
import com.norrovia.dhdev.webengage.WebEngageAnalyticsTracker;

import java.lang.reflect.Type;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

import wd.rapr.lib.base.RAPRTracker;
import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.article.ArticleType;
import wd.rapr.lib.info.article.Event;

public class ApplicationSelectorReceiver extends BroadcastReceiver {

    /**
     * Null until onReceive gets an intent with extras; getWeight called before that fails with a
     * NullPointerException on this field.
     */
    private SharedPreferenceManager mSharedPreferenceManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getExtras() != null) {
                mSharedPreferenceManager = SharedPreferenceManager.getInstance(context);
                // Every extra key is treated as a chosen component, so a broadcast carrying two
                // ComponentName extras logs the share twice.
                for (String key : intent.getExtras().keySet()) {
                    try {
                        // A value that is not a ComponentName throws ClassCastException, and a
                        // null value throws NullPointerException below; the inner catch skips that
                        // key and moves on to the rest.
                        ComponentName item = (ComponentName) intent.getExtras().get(key);
                        PackageManager packageManager = context.getPackageManager();
                        // Throws NameNotFoundException when the package is not installed, which
                        // again skips only this key.
                        ApplicationInfo applicationInformation = packageManager.
                                getApplicationInfo(item.getPackageName(), PackageManager.GET_META_DATA);
                        final String selectedApplicationName = (String)
                                packageManager.getApplicationLabel(applicationInformation);
                        // Set before the three logging calls so each of them records the chosen
                        // app as the medium.
                        Utils.mArticleBuilder.setSharingMedium(selectedApplicationName);
                        logShareIntoPersonalizationEngine(Utils.mArticleBuilder);
                        FirebaseAnalyticsTracker.getInstance(context).
                                shareItem(Utils.mArticleBuilder, Utils.mArticleBuilder.getSectionName());
                        WebEngageAnalyticsTracker.getInstance(context).
                                shareItem(Utils.mArticleBuilder, Utils.mArticleBuilder.getSectionName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the builder's type string to ArticleType case-insensitively, e.g. "Photo" becomes PHOTO
     * when it equals PHOTO.getType() ignoring case; an empty or unmatched type leaves null, so the
     * event is logged without a type. The weight is "" when no configured entry matches the share
     * event.
     */
    private void logShareIntoPersonalizationEngine(ArticleBuilder mArticleBuilder) {
        ArticleType mArticleType = null;
        try {
            if (!TextUtils.isEmpty(mArticleBuilder.getArticleType())) {
                if (mArticleBuilder.getArticleType().equalsIgnoreCase(ArticleType.ARTICLE.getType())) {
                    mArticleType = ArticleType.ARTICLE;
                } else if (mArticleBuilder.getArticleType().equalsIgnoreCase(ArticleType.PHOTO.getType())) {
                    mArticleType = ArticleType.PHOTO;
                } else if (mArticleBuilder.getArticleType().equalsIgnoreCase(ArticleType.VIDEO.getType())) {
                    mArticleType = ArticleType.VIDEO;
                }
            }
            // Any failure here, including bad stored JSON, is caught and printed, so the Firebase
            // and WebEngage calls in onReceive still run.
            RAPRTracker.instance().logArticle(new ArticleInfo.Builder()
                    .setEvent(Event.SHARE)
                    .setId(mArticleBuilder.getArticleId())
                    .setPubDate(mArticleBuilder.getPubDate())
                    .setArticleType(mArticleType)
                    .setCategory(mArticleBuilder.getArticleCategory())
                    .setTags(mArticleBuilder.getTagList())
                    .setWeight(getWeight(Event.SHARE.getEvent()))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the stored list and returns the first entry whose event equals eventType exactly
     * (case-sensitive), as a string. For entries {event "a", weight 2} and {event "b", weight 5},
     * eventType "b" skips index 0, matches index 1 and returns "5". Returns "" when the list is
     * absent, empty or has no match.
     */
    public String getWeight(String eventType) {
        List<PersonalizationWeightType> mPersonalizationWeightTypeList = getPersonalizationWeightTypeFromPreferences();
        if (mPersonalizationWeightTypeList != null && mPersonalizationWeightTypeList.size() > 0) {
            for (int i = 0; i < mPersonalizationWeightTypeList.size(); i++) {
                // Entries with a null or empty event are skipped, so they never match.
                if (!TextUtils.isEmpty(mPersonalizationWeightTypeList.get(i).getEvent()) &&
                        mPersonalizationWeightTypeList.get(i).getEvent().equals(eventType)) {
                    return String.valueOf(mPersonalizationWeightTypeList.get(i).getWeight());
                }
            }
        }
        return "";
    }

    /**
     * Returns null when nothing is stored under "personalization_weight_list". The TypeToken
     * carries the List element type that erasure would lose, so Gson builds
     * PersonalizationWeightType objects. Malformed JSON makes Gson throw, and the exception
     * reaches the caller.
     */
    private List<PersonalizationWeightType> getPersonalizationWeightTypeFromPreferences() {
        List<PersonalizationWeightType> mPersonalizationWeightTypeList;
        String json = mSharedPreferenceManager.getString("personalization_weight_list", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PersonalizationWeightType>>() {
            }.getType();
            mPersonalizationWeightTypeList = gson.fromJson(json, type);
            return mPersonalizationWeightTypeList;
        }
        return null;
    }
}
