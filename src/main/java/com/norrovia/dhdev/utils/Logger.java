/*
 * Holds static fields for file logging, including the external storage state, which is read once
 * when the class is loaded.
 */
package com.norrovia.dhdev.utils;

import android.os.Environment;

import java.util.logging.FileHandler;

public class Logger {

    static String state = Environment.getExternalStorageState();
    static boolean isExternalStorageAvailable = false;
    static boolean isExternalStorageWriteable = false;
    public static FileHandler logger;
    private  static String filename = "DH_WIDGET_Log";
    public static void addRecordToLog(String message) {
    }
}
