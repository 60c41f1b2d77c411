/*
 * Holds one configuration JSON object as parsed by Gson: each field is bound to a JSON key by
 * @SerializedName, and @Expose keeps it included when the Gson instance handles only exposed
 * fields. Most values are plain strings, a few are numbers or a boolean, and the rest are nested
 * model objects or lists of them, which Gson fills recursively. Getters return the stored field
 * unchanged and setters overwrite it, so callers see null, zero or false for any key the JSON left
 * out. Nothing here validates values or requires a call order.
 */
package com.norrovia.dhdev.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so Gson can build instances through it; field
 * initializers therefore run before JSON values are written over them.
 */
public class ConfigModel {

    @SerializedName("ArticleDetails_page")
    @Expose
    private String articleDetail;

    /**
     * This property dynamicSplash
     */
    @SerializedName("dynamic_splash")
    @Expose
    private DynamicSplash dynamicSplash;

    /**
     * This property base_url
     */
    @SerializedName("base_url")
    @Expose
    private String baseUrl;
    /**
     * The key contains a slash, which no Java identifier can hold, so this annotation is the only
     * link between the key and the field.
     */
    @SerializedName("signin/signup_page")
    @Expose
    private String signInUpApi;
    @SerializedName("checkuser_page")
    @Expose
    private String checkUser;
    @SerializedName("GetUserDetail_page")
    @Expose
    private String getUserDetailPage;
    @SerializedName("RegisterDevice_page")
    @Expose
    private String registerDevice;
    @SerializedName("UpdateProfile_page")
    @Expose
    private String updateProfilePage;
    @SerializedName("Sendotp_page")
    @Expose
    private String sendOtp;
    @SerializedName("verifyotp_page")
    @Expose
    private String verifyOtp;
    /**
     * Fields here keep capitals and underscores from their keys; their getters and setters follow
     * the field names, so renaming a field means renaming its accessors too.
     */
    @SerializedName("BottomMainMenuList_page")
    @Expose
    private String BottomMainMenuList_page;
    @SerializedName("Search_page")
    @Expose
    private String Search_page;
    @SerializedName("SearchSuggestions_page")
    @Expose
    private String SearchSuggestions_page;
    @SerializedName("User_page")
    @Expose
    private String userPage;
    @SerializedName("Parentcategory_page")
    @Expose
    private String parentCategory;
    @SerializedName("Statelist_page")
    @Expose
    private String stateList;
    /**
     * The value under "sqs_name_page" is stored unchanged in sqsId; no lookup or conversion
     * happens in this class.
     */
    @SerializedName("sqs_name_page")
    @Expose
    private String sqsId;
    @SerializedName("pool_id_page")
    @Expose
    private String poolId;
    @SerializedName("HomeWidget")
    @Expose
    private String HomeWidget;
    @SerializedName("ManageHome_page")
    @Expose
    private String ManageHomepage;
    /**
     * The explicit null matches the default, so a missing "bottom_navigation" key leaves null
     * while an empty JSON array gives an empty list; callers must check for null before iterating.
     */
    @SerializedName("bottom_navigation")
    @Expose
    private List<BottomNavigation> bottomNavigation = null;
    /**
     * Like bottomNavigation, this stays null when "sort_types" is absent, and each array element
     * becomes one SortType built by Gson.
     */
    @SerializedName("sort_types")
    @Expose
    private List<SortType> sortTypes;
    @SerializedName("PhotoConsumption_page")
    @Expose
    private String PhotoConsumptionpage;
    @SerializedName("VideoConsumptionPage_page")
    @Expose
    private String VideoConsumptionPage;
    @SerializedName("AppSetting_page")
    @Expose
    private String AppSettingPage;
    @SerializedName("CategoryListing_page")
    @Expose
    private String CategoryListingPage;
    @SerializedName("LiveBlogConsumption_page")
    @Expose
    private String LiveBlogConsumptionPage;
    @SerializedName("VideoCategoryListing_page")
    @Expose
    private String VideoCategoryListingPage;
    @SerializedName("PhotoCategoryListing_page")
    @Expose
    private String PhotoCategoryListingPage;
    @SerializedName("SubCategoryListing_page")
    @Expose
    private String SubCategoryListingPage;
    @SerializedName("NotificationCategoryListing_page")
    @Expose
    private String NotificationCategoryListingPage;
    @SerializedName("OfflineNotificationCategoryListing_page")
    @Expose
    private String OfflineNotificationCategoryListingPage;

