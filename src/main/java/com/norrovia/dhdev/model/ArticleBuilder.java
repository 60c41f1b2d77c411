/*
 * Parcelable value object that carries article analytics data: identity, title, timing, bookmark
 * and recommendation flags, scroll depth, sharing medium, tags and utm values. Instances come from
 * the nested Builder, from either public constructor, or from a Parcel through CREATOR. build()
 * trims the title and then passes every builder field to the full constructor. Only sectionName
 * and sharingMedium can change after construction, and Builder never sets sectionName, so it stays
 * null unless set later or read from a parcel.
 */
package com.norrovia.dhdev.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class ArticleBuilder implements Parcelable {
    private String articleId;
    private String articleCategory;
    private String title;
    private String timeSpent;
    private String isBookmarked;
    private String isRecommended;
    private int scrollDepth;
    private String sharingMedium;
    private String pubDate;
    /**
     * The list is stored and returned by reference, so changes to the list given to setTagList or
     * returned by getTagList show up in this object.
     */
    private ArrayList<String> tagList;
    private String articleType;
    private String sectionName;
    private String utm_source;
    private String utm_medium;
    private String utm_campaign;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    /**
     * Entry point for chained construction, e.g.
     * ArticleBuilder.builder().setArticleId(id).setTitle(t).build().
     */
    public static Builder builder() {
        return new Builder();
    }


    /**
     * Mutable staging area with one chained setter per field except sectionName; any string left
     * unset stays null and scrollDepth stays 0.
     */
    public static class Builder {

        private String articleId;
        private String articleCategory;
        private String title;
        private String timeSpent;
        private String isBookmarked;
        private String isRecommended;
        private int scrollDepth;
        private String sharingMedium;
        private String pubDate;
        private ArrayList<String> tagList;
        private String articleType;

        private String utm_source;
        private String utm_medium;
        private String utm_campaign;



        public Builder setUtmSource(String utmSource) {
            this.utm_source = utmSource;
            return this;
        }

        public Builder setUtmMedium(String utmMedium) {
            this.utm_medium = utmMedium;
            return this;
        }
        public Builder setUtmCampaign(String utmCampaign) {
            this.utm_campaign = utmCampaign;
            return this;
        }
        public Builder setArticleType(String articleType) {
            this.articleType = articleType;
            return this;
        }

        public Builder setTagList(ArrayList<String> tagList) {
            this.tagList = tagList;
            return this;
        }

        /**
         * The built object also has setSharingMedium, so this value can be replaced after build().
         */
        public Builder setSharingMeduim(String sharingMedium) {
            this.sharingMedium = sharingMedium;
            return this;
        }

        public Builder setPubDate(String pubDate) {
            this.pubDate = pubDate;
            return this;
        }

        public Builder setScrollDepth(int scrollDepth) {
            this.scrollDepth = scrollDepth;
            return this;
        }

        public Builder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public Builder setArticleCategory(String articleCategory) {
            this.articleCategory = articleCategory;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTimeSpent(String timeSpent) {
            this.timeSpent = timeSpent;
            return this;
        }

        public Builder setIsBookmarked(String isBookmarked) {
            this.isBookmarked = isBookmarked;
            return this;
        }

        public Builder setIsRecommended(String isRecommended) {
            this.isRecommended = isRecommended;
            return this;
        }

        /**
         * Titles of 100 or more characters are cut to their first 100, e.g. a 150-character title
         * keeps characters 0 to 99; a title of exactly 100 is unchanged, and null or empty titles
         * pass through as they are. The trimmed value also replaces the builder's own title, so a
         * later build() gets the short one.
         */
        public ArticleBuilder build() {
            if (!TextUtils.isEmpty(title)) {
                if (title.length() >= 100) {

                    title = title.substring(0, 100);
                }

            }
            return new ArticleBuilder(articleId, articleCategory, title, timeSpent, isBookmarked, isRecommended, scrollDepth, sharingMedium, pubDate, tagList, articleType,utm_source,utm_medium,utm_campaign);
        }
    }

    /**
     * Full constructor used by build(); sectionName is not a parameter and starts null.
     */
    public ArticleBuilder(String articleId, String articleCategory, String title, String timeSpent, String isBookmarked, String isRecommended, int scrollDepth, String sharingMedium, String pubDate, ArrayList<String> tagList, String articleType,String utm_source, String utm_medium,String utm_campaign) {
        this.articleId = articleId;
        this.articleCategory = articleCategory;
        this.title = title;
        this.timeSpent = timeSpent;
        this.isBookmarked = isBookmarked;
        this.isRecommended = isRecommended;
        this.scrollDepth = scrollDepth;
        this.sharingMedium = sharingMedium;
        this.pubDate = pubDate;
        this.tagList = tagList;
        this.articleType = articleType;
        this.utm_source = utm_source;
        this.utm_medium = utm_medium;
        this.utm_campaign = utm_campaign;
    }

    /**
     * This shorter form leaves utm_source, utm_medium, utm_campaign and sectionName null.
     */
    public ArticleBuilder(String articleId, String articleCategory, String title, String timeSpent, String isBookmarked, String isRecommended, int scrollDepth, String sharingMedium, String pubDate, ArrayList<String> tagList, String articleType) {
        this.articleId = articleId;
        this.articleCategory = articleCategory;
        this.title = title;
        this.timeSpent = timeSpent;
        this.isBookmarked = isBookmarked;
        this.isRecommended = isRecommended;
        this.scrollDepth = scrollDepth;
        this.sharingMedium = sharingMedium;
        this.pubDate = pubDate;
        this.tagList = tagList;
        this.articleType = articleType;
    }


    public String getArticleType() {
        return articleType;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleCategory() {
        return articleCategory;
    }

    public int getScrollDepth() {
        return scrollDepth;
    }

    public String getIsBookmarked() {
        return isBookmarked;
    }

    public String getIsRecommended() {
        return isRecommended;
    }

    public String getTimeSpent() {
        return timeSpent;
    }

    public String getTitle() {
        return title;
    }

    public String getSharingMedium() {
        return sharingMedium;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setSharingMedium(String sharingMedium) {
        this.sharingMedium = sharingMedium;
    }

    public String getUtmSource() {
        return utm_source;
    }

    public String getUtmMedium() {
        return utm_medium;
    }

    public String getUtmCampaign() {
        return utm_campaign;
    }

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<ArticleBuilder> CREATOR = new Creator<ArticleBuilder>() {
        @Override
        public ArticleBuilder createFromParcel(Parcel source) {
            return new ArticleBuilder(source);
        }

        @Override
        public ArticleBuilder[] newArray(int size) {
            return new ArticleBuilder[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fifteen values in a fixed order that the Parcel constructor reads back one for
     * one; adding, removing or reordering a field here without the same change there shifts every
     * later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.articleId);
        dest.writeString(this.articleCategory);
        dest.writeString(this.title);
        dest.writeString(this.timeSpent);
        dest.writeString(this.isBookmarked);
        dest.writeString(this.isRecommended);
        dest.writeInt(this.scrollDepth);
        dest.writeString(this.sharingMedium);
        dest.writeString(this.pubDate);
        dest.writeStringList(this.tagList);
        dest.writeString(this.articleType);
        dest.writeString(this.sectionName);
        dest.writeString(this.utm_source);
        dest.writeString(this.utm_medium);
        dest.writeString(this.utm_campaign);
    }

    /**
     * Mirrors writeToParcel and reads in the same order; unlike the public constructors it also
     * restores sectionName.
     */
    protected ArticleBuilder(Parcel in) {
        this.articleId = in.readString();
        this.articleCategory = in.readString();
        this.title = in.readString();
        this.timeSpent = in.readString();
        this.isBookmarked = in.readString();
        this.isRecommended = in.readString();
        this.scrollDepth = in.readInt();
        this.sharingMedium = in.readString();
        this.pubDate = in.readString();
        this.tagList = in.createStringArrayList();
        this.articleType = in.readString();
        this.sectionName = in.readString();
        this.utm_source = in.readString();
        this.utm_medium = in.readString();
        this.utm_campaign = in.readString();
    }
}
