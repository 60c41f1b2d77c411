/*
 * Shows a swipeable pager of news articles or live blogs passed in through the launching intent,
 * with dot indicators, coach-mark guides, a WhatsApp share button, text-to-speech controls and an
 * options popup. getIntentData runs first and fills dataList and viewPagerCurrentItem. It cuts
 * lists longer than five articles down to a five-item window around the chosen article. initView
 * then builds the pager, adapter and dots from those fields, so the two calls must stay in that
 * order. Clicks and popup items go to whichever fragment the pager currently shows. Back presses
 * use the static DHApplication.saveState flag, which onResume also reads to decide whether to
 * finish.
 */
package com.norrovia.dhdev.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.ConsumptionViewPagerAdapter;
import com.norrovia.dhdev.adapter.PopupListAdapter;
import com.norrovia.dhdev.application.DHApplication;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.fragment.ArticleConsumptionFragment;
import com.norrovia.dhdev.fragment.LiveBlogFragment;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.popupmodel.PopupListModel;
import com.norrovia.dhdev.utils.Utils;
import com.vuukle.sdk.VuukleManager;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;

public class ConsumptionControllerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pager whose current page decides which fragment receives every click, popup action and back
     * press.
     */
    private ViewPager mViewPager;
    private ConsumptionViewPagerAdapter consumptionAdapter;
    /**
     * Articles the pager actually shows. This is either the whole intent list or a five-item
     * window cut from it.
     */
    List<HomePageNodeData> dataList;
    /**
     * Full article list read from the "contentType" parcelable extra. It is only used to pick the
     * position and build dataList.
     */
    List<HomePageNodeData> originalDataList;
    /**
     * Selected index within dataList, not within originalDataList. createTemporaryDataArray
     * rewrites it to the article's slot inside the window.
     */
    private int viewPagerCurrentItem = 0;
    ImageView ivBack;
    ImageView ivPopup;
    private ImageView mWhatsapp;
    /**
     * Last popup built by createPopupList or createPopupListLiveBlog. The popup icon shows nothing
     * while this is still null.
     */
    private ListPopupWindow listPopupWindow;
    /**
     * Single ListPopupWindow reused by both popup builders. The builders dismiss and reconfigure
     * it instead of creating a new one.
     */
    private ListPopupWindow popupWindow;
    public ArrayList<PopupListModel> mPopupList = new ArrayList<PopupListModel>();
    private View mTopLine;
    private boolean isRecommended;
    String articleType;
    public LinearLayout layoutPlayTextToSpeech, layoutPauseTextToSpeech;
    /**
     * Size of the article window. Lists longer than this are cut to exactly this many items around
     * the selected article.
     */
    private static final int MAX_ARTICLES_ALLOWED = 5;
    /**
     * Article id from the "content_id" extra. When present it overrides the "position" extra by
     * matching it against each article's nid.
     */
    String mContentId;
    private RelativeLayout mTtsGuide, mMenuGuide, mIndicatorGuide;
    /**
     * Stored state of the indicator coach mark. While it is false, getGuideState shows the
     * indicator guide before any other guide.
     */
    boolean mIsINDICATORVISIBLE = true;
    private TextView liveBlogIndicator;
    public TextView readTimePlay;

    public void hideLayoutPauseTextToSpeech() {
        layoutPauseTextToSpeech.setVisibility(View.GONE);
    }
    public static boolean fbProcessRuning = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initView, because the adapter, offscreen limit and dots
        // all read dataList and viewPagerCurrentItem.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consumption_controller);
        VuukleManager.Companion.init(this);
        // Clears the shared flag so that onResume does not finish this new screen because of an
        // earlier back press.
        DHApplication.saveState = false;
        setScreenName("sc_article_consumption");
        getIntentData();
        initView();
        askForNotificationPermission();
    }

    public boolean isDeepLink() {
        return isDeepLink;
    }

    public void setDeepLink(boolean deepLink) {
        isDeepLink = deepLink;
    }

    public void hideTextToSpeechOption() {
        layoutPlayTextToSpeech.setVisibility(View.GONE);
    }

    public void showTextToSpeechOption() {
        layoutPlayTextToSpeech.setVisibility(View.VISIBLE);
    }

    public boolean isDeepLink = false;

    private BaseFragment getCurrentFragment(){
        // Finds the page's fragment by the tag FragmentPagerAdapter gives it,
        // "android:switcher:<pager id>:<item id>", using the current item as the id. Returns null
        // if that page's fragment has not been added yet.
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + mViewPager.getCurrentItem());
    }

    /**
     * function to set initial view and bind views used in this Activity
     */
    private void initView() {
        layoutPlayTextToSpeech=(LinearLayout)findViewById(R.id.layoutPlayTextToSpeech);
        layoutPlayTextToSpeech.setOnClickListener(this);
        layoutPauseTextToSpeech=(LinearLayout)findViewById(R.id.layoutPauseTextToSpeech);
        layoutPauseTextToSpeech.setOnClickListener(this);
        readTimePlay=(TextView) findViewById(R.id.readTimePlay) ;
        liveBlogIndicator =(TextView) findViewById(R.id.liveBlogIndicator) ;
        LinearLayout skipMenu=(LinearLayout)findViewById(R.id.skip_menu);
        skipMenu.setOnClickListener(this);
        LinearLayout nextMenu=(LinearLayout)findViewById(R.id.next_menu);
        nextMenu.setOnClickListener(this);
        LinearLayout skipTts=(LinearLayout)findViewById(R.id.skip_tts);
        skipTts.setOnClickListener(this);
        LinearLayout nextTts=(LinearLayout)findViewById(R.id.next_tts);
        nextTts.setOnClickListener(this);
        LinearLayout skipIndicator=(LinearLayout)findViewById(R.id.skip_indicator);
        skipIndicator.setOnClickListener(this);
        LinearLayout nextIndicator=(LinearLayout)findViewById(R.id.next_indicator);
        nextIndicator.setOnClickListener(this);
        mTtsGuide = (RelativeLayout) findViewById(R.id.ttsGuide);
        mMenuGuide = (RelativeLayout) findViewById(R.id.menuGuide);
        mIndicatorGuide = (RelativeLayout) findViewById(R.id.indicatorGuide);
        mTtsGuide.setOnClickListener(this);
        mMenuGuide.setOnClickListener(this);
        mIndicatorGuide.setOnClickListener(this);
        // All coach-mark containers and their skip/next buttons are routed to onClick, which
        // switches on the view id.
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        ivBack = (ImageView) findViewById(R.id.consumption_back);
        ivPopup = (ImageView) findViewById(R.id.iv_popup);
        mTopLine = findViewById(R.id.topeline);
        mWhatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
        mWhatsapp.setOnClickListener(this);
        // The dot container must be bound before setInitialIndicatorView, which adds the dot views
        // into it.
        llPagerDots = (LinearLayout) findViewById(R.id.pager_dots);
        setInitialIndicatorView();
        ivPopup.setOnClickListener(this);
        // The back arrow has its own listener that calls onBackPressed directly, not the shared
        // onClick.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only the visible fragment is resumed; the other pages are held at a lower lifecycle
        // state. The adapter gets the windowed dataList, not the full list.
        consumptionAdapter = new ConsumptionViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, dataList, ConsumptionControllerActivity.this, articleType, isRecommended);
        mViewPager.setAdapter(consumptionAdapter);
        // viewPagerCurrentItem is already the index inside dataList, for example 2 for a middle
        // article of a long list.
        mViewPager.setCurrentItem(viewPagerCurrentItem);
        if (null != dataList && dataList.size() > 0) {
            // An offscreen limit equal to the list size keeps every page's fragment alive.
            // getCurrentFragment can then find any page by its tag, and swiping back does not
            // rebuild it.
            mViewPager.setOffscreenPageLimit(dataList.size());
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                setIndicatorOnSelction(i);
                // Called after the pager has switched, so this returns the fragment of the newly
                // selected page. Its media player, if any, is reset.
                BaseFragment baseFragment = getCurrentFragment();


                if (baseFragment != null) {
                    if (baseFragment instanceof ArticleConsumptionFragment) {
                        ArticleConsumptionFragment articleConsumptionFragment = (ArticleConsumptionFragment) baseFragment;
                        if (articleConsumptionFragment.globalMediaPlayer != null) {
                            articleConsumptionFragment.resetMediaPlayer();
                        }

                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A single article needs no page dots, so the whole dot bar is hidden.
        if (dataList.size() == 1) {
            llPagerDots.setVisibility(View.GONE);
        }
    }
            public void showLiveBlogIndicator() {
                        liveBlogIndicator.setVisibility(View.VISIBLE);
            }
             public void hideLiveBlogIndicator() {
                        liveBlogIndicator.setVisibility(View.GONE);
           }



    /**
     * function to setup dots image resource
     */
    private void setInitialIndicatorView() {
        // Creates at most five dots. A longer list still shows five dots, and positions are folded
        // onto them below.
        if (dataList != null) {
            if (dataList.size() > 5) {
                setupPagerIndidcatorDots(5);
            } else {
                setupPagerIndidcatorDots(dataList.size());
            }
        }
        // Marks the starting dot with the same mapping setIndicatorOnSelction uses. With more than
        // five items, the last position lights dot 4 and positions 4 up to the second-to-last
        // light dot 3. Earlier positions light their own dot, so for 8 items position 6 lights dot
        // 3 and position 7 lights dot 4.
        if (null != dataList && dataList.size() > 0) {
            if (dataList.size() > 5 ) {
                if (dataList.size() - 1 == viewPagerCurrentItem) {
                    ivArrayDotsPager[4].setImageResource(R.drawable.bg_dots_selected);
                } else {
                    if (viewPagerCurrentItem > 3) {
                        ivArrayDotsPager[3].setImageResource(R.drawable.bg_dots_selected);
                    } else {
                        ivArrayDotsPager[viewPagerCurrentItem].setImageResource(R.drawable.bg_dots_selected);
                    }

                }
            }else {
                ivArrayDotsPager[viewPagerCurrentItem].setImageResource(R.drawable.bg_dots_selected);
            }
        }
    }

    private ImageView[] ivArrayDotsPager;
    private LinearLayout llPagerDots;

    /**
     * function to setup indicator dots
     */
    private void setupPagerIndidcatorDots(int noofdots) {
        // Builds the dot array from scratch with every dot unselected. The views are appended to
        // llPagerDots, and any views already in it are not removed.
        ivArrayDotsPager = new ImageView[noofdots];
        for (int i = 0; i < ivArrayDotsPager.length; i++) {
            ivArrayDotsPager[i] = new ImageView(ConsumptionControllerActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 5-pixel gap on each side separates neighbouring dots.
            params.setMargins(5, 0, 5, 0);
            ivArrayDotsPager[i].setLayoutParams(params);
            ivArrayDotsPager[i].setImageResource(R.drawable.bg_dots_unselected);
            llPagerDots.addView(ivArrayDotsPager[i]);
            // Keeps the dot bar drawn above the pager, which shares its parent layout.
            llPagerDots.bringToFront();
        }
    }

    /**
     * function to set selcted dot on view pager current item
     */
    private void setIndicatorOnSelction(int position) {
        // Clears every dot first, so exactly one dot is selected after each page change.
        for (int i = 0; i < ivArrayDotsPager.length; i++) {
            ivArrayDotsPager[i].setImageResource(R.drawable.bg_dots_unselected);
        }
        // Same folding as setInitialIndicatorView. For a list of 7, position 5 lights dot 3 and
        // position 6 lights dot 4. For five or fewer items, the position indexes the dot directly.
        if (dataList.size() > 5) {

            if (dataList.size() - 1 == position) {
                ivArrayDotsPager[4].setImageResource(R.drawable.bg_dots_selected);
            } else {
                if (position > 3) {
                    ivArrayDotsPager[3].setImageResource(R.drawable.bg_dots_selected);
                } else {
                    ivArrayDotsPager[position].setImageResource(R.drawable.bg_dots_selected);
                }

            }
        }else {
            ivArrayDotsPager[position].setImageResource(R.drawable.bg_dots_selected);
        }
    }

    /**
     * function to read intent values
     */
    private void getIntentData() {
        // Reads the article type, the deep-link and recommended flags, the article list and the
        // start position. The flags later choose the back behaviour and the adapter's mode.
        if (getIntent() != null) {
            articleType = getIntent().getStringExtra("article_type");


            isDeepLink = getIntent().getBooleanExtra("is_deep_link", false);
          isRecommended = getIntent().getBooleanExtra("is_recommended", false);
            originalDataList = getIntent().getExtras().getParcelableArrayList("contentType");
            viewPagerCurrentItem = getIntent().getExtras().getInt("position", 0);
            mContentId= getIntent().getExtras().getString("content_id");

            // The first article whose nid matches content_id ignoring case becomes the start
            // position. Later matches are skipped by foundFlag.
            if(mContentId != null){
                int position = 0;
                boolean foundFlag = false;
                try{
                    for(int i = 0; originalDataList.size() > i; i++){
                        if(!foundFlag){
                            if(originalDataList.get(i).getNid().equalsIgnoreCase(mContentId)){
                                position = i;
                                viewPagerCurrentItem = position;
                                foundFlag = true;
                            }
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            // Longer lists are cut to a five-article window. createTemporaryDataArray also moves
            // viewPagerCurrentItem to the article's slot in that window.
            if (originalDataList != null && originalDataList.size() > MAX_ARTICLES_ALLOWED) {
                dataList = createTemporaryDataArray(viewPagerCurrentItem);
            } else {
                dataList = originalDataList;
                CustomLogUtility.logD("TemporaryList", "NO");
            }


        }
    }

    /**
     * function to create a temporary array of five articles around the selected position
     */
    private List<HomePageNodeData> createTemporaryDataArray(int viewPagerCurrentItem) {
        // The parameter is the position in originalDataList. The field this.viewPagerCurrentItem
        // receives the article's slot in the returned list.
        CustomLogUtility.logD("TemporaryList", "Yes");
        List<HomePageNodeData> list = new ArrayList<>();
        try {
            // Position 0 takes the first five articles and keeps the selection in slot 0.
            if (viewPagerCurrentItem == 0) {
                this.viewPagerCurrentItem = 0;
                CustomLogUtility.logD("TemporaryList", "This is the first element of the list");
                for (int i = 0; i < MAX_ARTICLES_ALLOWED; i++) {
                    new HomePageNodeData();
                    HomePageNodeData articleNodeData = originalDataList.get(i);
                    list.add(articleNodeData);
                }
                return list;
            } else if (viewPagerCurrentItem == 1) {
                this.viewPagerCurrentItem = 1;
                CustomLogUtility.logD("TemporaryList", "This is the second element of the list");
                list.add(originalDataList.get(viewPagerCurrentItem - 1));
                list.add(originalDataList.get(viewPagerCurrentItem));
                list.add(originalDataList.get(viewPagerCurrentItem + 1));
                list.add(originalDataList.get(viewPagerCurrentItem + 2));
                list.add(originalDataList.get(viewPagerCurrentItem + 3));
                return list;
            } else if (viewPagerCurrentItem == originalDataList.size() - 1) {
                this.viewPagerCurrentItem = 4;
                CustomLogUtility.logD("TemporaryList", "This is the last element of the list");

                list.add(originalDataList.get(viewPagerCurrentItem - 4));
                list.add(originalDataList.get(viewPagerCurrentItem - 3));
                list.add(originalDataList.get(viewPagerCurrentItem - 2));
                list.add(originalDataList.get(viewPagerCurrentItem - 1));
                list.add(originalDataList.get(viewPagerCurrentItem));
                return list;
            } else if (viewPagerCurrentItem == originalDataList.size() - 2) {
                this.viewPagerCurrentItem = 3;
                CustomLogUtility.logD("TemporaryList", "This is the second last element of the list");
                list.add(originalDataList.get(originalDataList.size() - 5));
                list.add(originalDataList.get(originalDataList.size() - 4));
                list.add(originalDataList.get(originalDataList.size() - 3));
                list.add(originalDataList.get(originalDataList.size() - 2));
                list.add(originalDataList.get(originalDataList.size() - 1));
                return list;
            } else {
                list.add(originalDataList.get(viewPagerCurrentItem - 2));
                list.add(originalDataList.get(viewPagerCurrentItem - 1));
                list.add(originalDataList.get(viewPagerCurrentItem));
                list.add(originalDataList.get(viewPagerCurrentItem + 1));
                list.add(originalDataList.get(viewPagerCurrentItem + 2));
                this.viewPagerCurrentItem = 2;
                CustomLogUtility.logD("TemporaryList", "This is the middle element of the list, and already have 2 article inright and 2 articles in left");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Shows at most one coach mark, in the order indicator guide, then TTS guide, then menu guide.
     * Each stays until its stored flag is true, and all three are hidden once every flag is set.
     * Each flag defaults to false, so a first visit shows the indicator guide.
     */
    public void getGuideState() {
        boolean SHOW_TTS = mSharedPreferenceManager
                .getBoolean("ISVISIBLR_TTS_GUIDE", false);
        boolean SHOW_MENU = mSharedPreferenceManager
                .getBoolean("ISVISIBLR_MENU_GUIDE", false);
        mIsINDICATORVISIBLE = mSharedPreferenceManager
                .getBoolean("ISVISIBLR_INDICATOR_GUIDE", false);
        if (!mIsINDICATORVISIBLE) {
            mIndicatorGuide.setVisibility(View.VISIBLE);
            mTtsGuide.setVisibility(View.GONE);
            mMenuGuide.setVisibility(View.GONE);
        } else {
            if (!SHOW_TTS) {
                mTtsGuide.setVisibility(View.VISIBLE);
                mMenuGuide.setVisibility(View.GONE);
                mIndicatorGuide.setVisibility(View.GONE);
            } else {
                if (!SHOW_MENU) {
                    mMenuGuide.setVisibility(View.VISIBLE);
                    mTtsGuide.setVisibility(View.GONE);
                    mIndicatorGuide.setVisibility(View.GONE);
                } else {
                    mIndicatorGuide.setVisibility(View.GONE);
                    mTtsGuide.setVisibility(View.GONE);
                    mMenuGuide.setVisibility(View.GONE);
                }

            }
        }
    }


    @Override
    public void onClick(View view) {
        // The fragment is looked up once, before the switch. Every branch acts on the page that
        // was visible when the click happened.
        BaseFragment baseFragment = getCurrentFragment();
        switch (view.getId()) {
            case R.id.next_indicator:
                // Each "next" button stores its guide as seen and re-evaluates. The next guide in
                // the order then appears, or all are hidden after the last one.
                mSharedPreferenceManager
                        .saveBoolean("ISVISIBLR_INDICATOR_GUIDE", true);
                getGuideState();
                break;
            case R.id.next_menu:
                mSharedPreferenceManager
                        .saveBoolean("ISVISIBLR_MENU_GUIDE", true);
                getGuideState();
                break;
            case R.id.next_tts:
                mSharedPreferenceManager
                        .saveBoolean("ISVISIBLR_TTS_GUIDE", true);
                getGuideState();
                break;
            case R.id.skip_indicator:
            case R.id.skip_menu:
            case R.id.skip_tts:
                // Skipping from any guide hands the stored flags to Utils.allCoachMarksSkip, then
                // re-reads them to decide what stays visible.
                Utils.allCoachMarksSkip(getApplicationContext());
                getGuideState();
                break;
            case R.id.consumption_back:
                onBackPressed();
                break;
            case R.id.iv_popup:
                // The popup is only shown after one of the createPopupList methods has built it.
                // It is anchored under the top line view.
                if (listPopupWindow != null) {
                    listPopupWindow.setAnchorView(mTopLine);
                    listPopupWindow.show();
                }
                break;
            case R.id.iv_whatsapp:
                // Sharing happens only when the WhatsApp package is installed. The current
                // fragment, article or live blog, then builds and sends the share itself.
                if (Utils.appInstalledOrNot(this, "com.whatsapp")) {
                    if (baseFragment instanceof ArticleConsumptionFragment) {
                        ((ArticleConsumptionFragment) baseFragment).shareArticleOnWhatsapp();
                    }
                            if (baseFragment instanceof LiveBlogFragment) {
                        ((LiveBlogFragment) baseFragment).shareArticleOnWhatsapp();
                    }
                } else {
                    showToast(ConsumptionControllerActivity.this, "Whatsapp is not currently installed on your phone");
                }
                break;
            case R.id.layoutPlayTextToSpeech:
                // Play and pause only act when the current page is an article fragment. Live blog
                // pages ignore both.
                if (baseFragment instanceof ArticleConsumptionFragment) {
                    ((ArticleConsumptionFragment) baseFragment).checkAndPlayTts();
                }
                break;
            case R.id.layoutPauseTextToSpeech:
                if (baseFragment instanceof ArticleConsumptionFragment) {
                    ((ArticleConsumptionFragment) baseFragment).stoptts();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // saveState is a static flag that onBackPressed sets and onCreate clears. Coming back to
        // this activity while it is still set closes the activity instead of showing it again.
        if (DHApplication.saveState) {
            finish();
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
    }

    /**
     * function to create popup list
     */
    public void createPopupList() {
        // Entry 0 is a blank header row with the launcher icon. Options 1 to 5 follow, and each
        // option's id is its index, which is the position the click handler switches on.
        String optionNameList[] = {"", "Text Size", "Share", "Load All Images", "Comment", "Bookmark"};
        BaseFragment baseFragment = getCurrentFragment();
        boolean articleBookMarkedStatus = false;
        if (baseFragment instanceof ArticleConsumptionFragment) {
            // Only an article fragment reports its bookmark state. For other pages the outline
            // bookmark icon is used.
            articleBookMarkedStatus = ((ArticleConsumptionFragment) baseFragment).getBookmarkedStatus();
        }
        int drawableList[];
        // Both drawable arrays match optionNameList item by item. Only the last icon changes, to a
        // filled bookmark when the article is already bookmarked.
        if (articleBookMarkedStatus) {
            drawableList = new int[]{R.mipmap.ic_launcher, R.drawable.ic_text_size_popup, R.drawable.ic_share_popup, R.drawable.ic_reload_popup, R.drawable.ic_comment_popup, R.drawable.bookmark_consumption_filled};
        } else {
            drawableList = new int[]{R.mipmap.ic_launcher, R.drawable.ic_text_size_popup, R.drawable.ic_share_popup, R.drawable.ic_reload_popup, R.drawable.ic_comment_popup, R.drawable.ic_bookmark_popup};
        }

        // The shared list is cleared so options are not duplicated when the popup is rebuilt.
        mPopupList.clear();
        for (int i = 0; i < optionNameList.length; i++) {
            PopupListModel popupListModel = new PopupListModel();
            popupListModel.setOptionName(optionNameList[i]);
            popupListModel.setOptionID(i);
            popupListModel.setDrawableRes(drawableList[i]);
            mPopupList.add(popupListModel);
        }
        setPopupList(mPopupList);
        // Both calls configure and return the same popupWindow field. listPopupWindow ends up
        // pointing at that shared instance.
        listPopupWindow = setPopupList(mPopupList);
    }

    /**
     * function to add data in listPopUpWindow
     */
    private ListPopupWindow setPopupList(List<PopupListModel> mPopupList) {
        try {
            // The first call creates the window. Later calls dismiss the open window and then
            // reset its width, background, adapter and click handler.
            if (popupWindow == null) {
                popupWindow = new ListPopupWindow(this);
            } else {
                popupWindow.dismiss();
            }
            // Width comes from an integer resource, so it is in pixels as ListPopupWindow.setWidth
            // expects.
            popupWindow.setWidth(getResources().getInteger(R.integer.popupWindowLength));
            popupWindow.setModal(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_round_corner_bottom));
            // The "consumption" tag is passed to PopupListAdapter, while the live-blog variant
            // passes "live_block" for the same option list.
            PopupListAdapter popupListAdapter = new PopupListAdapter(ConsumptionControllerActivity.this, mPopupList, "consumption");
            popupWindow.setAdapter(popupListAdapter);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    popupWindow.dismiss();
                    // The fragment is resolved at click time, so the action goes to the page that
                    // is visible when the item is tapped.
                    BaseFragment baseFragment = getCurrentFragment();
                    switch (position) {
                        // The header row only closes the popup.
                        case 0:
                            popupWindow.dismiss();
                            break;

                        case 1:
                            //Text Size Option On Click
                            if (baseFragment instanceof ArticleConsumptionFragment) {
                                ((ArticleConsumptionFragment) baseFragment).showBottomSheetForTextSize();
                            }
                            break;

                        case 2:
                            if (baseFragment instanceof ArticleConsumptionFragment) {
                                ((ArticleConsumptionFragment) baseFragment).shareArticle();
                            }
                            break;
                        case 3:
                            if (baseFragment instanceof ArticleConsumptionFragment) {
                                ((ArticleConsumptionFragment) baseFragment).loadAllImages();
                            }
                            break;
                        // Comment moves focus to the article's Vuukle comment section.
                        case 4:
                          if (baseFragment instanceof ArticleConsumptionFragment) {
                                ((ArticleConsumptionFragment) baseFragment).focusVuukle();
                            }
                            break;
                        case 5:
                            if (baseFragment instanceof ArticleConsumptionFragment) {
                                ((ArticleConsumptionFragment) baseFragment).bookmarkAction();
                            }
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return popupWindow;
    }

    public void createPopupListLiveBlog(){
        // Uses the same six-option layout and icon rules as createPopupList, but reads the
        // bookmark state from a LiveBlogFragment. The result is wired to the live-blog click
        // handler.
        String optionNameList[] =  {"", "Text Size", "Share", "Load All Images", "Comment", "Bookmark"} ;
        BaseFragment baseFragment = getCurrentFragment();
        boolean liveBlogBookMarkedStatus = false;
        if (baseFragment instanceof LiveBlogFragment) {
            liveBlogBookMarkedStatus = ((LiveBlogFragment) baseFragment).getBookmarkedStatus();
        }
        int drawableList[] ;
        if (liveBlogBookMarkedStatus) {
            drawableList = new int[]{R.mipmap.ic_launcher, R.drawable.ic_text_size_popup, R.drawable.ic_share_popup, R.drawable.ic_reload_popup, R.drawable.ic_comment_popup, R.drawable.bookmark_consumption_filled};
        } else {
            drawableList = new int[]{R.mipmap.ic_launcher, R.drawable.ic_text_size_popup, R.drawable.ic_share_popup, R.drawable.ic_reload_popup, R.drawable.ic_comment_popup, R.drawable.ic_bookmark_popup};
        }
        mPopupList.clear();
        for (int i = 0; i < optionNameList.length; i++) {
            PopupListModel popupListModel = new PopupListModel();
            popupListModel.setOptionName(optionNameList[i]);
            popupListModel.setOptionID(i);
            popupListModel.setDrawableRes(drawableList[i]);
            mPopupList.add(popupListModel);
        }
        setPopupLiveBlogList(mPopupList);
        // As with the article popup, both calls configure the same shared popupWindow.
        listPopupWindow = setPopupLiveBlogList(mPopupList);
    }


    private ListPopupWindow setPopupLiveBlogList(ArrayList<PopupListModel> mPopupList) {
        try {
            if (popupWindow == null) {
                popupWindow = new ListPopupWindow(this);
            } else {
                popupWindow.dismiss();
            }
            popupWindow.setWidth(getResources().getInteger(R.integer.popupWindowLength));
            popupWindow.setModal(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_round_corner_bottom));
            PopupListAdapter popupListAdapter = new PopupListAdapter(ConsumptionControllerActivity.this, mPopupList, "live_block");
            popupWindow.setAdapter(popupListAdapter);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Each action goes to the LiveBlogFragment shown when the item is tapped. Any
                    // other page type makes options 1 to 3 and 5 do nothing.
                    BaseFragment baseFragment = getCurrentFragment();

                    popupWindow.dismiss();
                    switch (position) {
                        case 0:
                            popupWindow.dismiss();
                            break;

                        case 1:
                            //Text Size Option On Click
                            if (baseFragment instanceof LiveBlogFragment) {
                                ((LiveBlogFragment) baseFragment).showBottomSheetForTextSize();
                            }
                            break;

                        case 2:
                            //code for share article
                            if (baseFragment instanceof LiveBlogFragment) {
                                ((LiveBlogFragment) baseFragment).shareArticle();
                            }
                            break;
                        case 3:
                            if (baseFragment instanceof LiveBlogFragment) {
                                ((LiveBlogFragment) baseFragment).loadAllImages();
                            }
                            break;
                        case 4:
                          // In the live-blog menu the Comment option only shows a "coming soon"
                          // toast.
                          showToast(ConsumptionControllerActivity.this,getString(R.string.coming_soon));
                            break;
                        case 5:
                            //code for bookmark article
                            if (baseFragment instanceof LiveBlogFragment) {
                                ((LiveBlogFragment) baseFragment).bookmarkAction();
                            }
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return popupWindow;
    }

    @Override
    public void onBackPressed() {
        BaseFragment baseFragment = getCurrentFragment();
        // The flag and the read broadcast are set on every back press. The flag is cleared again
        // when the comments web view consumes the press.
        DHApplication.saveState = true;
        // The read broadcast fires on every back press, including those consumed by the comments
        // web view.
        Utils.fireArticleReadBroadcast(this);

        if (baseFragment instanceof ArticleConsumptionFragment){
            // When the comments web view has history, back goes back one page in it and the
            // activity stays open.
            if (((ArticleConsumptionFragment) baseFragment).commentsView != null && ((ArticleConsumptionFragment) baseFragment).commentsView.webView.canGoBack()) {
                ((ArticleConsumptionFragment) baseFragment).commentsView.webView.goBack();
                DHApplication.saveState = false;
            } else {
                /**
                 * Make sure global media player was not null
                 * On back pressed check for time spent on page reading the article,
                 * release the player and null the object
                 */
                if (((ArticleConsumptionFragment) baseFragment).globalMediaPlayer != null) {
                    ((ArticleConsumptionFragment) baseFragment).checkTimeSpent(System.currentTimeMillis());
                    ((ArticleConsumptionFragment) baseFragment).globalMediaPlayer.release();
                    ((ArticleConsumptionFragment) baseFragment).globalMediaPlayer = null;
                }
                // A deep-link launch has no parent screen on the stack, so back opens HomeActivity
                // and finishes this one.
                if (isDeepLink) {
                    launchActivityWithFinish(this, HomeActivity.class);
                } else {
                    // saveState was set to true at the top of this method, so finish() is taken
                    // unless a call in between cleared the flag.
                    if (DHApplication.saveState) {
                        finish();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }else if (isDeepLink) {
            launchActivityWithFinish(this, HomeActivity.class);
        } else {
            if (DHApplication.saveState) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponseListener(int requestCode, Object responseObject) {

    }
}