    @SerializedName("NewsletterSubscription_page")
    @Expose
    private String NewsletterSubscription_page;
    @SerializedName("Newsletters_page")
    @Expose
    private String Newsletters_page;
    @SerializedName("UserNotificationUpdate_page")
    @Expose
    private String UserNotificationUpdatePage;
    @SerializedName("UserFeedback_page")
    @Expose
    private String UserFeedbackPage;
    @SerializedName("DeepLinkDetails_page")
    @Expose
    private String DeepLinkDetailsPage;
    @SerializedName("VuukleUrl_page")
    @Expose
    private String VuukleUrlPage;

    /**
     * The key holds an apostrophe, which is legal both inside a JSON key and inside a Java string
     * literal, so no escaping is needed in the annotation.
     */
    @SerializedName("What'sBrewing_page")
    @Expose
    private String WhatsBrewingPage;

    @SerializedName("UserCity_page")
    @Expose
    private String UserCityPage;

    @SerializedName("AllCategoryData_page")
    @Expose
    private String AllCategoryDataPage;

    @SerializedName("UserRecommended_page")
    @Expose
    private String UserRecommendedPage;

    @SerializedName("StateBlock_page")
    @Expose
    private String StateBlockPage;
    @SerializedName("CacheHomeAPI_page")
    @Expose
    private String CachedHomeApi;
    /**
     * newVuukleUrl and VuukleUrlPage come from two separate keys; each getter returns only its own
     * field, so a payload that fills one leaves the other null.
     */
    @SerializedName("New_VuukleUrl")
    @Expose
    private String newVuukleUrl;
    /**
     * Stays null when "personalization_weight_type" is missing; when present, the order of the
     * JSON array is kept in the list.
     */
    @Expose
    @SerializedName("personalization_weight_type")
    private List<PersonalizationWeightType> personalizationWeightType;

    /**
     * This property is_vukkle_enable
     */
    @Expose
    @SerializedName("is_vukkle_enable")
    private boolean isVukkleEnable;
    /**
     * This property privacyPolicyPage
     */
    @SerializedName("Privacy_policy_page")
    @Expose
    private String PrivacyPolicyPage;
    /**
     * A missing key leaves 0, which a caller cannot tell apart from an explicit 0. Being a long,
     * the value survives conversion to milliseconds, for example 2,592,000 seconds times 1000
     * gives 2,592,000,000, above the int limit.
     */
    @Expose
    @SerializedName("my_news_purge_time_in_seconds")
    private long myNewsPurgeTimeInSeconds;
    /**
     * Stored as an int, so a caller multiplying it by 1000 in int arithmetic overflows once the
     * value passes 2,147,483 seconds; widen to long first.
     */
    @Expose
    @SerializedName("rapr_threshold_time_in_seconds")
    private int raprThresholdTimeInSeconds;
    /**
     * Typed as a String, so callers that need a number must parse it themselves and handle null or
     * non-numeric text.
     */
    @SerializedName("notification_badge_count")
    @Expose
    private String notificationBadgeCount;

    @SerializedName("notification_hub_url")
    @Expose
    private String notificationHubUrl;

    /**
     * Parsed recursively into an AdConfiguration; a missing or JSON null "ad_configuration" leaves
     * this field null.
     */
    @SerializedName("ad_configuration")
    @Expose
    private AdConfiguration adConfiguration;
    /**
     * Only the key with the exact "_ANDROID" suffix is read; keys with any other suffix are
     * ignored by this mapping.
     */
    @Expose
    @SerializedName("taboola_configuration_ANDROID")
    private TaboolaConfiguration taboolaConfiguration;
    /**
     * This property articleConsumptionAdId
     */
    @Expose
    @SerializedName("article_consumption_ad_id")
    private String articleConsumptionAdId;

    /**
     * This property versionTrack
     */
    @Expose
    @SerializedName("VERSION_TRACK")
    private VersionTrack versionTrack;

