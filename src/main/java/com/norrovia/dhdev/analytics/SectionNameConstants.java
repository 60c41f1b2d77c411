/*
 * Holds four section-name strings, each prefixed "sct_", as implicitly public static final
 * constants.
 */
package com.norrovia.dhdev.analytics;

public interface SectionNameConstants {

  String SCT_VIDEO_CONSUMPTION = "sct_video_consumption";
  String SCT_NEWS_SHOTS = "sct_news_shots";
  String SCT_PHOTO_CONSUMPTION = "sct_photo_consumption";
  String SCT_STORY_HIGHLIGHTS = "sct_story_highlights";
}
