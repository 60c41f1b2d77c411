package wd.rapr.lib.info.baseinfo;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <p>A message sent to SQS on its own, e.g. {"packet_type":"PREF","message":{...}}</p>
 * <p>Filename SQSMessage.java</p>
 */
public class SQSMessage {

    @SerializedName("packet_type")
    @Expose
    private String type;

    @SerializedName("message")
    @Expose
    private SQSPrefEntity message;

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(SQSPrefEntity message) {
        this.message = message;
    }

    /**
     * The JSON of this message, sent as the SQS message body. Null fields are left out.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