    /**
     * Holds the string under "mynews_adoption"; the Java name differs from the key, which is why
     * the annotation is required.
     */
    @Expose
    @SerializedName("mynews_adoption")
    private String myNewsAdoptionAPI;

    @Expose
    @SerializedName("newsletter")
    private String newsletterAPI;

    /**
     * Returns the field as stored, null when "newsletter" was absent; no fallback is substituted.
     */
    public String getNewsletterAPI() {
        return newsletterAPI;
    }

    public void setNewsletterAPI(String newsletterAPI) {
        this.newsletterAPI = newsletterAPI;
    }

    public String getMyNewsAdoptionAPI() {
        return myNewsAdoptionAPI;
    }

    public void setMyNewsAdoptionAPI(String myNewsAdoptionAPI) {
        this.myNewsAdoptionAPI = myNewsAdoptionAPI;
    }

    /**
     * The field is capitalised, so the setter assigns without "this."; the parameter name differs
     * only in case, which is enough to avoid shadowing.
     */
    public String getHomeWidget() {
        return HomeWidget;
    }

    public void setHomeWidget(String homeWidget) {
        HomeWidget = homeWidget;
    }

    /**
     * Returns the nested VersionTrack built from "VERSION_TRACK", or null when that key is
     * missing.
     */
    public VersionTrack getVersionTrack() {
        return versionTrack;
    }

    public void setVersionTrack(VersionTrack versionTrack) {
        this.versionTrack = versionTrack;
    }

    /**
     * This property amazonPollyTtsApi
     */
    @Expose
    @SerializedName("amazon_polly_tts_api")
    private String amazonPollyTtsApi;

    /**
     * Nine fields cover every pairing of three speeds (0.5x, 1x, 2x) with three pitches (low,
     * medium, high). The dot in "0.5x" cannot appear in a Java name, so the fields spell it "05x".
     */
    @Expose
    @SerializedName("sample_audio_tts_speed_0.5x_pitch_low")
    private String sampleAudioTtsSpeed05xPitchLow;
    @Expose
    @SerializedName("sample_audio_tts_speed_0.5x_pitch_medium")
    private String sampleAudioTtsSpeed05xPitchMedium;
    @Expose
    @SerializedName("sample_audio_tts_speed_0.5x_pitch_high")
    private String sampleAudioTtsSpeed05xPitchHigh;

    @Expose
    @SerializedName("sample_audio_tts_speed_1x_pitch_low")
    private String sampleAudioTtsSpeed1xPitchLow;
    @Expose
    @SerializedName("sample_audio_tts_speed_1x_pitch_medium")
    private String sampleAudioTtsSpeed1xPitchMedium;
    @Expose
    @SerializedName("sample_audio_tts_speed_1x_pitch_high")
    private String sampleAudioTtsSpeed1xPitchHigh;

    @Expose
    @SerializedName("sample_audio_tts_speed_2x_pitch_low")
    private String sampleAudioTtsSpeed2xPitchLow;
    @Expose
    @SerializedName("sample_audio_tts_speed_2x_pitch_medium")
    private String sampleAudioTtsSpeed2xPitchMedium;
    @Expose
    @SerializedName("sample_audio_tts_speed_2x_pitch_high")
    private String sampleAudioTtsSpeed2xPitchHigh;

    public String getArticleConsumptionAdId() {
        return articleConsumptionAdId;
    }

    public void setArticleConsumptionAdId(String articleConsumptionAdId) {
        this.articleConsumptionAdId = articleConsumptionAdId;
    }

    /**
     * Each sample-audio getter and setter touches only its own field; filling one speed and pitch
     * pairing leaves the other eight unchanged.
     */
    public String getSampleAudioTtsSpeed05xPitchLow() {
        return sampleAudioTtsSpeed05xPitchLow;
    }

    public void setSampleAudioTtsSpeed05xPitchLow(String sampleAudioTtsSpeed05xPitchLow) {
        this.sampleAudioTtsSpeed05xPitchLow = sampleAudioTtsSpeed05xPitchLow;
    }

    public String getSampleAudioTtsSpeed05xPitchMedium() {
        return sampleAudioTtsSpeed05xPitchMedium;
    }

