/*
 * Shows the user's bookmarks as three fixed tabs (NEWS, VIDEO, PHOTO), each backed by a page of a
 * ViewPager, with a search box, a category filter and a sort menu above them. The tabs are built
 * only once storage permission is granted, and that check is repeated in onResume so the tabs
 * appear when the user returns from the permission request. Search text, the chosen filter
 * category and the chosen sort type are stored in shared preferences or SearchUtility, and each
 * change is announced by broadcasting the "UPDATE_FRAGMENT" action. Sort options come from the
 * cached config response, and filter categories come from the categories of the stored bookmarks.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.BookmarkViewPagerAdapter;
import com.norrovia.dhdev.adapter.SortByFilterAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkFileUtils;
import com.norrovia.dhdev.bookmark.BookmarkItem;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.customview.CustomTabLayout;
import com.norrovia.dhdev.customview.SortByPopMenu;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.SortType;
import com.norrovia.dhdev.model.filter.CategoryFilterData;
import com.norrovia.dhdev.model.filter.FilterResponse;
import com.norrovia.dhdev.utils.SearchUtility;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BookmarkActivity extends BaseActivity implements View.OnClickListener {

    private CoordinatorLayout mBookmarkCoordinator;
    /**
     * Stays null until createViewPager runs, and onResume uses that null to build the tabs only
     * once.
     */
    private BookmarkViewPagerAdapter mBookmarkViewPagerAdapter = null;
    private EditText mSearchBox;
    private ImageView mSearchIcon;
    public ImageView ivSetting;
    private ViewPager mViewPagerBookmark;
    private CustomTabLayout mTabLayoutBookmark;
    private View mViewPopup;
    public TextView mBack;
    /**
     * Stays empty unless the cached config has sort types, and an empty list makes the sort button
     * do nothing.
     */
    List<SortType> sortbyList = new ArrayList<>();
    /**
     * Rebuilt from the stored bookmark categories on every getFilterList call and reused by the
     * filter button when it already has data.
     */
    public FilterResponse filterResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        setScreenName("sc_search");
        initView();
        getSortByPopupData();
        // Without permission the tabs are not built here, and onResume builds them once permission
        // has been granted.
        if (!BookmarkUtils.getInstance().isStoragePermissionGranted()) {
            askForStoragePermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are needed: permission allows the bookmark files to be read, and the
        // null adapter keeps later resumes from rebuilding the pager and tabs.
        if (BookmarkUtils.getInstance().isStoragePermissionGranted() && mBookmarkViewPagerAdapter == null) {
            createTabList();
            getFilterList(false);
        }
    }

    @Override
    public void onResponseListener(int tag, Object object) {

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The three tabs are fixed, with ids "1", "2" and "3" in display order, and are not read from
     * stored data.
     */
    private void createTabList() {
        List<BookmarkItem> mBookmarkTabList = new ArrayList<>();
        BookmarkItem mBookmarkLatestCategory = new BookmarkItem();
        mBookmarkLatestCategory.setTitle("NEWS");
        mBookmarkLatestCategory.setId("1");
        mBookmarkTabList.add(mBookmarkLatestCategory);

        BookmarkItem mBookmarkVideoCategory = new BookmarkItem();
        mBookmarkVideoCategory.setTitle("VIDEO");
        mBookmarkVideoCategory.setId("2");
        mBookmarkTabList.add(mBookmarkVideoCategory);

        BookmarkItem mBookmarkPhotoCategory = new BookmarkItem();
        mBookmarkPhotoCategory.setTitle("PHOTO");
        mBookmarkPhotoCategory.setId("3");
        mBookmarkTabList.add(mBookmarkPhotoCategory);
        // The adapter is set first because initView tied the TabLayout to the ViewPager, so the
        // tabs at each index exist before setCustomTab is applied to them.
        createViewPager(mBookmarkTabList);
        createTabs(mBookmarkTabList);

    }

    /**
     * initView
     */
    private void initView() {
        mSearchIcon = findViewById(R.id.search);
        mSearchIcon.setOnClickListener(this);
        ivSetting = findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mProgressBar = findViewById(R.id.progressBar);
        mErrorMessage = findViewById(R.id.errorMessage);
        mBookmarkCoordinator = findViewById(R.id.search_coordinator);
        mViewPagerBookmark = findViewById(R.id.view_pager);
        mTabLayoutBookmark = findViewById(R.id.tabs);
        mTabLayoutBookmark.setupWithViewPager(mViewPagerBookmark);
        ImageView filter = findViewById(R.id.filter_news_search);
        ImageView sortBy = findViewById(R.id.sort_by_date);
        RelativeLayout tabRl = findViewById(R.id.tabsRl);
        mViewPopup = findViewById(R.id.viewpopup);
        sortBy.setOnClickListener(this);
        filter.setOnClickListener(this);
        mSearchBox = findViewById(R.id.search_box);

        // Handles the keyboard's search key the same way as a tap on the search icon in onClick.
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {

                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    // The emptiness test runs on the untrimmed text, while the keyword that gets
                    // saved is trimmed.
                    if (!TextUtils.isEmpty(mSearchBox.getText().toString())) {
                        Utils.hideSoftKeyboard(view);
                        String query = mSearchBox.getText().toString().trim();
                        // The keyword is written before the broadcast, so anything that handles
                        // "UPDATE_FRAGMENT" can read the new value.
                        mSharedPreferenceManager.saveString("search_keyword", query);
                        Intent intent = new Intent("UPDATE_FRAGMENT");
                        sendBroadcast(intent);
                    } else {
                        showToast(BookmarkActivity.this, getString(R.string.enter_search_keyword));
                    }
                    // Returning true consumes the search action even when only the toast was
                    // shown, and any other action returns false so default handling still applies.
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Create all the fragments and set it as adapter to viewpager
     */
    private void createViewPager(List<BookmarkItem> mBookmarkTabList) {

        mBookmarkViewPagerAdapter = new BookmarkViewPagerAdapter(
                getSupportFragmentManager(), 1, mBookmarkTabList);
        // Keeps one page on each side of the current page alive, so moving between neighbouring
        // tabs does not recreate them.
        mViewPagerBookmark.setOffscreenPageLimit(1);
        mViewPagerBookmark.setAdapter(mBookmarkViewPagerAdapter);

    }

    private void createTabs(List<BookmarkItem> mBookmarkTabList) {
        // Applies the custom tab for each title at the same index as its page, then selects the
        // first tab (NEWS) if it exists.
        if (mBookmarkTabList != null && mBookmarkTabList.size() > 0) {
            for (int index = 0; index < mBookmarkTabList.size(); index++) {
                mTabLayoutBookmark.setCustomTab(mBookmarkTabList.get(index).getTitle(), index);

            }
            TabLayout.Tab tab = mTabLayoutBookmark.getTabAt(0);
            if (tab != null)
                tab.select();
        }
    }

    /**
     * Builds filterResponse from the stored bookmark categories, and shows the filter dialog only
     * when the caller asks for it and at least one category exists.
     */
    private void getFilterList(Boolean needToShowFilterDialog) {
        filterResponse = new FilterResponse();
        List<String> categories = new ArrayList<>(BookmarkFileUtils.getInstance().getAllBookmarkCategories());
        // Ids start at 101 because id is incremented before use, so the categories ["A", "B"] get
        // ids 101 and 102.
        int id = 100;
        List<CategoryFilterData> list = new ArrayList<>();
        for (String category : categories) {
            CategoryFilterData categoryFilterData = new CategoryFilterData();
            id++;
            categoryFilterData.setId(id);
            categoryFilterData.setCategory(category);
            list.add(categoryFilterData);
        }
        filterResponse.setData(list);
        if (needToShowFilterDialog) {
            if (filterResponse != null && filterResponse.getData() != null && filterResponse.getData().size() > 0) {
                showSearchFilterBottomDialog(filterResponse, (filter, category) -> {
                    // The selection is stored in the shared SearchUtility before the broadcast, so
                    // it can be read when the update is handled.
                    SearchUtility.getIntance().setSelectedFilter(filter);
                    SearchUtility.getIntance().setSelectedFilterCategory(category);
                    Intent intent = new Intent("UPDATE_FRAGMENT");
                    sendBroadcast(intent);
                });
            }
        }
    }

    /**
     * get list from Config
     */
    private void getSortByPopupData() {
        // Reads the cached config response. If there is no config or it has no sort types,
        // sortbyList keeps its previous contents.
        ConfigModel configModel = mSharedPreferenceManager
                .getObject("config_response",
                        ConfigModel.class);
        if (configModel != null) {
            if (configModel.getSortTypes() != null && configModel.getSortTypes().size() > 0) {
                sortbyList = new ArrayList<>();
                sortbyList.addAll(configModel.getSortTypes());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                if (!TextUtils.isEmpty(mSearchBox.getText().toString())) {
                    Utils.hideSoftKeyboard(view);
                    String query = mSearchBox.getText().toString().trim();
                    mSharedPreferenceManager.saveString("search_keyword", query);
                    Intent intent = new Intent("UPDATE_FRAGMENT");
                    sendBroadcast(intent);
                } else {
                    showToast(BookmarkActivity.this, getString(R.string.enter_search_keyword));
                }
                break;
            case R.id.filter_news_search:
                // Reuses the filter data built in onResume. If there is none, for example because
                // permission was not yet granted, it rebuilds the data and opens the dialog in one
                // step.
                if (filterResponse != null && filterResponse.getData() != null && filterResponse.getData().size() > 0) {
                    showSearchFilterBottomDialog(filterResponse, (filter, category) -> {
                        SearchUtility.getIntance().setSelectedFilter(filter);
                        SearchUtility.getIntance().setSelectedFilterCategory(category);
                        Intent intent = new Intent("UPDATE_FRAGMENT");
                        sendBroadcast(intent);
                    });
                } else {
                    getFilterList(true);
                }
                break;
            case R.id.sort_by_date:
                if (sortbyList != null && sortbyList.size() > 0) {
                    showSortByPopupMenu();
                }
                break;
            case R.id.iv_setting:
                launchSettingActivity();
                break;
        }
    }

    /**
     * Shows the bookmark content and hides the error text and the progress bar.
     */
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        mBookmarkCoordinator.setVisibility(View.VISIBLE);
        hideProgress();
    }

    /**
     * Swaps the bookmark content for the error text and stops the progress bar.
     */
    private void showErrorMessage(String message) {
        mBookmarkCoordinator.setVisibility(View.GONE);
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(message);
        hideProgress();
    }

    private void showSortByPopupMenu() {
        // The popup is 150 dp wide (converted to pixels), as tall as its content, and anchored
        // below mViewPopup.
        final SortByPopMenu simpleListPopup = new SortByPopMenu(BookmarkActivity.this, sortbyList);
        simpleListPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        simpleListPopup.setElevation(20);
        simpleListPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_round_sortby));
        simpleListPopup.setWidth(getPxFromDp(150));
        // A focusable, outside-touchable popup is dismissed when the user taps outside it.
        simpleListPopup.setOutsideTouchable(true);
        simpleListPopup.setFocusable(true);
        simpleListPopup.showAsDropDown(mViewPopup);
        simpleListPopup.setCategorySelectedListener(new SortByFilterAdapter.SortBySelectedListener() {
            @Override
            public void onSortBySelected(int position, SortType type) {
                // Dismisses the popup first, then stores the chosen sort type and broadcasts the
                // update.
                simpleListPopup.dismiss();
                SearchUtility.getIntance().setSelectedSortBy(type.getType());
                Intent intent = new Intent("UPDATE_FRAGMENT");
                sendBroadcast(intent);
            }
        });

    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating, so 150 dp at
     * density 1.5 gives 225 px and at density 2.0 gives 300 px.
     */
    private int getPxFromDp(int dpValue) {
        float d = getResources().getDisplayMetrics().density;
        return (int) (dpValue * d);
    }


    public void launchSettingActivity() {
        Intent intent = new Intent(this, AppSettingsActivity.class);
        startActivity(intent);
    }
}
