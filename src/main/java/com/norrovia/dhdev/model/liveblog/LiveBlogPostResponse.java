/*
 * Gson target for a page of live-blog posts: the "data" array plus a "total" count.
 */
package com.norrovia.dhdev.model.liveblog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveBlogPostResponse {

    @SerializedName("data")
    @Expose
    private List<LivePostData> data;
    @SerializedName("total")
    @Expose
    private Integer total;

    public List<LivePostData> getData() {
        return data;
    }

    /**
     * Boxed Integer, so it is null when the key is absent; unbox it only after a null check.
     */
    public Integer getTotal() {
        return total;
    }
}