    public void setSampleAudioTtsSpeed05xPitchMedium(String sampleAudioTtsSpeed05xPitchMedium) {
        this.sampleAudioTtsSpeed05xPitchMedium = sampleAudioTtsSpeed05xPitchMedium;
    }

    public String getSampleAudioTtsSpeed05xPitchHigh() {
        return sampleAudioTtsSpeed05xPitchHigh;
    }

    public void setSampleAudioTtsSpeed05xPitchHigh(String sampleAudioTtsSpeed05xPitchHigh) {
        this.sampleAudioTtsSpeed05xPitchHigh = sampleAudioTtsSpeed05xPitchHigh;
    }

    public String getSampleAudioTtsSpeed1xPitchLow() {
        return sampleAudioTtsSpeed1xPitchLow;
    }

    public void setSampleAudioTtsSpeed1xPitchLow(String sampleAudioTtsSpeed1xPitchLow) {
        this.sampleAudioTtsSpeed1xPitchLow = sampleAudioTtsSpeed1xPitchLow;
    }

    public String getSampleAudioTtsSpeed1xPitchMedium() {
        return sampleAudioTtsSpeed1xPitchMedium;
    }

    public void setSampleAudioTtsSpeed1xPitchMedium(String sampleAudioTtsSpeed1xPitchMedium) {
        this.sampleAudioTtsSpeed1xPitchMedium = sampleAudioTtsSpeed1xPitchMedium;
    }

    public String getSampleAudioTtsSpeed1xPitchHigh() {
        return sampleAudioTtsSpeed1xPitchHigh;
    }

    public void setSampleAudioTtsSpeed1xPitchHigh(String sampleAudioTtsSpeed1xPitchHigh) {
        this.sampleAudioTtsSpeed1xPitchHigh = sampleAudioTtsSpeed1xPitchHigh;
    }

    public String getSampleAudioTtsSpeed2xPitchLow() {
        return sampleAudioTtsSpeed2xPitchLow;
    }

    public void setSampleAudioTtsSpeed2xPitchLow(String sampleAudioTtsSpeed2xPitchLow) {
        this.sampleAudioTtsSpeed2xPitchLow = sampleAudioTtsSpeed2xPitchLow;
    }

    public String getSampleAudioTtsSpeed2xPitchMedium() {
        return sampleAudioTtsSpeed2xPitchMedium;
    }

    public void setSampleAudioTtsSpeed2xPitchMedium(String sampleAudioTtsSpeed2xPitchMedium) {
        this.sampleAudioTtsSpeed2xPitchMedium = sampleAudioTtsSpeed2xPitchMedium;
    }

    public String getSampleAudioTtsSpeed2xPitchHigh() {
        return sampleAudioTtsSpeed2xPitchHigh;
    }

    public void setSampleAudioTtsSpeed2xPitchHigh(String sampleAudioTtsSpeed2xPitchHigh) {
        this.sampleAudioTtsSpeed2xPitchHigh = sampleAudioTtsSpeed2xPitchHigh;
    }

    /**
     * Returns the "amazon_polly_tts_api" string as parsed, or null when it is absent.
     */
    public String getAmazonPollyTtsApi() {
        return amazonPollyTtsApi;
    }

    public void setAmazonPollyTtsApi(String amazonPollyTtsApi) {
        this.amazonPollyTtsApi = amazonPollyTtsApi;
    }

    /**
     * Returns the raw string without trimming or parsing.
     */
    public String getNotificationBadgeCount() {
        return notificationBadgeCount;
    }

    public void setNotificationBadgeCount(String notificationBadgeCount) {
        this.notificationBadgeCount = notificationBadgeCount;
    }

    public String getNotificationHubUrl() {
        return notificationHubUrl;
    }

    public void setNotificationHubUrl(String notificationHubUrl) {
        this.notificationHubUrl = notificationHubUrl;
    }

    /**
     * Returns 0 when "rapr_threshold_time_in_seconds" was missing, because an int field keeps its
     * default.
     */
    public int getRaprThresholdTimeInSeconds() {
        return raprThresholdTimeInSeconds;
    }

    public void setRaprThresholdTimeInSeconds(int raprThresholdTimeInSeconds) {
        this.raprThresholdTimeInSeconds = raprThresholdTimeInSeconds;
    }

