package wd.rapr.lib.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sqs.AmazonSQSAsyncClient;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.amazonaws.services.sqs.model.SendMessageResult;

import java.util.ArrayList;
import java.util.Objects;

import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.baseinfo.SQSMessage;
import wd.rapr.lib.info.baseinfo.SQSMessageEntity;
import wd.rapr.lib.info.baseinfo.SQSPrefEntity;
import wd.rapr.lib.utils.SaveSharedPref;

/**
 * <p>Communication with SQS</p>
 * <p>Filename Recorder.java</p>
 */
public final class Recorder {

    private static final String SAVED_MSG = "SAVED_MSG";

    private static final String SAVED_COUNT = "SAVED_COUNT";

    /**
     * Literal marker stored between records and turned into commas just before sending.
     */
    private static final String DELIMITER = "DELIMITER";

    private static final String FINAL_MSG_DELIMITER = "@@FINAL_MESSAGE@@";

    /**
     * Wraps the comma-joined records in a JSON array, e.g. {"packet_type":"ACTION","message" :
     * [A,B]}.
     */
    private static final String FINAL_MSG_TEMPLATE = "{\"packet_type\":\"ACTION\",\"message\" : [" + FINAL_MSG_DELIMITER + "]}";

    private static volatile Recorder instance;

    private static Object mutex = new Object();

    private AmazonSQSAsyncClient mSQS;

    private Context mContext;

    private String mDeviceId;

    /**
     * Milliseconds. This default holds until init replaces it.
     */
    private long thresholdSentTime = 1000;

    /**
     * 0 means nothing has been sent yet, so the first saved record is sent at once.
     */
    private long recordSentTime = 0;

    private String mSQSName;

    private Recorder() {
    }

    /**
     * Double-checked locking on a volatile field. The local copy avoids a second volatile read
     * once the instance exists.
     */
    protected static Recorder getInstance() {
        Recorder r = instance;
        if (r == null) {
            synchronized (mutex) {
                r = instance;
                if (r == null)
                    instance = r = new Recorder();
            }
        }
        return r;
    }

