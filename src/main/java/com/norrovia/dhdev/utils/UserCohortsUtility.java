/*
 * Sends a "Day N" cohort analytics event at most once per calendar day, where N counts calendar
 * days since a stored install date and the install day is Day 1. Callers take the shared instance
 * and call initialize with a BaseActivity. initialize binds the preference manager, asks
 * checkEventTrackingRequiredOrNot whether today is a new day, then records the open time and
 * counts the days with getDifferenceInDays. All state lives in preferences under the last-login,
 * installed-date and first-cohort-event keys.
 */
package com.norrovia.dhdev.utils;

import android.content.Context;

import com.norrovia.dhdev.basecontrols.BaseActivity;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.Days;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class UserCohortsUtility {

    private static UserCohortsUtility userCohortsUtility;
    private SharedPreferenceManager mSharedPreferenceManager;

    /**
     * Lazily creates the shared instance. It has no preference manager until initialize runs, so
     * getDifferenceInDays must not be called before then.
     */
    public static UserCohortsUtility getInstance(){
        if(userCohortsUtility == null){
            userCohortsUtility = new UserCohortsUtility();
        }
        return userCohortsUtility;
    }

    public void initialize(Context context) {
        try {
            mSharedPreferenceManager = SharedPreferenceManager.getInstance(context);

            if (checkEventTrackingRequiredOrNot()) {
                // Overwrites the last-open time only after the check above has compared against
                // the previous value. That order lets the day comparison see the earlier open
                // rather than this one.
                mSharedPreferenceManager.saveLong(SharedPreferencesKey.APP_LAST_LOGIN_DATE, System.currentTimeMillis());
                long appInstalledDateInMillis = mSharedPreferenceManager.getLong(SharedPreferencesKey.APP_INSTALLED_DATE, 0);
                long appLastLoginDateInMillis = mSharedPreferenceManager.getLong(SharedPreferencesKey.APP_LAST_LOGIN_DATE, 0);
                int daysDiff = getDifferenceInDays(new Date(appInstalledDateInMillis), new Date(appLastLoginDateInMillis));
                String daysDiffText = "Day " + daysDiff;
                ((BaseActivity) context).addAnalyticsUserCohortsEvents(daysDiffText);
                CustomLogUtility.logD("daysDiff", "Today's Day of User" + daysDiffText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDifferenceInDays(Date startDate, Date endDate) {
        DateTime startingDate = new DateTime(startDate);
        DateTime endingDate = new DateTime(endDate);
        Days days = Days.daysBetween(startingDate.toLocalDate(), endingDate.toLocalDate());
        // Adding one makes the install day Day 1. Installed on the 3rd and opened on the 5th gives
        // daysBetween 2, so the result is Day 3.
        int noOfDays = days.getDays() + 1;

        if (noOfDays >= 365) {
            // From 365 on, the install date moves to now, so an open on the next day reports Day
            // 2. This call still returns the full count.
            mSharedPreferenceManager.saveLong(SharedPreferencesKey.APP_INSTALLED_DATE, System.currentTimeMillis());
        }
        return noOfDays;
    }


    private boolean checkEventTrackingRequiredOrNot() {
        if (!mSharedPreferenceManager.exists(SharedPreferencesKey.APP_LAST_LOGIN_DATE)) {
            mSharedPreferenceManager.saveLong(SharedPreferencesKey.APP_LAST_LOGIN_DATE, System.currentTimeMillis());
        }
        // A missing flag reads as true. Clearing it here means only the first call ever skips the
        // date check and reports.
        boolean isThisFirstTimeCohortsEvent = mSharedPreferenceManager.getBoolean(SharedPreferencesKey.FIRST_COHORT_EVENT, true);
        if (isThisFirstTimeCohortsEvent) {
            mSharedPreferenceManager.saveBoolean(SharedPreferencesKey.FIRST_COHORT_EVENT, false);
            return true;
        }
        long lastAppOpenedDateInMillis = mSharedPreferenceManager.getLong(SharedPreferencesKey.APP_LAST_LOGIN_DATE, 0);
        Date lastAppOpenedDate = new Date(lastAppOpenedDateInMillis);
        long currentDateInMillis = System.currentTimeMillis();
        Date currentDate = new Date(currentDateInMillis);
        // The date-only comparison ignores time of day, so two opens on the same date give 0 and
        // no event. A clock set back to an earlier date gives a negative result, which also sends
        // nothing.
        DateTimeComparator dateTimeComparator = DateTimeComparator.getDateOnlyInstance();
        int result = dateTimeComparator.compare(currentDate, lastAppOpenedDate);
        if (result == 0) {
            CustomLogUtility.logD("daysDiff", "Current Date is equal to Last Login Date");
            return false;
        } else if (result < 0) {
            CustomLogUtility.logD("daysDiff", "Current Date is before Last Login Date");
            return false;
        } else if (result > 0) {
            CustomLogUtility.logD("daysDiff", "Current Date is after Last Login Date");
            return true;
        }
        return false;
    }
 }