    /**
     * Returns the stored long; no unit conversion happens here, so the value stays in seconds.
     */
    public long getMyNewsPurgeTimeInSeconds() {
        return myNewsPurgeTimeInSeconds;
    }

    public void setMyNewsPurgeTimeInSeconds(long myNewsPurgeTimeInSeconds) {
        this.myNewsPurgeTimeInSeconds = myNewsPurgeTimeInSeconds;
    }

    /**
     * Reads the field bound to "Privacy_policy_page"; the Javadoc above the field uses a lowercase
     * name, but the code uses the capitalised one.
     */
    public String getPrivacyPolicyPage() {
        return PrivacyPolicyPage;
    }

    public void setPrivacyPolicyPage(String privacyPolicyPage) {
        PrivacyPolicyPage = privacyPolicyPage;
    }

    /**
     * Returns false when "is_vukkle_enable" was absent, the default for a boolean field.
     */
    public boolean isVukkleEnable() {
        return isVukkleEnable;
    }

    public void setVukkleEnable(boolean vukkleEnable) {
        isVukkleEnable = vukkleEnable;
    }

    public String getStateBlockPage() {
        return StateBlockPage;
    }

    public void setStateBlockPage(String stateBlockPage) {
        StateBlockPage = stateBlockPage;
    }

    /**
     * Reads the same field as isVukkleEnable(), so both getters always return the same value.
     */
    public boolean getIsVukkleEnable() {
        return isVukkleEnable;
    }

    /**
     * Writes the same field as setVukkleEnable(); a call to either setter is seen by both getters.
     */
    public void setIsVukkleEnable(boolean vukkleEnable) {
        isVukkleEnable = vukkleEnable;
    }

    /**
     * Returns the list reference itself, so changes a caller makes to it are visible through later
     * calls on this object.
     */
    public List<PersonalizationWeightType> getPersonalizationWeightType() {
        return personalizationWeightType;
    }

    public void setPersonalizationWeightType(List<PersonalizationWeightType> personalizationWeightType) {
        this.personalizationWeightType = personalizationWeightType;
    }

    /**
     * The field is named CachedHomeApi but is filled from "CacheHomeAPI_page"; only the annotation
     * string matters for parsing.
     */
    public String getCachedHomeApi() {
        return CachedHomeApi;
    }

    public void setCachedHomeApi(String cachedHomeApi) {
        CachedHomeApi = cachedHomeApi;
    }

    /**
     * Reads the value from "Newsletters_page", which is separate from
     * "NewsletterSubscription_page" and from "newsletter".
     */
    public String getNewsletters_page() {
        return Newsletters_page;
    }

    public void setNewsletters_page(String newsletters_page) {
        Newsletters_page = newsletters_page;
    }

    public String getWhatsBrewingPage() {
        return WhatsBrewingPage;
    }

    public void setWhatsBrewingPage(String whatsBrewingPage) {
        WhatsBrewingPage = whatsBrewingPage;
    }

    public String getAllCategoryDataPage() {
        return AllCategoryDataPage;
    }

    public void setAllCategoryDataPage(String allCategoryDataPage) {
        AllCategoryDataPage = allCategoryDataPage;
    }

    public String getUserRecommendedPage() {
        return UserRecommendedPage;
    }

    public void setUserRecommendedPage(String userRecommendedPage) {
        UserRecommendedPage = userRecommendedPage;
    }

    public String getUserCityPage() {
        return UserCityPage;
    }

    public void setUserCityPage(String userCityPage) {
        UserCityPage = userCityPage;
    }

    public String getDeepLinkDetailsPage() {
        return DeepLinkDetailsPage;
    }

    public void setDeepLinkDetailsPage(String deepLinkDetailsPage) {
        DeepLinkDetailsPage = deepLinkDetailsPage;
    }

    public String getVuukleUrlPage() {
        return VuukleUrlPage;
    }

    public void setVuukleUrlPage(String vuukleUrlPage) {
        VuukleUrlPage = vuukleUrlPage;
    }

    public String getSubCategoryListingPage() {
        return SubCategoryListingPage;
    }

