/*
 * Holds the metadata for one article, with getters only: the fields are filled once through the
 * constructor, normally via the nested Builder. The Builder collects values through chained
 * setters, and build() checks the required ones before constructing the object. Category, weight
 * and tags may stay null, while id, event, publication date and type may not.
 */
package wd.rapr.lib.info.article;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;

public class ArticleInfo {

    private String mArticleId;
    private Event mEvent;
    private String mPubDate;
    private ArticleType mArticleType;
    private String mCategory;
    private String mWeight;
    /**
     * The list is stored and returned as passed, without copying, so a change made through either
     * reference shows in the other.
     */
    private ArrayList<String> mTags;

    /**
     * Assigns its arguments without checks, since the checks live only in Builder.build(); calling
     * this directly can yield an instance whose required fields are null.
     */
    public ArticleInfo(
            String articleId, Event event, String pubDate, ArticleType articleType,
            String category, String weight, ArrayList<String> tags
    ) {
        mArticleId = articleId;
        mEvent = event;
        mPubDate = pubDate;
        mArticleType = articleType;
        mCategory = category;
        mWeight = weight;
        mTags = tags;
    }

    public Event getEvent() {
        return mEvent;
    }

    public String getPubDate() {
        return mPubDate;
    }

    public String getArticleId() {
        return mArticleId;
    }

    public ArticleType getArticleType() {
        return mArticleType;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getWeight() {
        return mWeight;
    }

    public ArrayList<String> getTags() {
        return mTags;
    }

    public static class Builder {

        private String articleId;
        private Event event;
        private String pubDate;
        private ArticleType articleType;
        private String category;
        private String weight;
        private ArrayList<String> tags;

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setWeight(String weight) {
            this.weight = weight;
            return this;
        }

        public Builder setTags(ArrayList<String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Fills articleId, the field build() requires to be non-empty.
         */
        public Builder setId(String id) {
            articleId = id;
            return this;
        }

        public Builder setEvent(Event event) {
            this.event = event;
            return this;
        }

        public Builder setPubDate(String pubDate) {
            this.pubDate = pubDate;
            return this;
        }


        public Builder setArticleType(ArticleType articleType) {
            this.articleType = articleType;
            return this;
        }

        /**
         * Checks run in the order articleId, event, pubDate, articleType, and the first failure
         * throws NullPointerException. TextUtils.isEmpty treats both null and "" as missing, so an
         * id of "" fails, while event and articleType are checked only for null.
         */
        public ArticleInfo build() {
            if (TextUtils.isEmpty(articleId)) {
                throw new NullPointerException("articleId cannot be null");
            }

            Objects.requireNonNull(event, "Event cannot be null");

            if (TextUtils.isEmpty(pubDate)) {
                throw new NullPointerException("pubDate cannot be null or empty");
            }

            Objects.requireNonNull(articleType, "Article type cannot be null or empty");

            return new ArticleInfo(
                    articleId, event, pubDate, articleType, category, weight, tags
            );
        }
    }
}
