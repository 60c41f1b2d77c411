/*
 * Plays one story highlight as a sequence of image and video items, with one horizontal progress
 * segment per item that an ObjectAnimator fills over that item's duration. onViewCreated reads the
 * arguments, binds the views and touch handling, and builds the segments. startStory, called from
 * onResume, then resumes at the first unviewed item through setCurrentAnimation. For each item,
 * setCurrentAnimation creates the animator and setStatusData shows either a Picasso image or a
 * YouTube or Dailymotion player. The animator starts only once the image has loaded or the video
 * reports playing, and only after every coach-mark overlay has been completed. When the animator
 * ends, the item is marked read and the next item plays, or the host activity moves to the next
 * story; taps, long presses and a swipe-up bottom sheet drive navigation.
 */
package com.norrovia.dhdev.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.ConsumptionStoryHighlightActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.StoryHighlight.SaveStoryInstance;
import com.norrovia.dhdev.model.home.allnews.StoryItem;
import com.norrovia.dhdev.storyhighlights.StoryHighlightsUtility;
import com.norrovia.dhdev.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class StoryHighlightFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared by every instance and passed to requestAudioFocus in stopBackgroundMusic; its
     * callback is empty, so focus changes never pause this fragment's players.
     */
    private static AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {}
    };

    private Activity activity;
    /**
     * Prefix for the per-item read keys kept by StoryHighlightsUtility: the key for an item is
     * mStoryID + index, so story ID "s7" and item 2 give "s72".
     */
    private String mStoryID = "";
    private ImageView ivStoryImage, ivVideoVolumeDailymotion, ivVideoVolumeYoutub, icBookmark;
    LinearLayout.LayoutParams layoutProgress;
    private List<SaveStoryInstance> mSaveStoryList;
    private LinearLayout mParentProgressLayout, storyInfoBottom;
    private ProgressBar progressBar = null;
    private ArrayList<StoryItem> mStoryItemList;
    private BottomSheetBehavior mSheetBehavior;
    /**
     * mStatusPositionGlobal is the index of the item now shown, mStatusCountTotal the item count
     * of this story, mTotalSize the "total_item" argument, and mItemPos this story's position in
     * the host, sent to the detail screen and checked by leftAction.
     */
    private int mStatusPositionGlobal = 0, mStatusCountTotal = 0, mTotalSize, mItemPos;
    /**
     * Multiplier that turns item durations, given in seconds, into animator milliseconds; a
     * duration of 5 becomes 5000 ms.
     */
    private long mMiliSeconds = 1000;
    /**
     * Set only when a video item is shown, so after an image item it still holds the last video's
     * type; the pause and resume paths compare it case-insensitively with "YouTube" and
     * "Dailymotion".
     */
    private String CURRENT_TYPE = "";
    /**
     * The mute flags mirror what was last sent to each player and choose the volume icon;
     * isBookmarked is read once in checkBookmark and reported in the onPause analytics event.
     */
    private boolean muteStatusDM = false, muteStatusYT = false, isBookmarked;
    private RelativeLayout mDMNavigationLayout, mYTNaviagtionLayout;
    private LinearLayout bottom_sheet;
    private RelativeLayout mCoachMarksLayout1, mCoachMarksLayout2,
            mCoachMarksLayout3, mCoachMarksLayout4, mImageNavigatioLayout, mMainLayout;
    private TextView tvNewsCategory, tvNewsTitle, tvNewsSummary, tvSwipeUp, tvYoutubVolumeTime, tvDmVolumeTime;
    private int width;
    private View mTouchView;
    /**
     * Timestamps taken in the touch listener; their difference decides between a tap and a hold.
     */
    private long downMillis, upMillis;
    /**
     * Both stay empty unless the arguments carry "path" and "authored_on_stamp"; shareArticle
     * refuses to share while mPath is empty.
     */
    private String mPath = "", mAuthoredOnStamp = "";
    private ArrayList<String> mTagList;
    /**
     * Animator for the current item's segment, replaced on each setCurrentAnimation call; its end
     * listener is what advances the story, so pausing it freezes progression.
     */
    private ObjectAnimator mAnimation;
    /**
     * Marks whether the current YouTube item already started the animator, so a later PLAYING
     * state resumes it instead of restarting it; setStatusData clears it for each item.
     */
    private boolean mYTIstarted;
    private YouTubePlayerView youTubePlayerView;
    private PlayerWebView mDailyMotionPlayerView;
    /**
     * Assigned in the first onReady callback and then reused, so only the first YouTube item goes
     * through the player-initialisation path.
     */
    private YouTubePlayer mYTplayer;
    /**
     * The four coach-mark flags are cached from shared preferences. mAllCoachMarksDone gates
     * loading videos and starting the animator. mIsShowRightCoachMarks and mIsTopSlide record that
     * the first press of "next" on steps 3 and 4 already ran its animation.
     */
    private boolean STORY_COACHMARKS1 = true, STORY_COACHMARKS2 = true, STORY_COACHMARKS3 = true,
                    STORY_COACHMARKS4 = true, mAllCoachMarksDone = false, mIsShowRightCoachMarks = false,
                    mIsTopSlide = false;
    private ImageView mIcCoachBottom, mIcClickRound, mIcCoachLtoR;
    private LinearLayout mCoachLayoutRightToLeft;
    private TranslateAnimation animationRtoL;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_story_highlight, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        // Must run before setProgressBar, which iterates mStoryItemList filled here, and before
        // any code that builds read keys from mStoryID.
        getHighLightData();
        initView(view);
        // Needs the views bound by initView, since it attaches the listener to bottom_sheet,
        // storyInfoBottom and mTouchView.
        setViewTouchability();
        checkBookmark(); // check article is bookmarked or not
        setProgressBar(mStoryItemList);
    }

    /**
     * Reflects the stored bookmark state in the icon and caches it in isBookmarked for analytics.
     */
    private void checkBookmark() {
        isBookmarked = BookmarkUtils.getInstance().isBookmarked(mStoryID);
        if (isBookmarked) {
            icBookmark.setImageResource(R.drawable.bookmark_story_fiiled);
        } else {
            icBookmark.setImageResource(R.drawable.bookmark_storyhighlight);
        }
    }

    /**
     * Binds every view into fields and registers this fragment as the click listener for the
     * coach-mark buttons, back, bookmark, share and both volume toggles. It also hides the YouTube
     * library's own UI and makes a fully expanded bottom sheet open the story detail screen.
     */
    private void initView(View view) {
        LinearLayout ll_skip1 = view.findViewById(R.id.skip_btn_story1);
        LinearLayout ll_next1 = view.findViewById(R.id.next_btn_story1);
        LinearLayout ll_skip2 = view.findViewById(R.id.skip_btn_story2);
        LinearLayout ll_next2 = view.findViewById(R.id.next_btn_story2);
        LinearLayout ll_skip3 = view.findViewById(R.id.skip_btn_story3);
        LinearLayout ll_next3 = view.findViewById(R.id.next_btn_story3);
        LinearLayout ll_skip4 = view.findViewById(R.id.skip_btn_story4);
        LinearLayout ll_next4 = view.findViewById(R.id.next_btn_story4);
        ll_skip1.setOnClickListener(this);
        ll_next1.setOnClickListener(this);
        ll_skip2.setOnClickListener(this);
        ll_next2.setOnClickListener(this);
        ll_skip3.setOnClickListener(this);
        ll_next3.setOnClickListener(this);
        ll_skip4.setOnClickListener(this);
        ll_next4.setOnClickListener(this);
        mIcCoachBottom = view.findViewById(R.id.ic_coach_bottom);
        mTagList = new ArrayList<>();

        mIcCoachLtoR = view.findViewById(R.id.ic_coach_LtoR);
        mCoachLayoutRightToLeft = view.findViewById(R.id.ll_image_right_to_left);
        mIcClickRound = view.findViewById(R.id.ic_click_round);
        mCoachMarksLayout1 = view.findViewById(R.id.rlCoach1);
        mCoachMarksLayout2 = view.findViewById(R.id.rlCoach2);
        mCoachMarksLayout3 = view.findViewById(R.id.rlCoach3);
        mCoachMarksLayout4 = view.findViewById(R.id.rlCoach4);
        mCoachMarksLayout1.setOnClickListener(this);
        mCoachMarksLayout2.setOnClickListener(this);
        mCoachMarksLayout3.setOnClickListener(this);
        mCoachMarksLayout4.setOnClickListener(this);
        mImageNavigatioLayout = (RelativeLayout) view.findViewById(R.id.image_navigation_layout);
        mMainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        tvSwipeUp = view.findViewById(R.id.tv_swipe_up);
        mParentProgressLayout = (LinearLayout) view.findViewById(R.id.parent_progress_layout);
        mParentProgressLayout.setVisibility(View.VISIBLE);

        ImageView icBack = (ImageView) view.findViewById(R.id.ic_back);
        icBack.setOnClickListener(this);
        icBookmark = (ImageView) view.findViewById(R.id.ic_bookmark_story);
        icBookmark.setOnClickListener(this);
        LinearLayout volume_status_dm = view.findViewById(R.id.dailymotion_volume_status);
        volume_status_dm.setOnClickListener(this);
        LinearLayout volume_status_yt = view.findViewById(R.id.youTube_volume_status);
        volume_status_yt.setOnClickListener(this);
        ivVideoVolumeDailymotion = view.findViewById(R.id.iv_videoVolumeDM);
        ivVideoVolumeYoutub = view.findViewById(R.id.iv_VideoVolumeYoutub);
        ImageView icShare = view.findViewById(R.id.ic_share_story);

        ivStoryImage = view.findViewById(R.id.iv_story_image);
        mDailyMotionPlayerView = view.findViewById(R.id.player_view);
        progressBar = view.findViewById(R.id.progressBar);

        mDMNavigationLayout = view.findViewById(R.id.dailymotion_navigation_layout);
        mYTNaviagtionLayout = view.findViewById(R.id.youTube_navigation_layout);
        mTouchView = view.findViewById(R.id.clickableView);

        CoordinatorLayout bottomviewlayout = view.findViewById(R.id.bottomViewlayout);
        tvYoutubVolumeTime = view.findViewById(R.id.yt_video_duration);
        tvDmVolumeTime = view.findViewById(R.id.dm_video_duration);
        storyInfoBottom = view.findViewById(R.id.storyInfoBottom);

        tvNewsCategory = view.findViewById(R.id.tv_newscategory);
        tvNewsTitle = view.findViewById(R.id.tv_news_title);
        tvNewsSummary = view.findViewById(R.id.tv_news_summary);
        youTubePlayerView = view.findViewById(R.id.youtube_player_view);

        // The library's controls and YouTube button are hidden so only this fragment's navigation
        // layout and tap zones control playback.
        youTubePlayerView.getPlayerUiController().showUi(false);
        youTubePlayerView.getPlayerUiController().showYouTubeButton(false);

        bottom_sheet = view.findViewById(R.id.ll_bottom_sheet);
        // Swiping the sheet up to STATE_EXPANDED is the gesture that opens the detail activity;
        // onResume collapses it again on return.
        mSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        mSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // open the story detail once the sheet is fully expanded
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // This local shadows the field of the same name; the cast requires the
                        // host to be ConsumptionStoryHighlightActivity and throws
                        // ClassCastException otherwise.
                        ConsumptionStoryHighlightActivity mContext = (ConsumptionStoryHighlightActivity) StoryHighlightFragment.this.mContext;
                        if (mContext != null) {
                            // Tells the host the detail screen is open.
                            mContext.isStoryDetailOpen = true;
                        }
                        Intent intent = new Intent(StoryHighlightFragment.this.mContext, ConsumptionControllerActivity.class);
                        intent.putExtra("position", mItemPos);
                        // The content list is attached only when the host has a non-empty one; the
                        // position extra is always sent.
                        if (mContext != null && mContext.getContentDataList() != null && mContext.getContentDataList().size() > 0) {
                            intent.putParcelableArrayListExtra("contentType", mContext.getContentDataList());
                        }
                        StoryHighlightFragment.this.mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        icShare.setOnClickListener(this);
    }

    @Override
    public void onPauseFragment() {
        // save the story instance
        setStoryIDPrevious();
        // Only playback is paused here; setStoryIDPrevious above has already reset the animator to
        // zero.
        if (mDailyMotionPlayerView != null) {
            mDailyMotionPlayerView.pause();
        }
        if (!TextUtils.isEmpty(CURRENT_TYPE)) {
            if (CURRENT_TYPE.equalsIgnoreCase("YouTube")) {
                if (mYTplayer != null) {
                    mYTplayer.pause();
                }
            }
        }
    }

    /**
     * Copies the fragment arguments into fields. "storyItems" must be present, because its size is
     * read unconditionally into mStatusCountTotal; a null list throws. Optional keys leave their
     * empty defaults when absent.
     */
    private void getHighLightData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mStoryItemList = mBundle.getParcelableArrayList("storyItems");
            mBundle.getBoolean("to_be_start");
            mStoryID = mBundle.getString("storyID");
            mTotalSize = mBundle.getInt("total_item");
            mItemPos = mBundle.getInt("item_pos");

            if (mBundle.containsKey("path")) {
                mPath = mBundle.getString("path");
            }
            if (mBundle.containsKey("authored_on_stamp")) {
                mAuthoredOnStamp = mBundle.getString("authored_on_stamp");
            }
            if (mBundle.containsKey("TagList")) {
                mTagList = mBundle.getStringArrayList("TagList");
            }
            mStatusCountTotal = mStoryItemList.size();
        }
    }

    private void setProgressBar(List<StoryItem> mHighlightList) {
        // True when every item of this story has been viewed; then all segments start empty so a
        // re-watch begins from a clean bar instead of a fully filled one.
        boolean instanceViewdAll = StoryHighlightsUtility.getInstance().isAllInstanceViews(mStoryID, mHighlightList);
        // Builds one horizontal ProgressBar per item; layout weight 1f gives each segment an equal
        // share of the row, for example four items each take a quarter.
        for (int i = 0; i < mHighlightList.size(); i++) {
            ProgressBar progressBar =
                    new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgressDrawable(
                    activity.getDrawable(R.drawable.custom_progressbar_story));

            layoutProgress =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources()
                                    .getInteger(R.integer.consumption_highlights_progress_bar_height),
                            1f);
            layoutProgress.setMargins(
                    0,
                    0,
                    getResources().getInteger(R.integer.consumption_highlights_progress_bar_margin_right),
                    0);
            progressBar.setLayoutParams(layoutProgress);
            // Segments of items already viewed start full, so only unviewed items animate visibly.
            if (!instanceViewdAll && StoryHighlightsUtility.getInstance().isInstanceViewed(mStoryID + i)) {
                progressBar.setProgress(100);
            }

            // Adds a bar only while the layout holds fewer children than there are items, so a
            // second call cannot duplicate segments; with 3 items and 3 children nothing is added.
            if (mHighlightList.size() > mParentProgressLayout.getChildCount()) {
                mParentProgressLayout.addView(progressBar);
            }
        }
    }

    /**
     * Starts item mStatusPosition. It binds a fresh 0-to-100 animator to that item's segment and
     * has setStatusData set the duration and show the media. It then attaches the end listener
     * that marks the item read and moves on. The animator itself is started later by the image or
     * video callbacks.
     */
    private void setCurrentAnimation(int mStatusPosition) {

        View view_1 = mParentProgressLayout.getChildAt(mStatusPosition);
        if (view_1 != null) {
            if (view_1 instanceof ProgressBar) {
                // ofInt with the "progress" property drives ProgressBar.setProgress on every
                // frame; setAutoCancel cancels any running animator on the same target and
                // property.
                mAnimation = ObjectAnimator.ofInt((ProgressBar) view_1, "progress", 0, 100);
                mAnimation.setAutoCancel(true);
                try {
                    // setStatusData calls setDuration on mAnimation, so the animator must be
                    // created first. Errors while setting up the item are printed, the timer is
                    // started so the story moves on, and the listener below is still attached.
                    setStatusData(mStatusPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                    // While coach marks are pending the start is skipped; getCoachState calls
                    // setCurrentAnimation again once they are finished.
                    if (mAllCoachMarksDone) {
                        mAnimation.start();
                    }
                }
            }
            // With a decelerating interpolator the segment fills quickly at first and slowly near
            // the end, so its fill is not linear in elapsed time.
            mAnimation.setInterpolator(new DecelerateInterpolator());

            mAnimation.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {}

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Stops the finished item's video so its sound doesn't overlap the
                            // next item.
                            if (CURRENT_TYPE.equalsIgnoreCase("YouTube")) {
                                if (mYTplayer != null) {
                                    mYTplayer.pause();
                                }
                            }
                            if (CURRENT_TYPE.equalsIgnoreCase("Dailymotion")) {
                                if (mDailyMotionPlayerView != null) {
                                    mDailyMotionPlayerView.pause();
                                }
                            }
                            StoryHighlightsUtility.getInstance()
                                    .saveItemReadInstance(mStoryID + mStatusPosition);
                            // Chooses the next step. With 3 items at index 2, 3 equals 2 + 1, so
                            // the host's goToNext opens the next story. At index 1 neither test
                            // holds, so index 2 is animated. setCurrentAnimation runs before
                            // mStatusPositionGlobal is updated.
                            if (mStatusCountTotal > mStatusPosition) {
                                if (mStatusCountTotal == (mStatusPosition + 1)
                                        || mStatusCountTotal <= mStatusPosition + 1) {
                                    goToNext();
                                } else {
                                    setCurrentAnimation(mStatusPosition + 1);
                                    mStatusPositionGlobal = mStatusPosition + 1;
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    });
        }
    }

    /**
     * Resets every media view, sets the animator's duration from the item, then shows the branch
     * for the item's kind. isAllCoachMarksView runs first so mAllCoachMarksDone is current before
     * the players decide whether to load.
     */
    private void setStatusData(int mStatusPosition) {
        isAllCoachMarksView();
        StoryItem item = mStoryItemList.get(mStatusPosition);
        /*
         * Clearing Code
         */
        progressBar.setVisibility(View.GONE);
        mDailyMotionPlayerView.setVisibility(View.GONE);
        mDMNavigationLayout.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.GONE);
        mYTNaviagtionLayout.setVisibility(View.GONE);
        storyInfoBottom.setVisibility(View.GONE);
        ivStoryImage.setVisibility(View.GONE);
        mImageNavigatioLayout.setVisibility(View.GONE);
        mYTIstarted = false;

        // Durations are whole seconds; an item of 8 becomes an 8000 ms animator. mAnimation must
        // already exist, which is why setCurrentAnimation creates it first.
        mAnimation.setDuration(item.getDuration() * mMiliSeconds);
        hideBottomText();
        // Video items get the gradient background and the "watch" swipe text; image items get a
        // black background and the "read" text.
        if (item.getIsVideo()) {
            if (this.mContext != null) {
                this.mMainLayout.setBackground(
                        ContextCompat.getDrawable(mContext, R.drawable.gradient_photo_consumption));
            }
            showBottomText(mStatusPosition);
            tvSwipeUp.setText(getResources().getString(R.string.swipe_up_watch));
            String videoType = item.getVideoType();
            // Stored before a player is chosen so pause, resume and the animator's end listener
            // know which player to control.
            CURRENT_TYPE = item.getVideoType();
            progressBar.setVisibility(View.VISIBLE);
            if (videoType.equalsIgnoreCase("Dailymotion")) {
                progressBar.setVisibility(View.VISIBLE);
                mDailyMotionPlayerView.setVisibility(View.VISIBLE);
                mDMNavigationLayout.setVisibility(View.VISIBLE);
                initializeDMPlayer(item.getVideoId(), mStatusPosition);
                tvDmVolumeTime.setText(timeConversion(item.getDuration()));
            } else if (videoType.equalsIgnoreCase("YouTube")) {
                progressBar.setVisibility(View.VISIBLE);
                initializeYTPlayer(item.getVideoId(), mStatusPosition);
                youTubePlayerView.setVisibility(View.VISIBLE);
                mYTNaviagtionLayout.setVisibility(View.VISIBLE);
                tvYoutubVolumeTime.setText(timeConversion(item.getDuration()));
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            ivStoryImage.setVisibility(View.VISIBLE);
            mImageNavigatioLayout.setVisibility(View.VISIBLE);
            tvSwipeUp.setText(getResources().getString(R.string.swipe_up_read));
            if (this.mContext != null) {
                this.mMainLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
            progressBar.setVisibility(View.VISIBLE);
            setImageIntoGlide(item.getImageUrl(), mStatusPosition);
        }
    }

    /**
     * Set View Touch ability
     */
    private void setViewTouchability() {
        try {
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            width = mDisplayMetrics.widthPixels;

            View.OnTouchListener useLessLisner = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Any press pauses the video and animator immediately, giving hold-to-pause
                    // behaviour.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        upMillis = System.currentTimeMillis();
                        stopProgress();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        downMillis = System.currentTimeMillis();
                        // Down at 1000 ms and up at 1300 ms gives 300, which is not over 500, so
                        // it is a tap; a tap does not call startProgress and relies on the
                        // navigation to start the next animator.
                        if (downMillis - upMillis > 500) {
                            startProgress();
                        } else {
                            calculateLeftRightAction(event);
                        }
                    }
                    // Returning true consumes every event, so these views never pass touches to
                    // their own click or scroll handling.
                    return true;
                }
            };

            bottom_sheet.setOnTouchListener(useLessLisner);
            storyInfoBottom.setOnTouchListener(useLessLisner);
            mTouchView.setOnTouchListener(useLessLisner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the item's image with Picasso once the view has been laid out, posting to its message
     * queue for that. On success it hides the spinner, shows the info text and starts the
     * animator, provided the item is an image with a duration and coach marks are done. A load
     * error only hides the spinner, so the item waits for a tap.
     */
    private void setImageIntoGlide(String imageURl, int currentIndex) {

        try {
            if (activity != null) {
                showBottomText(currentIndex);
                ivStoryImage.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(imageURl)) {
                                    Picasso.get()
                                            .load(imageURl)
                                            .into(
                                                    ivStoryImage,
                                                    new Callback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            progressBar.setVisibility(View.GONE);
                                                            storyInfoBottom.setVisibility(View.VISIBLE);
                                                            // Rechecks the item at load time because the
                                                            // callback arrives asynchronously; a null duration
                                                            // leaves the animator unstarted.
                                                            if (mStoryItemList != null
                                                                    && !mStoryItemList.get(currentIndex).getIsVideo()
                                                                    && mStoryItemList.get(currentIndex).getDuration() != null) {
                                                                if (mAllCoachMarksDone) {
                                                                    mAnimation.start();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Exception e) {
                                                            progressBar.setVisibility(View.GONE);
                                                        }
                                                    });
                                } else {
                                    // An empty URL shows a toast and leaves the spinner visible
                                    // with no animator running.
                                    showToast(mContext, "Image Url not Found");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only if setting up the load throws; the placeholder replaces whatever image
            // was shown before.
            ivStoryImage.setImageResource(R.drawable.placeholder_large_horizontal);
        }
    }

    /*
     * Initialize YouTube player
     */
    private void initializeYTPlayer(final String videoId, final int currentIndex) {
        if (mYTplayer == null) {
            youTubePlayerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            youTubePlayerView.addYouTubePlayerListener(
                                    new AbstractYouTubePlayerListener() {
                                        @Override
                                        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                                            mYTplayer = youTubePlayer;
                                            // With coach marks pending nothing loads here;
                                            // getCoachState later rebuilds the item, and with
                                            // mYTplayer set that path calls loadYTVideo.
                                            if (mAllCoachMarksDone) {
                                                loadYTVideo(videoId, currentIndex);
                                            }
                                            // The start time is an "HH:mm:ss" string; an empty
                                            // value leaves playback at the beginning.
                                            if (!TextUtils.isEmpty(mStoryItemList.get(currentIndex).getVideoStartTime())) {
                                                mYTplayer.seekTo(
                                                        convertToFloatMilliSeconds(
                                                                mStoryItemList.get(currentIndex).getVideoStartTime()));
                                            }
                                        }
                                    });
                        }
                    });
        } else {
            loadYTVideo(videoId, currentIndex);
        }
    }

    /**
     * Loads the video from the start and resets the animator, then maps player states onto the
     * animator. The first PLAYING starts it, later PLAYING resumes it after a stall, BUFFERING
     * pauses it and shows the spinner, and ENDED jumps it to its full duration. Nothing happens
     * when no player exists yet.
     */
    private void loadYTVideo(String videoId, int currentIndex) {
        if (mYTplayer != null) {
            mYTplayer.loadVideo(videoId, 0);
            mAnimation.setCurrentPlayTime(0);
            mYTplayer.addListener(
                    new YouTubePlayerListener() {
                        @Override
                        public void onReady(@NonNull YouTubePlayer youTubePlayer) {}

                        @Override
                        public void onStateChange(
                                @NonNull YouTubePlayer youTubePlayer,
                                @NonNull PlayerConstants.PlayerState state) {
                            // mYTIstarted separates the first PLAYING state, which must start the
                            // animator, from later ones after buffering or a hold, which only
                            // resume it.
                            if (state == PlayerConstants.PlayerState.PLAYING && !mYTIstarted) {
                                mAnimation.start();
                                mYTIstarted = true;
                                progressBar.setVisibility(View.GONE);
                            } else if (state == PlayerConstants.PlayerState.PLAYING && mYTIstarted) {
                                mAnimation.resume();
                                progressBar.setVisibility(View.GONE);
                            } else if (state == PlayerConstants.PlayerState.BUFFERING) {
                                mAnimation.pause();
                                progressBar.setVisibility(View.VISIBLE);
                            } else if (state == PlayerConstants.PlayerState.ENDED) {
                                // Moves the animator to its total length, for example 30 s to
                                // 30000 ms, so the segment shows full when the video finishes.
                                mAnimation.setCurrentPlayTime(mStoryItemList.get(currentIndex).getDuration() * 1000);
                            }
                        }

                        @Override
                        public void onPlaybackQualityChange(
                                @NonNull YouTubePlayer youTubePlayer,
                                @NonNull PlayerConstants.PlaybackQuality playbackQuality) {}

                        @Override
                        public void onPlaybackRateChange(
                                @NonNull YouTubePlayer youTubePlayer,
                                @NonNull PlayerConstants.PlaybackRate playbackRate) {}

                        @Override
                        public void onError(
                                @NonNull YouTubePlayer youTubePlayer,
                                @NonNull PlayerConstants.PlayerError playerError) {}

                        @Override
                        public void onCurrentSecond(
                                @NonNull YouTubePlayer youTubePlayer, float currentSecond) {}

                        @Override
                        public void onVideoDuration(
                                @NonNull YouTubePlayer youTubePlayer, float duration) {}

                        @Override
                        public void onVideoLoadedFraction(
                                @NonNull YouTubePlayer youTubePlayer, float loadedFraction) {}

                        @Override
                        public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String videoId) {}

                        @Override
                        public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {}
                    });
        }
    }

    /* Time Conversion by seconds to Minute */
    private static String timeConversion(int totalSeconds) {
        final int MINUTES_IN_AN_HOUR = 60;

        int minutes = totalSeconds / MINUTES_IN_AN_HOUR;
        int seconds = totalSeconds - (minutes * MINUTES_IN_AN_HOUR);

        return String.format("%d:%02d min", minutes, seconds);
    }

    private void calculateLeftRightAction(MotionEvent event) {
        // Integer half of the screen width; on a 1080 px screen a tap at x = 540 or more counts as
        // right, anything smaller as left.
        if (event.getX() >= (width / 2)) {
            rightAction();
        } else {
            leftAction();
        }
    }

    /**
     * Goes back one item within the story, clearing the current segment to zero first. At the
     * first item it either resumes playback, when this is the host's first story (mItemPos 0), or
     * asks the host for the previous story.
     */
    private void leftAction() {
        if (mStatusPositionGlobal > 0) {
            mStatusPositionGlobal = mStatusPositionGlobal - 1;
            mAnimation.setCurrentPlayTime(0);
            mAnimation.pause();
            setCurrentAnimation(mStatusPositionGlobal);
        } else {
            if (mItemPos == 0) {
                startProgress();
            } else {
                goToPrevious();
            }
        }
    }

    /**
     * Marks the current item read before advancing. Within the story it fills the segment being
     * left and starts the next item. Past the last item it calls the host's goToNext, except when
     * the incremented index equals mTotalSize, the "total_item" argument, in which case nothing
     * further happens.
     */
    private void rightAction() {
        StoryHighlightsUtility.getInstance().saveItemReadInstance(mStoryID + mStatusPositionGlobal);
        mStatusPositionGlobal = mStatusPositionGlobal + 1;
        if (mStatusCountTotal != mStatusPositionGlobal && mStatusPositionGlobal < mStatusCountTotal) {
            // Setting the old animator to its full duration leaves the skipped item's segment full
            // rather than partly filled.
            setPreviousProgressFull(mStatusPositionGlobal);
            setCurrentAnimation(mStatusPositionGlobal);
        } else if (mTotalSize != mStatusPositionGlobal) {
            goToNext();
        }
    }

    /**
     * Undoes stopProgress: resumes the animator and the player matching CURRENT_TYPE; resume has
     * no effect on an animator that isn't paused.
     */
    private void startProgress() {
        if (CURRENT_TYPE.equalsIgnoreCase("Dailymotion")) {
            if (mDailyMotionPlayerView != null) {
                mDailyMotionPlayerView.play();
            }
        }
        if (mAnimation != null) {
            mAnimation.resume();
        }
        if (CURRENT_TYPE.equalsIgnoreCase("YouTube")) {
            if (mYTplayer != null) {
                mYTplayer.play();
            }
        }
    }

    /**
     * Pauses the player that matches CURRENT_TYPE and hides the other player's view; the animator
     * is paused last so the segment freezes with the media.
     */
    private void stopProgress() {
        if (!TextUtils.isEmpty(CURRENT_TYPE) && CURRENT_TYPE.equalsIgnoreCase("Dailymotion")) {
            if (mDailyMotionPlayerView != null) {
                mDailyMotionPlayerView.pause();
            }
        } else {
            mDailyMotionPlayerView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(CURRENT_TYPE) && CURRENT_TYPE.equalsIgnoreCase("YouTube")) {
            if (mYTplayer != null) {
                mYTplayer.pause();
            }
        } else {
            youTubePlayerView.setVisibility(View.GONE);
        }

        if (mAnimation != null) {
            mAnimation.pause();
        }
    }

    /**
     * Uses the previous item's duration because mAnimation still belongs to that item at this
     * point; a 6 s item is set to 6000 ms, its end. Index 0 has no previous item and is skipped.
     */
    private void setPreviousProgressFull(int currentPosition) {
        if (currentPosition > 0) {
            if (mAnimation != null) {
                mAnimation.setCurrentPlayTime(
                        mStoryItemList.get(currentPosition - 1).getDuration() * mMiliSeconds);
            }
        }
    }

    /**
     * Pauses playback and the animator, then logs a view event with whole seconds since
     * mResumeTime, for example 12,345 ms gives 12. Category and title are read from the text
     * views, so they describe the last item shown.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mDailyMotionPlayerView != null) {
            mDailyMotionPlayerView.pause();
        }
        if (!TextUtils.isEmpty(CURRENT_TYPE)) {
            if (CURRENT_TYPE.equalsIgnoreCase("YouTube")) {
                if (mYTplayer != null) {
                    mYTplayer.pause();
                }
            }
        }
        if (mAnimation != null) {
            mAnimation.pause();
        }
        long mDiffMiliSeconds = System.currentTimeMillis() - mResumeTime;
        long mTS = mDiffMiliSeconds / 1000;

        ArticleBuilder builder =
                new ArticleBuilder.Builder()
                        .setArticleId(mStoryID)
                        .setArticleCategory(tvNewsCategory.getText().toString())
                        .setTitle(tvNewsTitle.getText().toString())
                        .setIsBookmarked("" + isBookmarked)
                        .setTimeSpent(mTS + "")
                        .build();

        addAnalyticsViewItem(builder, "sct_story_highlights");
    }

    /**
     * Restarts the story from its first unviewed item on every resume, then shows the next pending
     * coach mark if any remain. An expanded sheet, left open after visiting the detail screen, is
     * collapsed so swiping up works again.
     */
    @Override
    public void onResume() {
        super.onResume();
        startStory();
        if (!isAllCoachMarksView()) {
            getCoachState();
        }

        if (mSheetBehavior != null && mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (mAnimation != null && mAnimation.isPaused()) {
            mAnimation.resume();
        }
    }

    /*
     * Initialize DM player
     */
    private void initializeDMPlayer(final String videoUrl, final int currentIndex) {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            stopBackgroundMusic(getActivity());
        }

        if (mDailyMotionPlayerView != null) {
            mDailyMotionPlayerView.showControls(false);

            if (!TextUtils.isEmpty(videoUrl)) {
                if (mAllCoachMarksDone) {
                    // The Dailymotion player takes its load parameters as a map; the "video" key
                    // carries the item's video ID.
                    HashMap settingsMap = new HashMap();
                    settingsMap.put("video", videoUrl);
                    mDailyMotionPlayerView.load(settingsMap);
                }
                if (!TextUtils.isEmpty(mStoryItemList.get(currentIndex).getVideoStartTime())) {
                    // milliseconds() turns the "HH:mm:ss" start time into milliseconds, with 0 for
                    // an unparsable value.
                    mDailyMotionPlayerView.seek(milliseconds(mStoryItemList.get(currentIndex).getVideoStartTime()));
                }
                // The animator is reset to zero before the video starts so the segment starts
                // empty; it starts only on the "video_start" event.
                mAnimation.setCurrentPlayTime(0);
                mDailyMotionPlayerView.setEventListener(
                        new PlayerWebView.EventListener() {
                            @Override
                            public void onEventReceived(@NonNull PlayerEvent playerEvent) {
                                if (mStatusCountTotal == currentIndex
                                        || currentIndex >= mStatusCountTotal) {
                                    progressBar.setVisibility(View.GONE);
                                    if (mDailyMotionPlayerView != null) {
                                        mDailyMotionPlayerView.release();
                                    }
                                } else {
                                    // The listener remains on the player after the story moves on,
                                    // so this check stops a late event from starting the animator
                                    // for an item that isn't a Dailymotion video.
                                    if (mStoryItemList.get(currentIndex).getIsVideo()
                                            && mStoryItemList
                                            .get(currentIndex)
                                            .getVideoType()
                                            .equalsIgnoreCase("Dailymotion")) {
                                        if (playerEvent.getName().equalsIgnoreCase("video_start")) {
                                            progressBar.setVisibility(View.GONE);
                                            mDailyMotionPlayerView.setVisibility(View.VISIBLE);
                                            mAnimation.start();
                                        }
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        if (mDailyMotionPlayerView != null) {
                                            mDailyMotionPlayerView.pause();
                                        }
                                    }
                                }
                            }
                        });
            } else {
                showToast(activity, "No initialize Video Player url found");
            }
        }
    }

    private void setDailyMotionCurrentTime() {
        if (mDailyMotionPlayerView != null) {
            int currentTime = (int) mDailyMotionPlayerView.getPosition(); // By milliseconds
            if (currentTime > 0) {
                tvDmVolumeTime.setText(timeConversion(currentTime / 1000)); // By Seconds
            }
        }
    }

    /**
     * Requests lasting focus on the music stream, which makes other apps holding audio focus lose
     * it, so their background audio normally stops while a video plays.
     */
    public static void stopBackgroundMusic(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        audioManager.requestAudioFocus(
                focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Handles the four-step coach-mark flow as well as back, bookmark, share and the two mute
     * toggles. "Skip" marks all coach marks done through Utils and "next" saves its own step; both
     * then call getCoachState, which re-reads the stored flags and shows the next overlay or
     * starts playback.
     */
    @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.skip_btn_story1:
                    Utils.allCoachMarksSkip(mContext);
                    getCoachState();
                    break;
                case R.id.next_btn_story1:
                    // Steps 1 to 3 keep playback gated; only finishing step 4 or getCoachState
                    // finding all four flags set releases it.
                    mAllCoachMarksDone = false;
                    mSharedPreferenceManager.saveBoolean("story_coachmarks1", true);
                    getCoachState();
                    break;

                case R.id.skip_btn_story2:
                    Utils.allCoachMarksSkip(mContext);
                    getCoachState();
                    break;
                case R.id.next_btn_story2:
                    mAllCoachMarksDone = false;
                    mSharedPreferenceManager.saveBoolean("story_coachmarks2", true);
                    getCoachState();
                    break;

                case R.id.skip_btn_story3:
                    Utils.allCoachMarksSkip(mContext);
                    getCoachState();
                    break;
                case R.id.next_btn_story3:
                    // The first "next" on step 3 moves the hint to the start side and swaps the
                    // icon; only the second press saves the step.
                    if (mIsShowRightCoachMarks) {
                        mAllCoachMarksDone = false;
                        mSharedPreferenceManager.saveBoolean("story_coachmarks3", true);
                        getCoachState();
                    } else {
                        mIsShowRightCoachMarks = true;
                        mCoachLayoutRightToLeft.setGravity(Gravity.START);
                        mIcCoachLtoR.setImageResource(R.drawable.ic_coach_left_side);
                    }
                    break;

                case R.id.skip_btn_story4:
                    Utils.allCoachMarksSkip(mContext);
                    getCoachState();
                    break;
                case R.id.next_btn_story4:
                    if (mIsTopSlide) {
                        mAllCoachMarksDone = true;
                        mSharedPreferenceManager.saveBoolean("story_coachmarks4", true);
                        getCoachState();
                    } else {
                        // The first "next" on step 4 slides the hint icon to half the layout
                        // height plus 100 px over 900 ms; with a measured height of 1600 px it
                        // moves to y = 900. A height of 0, meaning the layout isn't measured yet,
                        // completes the step at once.
                        int mHeight = mMainLayout.getMeasuredHeight() / 2;
                        if (mHeight != 0) {
                            mHeight = mHeight + 100;
                            ObjectAnimator moveUp =
                                    ObjectAnimator.ofFloat(mIcCoachBottom, "y", mHeight);
                            mIsTopSlide = true;
                            moveUp.setDuration(900);
                            moveUp.start();
                        } else {
                            mAllCoachMarksDone = true;
                            mSharedPreferenceManager.saveBoolean("story_coachmarks4", true);
                            getCoachState();
                        }
                    }
                    break;

                case R.id.ic_back:
                    if (getActivity() != null) {
                        // The broadcast goes out before finish() so receivers can react while the
                        // host activity is still alive.
                        fireBroadcast();
                        getActivity().finish();
                    }
                    break;

                case R.id.ic_bookmark_story:
                    // Bookmark changes need the network; offline, only a toast is shown and the
                    // icon is left unchanged.
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        bookmarkAction();
                    } else {
                        showToast(mContext, getResources().getString(R.string.please_check_your_internet_connection));
                    }
                    break;

                case R.id.ic_share_story:
                    try {
                        shareArticle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.dailymotion_volume_status:
                    if (mDailyMotionPlayerView != null) {
                        // Each press flips the flag, the player's mute state and the icon
                        // together; without a player the press does nothing.
                        if (muteStatusDM) {
                            muteStatusDM = false;
                            mDailyMotionPlayerView.unmute();
                            ivVideoVolumeDailymotion.setImageResource(R.drawable.ic_play_videovolume);
                        } else {
                            muteStatusDM = true;
                            mDailyMotionPlayerView.mute();
                            ivVideoVolumeDailymotion.setImageResource(R.drawable.ic_mute_videovolume);
                        }
                    }
                    break;
                case R.id.youTube_volume_status:
                    if (mYTplayer != null) {
                        if (muteStatusYT) {
                            mYTplayer.unMute();
                            muteStatusYT = false;
                            ivVideoVolumeYoutub.setImageResource(R.drawable.ic_play_videovolume);
                        } else {
                            mYTplayer.mute();
                            muteStatusYT = true;
                            ivVideoVolumeYoutub.setImageResource(R.drawable.ic_mute_videovolume);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    /* Bookmark Action
     * Check already bookmarked or not. If Bookmark then delete or add into bookmark  */
    private void bookmarkAction() {
        BaseActivity mContext = (BaseActivity) this.mContext;
        if (!BookmarkUtils.getInstance().isBookmarked(mStoryID)) {
            mContext.addToBookmark(mStoryID, icBookmark, R.drawable.bookmark_story_fiiled, BookmarkArticleType.NEWS);
        } else {
            mContext.removeBookmark(mStoryID, BookmarkArticleType.NEWS, tvNewsCategory.getText().toString(), icBookmark, R.drawable.bookmark_storyhighlight);
        }
    }

    /**
     * Resets the animator to zero and appends this story's current item index to the saved list.
     * It only writes when a list is already stored, because getStory returns null for an empty
     * value. Each call adds a new entry, even for a story already listed.
     */
    private void setStoryIDPrevious() {
        List<SaveStoryInstance> mStoryList = getStory();
        if (mStoryList != null) {
            if (mAnimation != null) {
                mAnimation.setCurrentPlayTime(0);
            }
            SaveStoryInstance mSaveStoryInstance = new SaveStoryInstance();
            mSaveStoryInstance.setPosition(mStatusPositionGlobal);
            mSaveStoryInstance.setStoryID(mStoryID);
            mStoryList.add(mSaveStoryInstance);
            saveStory(mStoryList);
        }
    }

    /**
     * Shows the segment row, records the story as opened in StoryHighlightsUtility and begins at
     * the first unviewed item.
     */
    @Override
    public void startStory() {
        mParentProgressLayout.setVisibility(View.VISIBLE);
        StoryHighlightsUtility.getInstance().save(mStoryID);
        mSaveStoryList = new ArrayList<>();
        mStatusPositionGlobal = getLastVisitPosition();
        setCurrentAnimation(mStatusPositionGlobal);
    }

    /**
     * Returns the first index whose read key is not stored; with items 0 and 1 read out of three
     * it returns 2, and when every item is read it returns 0 so the story replays from the start.
     */
    private int getLastVisitPosition() {
        for (int i = 0; i < mStoryItemList.size(); i++) {
            if (!StoryHighlightsUtility.getInstance().isInstanceViewed(mStoryID + i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Stores the whole list as one JSON string under "story_highlight_List", replacing the
     * previous value.
     */
    private void saveStory(List<SaveStoryInstance> mSaveStoryList) {
        String json = new Gson().toJson(mSaveStoryList);
        mSharedPreferenceManager.saveString("story_highlight_List", json);
    }

    /**
     * Parses the stored JSON into a list and also keeps it in mSaveStoryList; an empty or missing
     * value, or no preference manager, returns null.
     */
    private List<SaveStoryInstance> getStory() {
        if (mSharedPreferenceManager != null
                && !TextUtils.isEmpty(mSharedPreferenceManager.getString("story_highlight_List", ""))) {
            Gson gson = new Gson();
            mSaveStoryList =
                    gson.fromJson(
                            mSharedPreferenceManager.getString("story_highlight_List", ""),
                            new TypeToken<ArrayList<SaveStoryInstance>>() {}.getType());
            return mSaveStoryList;
        }
        return null;
    }

    /**
     * Shows the info block and fills only the non-empty fields; hideBottomText ran earlier in
     * setStatusData, so empty fields stay hidden rather than keeping the previous item's text.
     */
    private void showBottomText(int currentIndex) {
        storyInfoBottom.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mStoryItemList.get(currentIndex).getCategory())) {
            tvNewsCategory.setVisibility(View.VISIBLE);
            tvNewsCategory.setText(mStoryItemList.get(currentIndex).getCategory());
        }
        if (!TextUtils.isEmpty(mStoryItemList.get(currentIndex).getTitle())) {
            tvNewsTitle.setVisibility(View.VISIBLE);
            tvNewsTitle.setText(mStoryItemList.get(currentIndex).getTitle());
        }
        if (!TextUtils.isEmpty(mStoryItemList.get(currentIndex).getSummary())) {
            tvNewsSummary.setVisibility(View.VISIBLE);
            tvNewsSummary.setText(mStoryItemList.get(currentIndex).getSummary());
        }
    }

    private void hideBottomText() {
        storyInfoBottom.setVisibility(View.GONE);
        tvNewsCategory.setVisibility(View.GONE);
        tvNewsTitle.setVisibility(View.GONE);
        tvNewsSummary.setVisibility(View.GONE);
    }

    /**
     * Both navigation methods require the host to be ConsumptionStoryHighlightActivity; the cast
     * throws otherwise.
     */
    public void goToNext() {
        ((ConsumptionStoryHighlightActivity) activity).goToNext();
    }

    public void goToPrevious() {
        ((ConsumptionStoryHighlightActivity) activity).goToPrevious();
    }

    /*
     * Send broadcast when going back from the story highlight
     */

    private void fireBroadcast() {
        // An implicit broadcast whose action is "back_from_highlight"; it carries no extras.
        Intent intent = new Intent("back_from_highlight");
        mContext.sendBroadcast(intent);
    }

    /**
     * These BaseFragment callbacks are left empty; this fragment reacts to none of them.
     */
    @Override
    public void setScrollToZero() {

    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onResponseListener(int type, Object mObject) {

    }

    @Override
    public void onErrorListener(int errorType, String errorMessage) {

    }

    @Override
    public void onResumeFragment() {

    }

    /**
     * Shares the item now shown, using its category and title together with the story ID, tags,
     * publish stamp and path. Without a path or items it shows a retry toast.
     * mStatusPositionGlobal must be a valid index here; past the last item, get() would throw, and
     * onClick catches that.
     */
    private void shareArticle() {
        if (!TextUtils.isEmpty(mPath) && mStoryItemList != null && mStoryItemList.size() > 0) {
            StoryItem mStoryItem = mStoryItemList.get(mStatusPositionGlobal);
            Utils.openCustomShareIntent(
                    mContext,
                    new ArticleBuilder.Builder()
                            .setArticleId(mStoryID)
                            .setArticleCategory(mStoryItem.getCategory())
                            .setTitle(mStoryItem.getTitle())
                            .setTagList(mTagList)
                            .setArticleType(ArticleType.ARTICLE.getType())
                            .setPubDate(mAuthoredOnStamp)
                            .build(),
                    mPath,
                    "sc_story_highlight");
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses "HH:mm:ss" as a duration: "00:01:30" gives 90,000 ms. A string in any other shape
     * throws inside the try and yields 0.
     */
    private double milliseconds(String string) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
            // parse as a duration, independent of the device time zone
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = f.parse(string);
            long milliseconds = d.getTime();
            return milliseconds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same parsing as milliseconds() but returns a float; a null parse result or an exception
     * gives 0.
     */
    private float convertToFloatMilliSeconds(String string) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
            // parse as a duration, independent of the device time zone
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = f.parse(string);
            if (d != null) {
                long milliseconds = d.getTime();
                return milliseconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Re-reads the four stored flags and shows only the first incomplete overlay; step 2 also
     * starts the blinking hint and step 4 resets the slide flag. When all are done it clears the
     * overlays, sets mAllCoachMarksDone and rebuilds the current item, which now loads its media
     * and starts the animator.
     */
    private void getCoachState() {
        STORY_COACHMARKS1 = mSharedPreferenceManager.getBoolean("story_coachmarks1", false);
        STORY_COACHMARKS2 = mSharedPreferenceManager.getBoolean("story_coachmarks2", false);
        STORY_COACHMARKS3 = mSharedPreferenceManager.getBoolean("story_coachmarks3", false);
        STORY_COACHMARKS4 = mSharedPreferenceManager.getBoolean("story_coachmarks4", false);

        if (!STORY_COACHMARKS1) {
            mCoachMarksLayout1.setVisibility(View.VISIBLE);
            mCoachMarksLayout2.setVisibility(View.GONE);
            mCoachMarksLayout3.setVisibility(View.GONE);
            mCoachMarksLayout4.setVisibility(View.GONE);
        } else if (!STORY_COACHMARKS2) {
            mCoachMarksLayout1.setVisibility(View.GONE);
            mCoachMarksLayout2.setVisibility(View.VISIBLE);
            mCoachMarksLayout3.setVisibility(View.GONE);
            mCoachMarksLayout4.setVisibility(View.GONE);
            blickImage();
        } else if (!STORY_COACHMARKS3) {
            mCoachMarksLayout1.setVisibility(View.GONE);
            mCoachMarksLayout2.setVisibility(View.GONE);
            mCoachMarksLayout3.setVisibility(View.VISIBLE);
            mCoachMarksLayout4.setVisibility(View.GONE);
        } else if (!STORY_COACHMARKS4) {
            mIsTopSlide = false;
            mCoachMarksLayout1.setVisibility(View.GONE);
            mCoachMarksLayout2.setVisibility(View.GONE);
            mCoachMarksLayout3.setVisibility(View.GONE);
            mCoachMarksLayout4.setVisibility(View.VISIBLE);
        } else {
            mAllCoachMarksDone = true;
            mCoachMarksLayout1.setVisibility(View.GONE);
            mCoachMarksLayout2.setVisibility(View.GONE);
            mCoachMarksLayout3.setVisibility(View.GONE);
            mCoachMarksLayout4.setVisibility(View.GONE);
            setCurrentAnimation(mStatusPositionGlobal);
        }
    }

    /**
     * Fades the round hint from opaque to transparent over 600 ms and back, forever; one full
     * blink takes 1.2 s.
     */
    private void blickImage() {
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(600);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        mIcClickRound.startAnimation(animation);
    }

    /**
     * Refreshes the cached flags and reports whether all four steps are stored. It sets
     * mAllCoachMarksDone to true when they are, but never clears it when they aren't.
     */
    private boolean isAllCoachMarksView() {
        STORY_COACHMARKS1 = mSharedPreferenceManager.getBoolean("story_coachmarks1", false);
        STORY_COACHMARKS2 = mSharedPreferenceManager.getBoolean("story_coachmarks2", false);
        STORY_COACHMARKS3 = mSharedPreferenceManager.getBoolean("story_coachmarks3", false);
        STORY_COACHMARKS4 = mSharedPreferenceManager.getBoolean("story_coachmarks4", false);

        if (STORY_COACHMARKS1 && STORY_COACHMARKS2 && STORY_COACHMARKS3 && STORY_COACHMARKS4) {
            mAllCoachMarksDone = true;
            return true;
        }
        return false;
    }
}
