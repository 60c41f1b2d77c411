/*
 * Loads the server's category list, splits it into a chosen list and an unchosen list, and shows
 * each in its own RecyclerView. Taps move items between the lists, and drags reorder the chosen
 * list. On Done, the chosen items are saved to shared preferences as JSON and as a CSV of ids, and
 * the all-categories data is requested. filterList(AllCategoriesResponseModel) then builds
 * HomePageNodes in CSV order, hands them to ManageHomePageUtility, broadcasts and finishes.
 * mChosenList and mUnChosenList are shared by both adapters' tap listeners and by the drag
 * callback. mCsv must be set by saveInCsvFormat before the ALL_CATEGORIES response arrives.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.ManageHomeSelectedCategoryAdapterManageHomescreen;
import com.norrovia.dhdev.adapter.ManageHomeUnselectCategoryAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.TouchHelperCallback;
import com.norrovia.dhdev.listener.ManageHomescreenDragListener;
import com.norrovia.dhdev.listener.ManageHomescreenUpdateCategoryListener;
import com.norrovia.dhdev.model.allcategories.AllCategoriesData;
import com.norrovia.dhdev.model.allcategories.AllCategoriesResponseModel;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.managehomepage.CategoryItem;
import com.norrovia.dhdev.model.managehomepage.ManageHomepageResponse;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.CategorySelectedListener;
import com.norrovia.dhdev.utils.ManageHomePageUtility;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

public class ManageHomePageActivity extends BaseActivity implements View.OnClickListener, ManageHomescreenDragListener, ManageHomescreenUpdateCategoryListener {
    private RecyclerView mUnchosenCategoryRecyclerview,mChosenCategoryRecyclerview;
    private NestedScrollView mNestedscroll;
    private ManageHomeSelectedCategoryAdapterManageHomescreen mchosenAdapter;
    private ManageHomeUnselectCategoryAdapter mUnchosenAdapter;
    /**
     * Categories not on the home page; both tap listeners edit it in place alongside mChosenList.
     */
    private List<CategoryItem> mUnChosenList;
    /**
     * Categories on the home page, in display order; null until the manage-homepage response
     * arrives, which Done checks for.
     */
    private List<CategoryItem> mChosenList;
    /**
     * Comma-joined ids of the chosen categories; written on the UI thread by saveInCsvFormat and
     * read on a worker thread by filterList.
     */
    private String mCsv;
    private ItemTouchHelper mItemTouchHelper;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_homepage);
        setScreenName("sc_manage_homepage");
        initView();
        // Runs after initView because the response handler needs mNestedscroll and the
        // RecyclerViews to exist.
        getManageHomepage();
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        TextView doneManageHmescreen = (TextView) findViewById(R.id.done_manage_hmescreen);
        doneManageHmescreen.setOnClickListener(this);

        TextView cancelManageHmescreen = (TextView) findViewById(R.id.cancel_manage_homescreen);
        cancelManageHmescreen.setOnClickListener(this);

        mNestedscroll = (NestedScrollView) findViewById(R.id.nestedscroll);

        mChosenCategoryRecyclerview = (RecyclerView) findViewById(R.id.rv_chosen_category);
        mUnchosenCategoryRecyclerview = (RecyclerView) findViewById(R.id.rv_unchosen_category);

        LinearLayoutManager chosenLayoutManager = new LinearLayoutManager(this);
        mChosenCategoryRecyclerview.setLayoutManager(chosenLayoutManager);

        LinearLayoutManager unchosenLayoutManager = new LinearLayoutManager(this);
        mUnchosenCategoryRecyclerview.setLayoutManager(unchosenLayoutManager);
    }

    /**
     * Request the manage homepage category list
     */
    private void getManageHomepage() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String manageHomePageUrl = getManageHomePageUrl();
            // getManageHomePageUrl returns "" when the config is missing or incomplete, and that
            // case shows the retry toast instead of a request.
            if (!TextUtils.isEmpty(manageHomePageUrl)) {
                showProgress();
                getManageHomepageList(manageHomePageUrl, RequestCode.MANAGE_HOMEPAGE_LIST);
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * get manage Homepage url
     *
     * @return url
     */
    private String getManageHomePageUrl() {
        // Reads the cached config from shared preferences; the URL is base URL plus path, and both
        // parts must be non-empty.
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getManageHomepage())) {
            return configModel.getBaseUrl() + configModel.getManageHomepage();
        } else {
            return "";
        }
    }

    /**
     * @param requestCode request code
     * @param object      response object
     */
    @Override
    public void onResponseListener(int requestCode, Object object) {
        // Any exception, for example a failed cast of the response object, is caught here so both
        // progress indicators still get hidden.
        try {
            if (requestCode == RequestCode.MANAGE_HOMEPAGE_LIST) {
                hideProgress();
                // The scroll view becomes visible even when the data is null or empty, in which
                // case no adapters are attached.
                mNestedscroll.setVisibility(View.VISIBLE);
                if (object != null) {
                    ManageHomepageResponse manageHomepageResponse = (ManageHomepageResponse) object;
                    if (manageHomepageResponse.getData() != null && manageHomepageResponse.getData().size() > 0) {
                        List<CategoryItem> data = manageHomepageResponse.getData();
                        validateIds(data);
                    }
                }
            }
            // Reply to getAllCategories, which is sent only from the Done button.
            if (requestCode == RequestCode.ALL_CATEGORIES) {
                if (object != null)
                    filterList((AllCategoriesResponseModel) object);
            }
        } catch (Exception e) {
            hideProgress();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
        }

    }

    /**
     * Runs on a new thread and walks mCsv in order, so node order follows the user's chosen order,
     * not the server's. Ids missing from the map are skipped, and each id is removed after use, so
     * a repeated id yields one node. Example: mCsv "3,7,3" with data for 3 and 9 gives one node,
     * for 3.
     */
    private void filterList(final AllCategoriesResponseModel object) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<AllCategoriesData> allCategoriesDataList = object.getAllCategoriesDataList();
                HashMap<String, AllCategoriesData> hashMap = new HashMap<>();

                for (AllCategoriesData data : allCategoriesDataList) {
                    // Keys are the category id as a string so they match the CSV tokens.
                    hashMap.put(data.getCategoryId() + "", data);
                }

                List<HomePageNode> list = new ArrayList<>();

                String[] pStocks = mCsv.split(",");
                for (String string : pStocks) {
                    if (hashMap.get(string) == null) {
                        continue;
                    }
                    HomePageNode node = new HomePageNode();
                    node.setViewName(hashMap.get(string).getCategoryName());
                    node.setCategoryid(string);
                    node.setHomePageNodeDataList(hashMap.get(string).getHomePageNodeDataList());
                    list.add(node);
                    hashMap.remove(string);
                }

                ManageHomePageUtility.getIntance().setSequencedList(list);

                // Dialog, broadcast and finish need the UI thread, so they are posted back after
                // the worker thread finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        fireBroadcast();
                        finish();
                    }
                });
            }
        }).start();

    }

    /**
     * @param data all list
     */
    private void validateIds(List<CategoryItem> data) {
        // With a saved selection, each server item's mendate flag is overwritten by whether its id
        // is in that selection (case-insensitive). With none, the server's own flags decide.
        // Example: saved ids {a, c} and server items a, b, c mark a and c chosen, b unchosen.
        List<CategoryItem> categoryList = getCategoryList();
        if (categoryList != null && categoryList.size() > 0) {
            List<CategoryItem> mandetoryList = new ArrayList<>();
            for (CategoryItem item : data) {
                if (isExists(item.getId(), categoryList)) {
                    item.setMendate(true);
                } else {
                    item.setMendate(false);
                }
                mandetoryList.add(item);
            }
            filterList(mandetoryList);
        } else {
            filterList(data);
        }
    }

    /**
     * @param id   selected categories
     * @param data all list
     * @return true if the id is present in the list
     */
    private boolean isExists(String id, List<CategoryItem> data) {
        // Returns true on the first id match, ignoring case, and false for an empty list.
        for (CategoryItem item : data) {
            if (item.getId().equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Partitions by the mendate flag. The chosen adapter is built before the unchosen one because
     * the unchosen tap listener uses mchosenAdapter.
     */
    private void filterList(List<CategoryItem> data) {
        mChosenList = new ArrayList<>();
        mUnChosenList = new ArrayList<>();
        for (CategoryItem item : data) {
            if (item.getMendate()) {
                mChosenList.add(item);
            } else {
                mUnChosenList.add(item);
            }
        }
        if (getCategoryList() != null && getCategoryList().size() > 0) {
            setChosenCategoryListReorder();
        }
        setChosenCategoryRecyclerView();
        setUnChosenCategoryRecyclerView(mUnChosenList);
    }

    /**
     * For each chosen item i that matches saved entry j, the item at j is moved to i and slot j
     * gets the saved (deserialized) item. Example: chosen [B, A], saved [A, B], at i=0, j=1 gives
     * [A, B]. j is bounded by both sizes. getCategoryList re-parses the JSON on every call.
     */
    private void setChosenCategoryListReorder() {
        for (int i = 0; i < (mChosenList.size()); i++) {
            for (int j = 0; j < (getCategoryList().size()) && j < mChosenList.size(); j++) {
                if (mChosenList.get(i).getId().equals((getCategoryList().get(j).getId()))) {
                    CategoryItem iremvalue = mChosenList.get(j);
                    mChosenList.set(j, getCategoryList().get(j));
                    mChosenList.set(i, iremvalue);
                }
            }
        }

    }

    /**
     * @param data update recyclerview
     */
    private void setUnChosenCategoryRecyclerView(List<CategoryItem> data) {
        mUnchosenAdapter = new ManageHomeUnselectCategoryAdapter(this, data, mChosenList);
        mUnchosenCategoryRecyclerview.setAdapter(mUnchosenAdapter);
        mUnchosenAdapter.setCategorySelectedListener(new CategorySelectedListener() {
            @Override
            public void categoryClicked(boolean isSelected, CategoryItem categoryItem) {
                // A tap adds to the chosen list only while it holds fewer than 10 items; at 10 the
                // tap is ignored.
                if (mChosenList.size() < 10) {
                    // Both adapters are given the updated lists and fully refreshed, so the item
                    // leaves one view and appears at the end of the other.
                    mUnChosenList.remove(categoryItem);
                    mUnchosenAdapter.setCategoryChosenList(mUnChosenList);
                    mUnchosenAdapter.notifyDataSetChanged();

                    categoryItem.setMendate(true);
                    mChosenList.add(categoryItem);
                    mchosenAdapter.setCategoryChosenList(mChosenList);
                    mchosenAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * update chosen list
     */
    private void setChosenCategoryRecyclerView() {
        mchosenAdapter = new ManageHomeSelectedCategoryAdapterManageHomescreen(this, mChosenList, this, this);
        mChosenCategoryRecyclerview.setHasFixedSize(true);
        mChosenCategoryRecyclerview.setAdapter(mchosenAdapter);

        // TouchHelperCallback drives drags on the chosen list, and onStartDrag below forwards drag
        // starts to this helper.
        ItemTouchHelper.Callback callback = new TouchHelperCallback(mchosenAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mChosenCategoryRecyclerview);
        mchosenAdapter.setCategorySelectedListener(new CategorySelectedListener() {
            @Override
            public void categoryClicked(boolean isSelected, CategoryItem categoryItem) {
                // A tap removes from the chosen list only while it holds more than 5, so taps
                // never bring it below 5 items.
                if (mChosenList.size() > 5) {
                    mChosenList.remove(categoryItem);
                    mchosenAdapter.setCategoryChosenList(mChosenList);
                    mchosenAdapter.notifyDataSetChanged();

                    categoryItem.setMendate(false);
                    mUnChosenList.add(categoryItem);
                    mUnchosenAdapter.setCategoryChosenList(mUnChosenList);
                    mUnchosenAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * error listener
     *
     * @param requestCode req code
     * @param errorMessage err msg
     */
    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        // Both the inline ProgressBar and the modal dialog are hidden, since either request may
        // have shown one; no retry is made.
        hideProgress();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }

    /**
     * go back
     */
    @Override
    public void onBackPressed() {
        // Leaves without saving, so unsaved moves and reorders are lost.
        finish();
    }

    /**
     * fire broadcast
     */
    private void fireBroadcast() {
        // Implicit broadcast with this action string, sent just before finish so registered
        // receivers can refresh after the new selection.
        Intent intent = new Intent("com.update.preferences");
        sendBroadcast(intent);
    }

    /**
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_manage_hmescreen:
                // Null means the category list never loaded, so Done does nothing.
                if (mChosenList == null) {
                    break;
                }
                try {
                    // Order matters: saveInCsvFormat sets mCsv, which the ALL_CATEGORIES handler
                    // reads. Any exception is only printed, and the screen stays open.
                    mSharedPreferenceManager.saveBoolean("home_page_managed", true);
                    saveCategory(mChosenList);
                    saveInCsvFormat();
                    addAnalyticsManageHomePageCategorySelection(mChosenList);
                    getAllCategories();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cancel_manage_homescreen:
                onBackPressed();
                break;
        }
    }

    private void getAllCategories() {
        // Without network or a config URL nothing is requested, and the screen stays open even
        // though the selection is already saved.
        if (NetworkCheck.isNetworkAvailable(ManageHomePageActivity.this)) {
            String url = getAllCategoriesApiUrl();
            if (!TextUtils.isEmpty(url)) {
                progressDialog.show();
                getAllCategoriesData(url, RequestCode.ALL_CATEGORIES);
            }
        }
    }

    private String getAllCategoriesApiUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getAllCategoryDataPage())) {
            return configModel.getBaseUrl() + configModel.getAllCategoryDataPage();
        } else {
            return "";
        }
    }

    /**
     * Example: chosen ids 5 and 12 give "5,12". With an empty chosen list, mCsv and the stored
     * "home_page_csv" keep their previous values.
     */
    private void saveInCsvFormat() {
        List<String> userSelectedIds = new ArrayList<>();
        for (int i = 0; i < mChosenList.size(); i++) {
            userSelectedIds.add(mChosenList.get(i).getId());
        }
        if (userSelectedIds.size() > 0) {
            String csv = TextUtils.join(",", userSelectedIds);
            if (!TextUtils.isEmpty(csv)) {
                this.mCsv = csv;
                mSharedPreferenceManager.saveString("home_page_csv", csv);
            }
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the chosen adapter when a drag starts; mItemTouchHelper exists only once the
        // chosen list is built.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onUpdateList(int fromPosition, int toPosition) {
        CategoryItem iremvalue = mChosenList.get(fromPosition);
        CategoryItem itemvalue = mChosenList.get(toPosition);
        if (fromPosition > toPosition) {
            mChosenList.set(toPosition, itemvalue);
            mChosenList.set(fromPosition, iremvalue);
        } else {
            mChosenList.set(fromPosition, itemvalue);
            mChosenList.set(toPosition, iremvalue);
        }
    }

    private void saveCategory(List<CategoryItem> userPickedCategories) {
        Gson gson = new Gson();
        // Stored as JSON under the key that getCategoryList reads on the next visit to mark and
        // order chosen items.
        String json = gson.toJson(userPickedCategories);
        mSharedPreferenceManager.saveString("SELECTED_CATEGORY_LIST", json);
    }

    private List<CategoryItem> getCategoryList() {
        // Returns null when there is no preference manager or nothing is stored; callers treat
        // null and empty alike as no saved selection.
        if (mSharedPreferenceManager != null &&
                !TextUtils.isEmpty(mSharedPreferenceManager.getString("SELECTED_CATEGORY_LIST", ""))) {
            Gson gson = new Gson();
            List<CategoryItem> categoryItemList = gson.fromJson(mSharedPreferenceManager.getString("SELECTED_CATEGORY_LIST", ""), new TypeToken<ArrayList<CategoryItem>>() {
            }.getType());
            return categoryItemList;
        }
        return null;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
