/*
 * Holds one timeline entry from a JSON response. Gson fills the five string fields from their
 * snake_case keys, and the accessors read or replace them without checks. ConsumptionModel keeps a
 * list of these, and being Serializable lets that list serialize along with it.
 */
package com.norrovia.dhdev.model.consumption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Timeline implements java.io.Serializable {

    @SerializedName("nid")
    @Expose
    private String nid;

    @SerializedName("old_nid")
    @Expose
    private String oldNid;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("authored_on")
    @Expose
    private String authoredOn;

    /**
     * Kept as a string like authored_on; any numeric use needs the caller to parse it.
     */
    @SerializedName("authored_on_stamp")
    @Expose
    private String authoredOnStamp;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getOldNid() {
        return oldNid;
    }

    public void setOldNid(String oldNid) {
        this.oldNid = oldNid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthoredOn() {
        return authoredOn;
    }

    public void setAuthoredOn(String authoredOn) {
        this.authoredOn = authoredOn;
    }

    public String getAuthoredOnStamp() {
        return authoredOnStamp;
    }

    public void setAuthoredOnStamp(String authoredOnStamp) {
        this.authoredOnStamp = authoredOnStamp;
    }
}
