/*
 * Gson model holding three pairs, each a show flag and an ad unit id: one for the home footer
 * sticky banner, one for the article footer sticky banner and one for the article consumption ad.
 */
package com.norrovia.dhdev.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Value of the config key ad_configuration: show flags and ad unit ids.
 */
public class AdConfiguration {

    /**
     * The two sticky-banner flags are boxed and callers null-check them before use.
     */
    @SerializedName("show_home_footer_sticky_banner")
    @Expose
    private Boolean showHomeFooterStickyBanner;
    /**
     * Ad unit id paired with the home footer flag above, kept as the raw string sent.
     */
    @SerializedName("home_footer_sticky_banner")
    @Expose
    private String homeFooterStickyBanner;
    @SerializedName("show_article_footer_sticky_banner")
    @Expose
    private Boolean showArticleFooterStickyBanner;
    @SerializedName("article_footer_sticky_banner")
    @Expose
    private String articleFooterStickyBanner;
    /**
     * Boxed like the two sticky-banner flags, so a missing key leaves it null rather than false,
     * and unboxing it without a check throws.
     */
    @SerializedName("show_article_consumption_ad")
    @Expose
    private Boolean showArticleConsumptionAd;
    /**
     * Ad unit id paired with show_article_consumption_ad.
     */
    @SerializedName("article_consumption_bottom")
    @Expose
    private String articleConsumptionBottom;

    public Boolean getShowHomeFooterStickyBanner() {
        return showHomeFooterStickyBanner;
    }

    public String getHomeFooterStickyBanner() {
        return homeFooterStickyBanner;
    }

    public Boolean getShowArticleFooterStickyBanner() {
        return showArticleFooterStickyBanner;
    }

    public String getArticleFooterStickyBanner() {
        return articleFooterStickyBanner;
    }

    public Boolean getShowArticleConsumptionAd() {
        return showArticleConsumptionAd;
    }

    public String getArticleConsumptionBottom() {
        return articleConsumptionBottom;
    }
}
