/*
 * Gson maps the menu feed's "success" flag and nested "data" object onto this class and its static
 * Data class. Data holds a "category" array plus single "topics", "app" and "more" objects. The
 * first three share the Category type, so one class describes both list entries and single links.
 */
package com.norrovia.dhdev.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the menu feed. Also stored as a preference object and read back with Gson.
 */
public class MenuResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so Gson can create it without an enclosing MenuResponse instance.
     */
    public static class Data {

        @SerializedName("category")
        @Expose
        private List<Category> category;
        @SerializedName("topics")
        @Expose
        private Category topics;
        @SerializedName("app")
        @Expose
        private Category app;
        @SerializedName("more")
        @Expose
        private More more;

        public List<Category> getCategory() {
            return category;
        }

        public Category getTopics() {
            return topics;
        }

        public Category getApp() {
            return app;
        }

        public More getMore() {
            return more;
        }
    }
}
