/*
 * String keys and values for the redirection extra attached to widget tap intents bound for
 * WidgetHandlerActivity.
 */
package com.norrovia.dhdev.widget;

public interface WidgetHandlerConstant {
    String WIDGET_REDIRECTION = "widget_redirection";
    String WIDGET_ARTICLE = "article";
    String WIDGET_LIVE_BLOG = "liveblog";
    String WIDGET_ALL_NEWS = "all_news";
    String WIDGET_MY_NEWS = "my_news";
    String WIDGET_NEWS_SHOTS = "news_shots";
    String WIDGET_LIST_CLICK = "WIDGET_LIST_CLICK";
}
