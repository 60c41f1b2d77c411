package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentStore.Category;
import contentserver.ContentStore.Content;
import contentserver.ContentStore.Newsletter;
import contentserver.ContentStore.Notification;
import contentserver.ContentStore.Post;
import contentserver.ContentStore.State;
import contentserver.ContentStore.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * A stand-in of the app's content server for local runs and tests. It listens on 127.0.0.1 and
 * answers every endpoint the app calls, computing each answer from the request and the data set
 * in stubs/server/data (see ContentStore).
 *
 * The app finds it through the system property "dhdev.base.url" = baseUrl(). The first call is
 * GET api/v1/config?ver=3.5; its answer points base_url and every absolute URL at this server, and
 * carries the URL templates (with the app's @@placeholder@@ tokens) of all other endpoints.
 */
public final class ContentServer {

    private static final int PAGE_SIZE = 10;

    private static final String HUB_TEMPLATE =
            "api/v1/notifications/hub?page=@@page_no@@&category_id=@@category_id@@&sort=@@sort_by@@&time=@@time@@";
    private static final String LISTING_TEMPLATE = "api/v1/listing?category_id=%d&page=@@page_no@@";
    private static final String SEARCH_TEMPLATE =
            "api/v1/search?media=%s&q=@@search_text@@&category_id=@@category_id@@&sort=@@sort_by@@&page=@@page_no@@";
    private static final String[] SPEEDS = {"0.5x", "1x", "2x"};
    private static final String[] PITCHES = {"low", "medium", "high"};

    private interface Route {
        Object handle(Request request) throws IOException;
    }

    /** A reply that is not JSON. */
    private static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Request {
        final String method;
        final String path;
        final String contentType;
        final byte[] body;
        final Map<String, String> query = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getPath();
            path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    query.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        /** Percent-decoding only: the app's client sends '+' as it is, so it is not a space. */
        private static String decode(String value) {
            return URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value.trim();
        }

        int intParam(String name, int fallback) {
            return toInt(param(name), fallback);
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
    }

    private final ContentStore store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final AwsStandIn aws;

    private ContentServer(int port, Path dataDir) throws IOException {
        store = new ContentStore(dataDir);
        aws = AwsStandIn.start(java.nio.file.Files.createTempDirectory("aws-standin"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        routes.put("api/v1/config", this::config);
        routes.put("api/v1/device/register", this::registerDevice);
        routes.put("api/v1/allnews/tabs", this::allNewsTabs);
        routes.put("api/v1/home", this::home);
        routes.put("api/v1/category", this::categoryPage);
        routes.put("api/v1/listing", this::listing);
        routes.put("api/v1/videos", this::videoLanding);
        routes.put("api/v1/videos/category", this::videoCategory);
        routes.put("api/v1/videos/category/more", this::videoCategoryMore);
        routes.put("api/v1/photos", this::photoLanding);
        routes.put("api/v1/photos/category", this::photoCategory);
        routes.put("api/v1/photos/category/more", this::photoCategoryMore);
        routes.put("api/v1/photo", this::album);
        routes.put("api/v1/photo/next", this::nextAlbums);
        routes.put("api/v1/video", this::video);
        routes.put("api/v1/article", this::article);
        routes.put("api/v1/liveblog", this::article);
        routes.put("api/v1/liveblog/posts", this::liveBlogPosts);
        routes.put("api/v1/tts", this::tts);
        routes.put("api/v1/deeplink", this::deepLink);
        routes.put("api/v1/mynews", this::myNews);
        routes.put("api/v1/newsshots", this::newsShots);
        routes.put("api/v1/menu", this::menu);
        routes.put("api/v1/menu/topics", this::topics);
        routes.put("api/v1/menu/app", this::appMenu);
        routes.put("api/v1/search/tabs", this::searchTabs);
        routes.put("api/v1/search", this::search);
        routes.put("api/v1/search/suggestions", this::suggestions);
        routes.put("api/v1/categories", this::categories);
        routes.put("api/v1/states", this::states);
        routes.put("api/v1/user/check", this::checkUser);
        routes.put("api/v1/user/signin", this::signIn);
        routes.put("api/v1/user/update", this::updateUser);
        routes.put("api/v1/user", this::userDetails);
        routes.put("api/v1/user/recommended", this::recommended);
        routes.put("api/v1/state/block", this::stateBlock);
        routes.put("api/v1/whatsbrewing", this::whatsBrewing);
        routes.put("api/v1/mynews/adoption", this::myNewsAdoption);
        routes.put("api/v1/allcategories", this::allCategories);
        routes.put("api/v1/managehome", this::manageHome);
        routes.put("api/v1/notifications/hub", this::notificationHub);
        routes.put("api/v1/notifications/count", this::badgeCount);
        routes.put("api/v1/user/notification-settings", this::notificationSettings);
        routes.put("api/v1/feedback", this::feedback);
        routes.put("api/v1/newsletters", this::newsletters);
        routes.put("api/v1/newsletter/subscribe", this::subscribe);
        routes.put("api/v1/widget", this::widget);
        routes.put("api/v1/settings", this::appSettings);
        routes.put("privacy-policy", request -> Raw.html(siteText("privacy_policy_html")));
        routes.put("about", request -> Raw.html(siteText("about_html")));
        routes.put("share", request -> Raw.html(siteText("about_html")));
        routes.put("newsletters", this::newslettersPage);
        routes.put("comments", this::comments);
        routes.put("newsletter/latest", this::newsletterLatestPage);
    }

    /** Starts a server on the port (0 = any free port), reading the data folder ContentStore names. */
    public static ContentServer start(int port) {
        return start(port, ContentStore.defaultDataDir());
    }

    public static ContentServer start(int port, Path dataDir) {
        try {
            ContentServer contentServer = new ContentServer(port, dataDir);
            contentServer.server.start();
            return contentServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The root every URL of this server is built on, e.g. "http://127.0.0.1:8089/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** The stand-in of the Amazon services that the config's analytics queue and identity pool name. */
    public AwsStandIn aws() {
        return aws;
    }

    public void stop() {
        aws.stop();
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ContentServer contentServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(contentServer.baseUrl());
    }

    // ---- dispatch ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.path);
            Object reply;
            if (route != null) {
                reply = route.handle(request);
            } else if (request.path.startsWith("img/")) {
                reply = new Raw(200, "image/png", store.png(request.path.substring(4)));
            } else if (request.path.startsWith("audio/")) {
                reply = audio(request);
            } else {
                reply = new Raw(404, "application/json; charset=utf-8",
                        gson.toJson(obj("success", false, "message", "Not found: " + request.path)).getBytes(StandardCharsets.UTF_8));
            }
            if (reply instanceof Raw) {
                Raw raw = (Raw) reply;
                send(exchange, raw.status, raw.contentType, raw.bytes);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    gson.toJson(obj("success", false, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---- config ----

    private Object config(Request request) {
        JsonObject config = new JsonObject();
        config.addProperty("base_url", baseUrl);
        config.addProperty("ArticleDetails_page", "api/v1/article?nid=@@article_id@@");
        config.addProperty("LiveBlogConsumption_page", "api/v1/liveblog?nid=@@node_id@@");
        config.addProperty("PhotoConsumption_page", "api/v1/photo?nid=@@node_id@@");
        config.addProperty("VideoConsumptionPage_page", "api/v1/video?nid=@@node_id@@");
        config.addProperty("CategoryListing_page", "api/v1/category?id=@@category_id@@");
        config.addProperty("SubCategoryListing_page", "api/v1/listing?category_id=@@category_id@@&page=@@page_no@@");
        config.addProperty("VideoCategoryListing_page", "api/v1/videos/category?id=@@category_id@@");
        config.addProperty("PhotoCategoryListing_page", "api/v1/photos/category?id=@@category_id@@");
        config.addProperty("CacheHomeAPI_page", "api/v1/home?page=@@page_name@@");
        config.addProperty("DeepLinkDetails_page", "api/v1/deeplink?old_nid=@@old_nid@@");
        config.addProperty("amazon_polly_tts_api", "api/v1/tts?nid=@@article_id@@&speed=@@speed@@&pitch=@@pitch@@");
        config.addProperty("signin/signup_page", "api/v1/user/signin");
        config.addProperty("checkuser_page", "api/v1/user/check");
        config.addProperty("GetUserDetail_page", "api/v1/user?uid=@@user_id@@");
        config.addProperty("RegisterDevice_page", "api/v1/device/register");
        config.addProperty("UpdateProfile_page", "api/v1/user/update");
        config.addProperty("UserRecommended_page", "api/v1/user/recommended?uid=@@user_id@@");
        config.addProperty("StateBlock_page", "api/v1/state/block?state=@@state_name@@");
        config.addProperty("Sendotp_page", "");
        config.addProperty("verifyotp_page", "");
        config.addProperty("BottomMainMenuList_page", "");
        config.addProperty("User_page", "");
        config.addProperty("UserCity_page", "");
        config.addProperty("Search_page", "api/v1/search/tabs");
        config.addProperty("SearchSuggestions_page", "api/v1/search/suggestions");
        config.addProperty("Parentcategory_page", "api/v1/categories");
        config.addProperty("Statelist_page", "api/v1/states");
        config.addProperty("NotificationCategoryListing_page", "api/v1/categories");
        config.addProperty("OfflineNotificationCategoryListing_page", "api/v1/categories");
        config.addProperty("HomeWidget", "api/v1/widget");
        config.addProperty("ManageHome_page", "api/v1/managehome");
        config.addProperty("AllCategoryData_page", "api/v1/allcategories");
        config.addProperty("AppSetting_page", "api/v1/settings");
        config.addProperty("What'sBrewing_page", "api/v1/whatsbrewing");
        config.addProperty("mynews_adoption", "api/v1/mynews/adoption");
        config.addProperty("newsletter", "api/v1/newsletters");
        config.addProperty("UserNotificationUpdate_page", "api/v1/user/notification-settings");
        config.addProperty("UserFeedback_page", "api/v1/feedback");
        config.addProperty("notification_hub_url", HUB_TEMPLATE);
        config.addProperty("Privacy_policy_page", "privacy-policy");
        config.addProperty("notification_badge_count", baseUrl + "api/v1/notifications/count?from=@@from_time@@&to=@@to_time@@");
        config.addProperty("NewsletterSubscription_page", baseUrl + "api/v1/newsletter/subscribe");
        config.addProperty("Newsletters_page", baseUrl + "newsletters");
        for (String speed : SPEEDS) {
            for (String pitch : PITCHES) {
                config.addProperty("sample_audio_tts_speed_" + speed + "_pitch_" + pitch,
                        baseUrl + "audio/sample/" + speed + "_" + pitch + ".wav");
            }
        }
        // Comments are the stand-in's own page (see comments()); the analytics queue is AwsStandIn's; ads are off.
        config.addProperty("VuukleUrl_page", "");
        config.addProperty("New_VuukleUrl", baseUrl + "comments?article_id=@@article_id@@");
        config.addProperty("is_vukkle_enable", true);
        config.addProperty("sqs_name_page", aws.queueUrl());
        config.addProperty("pool_id_page", aws.poolId());
        config.addProperty("article_consumption_ad_id", "");
        config.addProperty("rapr_threshold_time_in_seconds", 5);
        config.addProperty("my_news_purge_time_in_seconds", 300);
        config.add("ad_configuration", obj("show_home_footer_sticky_banner", false, "home_footer_sticky_banner", "",
                "show_article_footer_sticky_banner", false, "article_footer_sticky_banner", "",
                "show_article_consumption_ad", false, "article_consumption_bottom", ""));
        JsonObject taboola = obj("Taboola_Enable", false);
        for (String key : new String[]{"TABOOLA_Publisher_ID", "TABOOLA_TARGET_TYPE", "TABOOLA_PAGE_TYPE", "TABOOLA_PLACEMENT",
                "TABOOLA_MODE", "TABOOLA_PAGE_URL", "TABOOLA_PAGE_TYPE_HOME", "TABOOLA_PLACEMENT_HOME", "TABOOLA_PAGE_TYPE_CATEGORY",
                "TABOOLA_PLACEMENT_CATEGORY", "TABOOLA_PAGE_TYPE_PHOTO", "TABOOLA_PLACEMENT_PHOTO", "TABOOLA_PAGE_TYPE_VIDEO",
                "TABOOLA_PLACEMENT_VIDEO"}) {
            taboola.addProperty(key, "");
        }
        config.add("taboola_configuration_ANDROID", taboola);
        // The builds of the data set that must (status 2) or may (status 1) update.
        config.add("VERSION_TRACK", obj("Android", obj("build_versions", store.site.get("build_versions"))));
        config.add("dynamic_splash", obj("is_enable", false, "bg_is_image", false, "android_xhdpi", baseUrl + "img/splash.png",
                "bg_color", "#FFFFFF", "bg_color_dark_mode", "#121212"));
        JsonArray navigation = new JsonArray();
        for (JsonElement element : store.site.getAsJsonArray("bottom_navigation")) {
            JsonObject tab = element.getAsJsonObject();
            String type = tab.get("type").getAsString();
            navigation.add(obj("type", type, "title", tab.get("title").getAsString(), "feed_url", tab.get("path").getAsString(),
                    "logo_url", baseUrl + "img/tab-" + type.toLowerCase(Locale.ROOT) + ".png",
                    "logo_hover_url", baseUrl + "img/tab-" + type.toLowerCase(Locale.ROOT) + "-on.png"));
        }
        config.add("bottom_navigation", navigation);
        config.add("sort_types", store.site.get("sort_types"));
        config.add("personalization_weight_type", store.site.get("personalization_weights"));
        return config;
    }

    // ---- device registration ----

    private Object registerDevice(Request request) {
        return obj("uid", store.registerDevice(string(request.json(), "device_id")));
    }

    // ---- all-news tabs, home ----

    private Object allNewsTabs(Request request) {
        JsonArray tabs = new JsonArray();
        tabs.add(obj("id", 0, "category", "Home", "url", "api/v1/home?page=home", "view_type", "HOME"));
        tabs.add(obj("id", 100, "category", "Videos", "url", "api/v1/videos", "view_type", "VIDEO"));
        tabs.add(obj("id", 101, "category", "Photos", "url", "api/v1/photos", "view_type", "PHOTOS"));
        for (Category category : store.topCategories()) {
            tabs.add(obj("id", category.id, "category", category.name, "url", "api/v1/category?id=" + category.id, "view_type", "CATEGORY"));
        }
        return obj("success", true, "data", tabs);
    }

    private Object home(Request request) {
        List<Content> news = store.contents(ContentStore.ARTICLE);
        List<Content> videos = store.contents(ContentStore.VIDEO);
        List<Content> slider = new ArrayList<>(slice(news, 0, 4));
        if (!videos.isEmpty()) {
            slider.add(videos.get(0));
        }
        JsonArray nodes = new JsonArray();
        nodes.add(node("TOP_SLIDER", "Top stories", slider));
        nodes.add(node("TOP_STORIES", "Latest news", slice(news, 4, 6)));
        // The special event of the data set: the stories of its tag; then an ad slot (the ad stand-in never fills).
        JsonObject event = store.site.getAsJsonObject("special_event");
        nodes.add(node(event.get("view_type").getAsString(), event.get("view_name").getAsString(),
                slice(withTag(news, event.get("tag").getAsString()), 0, 3)));
        nodes.add(obj("view_type", "AD_BANNER", "data", List.of(obj("ads_id", "home-banner"))));
        nodes.add(node("CITY", "Your region", new ArrayList<>()));
        nodes.add(obj("view_type", "STORY_HIGHLIGHTS", "view_name", "Highlights", "data", highlights()));
        nodes.add(node("VIDEOS", "Videos", slice(videos, 0, 6)));
        int shown = 0;
        for (Category category : store.topCategories()) {
            if (!category.home) {
                continue;
            }
            nodes.add(categoryNode(category.id, category.name, slice(inCategory(news, category.id), 0, 4)));
            shown++;
            if (shown == 2) {
                nodes.add(personalizeNode());
            } else if (shown == 3) {
                nodes.add(node("NEWS_LETTER", "Newsletters", new ArrayList<>()));
            }
        }
        nodes.add(node("PHOTO_GALLERY", "Photos", slice(store.contents(ContentStore.ALBUM), 0, 6)));
        Category opinion = store.category("Opinion");
        if (opinion != null) {
            JsonObject opinionNode = categoryNode(opinion.id, opinion.name, slice(inCategory(news, opinion.id), 0, 4));
            opinionNode.addProperty("view_type", "OPINION");
            nodes.add(opinionNode);
            Category columns = store.category("Columns");
            if (columns != null) {
                nodes.add(node("SPEAK_OUT", "Speak out", inCategory(news, columns.id)));
            }
        }
        List<Content> picks = new ArrayList<>();
        for (JsonElement nid : store.site.getAsJsonArray("editor_picks")) {
            Content content = store.content(nid.getAsString());
            if (content != null) {
                picks.add(content);
            }
        }
        nodes.add(node("DH_PICKS", "Editor's picks", picks));
        JsonObject embed = store.site.getAsJsonObject("web_embed");
        nodes.add(obj("view_type", "WEB_EMBED", "view_name", embed.get("view_name").getAsString(),
                "data", List.of(obj("body", embed.get("body").getAsString()))));
        nodes.add(node("MANAGE_HOME", "Manage your home page", new ArrayList<>()));
        return obj("success", true, "node", nodes);
    }

    /** One highlight ring per top category: its newest stories as story cards. */
    private JsonArray highlights() {
        JsonArray rings = new JsonArray();
        for (Category category : store.topCategories()) {
            List<Content> stories = slice(inCategory(store.contents, category.id), 0, 3);
            if (stories.isEmpty() || rings.size() == 5) {
                continue;
            }
            JsonObject ring = item(stories.get(0));
            ring.addProperty("title", category.name);
            ring.addProperty("story_image", image(stories.get(0)));
            JsonArray storyItems = new JsonArray();
            for (Content story : stories) {
                boolean video = ContentStore.VIDEO.equals(story.kind);
                storyItems.add(obj("title", story.title, "summary", nullToEmpty(story.summary), "category", store.categoryName(story),
                        "image_url", image(story), "is_video", video, "video_id", video ? story.videoId : "",
                        "video_type", video ? story.videoType : "", "duration", video ? seconds(story.duration) : 5,
                        "video_start_time", "00:00:00"));
            }
            ring.add("story_items", storyItems);
            rings.add(ring);
        }
        return rings;
    }

    private JsonObject personalizeNode() {
        JsonObject node = node("PERSONALIZE", siteText("recommended_title"), new ArrayList<>());
        node.getAsJsonArray("data").add(obj("type", "PERSONALIZE", "custom_text", siteText("personalize_text"),
                "button_text", siteText("personalize_button")));
        return node;
    }

    // ---- category page, listing ----

    private Object categoryPage(Request request) {
        Category category = store.category(request.intParam("id", -1));
        if (category == null) {
            return obj("success", false, "node", new JsonArray());
        }
        List<Content> news = inCategory(store.contents(ContentStore.ARTICLE), category.id);
        JsonArray nodes = new JsonArray();
        nodes.add(node("TOP_SLIDER_CATEGORY", category.name, slice(news, 0, 3)));
        List<Category> children = store.children(category.id);
        if (!children.isEmpty()) {
            JsonArray sections = new JsonArray();
            for (Category child : children) {
                sections.add(sectionItem(child, String.format(Locale.ROOT, LISTING_TEMPLATE, child.id), "CATEGORY"));
            }
            nodes.add(obj("view_type", "CATEGORY_SLIDER", "view_name", "Sections", "data", sections));
        }
        JsonObject latest = node("TOP_STORIES", "Latest in " + category.name, slice(news, 3, 8));
        latest.addProperty("queue_data", String.format(Locale.ROOT, LISTING_TEMPLATE, category.id));
        nodes.add(latest);
        for (Category child : children) {
            List<Content> childNews = inCategory(news, child.id);
            if (!childNews.isEmpty()) {
                nodes.add(categoryNode(child.id, child.name, slice(childNews, 0, 3)));
            }
        }
        String tag = topTags(news, 1).stream().findFirst().orElse(null);
        if (tag != null) {
            JsonObject tagNode = node("CATEGORY", "More on " + tag, slice(withTag(news, tag), 0, 3));
            tagNode.addProperty("is_view_all_visible", true);
            tagNode.addProperty("tag_data", "api/v1/listing?tag=" + tag + "&page=@@page_no@@");
            nodes.add(tagNode);
        }
        List<Content> videos = inCategory(store.contents(ContentStore.VIDEO), category.id);
        if (!videos.isEmpty()) {
            nodes.add(node("VIDEOS", category.name + " videos", videos));
        }
        List<Content> albums = inCategory(store.contents(ContentStore.ALBUM), category.id);
        if (!albums.isEmpty()) {
            nodes.add(node("PHOTO_GALLERY", category.name + " in pictures", albums));
        }
        nodes.add(personalizeNode());
        return obj("success", true, "node", nodes);
    }

    /** One page (0-based, 10 items) of a category, tag or latest-news list. */
    private Object listing(Request request) {
        List<Content> news = store.contents(ContentStore.ARTICLE);
        String title = "Latest news";
        Category category = store.category(request.param("category_id"));
        if (!request.param("category_id").isEmpty()) {
            news = category == null ? new ArrayList<>() : inCategory(news, category.id);
            title = category == null ? "" : category.name;
        } else if (!request.param("tag").isEmpty()) {
            news = withTag(news, request.param("tag"));
            title = "#" + request.param("tag");
        }
        int page = Math.max(0, request.intParam("page", 0));
        JsonObject node = node("ARTICLE", title, slice(news, page * PAGE_SIZE, PAGE_SIZE));
        node.addProperty("success", true);
        node.addProperty("total_count", news.size());
        return node;
    }

    // ---- video landing, video category ----

    private Object videoLanding(Request request) {
        List<Content> videos = store.contents(ContentStore.VIDEO);
        JsonArray nodes = new JsonArray();
        nodes.add(node("TOP_VIDEO_CATEGORY", "Top videos", slice(videos, 0, 4)));
        JsonArray sections = new JsonArray();
        JsonArray blocks = new JsonArray();
        for (Category category : store.topCategories()) {
            List<Content> categoryVideos = inCategory(videos, category.id);
            if (!categoryVideos.isEmpty()) {
                sections.add(sectionItem(category, "", "VIDEO"));
                JsonObject block = categoryNode(category.id, category.name, slice(categoryVideos, 0, 4));
                block.addProperty("view_type", "CATEGORY_BLOCK");
                blocks.add(block);
            }
        }
        nodes.add(obj("view_type", "CATEGORY_SLIDER", "view_name", "Video categories", "data", sections));
        nodes.addAll(blocks);
        nodes.add(node("CATEGORY_VIDEO", "More videos", slice(videos, 4, 8)));
        return obj("success", true, "node", nodes);
    }

    /** First request: 2 top videos, 2 in a block, then a NEXT_PAGE marker for the rest. */
    private Object videoCategory(Request request) {
        Category category = store.category(request.intParam("id", -1));
        List<Content> videos = category == null ? new ArrayList<>() : inCategory(store.contents(ContentStore.VIDEO), category.id);
        JsonArray nodes = new JsonArray();
        nodes.add(node("TOP_VIDEO_CATEGORY", category == null ? "" : category.name, slice(videos, 0, 2)));
        if (videos.size() > 2) {
            nodes.add(node("Video_SubCategory_Block", "", slice(videos, 2, 2)));
        }
        if (videos.size() > 4) {
            nodes.add(obj("view_type", "NEXT_PAGE", "api_url", "api/v1/videos/category/more?id=" + category.id
                    + "&offset=4&page=@@page@@&items_per_page=@@items_per_page@@", "data", new JsonArray()));
        }
        return obj("node", nodes, "total", Math.max(0, videos.size() - 4));
    }

    /** Paging: page p (0-based) of the videos after the first block; total counts only those. */
    private Object videoCategoryMore(Request request) {
        Category category = store.category(request.intParam("id", -1));
        List<Content> videos = category == null ? new ArrayList<>() : inCategory(store.contents(ContentStore.VIDEO), category.id);
        List<Content> rest = slice(videos, request.intParam("offset", 0), videos.size());
        int perPage = Math.max(1, request.intParam("items_per_page", PAGE_SIZE));
        JsonArray nodes = new JsonArray();
        nodes.add(node("Video_SubCategory_Block", "", slice(rest, request.intParam("page", 0) * perPage, perPage)));
        return obj("node", nodes, "total", rest.size());
    }

    // ---- photo landing, photo category ----

    private Object photoLanding(Request request) {
        List<Content> albums = store.contents(ContentStore.ALBUM);
        JsonArray nodes = new JsonArray();
        nodes.add(node("TOP_SLIDER", "Top galleries", slice(albums, 0, 4)));
        JsonArray sections = new JsonArray();
        JsonArray blocks = new JsonArray();
        for (Category category : store.topCategories()) {
            List<Content> categoryAlbums = inCategory(albums, category.id);
            if (!categoryAlbums.isEmpty()) {
                sections.add(sectionItem(category, "", "PHOTO"));
                JsonObject block = categoryNode(category.id, category.name, categoryAlbums);
                block.addProperty("bg_color", "#F4F1EA");
                block.addProperty("txt_color", "#222222");
                block.addProperty("date_txt_color", "#666666");
                blocks.add(block);
            }
        }
        nodes.add(obj("view_type", "CATEGORY_SLIDER", "view_name", "Photo categories", "data", sections));
        nodes.addAll(blocks);
        List<Content> trending = new ArrayList<>(albums);
        trending.sort(Comparator.comparingInt((Content c) -> c.captions.size()).reversed());
        JsonObject trendingNode = node("TRENDING", "Trending galleries", slice(trending, 0, 5));
        trendingNode.addProperty("bg_color", "#1F2A44");
        trendingNode.addProperty("txt_color", "#FFFFFF");
        trendingNode.addProperty("date_txt_color", "#CCCCCC");
        nodes.add(trendingNode);
        return obj("success", true, "node", nodes);
    }

    private Object photoCategory(Request request) {
        Category category = store.category(request.intParam("id", -1));
        List<Content> albums = category == null ? new ArrayList<>() : inCategory(store.contents(ContentStore.ALBUM), category.id);
        JsonArray nodes = new JsonArray();
        nodes.add(node("TOP_SLIDER", category == null ? "" : category.name, slice(albums, 0, 2)));
        if (albums.size() > 2) {
            nodes.add(node("Photo_SubCategory_Block", "", slice(albums, 2, 2)));
        }
        if (albums.size() > 4) {
            nodes.add(obj("view_type", "NEXT_PAGE", "api_url", "api/v1/photos/category/more?id=" + category.id
                    + "&offset=4&page=@@page@@&items_per_page=@@items_per_page@@", "data", new JsonArray()));
        }
        return obj("success", true, "node", nodes, "total", Math.max(0, albums.size() - 4));
    }

    private Object photoCategoryMore(Request request) {
        Category category = store.category(request.intParam("id", -1));
        List<Content> albums = category == null ? new ArrayList<>() : inCategory(store.contents(ContentStore.ALBUM), category.id);
        List<Content> rest = slice(albums, request.intParam("offset", 0), albums.size());
        int perPage = Math.max(1, request.intParam("items_per_page", PAGE_SIZE));
        JsonArray nodes = new JsonArray();
        nodes.add(node("Photo_SubCategory_Block", "", slice(rest, request.intParam("page", 0) * perPage, perPage)));
        return obj("success", true, "node", nodes, "total", rest.size());
    }

    // ---- photo album ----

    private Object album(Request request) {
        Content album = store.content(request.param("nid"));
        if (album == null || !ContentStore.ALBUM.equals(album.kind)) {
            return obj("node", new JsonArray(), "total", 0);
        }
        List<Content> others = otherAlbums(album);
        JsonArray nodes = new JsonArray();
        nodes.add(albumNode(album));
        JsonArray gallery = new JsonArray();
        for (Content other : slice(others, 0, 6)) {
            gallery.add(obj("view_type", "PHOTO", "nid", other.nid, "old_nid", other.oldNid, "title", other.title,
                    "caption", other.title, "field_image", image(other), "field_original_image", image(other),
                    "field_categories", store.categoryName(other), "path", path(other), "tags", other.tags,
                    "authored_on_stamp", stamp(other)));
        }
        nodes.add(obj("view_type", "GALLERY_SLIDER", "view_name", siteText("more_albums_title"), "data", gallery));
        if (!others.isEmpty()) {
            nodes.add(obj("view_type", "NEXT_ALBUM", "api_url",
                    "api/v1/photo/next?nid=" + album.nid + "&page=@@page@@&items_per_page=@@items_per_page@@"));
        }
        return obj("node", nodes, "total", others.size());
    }

    /** Paging: the following albums, one ALBUM node each; total is the number of other albums. */
    private Object nextAlbums(Request request) {
        Content album = store.content(request.param("nid"));
        List<Content> others = album == null ? store.contents(ContentStore.ALBUM) : otherAlbums(album);
        int perPage = Math.max(1, request.intParam("items_per_page", PAGE_SIZE));
        JsonArray nodes = new JsonArray();
        for (Content other : slice(others, request.intParam("page", 0) * perPage, perPage)) {
            nodes.add(albumNode(other));
        }
        return obj("node", nodes, "total", others.size());
    }

    /** The other albums, those of the same category first, newest first within each group. */
    private List<Content> otherAlbums(Content album) {
        List<Content> others = new ArrayList<>();
        for (Content other : store.contents(ContentStore.ALBUM)) {
            if (!other.nid.equals(album.nid)) {
                others.add(other);
            }
        }
        others.sort(Comparator.comparingInt((Content c) -> c.category == album.category ? 0 : 1));
        return others;
    }

    private JsonObject albumNode(Content album) {
        JsonArray photos = new JsonArray();
        for (int i = 0; i < album.captions.size(); i++) {
            photos.add(obj("view_type", "PHOTO", "nid", album.nid, "old_nid", album.oldNid, "title", album.title,
                    "caption", album.captions.get(i), "field_image", photo(album, i), "field_original_image", photo(album, i),
                    "field_categories", store.categoryName(album), "path", path(album), "tags", album.tags,
                    "authored_on_stamp", stamp(album), "ads_id", ""));
        }
        return obj("view_type", "ALBUM", "nid", album.nid, "old_nid", album.oldNid, "title", album.title,
                "view_name", album.title, "category", store.categoryName(album), "date", authoredOn(album.time),
                "next_album_msg", siteText("next_album_msg"), "total_image_count", album.captions.size(),
                "tags", album.tags, "authored_on_stamp", stamp(album), "data", photos);
    }

    // ---- video detail ----

    private Object video(Request request) {
        Content video = store.content(request.param("nid"));
        if (video == null || !ContentStore.VIDEO.equals(video.kind)) {
            return obj("success", false);
        }
        List<Content> related = new ArrayList<>();
        List<Content> sameCategory = new ArrayList<>();
        for (Content other : store.contents(ContentStore.VIDEO)) {
            if (!other.nid.equals(video.nid)) {
                related.add(other);
                if (other.category == video.category) {
                    sameCategory.add(other);
                }
            }
        }
        related.sort(Comparator.comparingInt((Content c) -> c.category == video.category ? 0 : 1));
        JsonArray playlist = new JsonArray();
        for (Content other : sameCategory) {
            playlist.add(obj("id", other.nid, "nid", other.nid, "title", other.title, "field_image", image(other),
                    "duration", other.duration));
        }
        JsonArray relatedItems = new JsonArray();
        for (Content other : slice(related, 0, 6)) {
            relatedItems.add(item(other));
        }
        return obj("success", true, "nid", video.nid, "old_nid", video.oldNid, "title", video.title,
                "body", html(video.summary == null ? video.body : List.of(video.summary)),
                "field_categories", store.categoryName(video), "field_image", image(video), "field_video_thumbnail", image(video),
                "path", path(video), "authored_on", authoredOn(video.time), "authored_on_stamp", stamp(video),
                "tags", video.tags, "video_id", video.videoId, "video_type", video.videoType, "duration", video.duration,
                "author", nullToEmpty(video.author), "read_time", "",
                "data", List.of(obj("view_name", siteText("more_videos_title"), "data", relatedItems)),
                "playlist_video", playlist);
    }

    // ---- article / live blog, posts, read-aloud ----

    private Object article(Request request) {
        Content article = store.content(request.param("nid"));
        if (article == null || !ContentStore.ARTICLE.equals(article.kind)) {
            return obj("success", false);
        }
        boolean live = "LIVEBLOG".equals(article.type);
        Category opinion = store.category("Opinion");
        JsonObject model = obj("success", true, "nid", article.nid, "old_nid", article.oldNid, "title", article.title,
                "body", html(article.body), "field_image", image(article), "field_original_image", image(article),
                "field_speakout_image", opinion != null && store.inCategory(article, opinion.id) ? image(article) : "",
                "caption", article.title, "field_categories", store.categoryName(article), "author", nullToEmpty(article.author),
                "authored_on", authoredOn(article.time), "authored_on_stamp", stamp(article),
                "read_time", readMinutes(article) + " min read", "path", path(article), "tags", article.tags,
                "field_show_red_dot", live, "is_live", live);
        JsonArray timeline = new JsonArray();
        if (live) {
            model.addProperty("posts_url", "api/v1/liveblog/posts?nid=" + article.nid + "&page=@@page@@&items_per_page=@@items_per_page@@");
            for (Content other : slice(related(article), 0, 4)) {
                timeline.add(obj("nid", other.nid, "old_nid", other.oldNid, "title", other.title,
                        "authored_on", authoredOn(other.time), "authored_on_stamp", stamp(other)));
            }
        }
        model.add("timeline", timeline);
        List<Content> trending = new ArrayList<>();
        for (Notification notification : store.notifications) {
            Content pushed = store.content(notification.nid);
            if (!pushed.nid.equals(article.nid) && ContentStore.ARTICLE.equals(pushed.kind) && !trending.contains(pushed)) {
                trending.add(pushed);
            }
        }
        JsonObject personalize = obj("view_type", "PERSONALIZE", "view_name", siteText("recommended_title"),
                "items", List.of(obj("type", "PERSONALIZE", "custom_text", siteText("personalize_text"),
                        "button_text", siteText("personalize_button"))));
        model.add("data", json(List.of(
                obj("view_type", "RELATED", "view_name", siteText("related_title"), "items", items(slice(related(article), 0, 5))),
                obj("view_type", "TOP_TRENDING", "view_name", siteText("trending_title"), "items", items(slice(trending, 0, 5))),
                personalize)));
        return model;
    }

    /** Other articles ranked by shared tags, same section, same region; newest first among equals. */
    private List<Content> related(Content article) {
        List<Content> related = new ArrayList<>();
        Map<Content, Integer> score = new HashMap<>();
        for (Content other : store.contents(ContentStore.ARTICLE)) {
            if (other.nid.equals(article.nid)) {
                continue;
            }
            int shared = 0;
            for (String tag : other.tags) {
                if (article.tags.contains(tag)) {
                    shared += 2;
                }
            }
            if (other.category == article.category) {
                shared += 2;
            } else if (store.category(article.category) != null && store.inCategory(other, store.category(article.category).parent)) {
                shared++;
            }
            if (!article.state.isEmpty() && article.state.equals(other.state)) {
                shared++;
            }
            if (shared > 0) {
                related.add(other);
                score.put(other, shared);
            }
        }
        related.sort(Comparator.comparingInt((Content c) -> score.get(c)).reversed());
        return related;
    }

    /** Offset = page x items_per_page; sticky posts first, then newest first. */
    private Object liveBlogPosts(Request request) {
        Content blog = store.content(request.param("nid"));
        List<Post> posts = blog == null || blog.posts == null ? new ArrayList<>() : new ArrayList<>(blog.posts);
        posts.sort(Comparator.comparing((Post p) -> !p.sticky).thenComparing(p -> -p.time));
        int perPage = Math.max(1, request.intParam("items_per_page", 20));
        int from = Math.max(0, request.intParam("page", 0)) * perPage;
        JsonArray data = new JsonArray();
        for (Post post : posts.subList(Math.min(from, posts.size()), Math.min(from + perPage, posts.size()))) {
            data.add(obj("title", post.title, "body", html(List.of(post.body)), "field_image", "",
                    "field_sticky_post", post.sticky, "authored_on", authoredOn(post.time), "view_type", "POST", "ads_id", ""));
        }
        return obj("data", data, "total", posts.size());
    }

    /** One clip for the title and one per paragraph, served by audio(). */
    private Object tts(Request request) {
        Content article = store.content(request.param("nid"));
        if (article == null || !ContentStore.ARTICLE.equals(article.kind)) {
            return obj("success", false, "data", new JsonArray());
        }
        String speed = List.of(SPEEDS).contains(request.param("speed")) ? request.param("speed") : "1x";
        String pitch = List.of(PITCHES).contains(request.param("pitch")) ? request.param("pitch") : "medium";
        JsonArray clips = new JsonArray();
        for (int i = 0; i <= article.body.size(); i++) {
            clips.add(obj("audio_url", baseUrl + "audio/tts/" + article.nid + "/" + i + ".wav?speed=" + speed + "&pitch=" + pitch));
        }
        return obj("success", true, "data", clips);
    }

    /**
     * audio/tts/NID/I.wav: clip I of the article (0 = title) as a tone lasting as long as the text
     * would take to read at the speed; audio/sample/SPEED_PITCH.wav: the settings screen samples.
     */
    private Object audio(Request request) {
        String[] parts = request.path.replace(".wav", "").split("/");
        String speed;
        String pitch;
        String text;
        if (parts.length == 4 && parts[1].equals("tts")) {
            Content article = store.content(parts[2]);
            int index = toInt(parts[3], -1);
            if (article == null || index < 0 || index > article.body.size()) {
                return new Raw(404, "text/plain", "No such clip".getBytes(StandardCharsets.UTF_8));
            }
            text = index == 0 ? article.title : article.body.get(index - 1);
            speed = request.param("speed");
            pitch = request.param("pitch");
        } else if (parts.length == 3 && parts[1].equals("sample") && parts[2].contains("_")) {
            speed = parts[2].substring(0, parts[2].indexOf('_'));
            pitch = parts[2].substring(parts[2].indexOf('_') + 1);
            text = "This is how the reading voice sounds.";
        } else {
            return new Raw(404, "text/plain", "No such clip".getBytes(StandardCharsets.UTF_8));
        }
        double speedFactor = speed.equals("0.5x") ? 0.5 : speed.equals("2x") ? 2.0 : 1.0;
        double frequency = pitch.equals("low") ? 220 : pitch.equals("high") ? 440 : 330;
        double seconds = Math.max(1.0, Math.min(30.0, text.split("\\s+").length / (2.5 * speedFactor)));
        return new Raw(200, "audio/wav", ContentStore.wav(seconds, frequency));
    }

    /** The comments page the app's comment widget loads, for article_id = "node_" + old nid; no comments yet. */
    private Object comments(Request request) {
        Content content = store.contentByOldNid(request.param("article_id").replace("node_", ""));
        if (content == null) {
            return new Raw(404, "text/plain", "No such article".getBytes(StandardCharsets.UTF_8));
        }
        return Raw.html("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>Comments: "
                + escape(content.title) + "</h3><p>No comments yet.</p></body></html>");
    }

    // ---- deep link ----

    private Object deepLink(Request request) {
        Content content = store.contentByOldNid(request.param("old_nid"));
        JsonArray data = new JsonArray();
        if (content != null) {
            data.add(item(content));
        }
        return obj("data", data);
    }

    // ---- My News, news shots, recommendations, state block ----

    private Object myNews(Request request) {
        User user = store.user(request.intParam("user_id", -1));
        List<Content> news = preferred(user, store.contents(ContentStore.ARTICLE));
        JsonArray nodes = new JsonArray();
        nodes.add(node("SINGLE_VIEW", "Top pick for you", slice(news, 0, 1)));
        nodes.add(node("TWO_VIEW", "More picks", slice(news, 1, 2)));
        nodes.add(node("ARTICLE", "Your topics", slice(news, 3, 8)));
        nodes.add(node("CITY", user == null ? "" : user.state, new ArrayList<>()));
        nodes.add(node("VIDEOS", "Videos for you", slice(preferred(user, store.contents(ContentStore.VIDEO)), 0, 6)));
        nodes.add(node("PHOTO_GALLERY", "Galleries for you", slice(preferred(user, store.contents(ContentStore.ALBUM)), 0, 6)));
        nodes.add(obj("view_type", "STORY_HIGHLIGHTS", "view_name", "Highlights", "data", highlights()));
        return obj("success", true, "node", nodes);
    }

    /** The contents in the user's preferred categories, or all of them when there are none. */
    private List<Content> preferred(User user, List<Content> contents) {
        if (user == null || user.preferences.isEmpty()) {
            return contents;
        }
        List<Content> chosen = new ArrayList<>();
        for (Content content : contents) {
            for (String preference : user.preferences) {
                Category category = store.category(preference);
                if (category != null && store.inCategory(content, category.id)) {
                    chosen.add(content);
                    break;
                }
            }
        }
        return chosen.isEmpty() ? contents : chosen;
    }

    private Object newsShots(Request request) {
        List<Content> shots = slice(store.contents(ContentStore.ARTICLE), 0, 10);
        JsonObject node = node("NEWS_SHOTS", "News shots", shots);
        for (int i = 0; i < shots.size(); i++) {
            node.getAsJsonArray("data").get(i).getAsJsonObject().addProperty("field_place", shots.get(i).state);
        }
        node.addProperty("success", true);
        node.addProperty("total_count", shots.size());
        return node;
    }

    private Object recommended(Request request) {
        User user = store.user(request.intParam("uid", -1));
        JsonObject node = node("RECOMMENDED", siteText("recommended_title"),
                slice(preferred(user, store.contents(ContentStore.ARTICLE)), 0, 8));
        node.addProperty("success", true);
        return node;
    }

    /** The region's first two stories, then a SLIDER carousel with the rest. */
    private Object stateBlock(Request request) {
        String name = request.param("state");
        for (State state : store.states) {
            if (state.name.equalsIgnoreCase(name)) {
                name = state.name;
            }
        }
        List<Content> news = new ArrayList<>();
        for (Content content : store.contents(ContentStore.ARTICLE)) {
            if (content.state.equalsIgnoreCase(name)) {
                news.add(content);
            }
        }
        JsonObject node = node("CITY", name, slice(news, 0, 2));
        if (news.size() > 2) {
            JsonArray carousel = new JsonArray();
            for (Content content : slice(news, 2, news.size())) {
                carousel.add(obj("title", content.title, "type", content.type, "nid", content.nid, "old_nid", content.oldNid,
                        "category", store.categoryName(content), "field_categories", store.categoryName(content),
                        "field_image", image(content), "authored_on", authoredOn(content.time), "is_video", false));
            }
            node.getAsJsonArray("data").add(obj("type", "SLIDER", "title", "More from " + name, "data", carousel));
        }
        node.addProperty("success", true);
        return node;
    }

    // ---- menu, topics, app menu ----

    private Object menu(Request request) {
        JsonArray entries = new JsonArray();
        for (JsonElement element : store.site.getAsJsonArray("menu")) {
            JsonObject entry = element.getAsJsonObject();
            String viewType = entry.get("view_type").getAsString();
            entries.add(obj("view_type", viewType, "view_name", entry.get("view_name").getAsString(),
                    "url", viewType.equals("NOTIFICATIONS") ? HUB_TEMPLATE : entry.get("path").getAsString(),
                    "icon_url", baseUrl + "img/menu-" + viewType.toLowerCase(Locale.ROOT) + ".png"));
        }
        JsonObject data = obj("category", entries,
                "topics", obj("url", baseUrl + "api/v1/menu/topics", "view_name", "Topics"),
                "app", obj("url", baseUrl + "api/v1/menu/app", "view_name", "App"),
                "more", obj("view_name", "More", "data", appItems("more")));
        return obj("success", true, "data", data);
    }

    private Object topics(Request request) {
        JsonArray parents = new JsonArray();
        for (Category category : store.topCategories()) {
            JsonArray subcategories = new JsonArray();
            for (Category child : store.children(category.id)) {
                subcategories.add(obj("category_name", child.name, "category_id", child.id, "parent_target_id", category.id,
                        "url", String.format(Locale.ROOT, LISTING_TEMPLATE, child.id)));
            }
            parents.add(obj("category_name", category.name, "url", "api/v1/category?id=" + category.id,
                    "subcategories", subcategories));
        }
        return obj("success", true, "data", parents);
    }

    private Object appMenu(Request request) {
        return obj("success", true, "data", appItems("app_menu"));
    }

    private JsonArray appItems(String key) {
        JsonArray items = new JsonArray();
        for (JsonElement element : store.site.getAsJsonArray(key)) {
            JsonObject entry = element.getAsJsonObject();
            items.add(obj("item_name", entry.get("item_name").getAsString(), "view_type", entry.get("view_type").getAsString(),
                    "url", entry.get("url").getAsString().replace("{base}", baseUrl)));
        }
        return items;
    }

    // ---- search, suggestions, categories, states ----

    private Object searchTabs(Request request) {
        JsonArray schema = new JsonArray();
        for (String media : new String[]{"NEWS", "VIDEO", "PHOTO", "PODCAST"}) {
            schema.add(obj("title", media, "url", String.format(Locale.ROOT, SEARCH_TEMPLATE, media.toLowerCase(Locale.ROOT))));
        }
        return obj("schema", schema);
    }

    /** Every word of q must occur in the text; filtered by category ids, sorted, 1-based pages. */
    private Object search(Request request) {
        String media = request.param("media");
        List<Content> pool;
        if (media.equals("video")) {
            pool = store.contents(ContentStore.VIDEO);
        } else if (media.equals("photo")) {
            pool = store.contents(ContentStore.ALBUM);
        } else {
            pool = new ArrayList<>();
            for (Content content : store.contents(ContentStore.ARTICLE)) {
                if (!media.equals("podcast") || content.podcast != null) {
                    pool.add(content);
                }
            }
        }
        String keyword = request.param("q");
        Set<Integer> categoryIds = ids(request.param("category_id"));
        List<Content> found = new ArrayList<>();
        for (Content content : pool) {
            if (matches(content, keyword) && inAny(content, categoryIds)) {
                found.add(content);
            }
        }
        if (request.param("sort").equalsIgnoreCase("ASC")) {
            found.sort(Comparator.comparingLong(c -> c.time));
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (Content content : slice(found, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
            JsonObject item = item(content);
            item.addProperty("field_duration", content.podcast != null ? content.podcast : nullToEmpty(content.duration));
            item.addProperty("field_created", authoredOn(content.time));
            data.add(item);
        }
        String message = found.size() + (found.size() == 1 ? " result" : " results")
                + (keyword.isEmpty() ? "" : " for \u201c" + keyword + "\u201d");
        return obj("data_message", message, "total_count", found.size(), "data", data);
    }

    private boolean matches(Content content, String keyword) {
        String text = (content.title + " " + nullToEmpty(content.summary) + " " + String.join(" ", content.body) + " "
                + String.join(" ", content.tags) + " " + store.categoryName(content) + " " + content.state).toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The most frequent tags over all content, as suggested keywords. */
    private Object suggestions(Request request) {
        JsonArray data = new JsonArray();
        for (String tag : topTags(store.contents, 8)) {
            data.add(obj("title", tag));
        }
        return obj("data", data);
    }

    private Object categories(Request request) {
        JsonArray data = new JsonArray();
        for (Category category : store.topCategories()) {
            data.add(obj("id", category.id, "category", category.name));
        }
        return obj("data", data);
    }

    private Object states(Request request) {
        JsonArray data = new JsonArray();
        for (State state : store.states) {
            data.add(obj("id", state.id, "state", state.name, "image", baseUrl + "img/state-" + state.id + ".png"));
        }
        return obj("data", data);
    }

    // ---- users ----

    private Object checkUser(Request request) {
        JsonObject body = request.json();
        String type = string(body, "type");
        String value = string(body, "value");
        User user = type.equalsIgnoreCase("mobile") ? store.findUser(null, value) : store.findUser(value, null);
        return obj("is_registered", user != null);
    }

    /** With is_signin true the user is looked up (a social sign-in creates it); with false, signed up. */
    private Object signIn(Request request) {
        JsonObject body = request.json();
        boolean isSignIn = body.has("is_signin") && body.get("is_signin").getAsBoolean();
        User user;
        synchronized (store) {
            user = store.findUser(string(body, "email"), string(body, "mobile"));
            if (user == null) {
                if (isSignIn && string(body, "signin_platform").isEmpty()) {
                    return obj("success", false, "message", siteText("signin_not_found"));
                }
                user = store.createUser();
            }
            merge(user, body);
        }
        return obj("success", true, "message", "", "uid", user.uid, "state", user.state, "user", userJson(user));
    }

    private Object updateUser(Request request) {
        JsonObject body = request.json();
        User user = store.user(toInt(string(body, "user_id"), -1));
        if (user == null) {
            return obj("success", false, "message", siteText("user_not_found"));
        }
        synchronized (store) {
            merge(user, body);
        }
        return obj("success", true, "user", userJson(user));
    }

    private Object userDetails(Request request) {
        User user = store.user(request.intParam("uid", -1));
        return obj("user", user == null ? null : userJson(user));
    }

    /** Copies the non-empty fields of a sign-in or profile body into the user. */
    private void merge(User user, JsonObject body) {
        user.name = pick(body, "name", user.name);
        user.email = pick(body, "email", user.email);
        user.mobile = pick(body, "mobile", user.mobile);
        user.dob = pick(body, "dob", user.dob);
        user.gender = pick(body, "gender", user.gender);
        user.state = pick(body, "state", user.state);
        user.signinType = pick(body, "signin_type", user.signinType);
        user.deviceId = pick(body, "device_id", user.deviceId);
        user.fcmToken = pick(body, "fcm_token", user.fcmToken);
        if (!string(body, "categories").isEmpty()) {
            List<String> preferences = new ArrayList<>();
            for (String value : string(body, "categories").split(",")) {
                Category category = store.category(value);
                String name = category != null ? category.name : value.trim();
                if (!name.isEmpty() && !preferences.contains(name)) {
                    preferences.add(name);
                }
            }
            user.preferences = preferences;
        }
    }

    private static String pick(JsonObject body, String key, String current) {
        String value = string(body, key);
        return value.isEmpty() ? current : value;
    }

    private static JsonObject userJson(User user) {
        return obj("uid", String.valueOf(user.uid), "name", user.name, "email", user.email, "mobile", user.mobile,
                "dob", user.dob, "gender", user.gender, "state", user.state, "preferences", user.preferences,
                "is_preferences_saved", !user.state.isEmpty() && !user.preferences.isEmpty(), "signin_type", user.signinType);
    }

    // ---- what's brewing, adoption prompt, all categories, manage home ----

    /** The three most talked-about tags: the newest story of each, with the others as similar_data. */
    private Object whatsBrewing(Request request) {
        List<Content> news = store.contents(ContentStore.ARTICLE);
        JsonArray data = new JsonArray();
        for (String tag : topTags(news, 3)) {
            List<Content> tagged = withTag(news, tag);
            JsonObject lead = item(tagged.get(0));
            lead.add("similar_data", items(slice(tagged, 1, 3)));
            data.add(lead);
        }
        JsonObject node = obj("view_type", "WHATS_BREWING", "view_name", siteText("brewing_title"), "data", data);
        return obj("node", List.of(node));
    }

    private Object myNewsAdoption(Request request) {
        Content newest = store.contents(ContentStore.ARTICLE).get(0);
        return obj("enabled", true, "data", obj("pop_up_message", siteText("adoption_message"), "title", siteText("adoption_title"),
                "field_image", baseUrl + "img/adoption.png", "cta_text", siteText("adoption_cta"),
                "nid", newest.nid, "type", newest.type));
    }

    private Object allCategories(Request request) {
        JsonArray data = new JsonArray();
        for (Category category : store.topCategories()) {
            data.add(obj("category_id", category.id, "category_name", category.name,
                    "data", items(slice(inCategory(store.contents(ContentStore.ARTICLE), category.id), 0, 4))));
        }
        return obj("data", data);
    }

    private Object manageHome(Request request) {
        JsonArray data = new JsonArray();
        for (Category category : store.topCategories()) {
            data.add(obj("id", String.valueOf(category.id), "category", category.name, "mendate", category.home));
        }
        return obj("data", data);
    }

    // ---- notification hub, badge, settings, feedback ----

    private Object notificationHub(Request request) {
        Set<Integer> categoryIds = request.param("category_id").equalsIgnoreCase("all") ? new HashSet<>() : ids(request.param("category_id"));
        List<Notification> list = new ArrayList<>();
        for (Notification notification : store.notifications) {
            if (inAny(store.content(notification.nid), categoryIds)) {
                list.add(notification);
            }
        }
        list.sort(request.param("sort").equalsIgnoreCase("ASC") ? Comparator.comparingLong((Notification n) -> n.time)
                : Comparator.comparingLong((Notification n) -> n.time).reversed());
        int page = Math.max(0, request.intParam("page", 0));
        JsonArray data = new JsonArray();
        for (Notification notification : list.subList(Math.min(page * PAGE_SIZE, list.size()), Math.min((page + 1) * PAGE_SIZE, list.size()))) {
            Content content = store.content(notification.nid);
            boolean video = ContentStore.VIDEO.equals(content.kind);
            data.add(obj("nid", content.nid, "type", content.type, "title", content.title, "field_image", image(content),
                    "notification_time", ago(notification.time), "video_id", video ? content.videoId : "",
                    "video_type", video ? content.videoType : "", "duration", video ? content.duration : ""));
        }
        return obj("data_message", list.size() + (list.size() == 1 ? " notification" : " notifications"),
                "total_count", list.size(), "data", data);
    }

    /** Notifications sent between from and to (ms), as a number in a string. */
    private Object badgeCount(Request request) {
        long from = toLong(request.param("from"), 0);
        long to = toLong(request.param("to"), System.currentTimeMillis());
        int count = 0;
        for (Notification notification : store.notifications) {
            if (notification.time >= from && notification.time <= to) {
                count++;
            }
        }
        return obj("success", true, "count", String.valueOf(count));
    }

    private Object notificationSettings(Request request) {
        JsonObject body = request.json();
        store.notificationSettings.put(string(body, "user_id"), body);
        return obj("success", true);
    }

    private Object feedback(Request request) {
        store.feedback.add(request.json());
        return obj("success", true);
    }

    // ---- newsletters, subscribe, pages ----

    private Object newsletters(Request request) {
        JsonArray data = new JsonArray();
        for (Newsletter newsletter : store.newsletters) {
            boolean all = newsletter.type.equalsIgnoreCase("signupforall");
            data.add(obj("list_id", newsletter.listId, "type", newsletter.type, "title", newsletter.title,
                    "body", newsletter.body, "frequency", newsletter.frequency, "signup", true,
                    "see_latest_visible", !all, "see_latest_url", all ? "" : baseUrl + "newsletter/latest?list=" + newsletter.listId));
        }
        return obj("data", data);
    }

    /** Multipart form with email and list (list "0" = every list); answers 1, or the reason. */
    private Object subscribe(Request request) {
        Map<String, String> form = multipart(request);
        String email = form.getOrDefault("email", "").trim();
        String list = form.getOrDefault("list", "").trim();
        String answer;
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            answer = siteText("newsletter_bad_email");
        } else if (store.newsletters.stream().noneMatch(n -> n.listId.equals(list))) {
            answer = siteText("newsletter_bad_list");
        } else {
            store.subscriptions.add(form);
            answer = "1";
        }
        return new Raw(200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> multipart(Request request) {
        Map<String, String> form = new LinkedHashMap<>();
        int at = request.contentType.indexOf("boundary=");
        if (at < 0) {
            return form;
        }
        String boundary = "--" + request.contentType.substring(at + 9).replace("\"", "").trim();
        String body = new String(request.body, StandardCharsets.UTF_8);
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0 || nameAt > split) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(split + 4);
            form.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return form;
    }

    private Object newslettersPage(Request request) {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Newsletters</title></head><body><h2>Newsletters</h2>");
        for (Newsletter newsletter : store.newsletters) {
            html.append("<h3>").append(escape(newsletter.title)).append("</h3><p>").append(escape(newsletter.body));
            if (!newsletter.frequency.isEmpty()) {
                html.append("<br><i>").append(escape(newsletter.frequency)).append("</i>");
            }
            html.append("</p>");
        }
        return Raw.html(html.append("</body></html>").toString());
    }

    /** The latest issue of a list: its category's five newest stories. */
    private Object newsletterLatestPage(Request request) {
        Newsletter newsletter = store.newsletters.stream().filter(n -> n.listId.equals(request.param("list"))).findFirst().orElse(null);
        if (newsletter == null) {
            return new Raw(404, "text/plain", "No such newsletter".getBytes(StandardCharsets.UTF_8));
        }
        List<Content> news = store.contents(ContentStore.ARTICLE);
        if (newsletter.category != 0) {
            news = inCategory(news, newsletter.category);
        }
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escape(newsletter.title)).append("</title></head><body><h2>").append(escape(newsletter.title)).append("</h2>");
        for (Content content : slice(news, 0, 5)) {
            html.append("<h3>").append(escape(content.title)).append("</h3><p>").append(escape(nullToEmpty(content.summary))).append("</p>");
        }
        return Raw.html(html.append("</body></html>").toString());
    }

    // ---- widget, app settings ----

    private Object widget(Request request) {
        JsonArray data = new JsonArray();
        for (Content content : slice(store.contents(ContentStore.ARTICLE), 0, 8)) {
            data.add(obj("nid", content.nid, "type", content.type, "title", content.title, "field_image", image(content),
                    "field_show_red_dot", "LIVEBLOG".equals(content.type)));
        }
        return obj("data", data);
    }

    private Object appSettings(Request request) {
        return obj("success", true, "data", store.site.get("app_settings"));
    }

    // ---- item and node shapes ----

    /** A feed item (HomePageNodeData and the item models that share its keys). */
    private JsonObject item(Content content) {
        boolean video = ContentStore.VIDEO.equals(content.kind);
        JsonObject item = obj("nid", content.nid, "old_nid", content.oldNid, "type", content.type, "title", content.title,
                "summary", nullToEmpty(content.summary), "field_categories", store.categoryName(content),
                "field_image", image(content), "authored_on", authoredOn(content.time), "authored_on_stamp", stamp(content),
                "path", path(content), "tags", content.tags, "field_show_red_dot", "LIVEBLOG".equals(content.type),
                "is_video", video, "video_id", video ? content.videoId : "", "video_type", video ? content.videoType : "",
                "duration", video ? content.duration : "");
        if (ContentStore.ALBUM.equals(content.kind)) {
            for (int i = 0; i < 3 && i < content.captions.size(); i++) {
                item.addProperty("field_image_" + i, photo(content, i));
            }
            item.addProperty("remaining_count", String.valueOf(Math.max(0, content.captions.size() - 3)));
        }
        return item;
    }

    private JsonArray items(List<Content> contents) {
        JsonArray array = new JsonArray();
        for (Content content : contents) {
            array.add(item(content));
        }
        return array;
    }

    private JsonObject node(String viewType, String viewName, List<Content> contents) {
        return obj("view_type", viewType, "view_name", viewName, "is_view_all_visible", false, "data", items(contents));
    }

    private JsonObject categoryNode(int categoryId, String viewName, List<Content> contents) {
        JsonObject node = node("CATEGORY", viewName, contents);
        node.addProperty("category_id", String.valueOf(categoryId));
        node.addProperty("is_view_all_visible", true);
        return node;
    }

    /** A CATEGORY_SLIDER entry: a category that opens its own listing tabs. */
    private JsonObject sectionItem(Category category, String url, String type) {
        return obj("id", String.valueOf(category.id), "title", category.name, "field_categories", category.name,
                "url", url, "type", type, "field_image", baseUrl + "img/category-" + category.id + ".png");
    }

    private List<Content> inCategory(List<Content> contents, int categoryId) {
        List<Content> list = new ArrayList<>();
        for (Content content : contents) {
            if (store.inCategory(content, categoryId)) {
                list.add(content);
            }
        }
        return list;
    }

    private boolean inAny(Content content, Set<Integer> categoryIds) {
        if (categoryIds.isEmpty()) {
            return true;
        }
        for (int id : categoryIds) {
            if (store.inCategory(content, id)) {
                return true;
            }
        }
        return false;
    }

    private static List<Content> withTag(List<Content> contents, String tag) {
        List<Content> list = new ArrayList<>();
        for (Content content : contents) {
            for (String each : content.tags) {
                if (each.equalsIgnoreCase(tag)) {
                    list.add(content);
                    break;
                }
            }
        }
        return list;
    }

    /** The tags used most often (ties keep the order of first use, newest content first). */
    private static List<String> topTags(List<Content> contents, int count) {
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (Content content : contents) {
            for (String tag : content.tags) {
                uses.merge(tag, 1, Integer::sum);
            }
        }
        List<String> tags = new ArrayList<>(uses.keySet());
        tags.sort(Comparator.comparingInt((String tag) -> uses.get(tag)).reversed());
        return tags.subList(0, Math.min(count, tags.size()));
    }

    private static Set<Integer> ids(String csv) {
        Set<Integer> ids = new HashSet<>();
        for (String value : csv.split(",")) {
            int id = toInt(value.trim(), -1);
            if (id >= 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static <T> List<T> slice(List<T> list, int from, int count) {
        int start = Math.max(0, Math.min(from, list.size()));
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + Math.max(0, count))));
    }

    private String image(Content content) {
        return ContentStore.ALBUM.equals(content.kind) ? photo(content, 0) : baseUrl + "img/" + content.nid + ".png";
    }

    private String photo(Content album, int index) {
        return baseUrl + "img/" + album.nid + "-" + (index + 1) + ".png";
    }

    /** The web path, ending in -OLDNID.html as the app's deep links expect. */
    private String path(Content content) {
        return "/" + slug(store.categoryName(content)) + "/" + slug(content.title) + "-" + content.oldNid + ".html";
    }

    private static String slug(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    private static String stamp(Content content) {
        return String.valueOf(content.time / 1000);
    }

    private static String authoredOn(long time) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date(time));
    }

    private static String ago(long time) {
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60_000);
        if (minutes < 60) {
            return minutes <= 1 ? "just now" : minutes + " minutes ago";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours == 1 ? "1 hour ago" : hours + " hours ago";
        }
        long days = hours / 24;
        return days == 1 ? "1 day ago" : days + " days ago";
    }

    private static int readMinutes(Content content) {
        int words = String.join(" ", content.body).split("\\s+").length;
        return Math.max(1, (words + 199) / 200);
    }

    /** "mm:ss" as seconds. */
    private static int seconds(String duration) {
        String[] parts = nullToEmpty(duration).split(":");
        return parts.length == 2 ? toInt(parts[0], 0) * 60 + toInt(parts[1], 0) : 5;
    }

    private static String html(List<String> paragraphs) {
        StringBuilder html = new StringBuilder();
        for (String paragraph : paragraphs) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String siteText(String key) {
        JsonObject texts = store.site.getAsJsonObject("texts");
        return texts.has(key) ? texts.get(key).getAsString() : store.site.get(key).getAsString();
    }

    // ---- small helpers ----

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long toLong(String value, long fallback) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A JSON object from key, value pairs. */
    private static JsonObject obj(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            object.add((String) keyValues[i], json(keyValues[i + 1]));
        }
        return object;
    }

    private static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object element : (Collection<?>) value) {
                array.add(json(element));
            }
            return array;
        }
        throw new IllegalArgumentException("Not a JSON value: " + value);
    }
}
