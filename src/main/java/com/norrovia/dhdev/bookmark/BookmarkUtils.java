/*
 * Acts as the bookmark front end. It writes a model's toString text to a file through
 * BookmarkFileUtils, then later reads those files back and parses them with Gson into
 * BookmarkModel objects for display. init must run first so the root directory exists and
 * isBookmarked can consult the scanned id map. A list from fetchAllBookmarks can then be narrowed
 * by title or category, and every result goes to the same BookmarkCallback, synchronously on the
 * caller's thread. Parsing also feeds each bookmark's category back into BookmarkFileUtils.
 */
package com.norrovia.dhdev.bookmark;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.photoconsumption.PhotoConsumptionResponse;
import com.norrovia.dhdev.model.video.VideoConsumptionResponseModel;

import java.util.ArrayList;

public class BookmarkUtils {

    /**
     * Only stored and returned here; no method in this class checks it before touching files.
     */
    private boolean isStoragePermissionGranted;
    private static volatile BookmarkUtils instance;
    private static Object mutex = new Object();

    public void setStoragePermissionGranted(boolean storagePermissionGranted) {
        isStoragePermissionGranted = storagePermissionGranted;
    }

    public boolean isStoragePermissionGranted() {
        return isStoragePermissionGranted;
    }

    private BookmarkUtils() {
    }

