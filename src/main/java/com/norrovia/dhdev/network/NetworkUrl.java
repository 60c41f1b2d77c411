/*
 * Shared string constants: the web and API host roots, a license code, and a complete widget
 * endpoint URL.
 */
package com.norrovia.dhdev.network;

/**
 * all api end points
 */

public interface NetworkUrl {
    String BASE_URL_WEB =  "https://www.news.example";
    String BASE_URL = "https://api.news.example";
    String LICENSE_CODE = "YOUR_LICENSE_CODE";
    String WIDGET_URL = "https://api.news.example/api/v1/widget?ver=3.5";

}
