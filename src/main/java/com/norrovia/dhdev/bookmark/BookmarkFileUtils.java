/*
 * Stores each bookmark as one file, named by the bookmark id, in a subdirectory named after its
 * article type under a hidden root directory. init sets the root directory that every path here is
 * built from, then scans it so the in-memory id-to-path map reflects the files already on disk.
 * Writes and deletes update that map and report the outcome through an OnBookmarkListener. Reads
 * either return all files of one type, newest first, or a single file. A category set shared with
 * BookmarkUtils is filled by callers through addCategory rather than from disk.
 */
package com.norrovia.dhdev.bookmark;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BookmarkFileUtils {

    private static final String ROOT_DIR_NAME = ".dh_bookmarks";
    private File rootDir;
    private static volatile BookmarkFileUtils instance;
    private static Object mutex = new Object();
    private String mImageUrl;
    /**
     * Keyed by file name alone, so if the same name exists in two directories, only the path seen
     * last is kept.
     */
    private HashMap<String, String> mAllBookmarkIds = new HashMap<>();
    private Set<String> mAllBookmarkCategories = new HashSet<>();

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    private BookmarkFileUtils() {
    }

    /**
     * Double-checked locking: the volatile field is read once into a local, and the lock is taken
     * only while no instance exists yet.
     */
    public static BookmarkFileUtils getInstance() {
        BookmarkFileUtils result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new BookmarkFileUtils();
            }
        }
        return result;
    }

    protected void init(Context context) {

        // On Android Q and later the app-specific external directory is used; earlier versions use
        // the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootDir = new File(context.getExternalFilesDir(null), ROOT_DIR_NAME);
        } else {
            rootDir = new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME);
        }
        if (!rootDir.exists()) {
            // mkdir creates only the last path level, and its result is not checked.
            rootDir.mkdir();
        }
        // The scan has to follow the assignment of rootDir, because it walks that directory.
        filerAllBookmarks();
    }

    /**
     * The city argument becomes the subdirectory name; BookmarkUtils passes an article type string
     * here, so files land in rootDir/News, rootDir/Photo and so on.
     */
    protected void createBookmarkFile(String fileName, String city, String data, OnBookmarkListener mListener) {
        File dir = new File(rootDir, city);
        if (!dir.exists()) {
            dir.mkdir();
        }
        writeDataToFile(fileName, dir, data,mListener);
    }

    /**
     * The data is encoded with the platform default charset. The listener gets true only after the
     * stream closes without an IOException and false otherwise, and the map entry is added only on
     * success.
     */
    private void writeDataToFile(String fileName, File dir, String data, OnBookmarkListener mListener) {
        File bookmarkFile;
        try {
            bookmarkFile = new File(dir, fileName);
            FileOutputStream fileOutput = new FileOutputStream(bookmarkFile);
            try {
                fileOutput.write(data.getBytes());
            } finally {
                fileOutput.close();
            }
            // The listener runs before the id is put in the map, so a lookup made inside the
            // callback does not yet see a newly created file.
            mListener.isBookmarked(true);
            mAllBookmarkIds.put(fileName,bookmarkFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            mListener.isBookmarked(false);
        }
    }

    /**
     * Returns the live map, so changes made here are seen by every holder of the reference.
     */
    public HashMap<String,String> getAllBookmarkIds() {
        return mAllBookmarkIds;
    }

    public Set<String> getAllBookmarkCategories() {
        return mAllBookmarkCategories;
    }

    public void addCategory(String category) {
        mAllBookmarkCategories.add(category);
    }

    /**
     * Depth-first recursion records every regular file at any depth by name; directories
     * themselves are not recorded.
     */
    private void getAllFiles(File file) {
        File[] fList = file.listFiles();
        if (fList != null)
            for (File f : fList) {
                if (f.isDirectory()) {
                    getAllFiles(f);
                } else {
                    mAllBookmarkIds.put(f.getName(),f.getAbsolutePath());
                }
            }
    }

    private void filerAllBookmarks() {
        getAllFiles(rootDir);
        // Removes the News, Video and Photo type names from the category set; Live is not removed.
        excludeTopLevelDir();
    }

    private void excludeTopLevelDir() {
        mAllBookmarkCategories.remove(BookmarkArticleType.NEWS.getType());
        mAllBookmarkCategories.remove(BookmarkArticleType.VIDEO.getType());
        mAllBookmarkCategories.remove(BookmarkArticleType.PHOTO.getType());
    }
    /**
     * Returns only the direct children of rootDir/<type>, and any subdirectories there are
     * included. The result is an empty list when the directory is absent.
     */
    private ArrayList<File> getAllFilesByTopLevel(BookmarkArticleType type) {
        ArrayList<File> allFiles = new ArrayList<>();
        File topLevelDir = new File(rootDir, type.getType());
        if (topLevelDir != null && topLevelDir.exists()) {
            if (topLevelDir.listFiles() != null) {
                allFiles.addAll(Arrays.asList(topLevelDir.listFiles()));
            }
        }
        return allFiles;
    }

    public ArrayList<String> getAllFilesDataByTopLevel(BookmarkArticleType type) {
        ArrayList<String> filesContentList = new ArrayList<>();
        ArrayList<File> allFiles = getAllFilesByTopLevel(type);
        // Sorts newest first by comparing signs instead of casting the long difference to int. For
        // example, o1 modified at 2000 and o2 at 1000 gives diff -1000, which returns -1, so o1
        // comes first.
        Collections.sort(allFiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long diff = o2.lastModified() - o1.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }
        });
        // The try wraps the whole loop, so one unreadable file ends the loop and the contents read
        // before it are still returned.
        try {
            for (File file : allFiles) {
                filesContentList.add(getStringFromFile(file));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return filesContentList;
    }

    /**
     * Looks up rootDir/<type>/<category>/<fileId> and returns the empty string if any level is
     * missing; read errors from getStringFromFile propagate to the caller.
     */
    public String getString(String fileId, String category, BookmarkArticleType topLevelDirName) throws Exception {
        File file = null;
        final File topLevelDir = new File(rootDir, topLevelDirName.getType());
        if (topLevelDir.exists()) {
            File categoryDir = new File(topLevelDir, category);
            if (categoryDir.exists()) {
                file = new File(categoryDir, fileId);
                if (file.exists())
                    return getStringFromFile(file);
            }
        }
        return "";
    }

    /**
     * Decodes with the default charset and appends a newline after every line. A file without a
     * trailing newline therefore gains one, and CRLF line endings become LF.
     */
    private String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The finally block closes the stream even if reading fails; closing the reader in
     * convertStreamToString already closes it once.
     */
    public String getStringFromFile(File file) throws Exception {
        FileInputStream fin = new FileInputStream(file);
        String ret;
        try {
            ret = convertStreamToString(fin);
        } finally {
            //Make sure you close all streams.
            fin.close();
        }
        return ret;
    }

    /**
     * Looks only at rootDir/<type>/<fileName>. If the file is absent, nothing happens and the
     * listener is not called. The map entry is removed and false is reported whatever delete
     * returns.
     */
    public void deleteFile(String fileName, BookmarkArticleType topLevelDir, OnBookmarkListener mListener) {
        File topLevelDirFile = new File(rootDir, topLevelDir.getType());
        if (topLevelDirFile.exists()) {
            File file = new File(topLevelDirFile, fileName);
            if (file.exists()) {
                file.delete();
                mAllBookmarkIds.remove(fileName);
                mListener.isBookmarked(false);
            }
        }
    }
}
