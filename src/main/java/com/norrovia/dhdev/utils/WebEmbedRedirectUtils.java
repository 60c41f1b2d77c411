/*
 * Builds and starts explicit intents that open the app's consumption, photo, video, category and
 * sub-category screens from a node id, video id or category id. Category and sub-category URLs
 * come from a config object cached in shared preferences. That config holds listing-page
 * templates, and the "@@category_id@@" placeholder in them is replaced with the given id.
 * sendToConsumption relies on generateHomePageNodeList to wrap a single node in a list. A lazily
 * created shared instance is available through getInstance.
 */
package com.norrovia.dhdev.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norrovia.dhdev.activity.CategoryActivity;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.activity.SubCategoryViewAllActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class WebEmbedRedirectUtils {

    /**
     * Created on the first getInstance call and reused after that; the class holds no other state,
     * so every instance behaves the same.
     */
    public static WebEmbedRedirectUtils webEmbedRedirectUtils;

    public static WebEmbedRedirectUtils getInstance()
    {
        if(webEmbedRedirectUtils==null)
        {
            webEmbedRedirectUtils=new WebEmbedRedirectUtils();
        }
        return webEmbedRedirectUtils;
    }

    public void sendToConsumption(Context context, String nodeId, String type)
    {
        Intent intent = new Intent(context , ConsumptionControllerActivity.class);
        // Position 0 points the controller at the only entry of the one-element list built below.
        intent.putExtra("position" , 0);
        // The cast holds because generateHomePageNodeList returns an ArrayList; HomePageNodeData
        // must be Parcelable for the list to be written into the intent.
        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) generateHomePageNodeList(nodeId, type));
        context.startActivity(intent);
    }

    public void launchPhotoConsumptionActivity(Context context, String nid, String imageStyle)
    {
        Intent intent = new Intent(context, PhotoListConsumptionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("article_id", nid);
        intent.putExtra("img_url", imageStyle);
        context.startActivity(intent);
    }

    public void launchVideoDailymotionConsumptionActivity(Context context, String videoId, String nid, String videoUrl) {
        Intent intent = new Intent(context, VideoConsumptionTypeDailymotionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", videoId);
        intent.putExtra("nid", nid);
        // The videoUrl argument is stored under the "duration" key, so the receiving activity
        // reads it by that name.
        intent.putExtra("duration", videoUrl);
        context.startActivity(intent);
    }

    public void launchVideoYoutubeConsumptionActivity(Context context, String videoId, String nid, String videoUrl) {
        Intent intent = new Intent(context, VideoConsumptionTypeYoutubeActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", videoId);
        intent.putExtra("nid", nid);
        // As in the Dailymotion launcher, videoUrl travels under the "duration" key.
        intent.putExtra("duration", videoUrl);
        context.startActivity(intent);
    }

    /**
     * Returns a new mutable one-element list holding a node with only its nid and type set; every
     * other field of HomePageNodeData keeps its default.
     */
    public List<HomePageNodeData> generateHomePageNodeList(String nodeId , String type)
    {
        List<HomePageNodeData> data=new ArrayList<>();
        HomePageNodeData homePageNodeData=new HomePageNodeData();
        homePageNodeData.setNid(nodeId);
        homePageNodeData.setType(type);
        data.add(homePageNodeData);
        return data;
    }

    public void launchCategoryActivity(Context context,String catId,String categoryName)
    {
        Intent intent = new Intent(context, CategoryActivity.class);
        // With an empty or null catId the activity still starts, just without the URL and name
        // extras.
        if (!TextUtils.isEmpty(catId)) {
                intent.putExtra("category_url", getCategoryApiUrl(context,catId));
                intent.putExtra("CategoryName", categoryName);
            }
            context.startActivity(intent);
    }

    public String getCategoryApiUrl(Context context,String catId){
        ConfigModel configModel = SharedPreferenceManager.getInstance(context).getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getCategoryListingPage())) {
            // replaceAll treats catId as a regex replacement string, so a "$" or backslash in it
            // would be read as a group reference or escape instead of copied; every occurrence of
            // the placeholder is replaced.
            return configModel.getCategoryListingPage().replaceAll("@@category_id@@",catId);
        }
        return "";
    }

    /*SubCategory*/

    public void launchSubCategoryActivity(Context context,String subCatId,String categoryName)
    {
        Intent intent = new Intent(context, SubCategoryViewAllActivity.class);
        // As in the category launcher, an empty or null subCatId opens the screen with no extras.
        if (!TextUtils.isEmpty(subCatId)) {
            intent.putExtra("Sub_category_url", getSubCategoryUrl(context, subCatId));
            intent.putExtra("Sub_CATEGORY_NAME", categoryName);
        }
        context.startActivity(intent);
    }

    public String getSubCategoryUrl(Context context,String subCatId){
        ConfigModel configModel = SharedPreferenceManager.getInstance(context).getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getSubCategoryListingPage())) {
            return configModel.getSubCategoryListingPage().replaceAll("@@category_id@@",subCatId);
        }
        return "";
    }

}