    public void setSubCategoryListingPage(String subCategoryListingPage) {
        SubCategoryListingPage = subCategoryListingPage;
    }

    /**
     * Returns only the "NewsletterSubscription_page" value; the other newsletter keys have their
     * own fields.
     */
    public String getNewsletterSubscription_page() {
        return NewsletterSubscription_page;
    }

    public void setNewsletterSubscription_page(String newsletterSubscription_page) {
        NewsletterSubscription_page = newsletterSubscription_page;
    }

    public String getUserNotificationUpdatePage() {
        return UserNotificationUpdatePage;
    }

    public void setUserNotificationUpdatePage(String userNotificationUpdatePage) {
        UserNotificationUpdatePage = userNotificationUpdatePage;
    }

    public String getUserFeedbackPage() {
        return UserFeedbackPage;
    }

    public void setUserFeedbackPage(String userFeedbackPage) {
        UserFeedbackPage = userFeedbackPage;
    }

    public String getNotificationCategoryListingPage() {
        return NotificationCategoryListingPage;
    }

    public void setNotificationCategoryListingPage(String notificationCategoryListingPage) {
        NotificationCategoryListingPage = notificationCategoryListingPage;
    }

    public String getOfflineNotificationCategoryListingPage() {
        return OfflineNotificationCategoryListingPage;
    }

    public void setOfflineNotificationCategoryListingPage(String offlineNotificationCategoryListingPage) {
        OfflineNotificationCategoryListingPage = offlineNotificationCategoryListingPage;
    }

    /**
     * Returns the string from "AppSetting_page", or null when the key is missing.
     */
    public String getAppSettingPage() {
        return AppSettingPage;
    }

    public void setAppSettingPage(String appSettingPage) {
        AppSettingPage = appSettingPage;
    }

    /**
     * The field comes from "VideoConsumptionPage_page"; the key already contains "Page", so the
     * suffix appears twice.
     */
    public String getVideoConsumptionPage() {
        return VideoConsumptionPage;
    }

    public void setVideoConsumptionPage(String videoConsumptionPage) {
        VideoConsumptionPage = videoConsumptionPage;
    }

    public String getLiveBlogConsumptionPage() {
        return LiveBlogConsumptionPage;
    }

    public void setLiveBlogConsumptionPage(String liveBlogConsumptionPage) {
        LiveBlogConsumptionPage = liveBlogConsumptionPage;
    }

    public String getVideoCategoryListingPage() {
        return VideoCategoryListingPage;
    }

    public void setVideoCategoryListingPage(String videoCategoryListingPage) {
        VideoCategoryListingPage = videoCategoryListingPage;
    }

    public String getPhotoCategoryListingPage() {
        return PhotoCategoryListingPage;
    }

    public void setPhotoCategoryListingPage(String photoCategoryListingPage) {
        PhotoCategoryListingPage = photoCategoryListingPage;
    }

    public String getCategoryListingPage() {
        return CategoryListingPage;
    }

    public void setCategoryListingPage(String categoryListingPage) {
        CategoryListingPage = categoryListingPage;
    }

    /**
     * Reads the value bound to "ManageHome_page".
     */
    public String getManageHomepage() {
        return ManageHomepage;
    }

    public void setManageHomepage(String manageHomepage) {
        ManageHomepage = manageHomepage;
    }

    public String getPhotoConsumptionpage() {
        return PhotoConsumptionpage;
    }

    public void setPhotoConsumptionpage(String photoConsumptionpage) {
        PhotoConsumptionpage = photoConsumptionpage;
    }

    /**
     * The field name itself starts with "get", so the accessor follows the usual pattern and ends
     * up as getGetUserDetailPage.
     */
    public String getGetUserDetailPage() {
        return getUserDetailPage;
    }

    public void setGetUserDetailPage(String getUserDetailPage) {
        this.getUserDetailPage = getUserDetailPage;
    }

    public String getUpdateProfilePage() {
        return updateProfilePage;
    }

    public void setUpdateProfilePage(String updateProfilePage) {
        this.updateProfilePage = updateProfilePage;
    }

    /**
     * The accessor name keeps the underscore because it mirrors the field name
     * BottomMainMenuList_page.
     */
    public String getBottomMainMenuList_page() {
        return BottomMainMenuList_page;
    }

