/*
 * Declares the Retrofit service for the app's backend: each method describes one HTTP request and
 * returns an unexecuted Call, and a converter maps the response body into the named model class.
 * Almost every GET takes its address through @Url, so callers build the path and query themselves.
 * An absolute value bypasses the base URL; a relative one is resolved against it. Only the config
 * call uses a fixed relative path, and only the Facebook login call uses a fixed absolute host.
 * POST methods send a JSON body with fixed UTF-8 Accept and Content-type headers.
 */
package com.norrovia.dhdev.network;

import com.google.gson.JsonObject;
import com.norrovia.dhdev.model.adoption.MyNewsAdoptionModel;
import com.norrovia.dhdev.model.allcategories.AllCategoriesResponseModel;
import com.norrovia.dhdev.model.appsettings.AppSettingsResponseModel;
import com.norrovia.dhdev.model.category.CategoryResponseModel;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.deeplink.DeepLinkResponseModel;
import com.norrovia.dhdev.model.feedback.FeedbackResponseModel;
import com.norrovia.dhdev.model.feedback.PostModel;
import com.norrovia.dhdev.model.filter.FilterResponse;
import com.norrovia.dhdev.model.home.AllNewsTabsModel;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.liveblog.LiveBlogPostResponse;
import com.norrovia.dhdev.model.managehomepage.ManageHomepageResponse;
import com.norrovia.dhdev.model.menu.AppData;
import com.norrovia.dhdev.model.menu.MenuResponse;
import com.norrovia.dhdev.model.menu.TopicsResponse;
import com.norrovia.dhdev.model.newsletter.NewsletterModel;
import com.norrovia.dhdev.model.notification.NotificationBadgeCountResponseModel;
import com.norrovia.dhdev.model.notification.NotificationSettingPostModel;
import com.norrovia.dhdev.model.notificationhub.NotificationHubModel;
import com.norrovia.dhdev.model.photoconsumption.PhotoConsumptionResponse;
import com.norrovia.dhdev.model.photosubcategory.PhotoSubCategoryResponse;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsResponse;
import com.norrovia.dhdev.model.searchpage.SearchPageResponse;
import com.norrovia.dhdev.model.searchtag.SearchSuggestionsResponse;
import com.norrovia.dhdev.model.sortby.SortByResponse;
import com.norrovia.dhdev.model.state.StateResponse;
import com.norrovia.dhdev.model.subcategory.SubCategoryRsponse;
import com.norrovia.dhdev.model.tts.TtsAudioModel;
import com.norrovia.dhdev.model.user.EditProfileResponseModel;
import com.norrovia.dhdev.model.user.GetUserDetailsResponseModel;
import com.norrovia.dhdev.model.user.SignInResponseModel;
import com.norrovia.dhdev.model.user.UserRegistrationResponseModel;
import com.norrovia.dhdev.model.user.UserStatusResponseModel;
import com.norrovia.dhdev.model.video.VideoConsumptionResponseModel;
import com.norrovia.dhdev.model.videosubcategory.VideoSubCategoryResponse;
import com.norrovia.dhdev.model.vuukle.VuukleTokenModel;
import com.norrovia.dhdev.model.whatsbrewing.WhatsBrewingResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * all network calls
 */

public interface NetworkInterface {

    @GET
    Call<AppSettingsResponseModel> appSettingsCall(@Url String url);

    /**
     * These three calls return a single HomePageNode rather than the HomePageModel that the page
     * calls below return.
     */
    @GET
    Call<HomePageNode> callUserRecommendations(@Url String url);

    @GET
    Call<HomePageNode> callUserCityBlock(@Url String url);

    @GET
    Call<HomePageNode> newsShotsModelCall(@Url String url);

    /**
     * The home, category, my-news, video and photo pages all parse into HomePageModel, so they
     * differ only in the URL the caller supplies.
     */
    @GET
    Call<HomePageModel> homePageModelCall(@Url String url);

    @GET
    Call<HomePageModel> categoryPageModelCall(@Url String url);

    @GET
    Call<HomePageModel> myNewsDataCall(@Url String url);

    @GET
    Call<HomePageModel> videoPageModelCall(@Url String url);

    @GET
    Call<HomePageModel> photoPageModelCall(@Url String url);

    /**
     * Unlike the other page calls, the sub-category page comes back as a single HomePageNode.
     */
    @GET
    Call<HomePageNode> subCategoryPageModelCall(@Url String url);

    @GET
    Call<AllNewsTabsModel> allNewsTabsModelCall(@Url String url);

    @GET
    Call<CategoryResponseModel> notificationCategoryCall(@Url String url);

    @GET
    Call<PhotoConsumptionResponse> getPhotoConsumption(@Url String url);

    @GET
    Call<LiveBlogPostResponse> getLivePostList(@Url String url);

    @GET
    Call<VideoConsumptionResponseModel> videoConsumptionCall(@Url String url);

    /**
     * Both consumption calls map to ConsumptionModel; which content comes back depends only on the
     * URL.
     */
    @GET
    Call<ConsumptionModel> getLiveBlockCall(@Url String url);

