/*
 * Shows a paged photo list for one category. getCategoryTabData reads the category name and id
 * from the arguments and builds the listing URL from the stored config, putting the id into its
 * placeholder; onResume requests the first page until an adapter has been created. The first
 * response may carry a NEXT_PAGE node that supplies the next-page URL; later pages arrive under
 * NEXT_PHOTO_LIST and are appended, and noMoreNewsAvailable decides whether the adapter's
 * last-item callback may ask for more. Pull-to-refresh clears all paging state and drops the
 * adapter before reloading, so the next response builds a fresh adapter over mPhotoList, the list
 * every response appends to.
 */
package com.norrovia.dhdev.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.adapter.SubCategoryPhotoFragmentAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.photosubcategory.CategoryNodeData;
import com.norrovia.dhdev.model.photosubcategory.PhotoData;
import com.norrovia.dhdev.model.photosubcategory.PhotoSubCategoryResponse;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

public class PhotoSubCategoryFragment extends BaseFragment {
    private String mSubCategoryUrl = "";
    private RecyclerView mCategoryRecyclerView;
    private String mBaseUrl;
    private String mCategoryID = "";
    private String mCategory;
    private List<CategoryNodeData> mPhotoList = new ArrayList<>();
    private SubCategoryPhotoFragmentAdapter mSubCategoryPhotoFragmentAdapter;
    /**
     * Starts true so no further page is requested until a response opens paging.
     */
    private boolean noMoreNewsAvailable = true;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page index passed to createDynamicUrl.
     */
    private int mPage=0;
    /**
     * Running count of photo items received under NEXT_PHOTO_LIST, compared with the response
     * total.
     */
    private int listSize=0;
    private String mPaginationUrl="";
    /**
     * Set when the first adapter is created; onResume then stops reloading. resetAll leaves it
     * set.
     */
    private boolean isDataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subcategory, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         // No request is made here; the first load starts in onResume, which follows view
         // creation.
         initView(view);
        getCategoryTabData();
    }

    private void initView(View view) {
        mErrorMessage = view.findViewById(R.id.errorMessage);
        progressBar = view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));

        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mCategoryRecyclerView.getLayoutManager();
                int scrollPos = mLayoutManager != null ? mLayoutManager.findFirstCompletelyVisibleItemPosition() : -1;
                if (scrollPos != 0 && mCategoryRecyclerView.canScrollVertically(-1))
                    return true;
                else
                    return false;
            }
        });
        mCategoryRecyclerView = view.findViewById(R.id.category_tab_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mCategoryRecyclerView.setLayoutManager(linearLayoutManager);
        setClickListener();

    }

    private void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkCheck.isNetworkAvailable(mContext)) {
                    // Clearing first makes the response build a new adapter from an empty list
                    // instead of appending to the old items.
                    resetAll();
                    getCategoryPageResponse(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void resetAll() {
        mPhotoList.clear();
        noMoreNewsAvailable = true;
        mPage=0;
        listSize = 0;
        mPaginationUrl = "";
        mSubCategoryPhotoFragmentAdapter =null;
    }

    private void getCategoryTabData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the default: mCategory stays null, mCategoryID stays empty.
            if(bundle.containsKey("Category")){
                mCategory =  bundle.getString("Category", "");
            }
            if(bundle.containsKey("CATEGORYID")){
                mCategoryID =  bundle.getString("CATEGORYID", "");
            }
            mScreenName = mCategory;
        }

        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null) {
            mBaseUrl = configModel.getBaseUrl();
            // The URL is built only when both the base URL and the listing page are non-empty;
            // otherwise mSubCategoryUrl stays empty and getCategoryPageResponse sends nothing.
            if (!TextUtils.isEmpty(configModel.getPhotoCategoryListingPage()) && !TextUtils.isEmpty(mBaseUrl)) {
                mSubCategoryUrl = configModel.getPhotoCategoryListingPage();
                if (!TextUtils.isEmpty(mSubCategoryUrl)) {
                    mSubCategoryUrl = mBaseUrl + mSubCategoryUrl;
                }

            }

            if(!TextUtils.isEmpty(mSubCategoryUrl)) {
                // Every placeholder occurrence becomes the id. Example:
                // ".../@@category_id@@/photos" with id "12" gives ".../12/photos".
                mSubCategoryUrl = mSubCategoryUrl.replaceAll("@@category_id@@", mCategoryID);
            }

        }

    }

    private void getCategoryPageResponse(boolean showLoader) {
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            // An empty URL means no request and no loader.
            if (!TextUtils.isEmpty(mSubCategoryUrl)) {
                if (showLoader) {
                    showProgress();
                }
                getSubCategoryPhotoData(RequestCode.SUB_CATEGORY_PHOTOLIST_API, mSubCategoryUrl);
            }
        } else {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        }
    }


    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void startStory() {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void setScrollToZero() {

    }


    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            hideProgressIndicators();
            if (requestCode == RequestCode.SUB_CATEGORY_PHOTOLIST_API) {
                if (response != null) {
                    PhotoSubCategoryResponse responseModel = (PhotoSubCategoryResponse) response;
                    List<CategoryNodeData> att = responseModel.getNode();
                    if (att != null && att.size() > 0) {
                        // A NEXT_PAGE node carries the pagination url and is not shown
                        for (int i=0;i<att.size();i++) {
                            CategoryNodeData attNode = att.get(i);
                            if(!TextUtils.isEmpty(attNode.getViewType())) {
                                // The next-page URL is the base URL plus the node's API URL;
                                // finding one turns paging on.
                                if (attNode.getViewType().equalsIgnoreCase("NEXT_PAGE") && !TextUtils.isEmpty(attNode.getApiUrl())) {
                                    mPaginationUrl = mBaseUrl+attNode.getApiUrl();
                                    noMoreNewsAvailable = false;
                                    att.remove(attNode);
                                }
                            }
                        }
                        // The remaining nodes are appended to mPhotoList before the adapter is
                        // refreshed or created.
                        mPhotoList.addAll(att);
                        setAdapter();
                    } else {
                        // Visible only while nothing is loaded, per showErrorMessage.
                        showErrorMessage(getResources().getString(R.string.please_retry));

                    }
                } else {
                    showErrorMessage(getResources().getString(R.string.please_retry));
                }
            }
            // Checked separately, but the two request codes differ, so at most one branch handles
            // a response.
            if(requestCode == RequestCode.NEXT_PHOTO_LIST){
                if (response != null) {
                    PhotoSubCategoryResponse responseModel = (PhotoSubCategoryResponse) response;
                    List<CategoryNodeData> att = responseModel.getNode();
                    if (att != null && att.size() > 0) {
                        if(att.get(0)!=null && att.get(0).getData() !=null) {
                            // Only the first node's data counts toward listSize, while every node
                            // of the response is appended to mPhotoList.
                            List<PhotoData> subList = att.get(0).getData();
                            if (subList.size() == 0 && mPhotoList.size()==0) {
                                showErrorMessage(getResources().getString(R.string.please_retry));
                            }
                            listSize = listSize + subList.size();
                            mPhotoList.addAll(responseModel.getNode());
                            // Paging stops when the running count reaches the total or a page is
                            // empty. Example: total 25 with pages of 10, 10 and 5 gives listSize
                            // 25, which is at least 25, so it stops.
                            noMoreNewsAvailable = listSize >= responseModel.getTotal() || subList.size() == 0;
                            setAdapter();
                        }
                    } else {
                        noMoreNewsAvailable = true;
                        showErrorMessage(getResources().getString(R.string.please_retry));
                    }
                } else {
                    showErrorMessage(getResources().getString(R.string.please_retry));
                }
            }
        } catch (Exception e) {
            // Any exception, such as a response of another type failing the cast, stops the
            // spinner and shows please_retry while the fragment is attached.
            e.printStackTrace();
            hideProgressIndicators();
            if (isAdded()) {
                showErrorMessage(getString(R.string.please_retry));
            }
        }
    }

    private void hideProgressIndicators() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String error) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Unlike the single-page tab, the error also shows when an adapter exists but the list is
        // empty, as after a refresh that returned nothing.
        if (mSubCategoryPhotoFragmentAdapter == null || mPhotoList.size()==0) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(error);
        }
        hideProgress();
    }

    private void setAdapter() {
        if (mSubCategoryPhotoFragmentAdapter != null) {
            mSubCategoryPhotoFragmentAdapter.setContentDataList(mPhotoList);
            mSubCategoryPhotoFragmentAdapter.notifyDataSetChanged();
        } else {
            // The adapter is built over mPhotoList itself; later responses append to it and pass
            // it again through setContentDataList.
            mSubCategoryPhotoFragmentAdapter = new SubCategoryPhotoFragmentAdapter(mContext, mPhotoList);
            // Set even if the list is empty, so onResume will not request the first page again.
            isDataLoaded = true;
            mCategoryRecyclerView.setAdapter(mSubCategoryPhotoFragmentAdapter);
            // The listener is attached only when an adapter is created; after resetAll the new
            // adapter gets its own listener here.
            mSubCategoryPhotoFragmentAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();

                }


            });
            // The list is empty when the first response held only a NEXT_PAGE node, which was
            // removed; a page is then asked for at once under NEXT_PHOTO_LIST.
            if(mPhotoList.size()==0) {
                getSubCategoryPhotoData(RequestCode.NEXT_PHOTO_LIST, createDynamicUrl(mPage));
            }
        }

    }

    @Override
    public void onErrorListener(int requestCode, String error) {
        if (getActivity() != null && isAdded()) {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContext != null && mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).showBottomBar();
        }
        // The first page loads with the loader only until an adapter exists; later resumes keep
        // the current list.
        if (!isDataLoaded)
            getCategoryPageResponse(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scroll depth is always reported as 0 here; only the visit time in seconds varies.
        addAnalyticsVisitScreen(mScreenName, 0, ((System.currentTimeMillis() - mResumeTime) / 1000));
    }

    private void addDataToList() {
        // Called from the adapter's last-item callback; a request needs network and paging still
        // open.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !noMoreNewsAvailable) {
            String paginationUrl = "";
            if (ValidationUtility.isEmptyOrNull(mPaginationUrl)) {
                paginationUrl = createDynamicUrl(mPage);
                // The page index moves on only when a URL is built in this branch.
                mPage++;
            }
            if (ValidationUtility.isEmptyOrNull(paginationUrl)) {
                getSubCategoryPhotoData(RequestCode.NEXT_PHOTO_LIST, paginationUrl);
            }
        }
    }

    private String createDynamicUrl(int mPage) {
        String paginationUrl;
        paginationUrl = mPaginationUrl;
        // Starts from mPaginationUrl and, when isEmptyOrNull reports true, puts the page index
        // into @@page@@ and 10 into @@items_per_page@@.
        if (ValidationUtility.isEmptyOrNull(paginationUrl)) {
             paginationUrl = paginationUrl.replaceAll("@@page@@", String.valueOf(mPage)).
                    replaceAll("@@items_per_page@@",String.valueOf(10));
        }
        return paginationUrl;
    }
}