    public void setBottomMainMenuList_page(String bottomMainMenuList_page) {
        BottomMainMenuList_page = bottomMainMenuList_page;
    }

    public String getSearch_page() {
        return Search_page;
    }

    public void setSearch_page(String search_page) {
        Search_page = search_page;
    }

    public String getSearchSuggestions_page() {
        return SearchSuggestions_page;
    }

    public void setSearchSuggestions_page(String searchSuggestions_page) {
        SearchSuggestions_page = searchSuggestions_page;
    }

    public String getUserPage() {
        return userPage;
    }

    public void setUserPage(String userPage) {
        this.userPage = userPage;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public String getStateList() {
        return stateList;
    }

    public void setStateList(String stateList) {
        this.stateList = stateList;
    }

    /**
     * Returns the value parsed from "sqs_name_page".
     */
    public String getSqsId() {
        return sqsId;
    }

    public void setSqsId(String sqsId) {
        this.sqsId = sqsId;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    /**
     * Returns the value stored under the slash-containing key "signin/signup_page".
     */
    public String getSignInUpApi() {
        return signInUpApi;
    }

    public void setSignInUpApi(String signInUpApi) {
        this.signInUpApi = signInUpApi;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public String getRegisterDevice() {
        return registerDevice;
    }

    public void setRegisterDevice(String registerDevice) {
        this.registerDevice = registerDevice;
    }

    public String getSendOtp() {
        return sendOtp;
    }

    public void setSendOtp(String sendOtp) {
        this.sendOtp = sendOtp;
    }

    public String getVerifyOtp() {
        return verifyOtp;
    }

    public void setVerifyOtp(String verifyOtp) {
        this.verifyOtp = verifyOtp;
    }

    /**
     * This method return the value  of property baseUrl
     *
     * @return the baseUrl
     */
    public String getBaseUrl() {
        // Returned alone; no other value in this class is joined with baseUrl.
        return baseUrl;
    }

    /**
     * This method set the value  to property baseUrl
     *
     * @param baseUrl to set in baseUrl
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * This method return the value  of property articleDetail
     *
     * @return the articleDetail
     */
    public String getArticleDetail() {
        // Returns the value parsed from "ArticleDetails_page", or null when that key is absent.
        return articleDetail;
    }

    /**
     * This method set the value  to property articleDetail
     *
     * @param articleDetail to set in articleDetail
     */
    public void setArticleDetail(String articleDetail) {
        this.articleDetail = articleDetail;
    }

    public DynamicSplash getDynamicSplash() {
        return dynamicSplash;
    }

    public void setDynamicSplash(DynamicSplash dynamicSplash) {
        this.dynamicSplash = dynamicSplash;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this
     * configuration.
     */
    public List<BottomNavigation> getBottomNavigation() {
        return bottomNavigation;
    }

    public void setBottomNavigation(List<BottomNavigation> bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
    }

    public List<SortType> getSortTypes() {
        return sortTypes;
    }

    /**
     * Stores the given reference as is; a null argument puts the field back in the same state as a
     * missing key.
     */
    public void setSortTypes(List<SortType> sortTypes) {
        this.sortTypes = sortTypes;
    }

    public String getNewVuukleUrl() {
        return newVuukleUrl;
    }

    public void setNewVuukleUrl(String newVuukleUrl) {
        this.newVuukleUrl = newVuukleUrl;
    }

    /**
     * Returns the nested AdConfiguration, which callers must check for null before reading its
     * members.
     */
    public AdConfiguration getAdConfiguration() {
        return adConfiguration;
    }

    public void setAdConfiguration(AdConfiguration adConfiguration) {
        this.adConfiguration = adConfiguration;
    }

    /**
     * Returns the object parsed from "taboola_configuration_ANDROID", or null when that exact key
     * is missing.
     */
    public TaboolaConfiguration getTaboolaConfiguration() {
        return taboolaConfiguration;
    }

    /**
     * Replaces the whole nested object; no fields are merged from the previous value.
     */
    public void setTaboolaConfiguration(TaboolaConfiguration taboolaConfiguration) {
        this.taboolaConfiguration = taboolaConfiguration;
    }
}
