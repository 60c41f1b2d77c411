/*
 * Wraps the newsletter response: Gson puts the JSON data array into newsletterDataList, which
 * stays null if the key is missing, so callers must check for null before iterating.
 */
package com.norrovia.dhdev.model.newsletter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsletterModel {

    @SerializedName("data")
    @Expose
    private List<NewsletterDataList> newsletterDataList = null;

    public List<NewsletterDataList> getNewsletterDataList() {
        return newsletterDataList;
    }

    public void setNewsletterDataList(List<NewsletterDataList> newsletterDataList) {
        this.newsletterDataList = newsletterDataList;
    }
}
