/*
 * Caches background-sync responses as files in a bg_sync folder under the app cache directory, one
 * file per name, such as an article id. It also keeps an in-memory set of the known file names. A
 * single lazily created instance holds the folder and the set. init must run before any other
 * method, because rootDir stays null until then. The set is filled from disk on a background
 * thread and grows with each successful write.
 */
package com.norrovia.dhdev.backgroundsync;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BgSyncFileUtils {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile BgSyncFileUtils instance = null;

    private File rootDir;
    /**
     * Names of files known in the folder: filled from the disk listing in init and extended by
     * writeDataToFile.
     */
    private Set<String> mAllBgFiles = new HashSet<>();
    private static final String ROOT_DIR_NAME = "bg_sync";

    private static Object mutex = new Object();

    private BgSyncFileUtils(){}

    /**
     * Checks without locking first, then rechecks under mutex, so at most one instance is created
     * even with concurrent first calls.
     */
    public static BgSyncFileUtils getInstance() {
        BgSyncFileUtils result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new BgSyncFileUtils();
            }
        }
        return result;
    }

    public void init(Context context){
        // The folder lives under the cache directory, whose parent always exists, so a
        // single-level mkdir is enough.
        rootDir = new File(context.getCacheDir(), ROOT_DIR_NAME);
        if(!rootDir.exists()){
            rootDir.mkdir();
        }
        // The listing runs off the calling thread, so getAllBgFiles may not yet hold files already
        // on disk right after init.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchAllFiles();
            }
        }).start();
    }

    private void fetchAllFiles(){
        try{
            // list returns null if the folder is missing or unreadable. The resulting exception is
            // caught, and the set stays as it was.
            String[] list = rootDir.list();
            mAllBgFiles.addAll(Arrays.asList(list));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Protected, so only this package and subclasses can write sync files.
     */
    protected void createFile(String bgSyncFileName, String content){
        //Write data
        writeDataToFile(bgSyncFileName,content);
    }

    private void writeDataToFile(String bgSyncFileName, String content) {
        try{
            File file = new File(rootDir, bgSyncFileName);
            // Replaces any existing file with the same name. The name is added to the set only
            // after the write and close succeed.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.close();
            mAllBgFiles.add(bgSyncFileName);
        }catch (IOException ioException){
            ioException.printStackTrace();
        }
    }

    public Set<String> getAllBgFiles() {
        return mAllBgFiles;
    }

    /**
     * The article id is used directly as the file name. A missing file and a read failure both
     * return an empty string.
     */
    public String getResponse(String articleId){
        try{
            File file = new File(rootDir, articleId);
            if(file.exists()){
                return getStringFromFile(file);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * readLine drops line terminators and each line gets "\n" back, so "a\r\nb" becomes "a\nb\n"
     * and an empty stream gives "".
     */
    private String convertStreamToString(InputStream is)
            throws Exception {

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();

        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append(
                    "\n");

        }
        reader.close();
        return sb.toString();
    }

    private String getStringFromFile(File filePath) throws Exception {
        FileInputStream fl = new FileInputStream(filePath);
        String ret = convertStreamToString(fl);

        fl.close();
        return ret;
    }

    /**
     * Deletes the files on disk only. If the folder cannot be listed, the exception is caught and
     * nothing is deleted.
     */
    public void deleteAllFiles(){
        try{
            File[] list = rootDir.listFiles();
            for(File f : list){
                f.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