    @GET
    Call<ConsumptionModel> getConsumptionDetails(@Url String url);

    @GET
    Call<TtsAudioModel> getTtsDetails(@Url String url);

    /**
     * This is the only call with a fixed relative path, resolved against whatever base URL the
     * Retrofit instance was built with; its query string is part of the annotation.
     */
    @GET("api/v1/config?ver=3.5")
    Call<ConfigModel> configModelCall();

    @GET
    Call<SubCategoryRsponse> getSubCategoryCall(@Url String url);

    @GET
    Call<MenuResponse> menuDataList(@Url String url);

    @GET
    Call<WhatsBrewingResponseModel> getWhatsBrewingList(@Url String url);

    @GET
    Call<MyNewsAdoptionModel> getMyNewsAdoptionResponse(@Url String url);

    @GET
    Call<AppData> appListData(@Url String url);

    @GET
    Call<FilterResponse> getFilterList(@Url String url);

    @GET
    Call<SortByResponse> getSortByPopup(@Url String url);

    @GET
    Call<CategoryResponseModel> getCategory(@Url String url);

    @GET
    Call<StateResponse> getState(@Url String url);

    @GET
    Call<AllCategoriesResponseModel> callAllCategories(@Url String url);

    @GET
    Call<TopicsResponse> topicsListData(@Url String url);

    /**
     * The four search calls below parse into the same SearchNewsResponse, so the caller's URL
     * alone decides which kind of results come back.
     */
    @GET
    Call<SearchNewsResponse> getSearchNewsList(@Url String url);

    @GET
    Call<SearchNewsResponse> getSearchVideoList(@Url String url);

    @GET
    Call<SearchNewsResponse> getSearchPhotoList(@Url String url);

    @GET
    Call<SearchNewsResponse> getSearchPodcastList(@Url String url);

    @GET
    Call<SearchSuggestionsResponse> getSearchList(@Url String url);

    @GET
    Call<SearchPageResponse> getSearchTapList(@Url String url);

    @GET
    Call<NotificationBadgeCountResponseModel> getBadgeCount(@Url String url);

    @GET
    Call<DeepLinkResponseModel> callDeepLinkDetails(@Url String url);

    @GET
    Call<VideoSubCategoryResponse> getVideoSubcategoryData(@Url String url);

    @GET
    Call<PhotoSubCategoryResponse> getPhotoSubcategoryData(@Url String url);

    @GET
    Call<NotificationHubModel> getHubList(@Url String url);

    @GET
    Call<NewsletterModel> getNewsletterList(@Url String url);

    @GET
    Call<ManageHomepageResponse> getManageHomePageList(@Url String url);

    /**
     * The headers are fixed here, and the JsonObject is written out as the request body by the
     * configured converter.
     */
    @Headers({"Accept: application/json;charset=UTF-8", "Content-type: application/json;charset=UTF-8"})
    @POST
    Call<SignInResponseModel> getSignInOrUp(@Url String url, @Body JsonObject body);

    @Headers({"Accept: application/json;charset=UTF-8", "Content-type: application/json;charset=UTF-8"})
    @POST
    Call<EditProfileResponseModel> getSavePreferences(@Url String url, @Body JsonObject body);

    /**
     * The absolute URL sends this request to the vuukle.com host whatever the base URL is. The
     * token goes out as the token query parameter, and the reply is read into VuukleTokenModel.
     */
    @GET("https://cdn.vuukle.com/login/auth/facebookLogin")
    Call<VuukleTokenModel> loginViaFacebook(@Query("token") String token);

    /**
     * Registration and status calls post a free-form JsonObject, so the caller decides the field
     * names sent, not a model class.
     */
    @Headers({"Accept: application/json;charset=UTF-8", "Content-type: application/json;charset=UTF-8"})
    @POST
    Call<UserRegistrationResponseModel> getUserRegistration(@Url String url, @Body JsonObject registrationObject);

    @Headers({"Accept: application/json;charset=UTF-8", "Content-type: application/json;charset=UTF-8"})
    @POST
    Call<UserStatusResponseModel> getUserStatus(@Url String url, @Body JsonObject statusObject);

    /**
     * User details come from a plain GET, so any identifying parameters must be in the URL.
     */
    @GET
    Call<GetUserDetailsResponseModel> getUserData(@Url String url);

    /**
     * The feedback and notification-setting posts use typed body models instead of JsonObject but
     * share FeedbackResponseModel for the reply.
     */
    @Headers({"Accept: application/json;charset=UTF-8", "Content-type: application/json;charset=UTF-8"})
    @POST
    Call<FeedbackResponseModel> userFeedbackSubmitCall(@Url String url, @Body PostModel  jsonObject);

    @Headers({"Accept: application/json;charset=UTF-8", "Content-type: application/json;charset=UTF-8"})
    @POST
    Call<FeedbackResponseModel> userNotificationSettingCall(@Url String url, @Body NotificationSettingPostModel notificationSettingPostModel);

}
