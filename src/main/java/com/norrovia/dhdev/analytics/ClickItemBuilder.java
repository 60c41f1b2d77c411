/*
 * Holds the fields of one analytics click event. The nested Builder collects them through chained
 * setters and passes them to the constructor in build(). build() rejects an event with an empty
 * item name and cuts storyTitle and hyperLink to at most 100 characters. The public constructor
 * skips these checks, so only objects made through Builder are guaranteed to meet them.
 */
package com.norrovia.dhdev.analytics;

import android.text.TextUtils;

/**
 * <p>
 *     This class use to create click item object for collect analytics info
 * </p>
 */
public class ClickItemBuilder {
    private String itemName;
    private String itemCategory;
    private String articleId;
    private String screenName;
    private String cardPosition;
    private String hyperLink;
    /**
     * These are primitives, so a Builder that never sets them yields 0; every String field left
     * unset stays null.
     */
    private int scrollDepth;
    private long timeSpent;
    private String storyTitle;
    private String numberStoryVisited;
    private String keywordSuggestion;
    private String section;

    public String getSection() {
        return section;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getCardPosition() {
        return cardPosition;
    }

    public String getHyperLink() {
        return hyperLink;
    }

    public int getScrollDepth() {
        return scrollDepth;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public String getStoryTitle() { return storyTitle; }

    public String getNumberStoryVisited() { return numberStoryVisited; }

    public String getKeywordSuggestion() { return keywordSuggestion; }

    /**
     * Takes all twelve values positionally. Since several adjacent parameters are Strings, a
     * swapped argument still compiles.
     */
    public ClickItemBuilder(String itemName, String itemCategory, String articleId, String screenName,
                             String cardPosition, String hyperLink, int scrollDepth, long timeSpent,
                             String storyTitle, String numberStoryVisited, String keywordSuggestion,
                             String section) {
        this.itemName = itemName;
        this.itemCategory = itemCategory;
        this.articleId = articleId;
        this.screenName = screenName;
        this.cardPosition = cardPosition;
        this.hyperLink = hyperLink;
        this.scrollDepth = scrollDepth;
        this.timeSpent = timeSpent;
        this.storyTitle = storyTitle;
        this.numberStoryVisited = numberStoryVisited;
        this.keywordSuggestion = keywordSuggestion;
        this.section = section;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String itemName;
        private String itemCategory;
        private String articleId;
        private String screenName;
        private String cardPosition;
        private String hyperLink;
        private int scrollDepth;
        private long timeSpent;
        private String storyTitle;
        private String numberStoryVisited;
        private String keywordSuggestion;
        private String section;

        public Builder setSection(String section) {
            this.section = section;
            return this;
        }

        public Builder setItemName(String itemName) {
            this.itemName = itemName;
            return this;
        }

        public Builder setItemCategory(String itemCategory) {
            this.itemCategory = itemCategory;
            return this;
        }

        public Builder setScreenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder setCardPosition(String cardPosition) {
            this.cardPosition = cardPosition;
            return this;
        }

        public Builder setHyperLink(String hyperLink) {
            this.hyperLink = hyperLink;
            return this;
        }

        public Builder setScrollDepth(int scrollDepth) {
            this.scrollDepth = scrollDepth;
            return this;
        }

        public Builder setTimeSpent(long timeSpent) {
            this.timeSpent = timeSpent;
            return this;
        }

        public Builder setStoryTitle(String storyTitle) {
            this.storyTitle = storyTitle;
            return this;
        }

        public Builder setNumberStoryVisited(String numberStoryVisited) {
            this.numberStoryVisited = numberStoryVisited;
            return this;
        }

        public Builder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public Builder setKeywordSuggestion(String keywordSuggestion) {
            this.keywordSuggestion = keywordSuggestion;
            return this;
        }

        /**
         * Checks and trims the collected values, then copies them into a new ClickItemBuilder; the
         * Builder's own fields keep the trimmed values afterwards.
         */
        public ClickItemBuilder build() {
            // A null or empty item name throws NullPointerException, including an empty string
            // that is not null.
            if (TextUtils.isEmpty(itemName)) {
                throw new NullPointerException("Item name cannot be null");
            }
            // Titles of 100 characters or more keep their first 100. A 150-character title becomes
            // 100, and one of exactly 100 is unchanged.
            if (!TextUtils.isEmpty(storyTitle) && storyTitle.length() >= 100) {
                storyTitle = storyTitle.substring(0, 100);
            }
            // Links are trimmed by the same 100-character rule, so a longer URL is sent cut off
            // rather than whole.
            if (!TextUtils.isEmpty(hyperLink) && hyperLink.length() >= 100) {
                hyperLink = hyperLink.substring(0, 100);
            }

            return new ClickItemBuilder(itemName, itemCategory, articleId, screenName, cardPosition,
                   hyperLink,
                scrollDepth, timeSpent, storyTitle, numberStoryVisited, keywordSuggestion, section);
        }
    }
}