    /**
     * Initialize the Recorder which gives access to save SQS records
     *
     * @param context      Application Context
     * @param identityPool Identity Pool Id which in need for accessing SQS record
     */
    protected void init(final Context context, final String identityPool, String sqsName, String deviceId, int time) {
        mDeviceId = deviceId;
        mSQSName = sqsName;
        mContext = context;
        // The caller passes seconds, e.g. 30 becomes 30000 ms. The product is computed in int, so
        // values above 2147483 overflow.
        thresholdSentTime = time * 1000;
        // Credentials are fetched off the calling thread. Until this finishes mSQS is null, and
        // sends are skipped while records stay stored.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CognitoCachingCredentialsProvider credentialsProvider =
                        new CognitoCachingCredentialsProvider(context,
                                identityPool, Regions.AP_SOUTH_1); // Identity Pool Id
                mSQS = new AmazonSQSAsyncClient(credentialsProvider.getCredentials());
                mSQS.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
            }
        });//init thread
        thread.start();
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Save Record and send the saved records to SQS once the threshold time has passed
     *
     * @param info ArticleInfo to be saved
     * @throws NullPointerException if {@param info} is null
     */
    protected void saveRecord(ArticleInfo info) {
        Objects.requireNonNull(info, "Article info cannot be null");
        String eventName = getSQSMessageEntity(info).toString();
        // Pending records and their count live in shared preferences, so they survive restarts
        // until a send succeeds.
        String sqsData = SaveSharedPref.getData(mContext, SAVED_MSG);
        int savedCount = SaveSharedPref.getIntData(mContext, SAVED_COUNT);
        // The first record is stored alone. Later ones are appended after the marker, e.g. "A"
        // then "ADELIMITERB".
        if (TextUtils.isEmpty(sqsData)) {
            sqsData = eventName;//initial message
            SaveSharedPref.saveData(mContext, SAVED_MSG, sqsData);
        } else {
            sqsData = sqsData + DELIMITER + eventName;
            SaveSharedPref.saveData(mContext, SAVED_MSG, sqsData);
        }
        savedCount++;
        SaveSharedPref.saveData(mContext, SAVED_COUNT, savedCount);
        // Sends when nothing has been sent yet, or when more than the threshold has passed since
        // the last successful send. Example: with a 30 s threshold, a save 31 s after a success
        // sends the whole batch.
        if (recordSentTime == 0 || System.currentTimeMillis() - recordSentTime > thresholdSentTime) {
            // Re-reads the full stored batch and joins it with commas, e.g. "A,B".
            sqsData = getFinalMsgStr(sqsData = SaveSharedPref.getData(mContext, SAVED_MSG));
            sendToSQS(sqsData);
        }
    }

    /**
     * Sends to SQS
     *
     * @param sqsData SQS data to send to SQS
     */
    private void sendToSQS(String sqsData) {
        final String finalSqsData = sqsData;
        final String sentRaw = SaveSharedPref.getData(mContext, SAVED_MSG);
        final int sentCount = SaveSharedPref.getIntData(mContext, SAVED_COUNT);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mSQS != null) {
                    String eventData = FINAL_MSG_TEMPLATE.replace(FINAL_MSG_DELIMITER, finalSqsData);
                    if (!TextUtils.isEmpty(eventData)) {
                        Log.d("PE_msg", eventData);
                    }
                    // The first argument of SendMessageRequest is the queue URL, so sqsName must
                    // hold one.
                    SendMessageRequest sendMessageRequest = new SendMessageRequest(mSQSName, eventData);

                    mSQS.sendMessageAsync(sendMessageRequest, new AsyncHandler<SendMessageRequest, SendMessageResult>() {
                        @Override
                        public void onSuccess(SendMessageRequest s, SendMessageResult t) {
                            // Only a successful send restarts the interval and removes the sent
                            // records from the stored batch. Otherwise the records stay and go out
                            // with later ones.
                            recordSentTime = System.currentTimeMillis();
                            String current = SaveSharedPref.getData(mContext, SAVED_MSG);
                            if (current != null && sentRaw != null && current.startsWith(sentRaw)) {
                                String rest = current.length() > sentRaw.length()
                                        ? current.substring(sentRaw.length() + DELIMITER.length()) : "";
                                int remaining = SaveSharedPref.getIntData(mContext, SAVED_COUNT) - sentCount;
                                SaveSharedPref.saveData(mContext, SAVED_COUNT, Math.max(0, remaining));
                                SaveSharedPref.saveData(mContext, SAVED_MSG, rest);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // The error text is rethrown as a NullPointerException; the stored
                            // batch is left in place.
                            throw new NullPointerException(e.toString());
                        }
                    });//send sqs event with thread
                }
            }
        });//init thread
        thread.start();
    }

    /**
     * Format the final SQS String
     *
     * @param sqsData SQS data to format
     * @return Formatted SQS String
     */
    private String getFinalMsgStr(String sqsData) {
        String finalMsg = sqsData;
        // replaceAll takes a regex; the marker has no special characters, so it matches literally.
        if (finalMsg.contains(DELIMITER)) {
            finalMsg = finalMsg.replaceAll(DELIMITER, ",");
        }
        return finalMsg;
    }

    /**
     * Form a SQS Message for the Events
     *
     * @param info ArticleInfo to form a SQS Message
     * @return SQSMessageEntity
     */
    private SQSMessageEntity getSQSMessageEntity(ArticleInfo info) {
        SQSMessageEntity entity = new SQSMessageEntity();
        entity.setArticleId(info.getArticleId());
        // The device id is captured at save time, so records saved before setDeviceId keep the
        // earlier id.
        entity.setDeviceId(mDeviceId);
        entity.setEvent(info.getEvent().getEvent());
        entity.setPubDate(info.getPubDate());
        entity.setType(info.getArticleType().getType());
        entity.setCategory(info.getCategory());
        entity.setTags(info.getTags());
        entity.setWeight(info.getWeight());
        return entity;
    }

    /**
     * Set User Preferences
     *
     * @param categoryList List of category
     * @param location     Name of the state
     * @throws NullPointerException if {@param location} is empty or {@param categoryList} is null or size 0
     */
    public void setPreferences(final ArrayList<String> categoryList, final String location) {
        // Checked on the caller's thread, so these exceptions reach the caller rather than the
        // worker thread.
        if (TextUtils.isEmpty(location)) {
            throw new NullPointerException("State name cannot be null");
        }
        if (categoryList == null || categoryList.size() == 0) {
            throw new NullPointerException("Category size should be greater than Zero");
        }
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // If the client is not ready yet, the preferences are dropped; unlike article
                // records, they are not stored.
                if (categoryList != null && categoryList.size() > 0 && mSQS != null) {

                    SendMessageRequest sendMessageRequest = new SendMessageRequest(mSQSName, getMessage(categoryList, location));

                    mSQS.sendMessageAsync(sendMessageRequest, new AsyncHandler<SendMessageRequest, SendMessageResult>() {
                        @Override
                        public void onSuccess(SendMessageRequest s, SendMessageResult t) {

                        }

                        @Override
                        public void onError(Exception e) {
                            throw new NullPointerException(e.toString());
                        }
                    });//send sqs event with thread
                }
            }
        });//init thread

        thread.start();
    }

    private String getMessage(ArrayList<String> categoryList, String location) {
        SQSMessage sqsMessage = new SQSMessage();
        // Preferences go out at once as a single message and are never batched with article
        // records.
        sqsMessage.setType("PREF");
        SQSPrefEntity prefEntity = new SQSPrefEntity();
        prefEntity.setCatList(categoryList);
        prefEntity.setLocation(location);
        prefEntity.setUserId(mDeviceId);
        sqsMessage.setMessage(prefEntity);
        return sqsMessage.toString();
    }
}