    /**
     * Uses the same double-checked locking as BookmarkFileUtils.getInstance.
     */
    public static BookmarkUtils getInstance() {
        BookmarkUtils result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new BookmarkUtils();
            }
        }
        return result;
    }

    public void init(Context context) {
        BookmarkFileUtils.getInstance().init(context);
    }

    /**
     * Dispatches on the runtime type. News items without categories and objects of any other type
     * are dropped without calling the listener. The file holds toString output that
     * getModelByString later parses with Gson as the same class, so that output has to be JSON
     * Gson can read.
     */
    public void add(String id, Object modelObj, OnBookmarkListener mListener) {
        if (modelObj instanceof ConsumptionModel) {
            ConsumptionModel mConsumptionModel = (ConsumptionModel) modelObj;
            if (!TextUtils.isEmpty(mConsumptionModel.getFieldCategories())) {
                BookmarkFileUtils.getInstance().createBookmarkFile(id, BookmarkArticleType.NEWS.getType(), ((ConsumptionModel) modelObj).toString(), mListener);
            }
        } else if (modelObj instanceof PhotoConsumptionResponse) {
            PhotoConsumptionResponse mPhotoConsumptionResponse = (PhotoConsumptionResponse) modelObj;
            // Copies the image URL shared on BookmarkFileUtils onto the caller's photo object
            // before it is written, so the passed model is changed. When that URL is empty, the
            // model keeps its own value.
            if (!TextUtils.isEmpty(BookmarkFileUtils.getInstance().getImageUrl())) {
                mPhotoConsumptionResponse.setImageUrl(BookmarkFileUtils.getInstance().getImageUrl());
            }
            BookmarkFileUtils.getInstance().createBookmarkFile(id, BookmarkArticleType.PHOTO.getType(), ((PhotoConsumptionResponse) modelObj).toString(), mListener);
        } else if (modelObj instanceof VideoConsumptionResponseModel) {
            VideoConsumptionResponseModel mVideoConsumptionResponseModel = (VideoConsumptionResponseModel) modelObj;
            BookmarkFileUtils.getInstance().createBookmarkFile(id, BookmarkArticleType.VIDEO.getType(), mVideoConsumptionResponseModel.toString(), mListener);
        }
    }

    public void remove(String id, BookmarkArticleType topDirName, OnBookmarkListener mListener) {
        BookmarkFileUtils.getInstance().deleteFile(id, topDirName, mListener);
    }

    /**
     * Checks the file name only, across all types, so an id saved under any type counts as
     * bookmarked.
     */
    public boolean isBookmarked(String id) {
        return BookmarkFileUtils.getInstance().getAllBookmarkIds().containsKey(id);
    }

    /**
     * Does nothing when the callback is null. File reads and parsing happen on the calling thread,
     * and models keep the newest-first order of the files. For LIVE, getModelByString returns
     * null, so the list holds one null per file.
     */
    public void fetchAllBookmarks(BookmarkArticleType topLevelDir, BookmarkCallback mBookmarkCallback) {
        if (mBookmarkCallback != null) {
            ArrayList<BookmarkModel> mModels = new ArrayList<>();
            ArrayList<String> allFilesData = BookmarkFileUtils.getInstance().getAllFilesDataByTopLevel(topLevelDir);
            for (String fileStr : allFilesData) {
                mModels.add(getModelByString(fileStr, topLevelDir));
            }
            mBookmarkCallback.onFilerCompleted(mModels);
        }
    }

    /**
     * Any parse failure is caught, and the model returns with whatever fields were set before the
     * exception, so a partly filled model can reach the list.
     */
    private BookmarkModel getModelByString(String fileStr, BookmarkArticleType topLevelDir) {

        BookmarkModel mModel = new BookmarkModel();
        switch (topLevelDir) {
            case NEWS:
                try {
                    ConsumptionModel mConsumptionModel = new Gson().fromJson(fileStr, ConsumptionModel.class);
                    mModel.setCategory(mConsumptionModel.getFieldCategories());
                    mModel.setTitle(mConsumptionModel.getTitle());
                    mModel.setDateTime(mConsumptionModel.getAuthoredOn());
                    mModel.setImage(mConsumptionModel.getFieldImage());
                    mModel.setResponseStr(fileStr);
                    mModel.setId(mConsumptionModel.getNid());
                    mModel.setPath(mConsumptionModel.getPath());
                    // Only digit-only stamps are parsed into pubdate; for example, "1234" becomes
                    // 1234L. Any exception from the check or from parseLong, such as a value too
                    // large for a long, is caught below, and pubdate is left unset.
                    if (TextUtils.isDigitsOnly(mConsumptionModel.getAuthoredOnStamp())) {
                        mModel.setPubdate(Long.parseLong(mConsumptionModel.getAuthoredOnStamp()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(mModel.getCategory())) {
                    BookmarkFileUtils.getInstance().addCategory(mModel.getCategory());
                }
                break;
            case PHOTO:
                try {
                    PhotoConsumptionResponse mPhotoConsumptionResponse = new Gson().fromJson(fileStr, PhotoConsumptionResponse.class);
                    // Only the first node is read; an empty node list throws on get(0) before any
                    // field is set, leaving a blank model.
                    mModel.setCategory(mPhotoConsumptionResponse.getNode().get(0).getCategory());
                    mModel.setTitle(mPhotoConsumptionResponse.getNode().get(0).getTitle());
                    mModel.setDateTime(mPhotoConsumptionResponse.getNode().get(0).getDate());
                    // The image comes from the response-level URL that add copied in, not from the
                    // node.
                    mModel.setImage(mPhotoConsumptionResponse.getImageUrl());
                    mModel.setResponseStr(fileStr);
                    mModel.setId(mPhotoConsumptionResponse.getNode().get(0).getNid());

                    if (TextUtils.isDigitsOnly(mPhotoConsumptionResponse.getNode().get(0).getAuthored_on_stamp())) {
                        mModel.setPubdate(Long.parseLong(mPhotoConsumptionResponse.getNode().get(0).getAuthored_on_stamp()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(mModel.getCategory())) {
                    BookmarkFileUtils.getInstance().addCategory(mModel.getCategory());
                }
                break;
            case VIDEO:
                try {
                    VideoConsumptionResponseModel mVideoConsumptionResponseModel = new Gson().fromJson(fileStr, VideoConsumptionResponseModel.class);
                    mModel.setCategory(mVideoConsumptionResponseModel.getFieldCategories());
                    mModel.setTitle(mVideoConsumptionResponseModel.getTitle());
                    mModel.setDateTime(mVideoConsumptionResponseModel.getAuthoredOn());
                    mModel.setImage(mVideoConsumptionResponseModel.getFieldImage());
                    mModel.setResponseStr(fileStr);
                    mModel.setDuration(mVideoConsumptionResponseModel.getDuration());

                    mModel.setId(mVideoConsumptionResponseModel.getNid());
                    mModel.setVideoId(mVideoConsumptionResponseModel.getVideoId());
                    mModel.setVideoType(mVideoConsumptionResponseModel.getVideoType());
                    mModel.setPath(mVideoConsumptionResponseModel.getPath());
                    mModel.setResponseStr(fileStr);

                    if (TextUtils.isDigitsOnly(mVideoConsumptionResponseModel.getAuthoredOnStamp())) {
                        mModel.setPubdate(Long.parseLong(mVideoConsumptionResponseModel.getAuthoredOnStamp()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Categories are registered even when parsing stopped partway, as long as the
                // category field was already set.
                if (!TextUtils.isEmpty(mModel.getCategory())) {
                    BookmarkFileUtils.getInstance().addCategory(mModel.getCategory());
                }
                break;
            default:
                mModel = null;
                break;
        }
        return mModel;
    }

    /**
     * Case-insensitive substring match on the title, skipping models with an empty title. For
     * example, the key "Rain" matches "Heavy rain today". The filtered list goes to the callback
     * instead of being returned.
     */
    public void filterByKey(String key, ArrayList<BookmarkModel> models, BookmarkCallback mBookmarkCallback) {
        ArrayList<BookmarkModel> filteredModels = new ArrayList<>();
        for (BookmarkModel mModel : models) {
            if (!TextUtils.isEmpty(mModel.getTitle()) && mModel.getTitle().toLowerCase().contains(key.toLowerCase())) {
                filteredModels.add(mModel);
            }
        }
        mBookmarkCallback.onFilerCompleted(filteredModels);
    }

    public void filterByCategory(String key, ArrayList<BookmarkModel> models, BookmarkCallback mBookmarkCallback) {
        ArrayList<BookmarkModel> filteredModels = new ArrayList<>();
        // A comma-separated key is split, and the parts are compared exactly as split, spaces
        // included. Matches are grouped by category in key order, and a model is added twice if
        // its category appears twice in the key.
        if (key.contains(",")) {
            String[] categories = key.split(",");
            for (String category : categories) {
                for (BookmarkModel mModel : models) {
                    if (!TextUtils.isEmpty(mModel.getCategory()) && category != null && mModel.getCategory().equalsIgnoreCase(category.toLowerCase())) {
                        filteredModels.add(mModel);
                    }
                }
            }
        } else {
            for (BookmarkModel mModel : models) {
                if (mModel != null && mModel.getCategory() != null && key != null && mModel.getCategory().equalsIgnoreCase(key.toLowerCase())) {
                    filteredModels.add(mModel);
                }
            }
        }
        mBookmarkCallback.onFilerCompleted(filteredModels);
    }
}
